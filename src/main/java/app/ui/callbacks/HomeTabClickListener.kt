/*
 * Turns a tap on one of five buttons into a selection count. The listener writes the count into
 * the shared selectedIndex box, where the code that created it can read it later, and marks the
 * buttons through the binding. It then starts follow-up work either as a main-thread coroutine or
 * through HomeFragment.launchDismissJob. Each button gets its own instance with its own type, and
 * all instances share one IntRef, binding and SheetDialog.
 */
package app.ui.callbacks

import android.view.View
import android.widget.ImageButton
import app.ui.card.CardBackgroundBinder
import app.ui.sheet.SheetDialog
import com.example.safevpn.ui.fragment.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Click listener for a row of five buttons; `type` picks the tapped one.
 * The buttons up to the tapped one are selected and their count is stored in [selectedIndex].
 * Counts 4 and 5 launch [RateAppCoroutine2] on the main thread, lower counts go to
 * HomeFragment.launchDismissJob.
 */
class HomeTabClickListener(
    private val selectedIndex: Ref.IntRef,
    private val binding: CardBackgroundBinder,
    private val fragment: HomeFragment,
    private val scope: SheetDialog,
    private val type: Int,
) : View.OnClickListener {

    /**
     * Every branch calls resetIconSelection first and then sets all five isSelected flags itself,
     * so the flags written here are the final state. Each cast to ImageButton throws
     * ClassCastException if a binding view is of another type.
     */
    override fun onClick(view: View) {
        when (type) {
            // Type 0 is the fifth button, not the first: it stores 5 and selects all five views,
            // while types 1, 2 and 3 store their own number.
            0 -> {
                selectedIndex.element = 5
                HomeFragment.resetIconSelection(binding)
                (binding.shownFlag as ImageButton).isSelected = true
                (binding.placeholderApplied as ImageButton).isSelected = true
                (binding.transitionFactory as ImageButton).isSelected = true
                (binding.animationStarted as ImageButton).isSelected = true
                (binding.runningAnimator as ImageButton).isSelected = true
                // Each tap creates a new scope on Dispatchers.Main, so RateAppCoroutine2 runs on
                // the UI thread and is not cancelled by any scope the fragment holds.
                CoroutineScope(Dispatchers.Main).launch(block = RateAppCoroutine2(fragment, scope))
            }
            1 -> {
                selectedIndex.element = 1
                HomeFragment.resetIconSelection(binding)
                (binding.shownFlag as ImageButton).isSelected = true
                (binding.placeholderApplied as ImageButton).isSelected = false
                (binding.transitionFactory as ImageButton).isSelected = false
                (binding.animationStarted as ImageButton).isSelected = false
                (binding.runningAnimator as ImageButton).isSelected = false
                // Counts 1 to 3 skip RateAppCoroutine2; for example, tapping the second button
                // stores 2, selects the first two views and hands the SheetDialog to
                // launchDismissJob.
                HomeFragment.launchDismissJob(scope, fragment)
            }
            2 -> {
                selectedIndex.element = 2
                HomeFragment.resetIconSelection(binding)
                (binding.shownFlag as ImageButton).isSelected = true
                (binding.placeholderApplied as ImageButton).isSelected = true
                (binding.transitionFactory as ImageButton).isSelected = false
                (binding.animationStarted as ImageButton).isSelected = false
                (binding.runningAnimator as ImageButton).isSelected = false
                HomeFragment.launchDismissJob(scope, fragment)
            }
            3 -> {
                selectedIndex.element = 3
                HomeFragment.resetIconSelection(binding)
                (binding.shownFlag as ImageButton).isSelected = true
                (binding.placeholderApplied as ImageButton).isSelected = true
                (binding.transitionFactory as ImageButton).isSelected = true
                (binding.animationStarted as ImageButton).isSelected = false
                (binding.runningAnimator as ImageButton).isSelected = false
                HomeFragment.launchDismissJob(scope, fragment)
            }
            else -> {
                // Any type other than 0 to 3 lands here and is treated as the fourth button,
                // storing 4 and selecting the first four views.
                selectedIndex.element = 4
                HomeFragment.resetIconSelection(binding)
                (binding.shownFlag as ImageButton).isSelected = true
                (binding.placeholderApplied as ImageButton).isSelected = true
                (binding.transitionFactory as ImageButton).isSelected = true
                (binding.animationStarted as ImageButton).isSelected = true
                (binding.runningAnimator as ImageButton).isSelected = false
                CoroutineScope(Dispatchers.Main).launch(block = RateAppCoroutine2(fragment, scope))
            }
        }
    }
}
