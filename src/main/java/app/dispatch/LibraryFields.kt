package app.dispatch

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.behavior.SwipeDismissBehavior

// CoordinatorLayout's and SwipeDismissBehavior's own fields, under the short names ValueHolder uses.

private fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }

/** The last window insets the layout applied. */
internal var CoordinatorLayout.n: Any?
    get() = lastWindowInsets
    set(value) = field(CoordinatorLayout::class.java, "mLastInsets").set(this, value)

/** Whether the layout draws the status bar background. */
internal var CoordinatorLayout.o: Boolean
    get() = field(CoordinatorLayout::class.java, "mDrawStatusBarBackground").getBoolean(this)
    set(value) = field(CoordinatorLayout::class.java, "mDrawStatusBarBackground").setBoolean(this, value)

internal fun SwipeDismissBehavior<View>.v(child: View): Boolean = canSwipeDismissView(child)

/** The swipe direction. */
internal val SwipeDismissBehavior<View>.e: Int
    get() = field(SwipeDismissBehavior::class.java, "swipeDirection").getInt(this)

internal val SwipeDismissBehavior<View>.b: SwipeDismissBehavior.OnDismissListener?
    get() = listener
