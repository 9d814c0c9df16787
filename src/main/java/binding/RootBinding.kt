package binding

import android.view.View

/** A view binding: the root view of the layout it binds. */
interface RootBinding {
    fun getRoot(): View?
}
