/*
 * Turns a tap on one of five rating stars into a stored rating and redraws the stars to match.
 * Each listener holds one fixed index, and all of them share one integer holder, so the most
 * recent tap decides the value. The fragment's own reset runs before the five flags are set, so
 * those assignments are the final state.
 */
package app.ui.callbacks

import android.view.View
import com.example.safevpn.ui.fragment.FeedbackFragment
import kotlin.jvm.internal.Ref

/**
 * Click listener for the rating stars in [FeedbackFragment]; [index] is the tapped star.
 * The chosen rating is stored in the shared [Ref.IntRef] counter and the stars up to it
 * are shown as selected.
 */
class FeedbackRatingClickListener(
    private val counter: Ref.IntRef,
    private val fragment: FeedbackFragment,
    private val index: Int
) : View.OnClickListener {
    /**
     * The stored rating is index plus one: index 2 stores 3 and selects star1 to star3, while
     * star4 and star5 are cleared.
     */
    override fun onClick(v: View?) {
        val b = fragment.binding
        // Any index outside 0 to 3, such as a negative value or 7, falls to the else branch and
        // gives a full five-star rating.
        when (index) {
            0 -> {
                counter.element = 1
                fragment.clearSelections()
                b.star1.isSelected = true
                b.star2.isSelected = false
                b.star3.isSelected = false
                b.star4.isSelected = false
                b.star5.isSelected = false
            }

            1 -> {
                counter.element = 2
                fragment.clearSelections()
                b.star1.isSelected = true
                b.star2.isSelected = true
                b.star3.isSelected = false
                b.star4.isSelected = false
                b.star5.isSelected = false
            }

            2 -> {
                counter.element = 3
                fragment.clearSelections()
                b.star1.isSelected = true
                b.star2.isSelected = true
                b.star3.isSelected = true
                b.star4.isSelected = false
                b.star5.isSelected = false
            }

            3 -> {
                counter.element = 4
                fragment.clearSelections()
                b.star1.isSelected = true
                b.star2.isSelected = true
                b.star3.isSelected = true
                b.star4.isSelected = true
                b.star5.isSelected = false
            }

            else -> {
                counter.element = 5
                fragment.clearSelections()
                b.star1.isSelected = true
                b.star2.isSelected = true
                b.star3.isSelected = true
                b.star4.isSelected = true
                b.star5.isSelected = true
            }
        }
    }
}
