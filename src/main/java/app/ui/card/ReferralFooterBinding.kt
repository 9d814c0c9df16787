package app.ui.card

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Binding of res/layout/referral_footer.xml: the footer text under the rewards list. [kind] is the layout variant. */
class ReferralFooterBinding(val root: ConstraintLayout, val text: TextView, val kind: Int)
