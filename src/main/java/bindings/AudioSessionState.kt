package bindings

import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * Binding of res/layout/referral_code_card.xml, the "my referral code" card of the rewards list.
 * [kind] is the layout variant the caller built it for.
 */
class AudioSessionState(
    val root: MaterialCardView,
    val copyLinkBtn: MaterialButton,
    val codeCard: MaterialCardView,
    val codeText: TextView,
    val shareBtn: MaterialButton,
    val kind: Int,
)
