/*
 * Walks a ViewGroup's children by index. Removal steps the index back, so the child that shifts
 * into the freed slot is not skipped.
 */
package app.viewtree

import android.view.View
import android.view.ViewGroup

class ViewChildIterator(private val group: ViewGroup) : MutableIterator<View> {
    private var position = 0
    override fun hasNext(): Boolean = position < group.childCount
    override fun next(): View = group.getChildAt(position++) ?: throw IndexOutOfBoundsException()
    override fun remove() { group.removeViewAt(--position) }
}
