package app.ui.card

import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView

/**
 * Binding of res/layout/premium_fifth_dark.xml and premium_fifth_light.xml (premium screen 5),
 * built by FifthPremiumFragment.bindPremiumFifth; its members carry the names FifthPremiumActions
 * reads: closeButton, weeklyButton (continue), proceedButton and annualCard (the weekly and monthly
 * plan cards), monthlyButton (the title), weeklyCard (the terms link), weeklyTrialBadge and
 * monthlyCard (the weekly and monthly prices), titleText (the free-trial badge). variant: 0 dark, 1 light.
 */
class PremiumFifthBinding(
    private val rootView: ConstraintLayout,
    val closeButton: ImageButton,
    val weeklyButton: Button,
    val proceedButton: MaterialCardView,
    val annualCard: MaterialCardView,
    val monthlyButton: TextView,
    val weeklyCard: TextView,
    val weeklyTrialBadge: TextView,
    val monthlyCard: TextView,
    val titleText: TextView,
    val variant: Int,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
