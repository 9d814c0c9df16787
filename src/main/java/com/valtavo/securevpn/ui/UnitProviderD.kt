/*
 * A zero-argument function object whose invoke has no effect and returns Unit.
 */
package com.valtavo.securevpn.ui

import kotlin.jvm.internal.Lambda

object UnitProviderD : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
