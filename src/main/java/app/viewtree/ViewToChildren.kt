/*
 * Maps a view to an iterator over its direct children, or to null when it is not a ViewGroup.
 */
package app.viewtree

import android.view.View
import android.view.ViewGroup

class ViewToChildren: (View) -> Iterator<View>? {
    override fun invoke(view: View): Iterator<View>? = (view as? ViewGroup)?.let { ViewChildIterator(it) }
    companion object {
        val instance = ViewToChildren()
    }
}
