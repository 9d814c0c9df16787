package app.ads

import android.widget.OverScroller
import androidx.core.widget.NestedScrollView

// The fling role of AdDelegate reads NestedScrollView members that the AndroidX version served
// here keeps private; these reach the same members.

internal fun NestedScrollView.getVerticalScrollFactorCompat(): Float =
    NestedScrollView::class.java.getDeclaredMethod("getVerticalScrollFactorCompat")
        .apply { isAccessible = true }.invoke(this) as Float

internal val NestedScrollView.d: OverScroller
    get() = NestedScrollView::class.java.getDeclaredField("mScroller")
        .apply { isAccessible = true }.get(this) as OverScroller

internal fun NestedScrollView.k(velocityY: Int) = fling(velocityY)
