package app.ui.callbacks

import android.view.View

/**
 * Clicks of the connection report: 0 is the close button, 1 to 5 the rating options. An option
 * highlights the options up to it and is stored in selectedOption; 4 and 5 open the store page,
 * lower ones the feedback screen, like the rating card of the home screen.
 */
class ConnectionReportClickListener(
    private val fragment: ConnectionReportFragment,
    private val option: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (option == 0) {
            fragment.dismiss()
            return
        }
        ConnectionReportFragment.clearSelection(fragment)
        val binding = fragment.binding
        listOf(binding.option1, binding.option2, binding.option3, binding.option4, binding.option5)
            .take(option)
            .forEach { it.isSelected = true }
        fragment.selectedOption = option
        fragment.preference.setIsFeedDoneConnectionReport(true)
        if (option >= 4) {
            fragment.rateApp()
            fragment.dismiss()
        } else {
            fragment.navigateToFeedback()
        }
    }
}
