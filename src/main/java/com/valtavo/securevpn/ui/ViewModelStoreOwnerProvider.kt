/*
 * Calls the wrapped provider on each invoke and casts the result to ViewModelStoreOwner, so any
 * result that is not an owner throws ClassCastException.
 */
package com.valtavo.securevpn.ui

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelStoreOwnerProvider(private val provider: () -> Any) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = provider() as ViewModelStoreOwner
}
