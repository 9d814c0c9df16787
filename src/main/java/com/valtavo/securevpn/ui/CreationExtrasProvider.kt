/*
 * Supplies CreationExtras for a ViewModel lookup and resolves the lazy owner only when invoked. An
 * owner with default extras passes those on, and any other owner gets CreationExtras.Empty.
 */
package com.valtavo.securevpn.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class CreationExtrasProvider(private val owner: Lazy<ViewModelStoreOwner>) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return owner.value.let {
            when (it) {
                is HasDefaultViewModelProviderFactory -> it.defaultViewModelCreationExtras
                else -> CreationExtras.Empty
            }
        }
    }
}
