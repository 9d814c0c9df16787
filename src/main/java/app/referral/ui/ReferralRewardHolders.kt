package app.referral.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.ui.card.GuideItemBinding
import app.ui.card.ReferralFooterBinding
import bindings.AudioSessionState

/** Holders of the rewards list rows; each takes its root from its binding. */
class ReferralCodeViewHolder(val binding: AudioSessionState) : RecyclerView.ViewHolder(binding.root)

class RewardHeadingViewHolder(val binding: GuideItemBinding) : RecyclerView.ViewHolder(binding.root)

class ReferralFooterViewHolder(val binding: ReferralFooterBinding) : RecyclerView.ViewHolder(binding.root)

/** Shares the user's referral code (from the adapter's preferences) through the system share sheet. */
fun AudioSessionState.shareReferral(adapter: ReferralRewardsAdapter) {
    val send = Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_TEXT, adapter.preference.referralCode)
        type = "text/plain"
    }
    root.context.startActivity(Intent.createChooser(send, "Share referral code").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Copies the user's referral code (from the adapter's preferences) to the clipboard. */
fun AudioSessionState.copyText(adapter: ReferralRewardsAdapter) {
    val context = root.context
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("referral_code", adapter.preference.referralCode))
    Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
}
