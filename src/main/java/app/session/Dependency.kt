/*
 * Pairs a d_2 value with a ComponentHolder subscriber that starts as null and can be reassigned.
 */
package app.session

import components.ComponentHolder
import ec.d_2

internal data class Dependency(
    val mutex: d_2,
    var subscriber: ComponentHolder? = null,
)
