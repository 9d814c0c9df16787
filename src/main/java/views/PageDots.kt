/*
 * Draws a row of dots that mirrors a ViewPager2. The row is rebuilt from scratch at attach time,
 * on an adapter change and on each page selection.
 */
package views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** One dot per page of a pager; the current page's dot is selected (opaque). */
class PageDots @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun attachTo(pager: ViewPager2) {
        // With no adapter the count is 0 and the row is emptied.
        val update = { build(pager.adapter?.itemCount ?: 0, pager.currentItem) }
        // The adapter must be set before attachTo. Only a full onChanged triggers a rebuild; range
        // notifications leave the dots as they were.
        pager.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = update()
        })
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = update()
        })
        update()
    }

    private fun build(count: Int, current: Int) {
        removeAllViews()
        // 8 dp in pixels, e.g. 16 px at density 2.0; the same size is the gap after each dot.
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(count) { index ->
            addView(View(context).apply {
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFF2176D9.toInt()) }
                isSelected = index == current
                alpha = if (index == current) 1f else 0.3f
                layoutParams = LayoutParams(size, size).apply { marginEnd = size }
            })
        }
    }
}
