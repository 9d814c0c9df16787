/*
 * Turns a tap on one of five bottom sheet buttons into a level from 1 to 5, written into an IntRef
 * shared with whoever built the listener. After clearSelection, each branch sets the selected
 * state of all five buttons itself. The branch then decides how the sheet dialog is followed up:
 * launchDialogJob for the lower levels, or a main-thread coroutine running rateAppCoroutine for
 * levels 4 and 5.
 */
package app.ui.callbacks

import android.view.View
import android.widget.ImageButton
import databinding.SheetSelectionBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click listener for the five level buttons.
 * Stores the chosen level, clears the selection and highlights the buttons up to the chosen one,
 * then either hands the dialog back to the fragment or, for the two highest levels,
 * launches a coroutine on the main dispatcher.
 */
class SignalLevelClickListener(
    private val selectedLevel: Ref.IntRef,
    private val binding: SheetSelectionBinding,
    private val fragment: NewUiHomeFragment,
    private val homeState: BottomSheetDialog,
    private val level: Int
): View.OnClickListener {
    override fun onClick(v: View?) {
        // The stored level is level plus one for buttons 0 to 3, so tapping button 2 stores 4 and
        // lights shownFlag, placeholderApplied, transitionFactory and animationStarted; any other
        // value, including 4, stores 1 and lights only shownFlag.
        when (level) {
            0 -> {
                selectedLevel.element = 2
                NewUiHomeFragment.clearSelection(binding)
                // Each branch writes all five isSelected flags rather than relying only on
                // clearSelection, so the row always shows exactly as many lit buttons as the
                // stored level.
                binding.shownFlag.isSelected = true
                binding.placeholderApplied.isSelected = true
                binding.transitionFactory.isSelected = false
                binding.animationStarted.isSelected = false
                binding.runningAnimator.isSelected = false
                NewUiHomeFragment.launchDialogJob(homeState, fragment)
            }
            1 -> {
                selectedLevel.element = 3
                NewUiHomeFragment.clearSelection(binding)
                binding.shownFlag.isSelected = true
                binding.placeholderApplied.isSelected = true
                binding.transitionFactory.isSelected = true
                binding.animationStarted.isSelected = false
                binding.runningAnimator.isSelected = false
                NewUiHomeFragment.launchDialogJob(homeState, fragment)
            }
            2 -> {
                selectedLevel.element = 4
                NewUiHomeFragment.clearSelection(binding)
                binding.shownFlag.isSelected = true
                binding.placeholderApplied.isSelected = true
                binding.transitionFactory.isSelected = true
                binding.animationStarted.isSelected = true
                binding.runningAnimator.isSelected = false
                // The coroutine runs in a new scope built on Dispatchers.Main, not one tied to the
                // fragment's lifecycle, and onClick returns without waiting for rateAppCoroutine
                // to finish.
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.rateAppCoroutine(homeState)
                }
            }
            3 -> {
                selectedLevel.element = 5
                NewUiHomeFragment.clearSelection(binding)
                binding.shownFlag.isSelected = true
                binding.placeholderApplied.isSelected = true
                binding.transitionFactory.isSelected = true
                binding.animationStarted.isSelected = true
                binding.runningAnimator.isSelected = true
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.rateAppCoroutine(homeState)
                }
            }
            else -> {
                // This fallback branch stores the lowest level, and it still hands the dialog to
                // launchDialogJob, as buttons 0 and 1 do.
                selectedLevel.element = 1
                NewUiHomeFragment.clearSelection(binding)
                binding.shownFlag.isSelected = true
                binding.placeholderApplied.isSelected = false
                binding.transitionFactory.isSelected = false
                binding.animationStarted.isSelected = false
                binding.runningAnimator.isSelected = false
                NewUiHomeFragment.launchDialogJob(homeState, fragment)
            }
        }
    }
}
