package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import com.example.safevpn.ui.fragment.SplashFragment

/**
 * Privacy policy link span for [SplashFragment]. Opens the privacy policy URL in a VIEW
 * intent on tap and renders the span with an underline.
 */
class PrivacyPolicyLinkSpan(
    private val view: TextView,
    private val fragment: SplashFragment
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // With no app to handle ACTION_VIEW, startActivity throws; this is logged and the tap does
        // nothing.
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://app.example/privacy-policy")
            )
            view.context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(fragment.logTag, "getPremiumPrivacyString: ${e.message}")
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The superclass applies the link colour, and the underline is then forced on.
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
