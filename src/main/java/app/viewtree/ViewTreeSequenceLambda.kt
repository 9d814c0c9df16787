/*
 * Yields a view and then all of its descendants in depth-first pre-order.
 */
package app.viewtree

import android.view.View
import android.view.ViewGroup
import kotlin.sequences.SequenceScope

internal suspend fun SequenceScope<View>.yieldViewTree(view: View) {
    yield(view)
    if (view is ViewGroup) yieldAll(ViewTreeIterator(ViewChildIterator(view), ViewToChildren.instance))
}
