package app.tutorial

import android.view.View

/**
 * One step of the tutorial: the view to spotlight plus the text shown in
 * the callout card. [isLastStep] switches the colours of the action button.
 */
data class TutorialStep(
    val targetView: View,
    val title: String,
    val subtitle: String,
    val actionText: String,
    val isLastStep: Boolean
) {
    /**
     * Prints as "Step(...)" rather than the generated "TutorialStep(...)"; the target view appears
     * through its own toString.
     */
    override fun toString(): String =
        "Step(targetView=$targetView, title=$title, subtitle=$subtitle, actionText=$actionText, isLastStep=$isLastStep)"
}
