/*
 * Walks a view tree depth-first in pre-order, keeping the parents' child iterators on a stack
 * while it descends.
 */
package app.viewtree

import android.view.View

class ViewTreeIterator(
    root: ViewChildIterator,
    val transform: ViewToChildren,
) : Iterator<View> {
    val stack = ArrayList<Iterator<View>>()
    private var current: Iterator<View> = root

    override fun hasNext(): Boolean = current.hasNext()

    override fun next(): View {
        val result = current.next()
        var childIteratorState = transform(result)
        if (childIteratorState != null && childIteratorState.hasNext()) {
            stack.add(current)
            current = childIteratorState
            return result
        }
        // Exhausted levels are popped here, so current is empty only when the whole walk is done,
        // and hasNext can check it alone.
        while (!current.hasNext() && stack.isNotEmpty()) {
            childIteratorState = stack.last()
            stack.removeLast()
            current = childIteratorState
        }
        return result
    }
}
