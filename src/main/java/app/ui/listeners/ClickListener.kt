/*
 * One click listener class serves several screens. The kind code picks the branch and decides how
 * the three untyped slots are cast. Each branch casts first, second and third to the exact types
 * it expects, so a listener built with a mismatched kind fails with a ClassCastException on click.
 * The branches cancel a restart countdown, move the selection in a language list, open a referral
 * reward sheet, or act on a star rating from a rate dialog.
 */
package app.ui.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.referral.ui.LanguageAdapter
import app.referral.ui.LanguageViewHolder
import app.referral.ui.ReferralRewardsAdapter
import app.timer.TimerListener
import layouts.IncludedLayoutBinding
import app.ui.card.GuideItemBinding
import android.app.Dialog
import com.example.safevpn.R
import com.example.safevpn.core.referral.data.ReferralRewardsModel
import com.example.safevpn.data.model.LanguageModel
import com.example.safevpn.ui.fragment.SettingsFragment
import kotlin.jvm.internal.Ref

class ClickListener(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Cancelling comes before the callback and the listener event, so the countdown is
            // already stopped when either of them runs.
            0 -> {
                (first as RestartCountdownTimer).cancel()
                (second as () -> Unit).invoke()
                (third as TimerListener).onEvent(3)
            }

            1 -> {
                val languageAdapter = first as LanguageAdapter
                val lang = second as LanguageModel
                val tag = third as LanguageViewHolder

                // The old position is looked up before selectedCode is replaced, since afterwards
                // the search would find the new row; if no language matches, indexOfFirst yields
                // -1.
                val oldPosition = languageAdapter.languages.indexOfFirst {
                    it.languageCode == languageAdapter.selectedCode
                }

                languageAdapter.selectedCode = lang.languageCode

                // Only the old row and the clicked row are refreshed, for example rows 2 and 5, so
                // the selection mark moves without rebinding the whole list.
                languageAdapter.notifyItemChanged(oldPosition)
                languageAdapter.notifyItemChanged(tag.bindingAdapterPosition)

            }

            2 -> {
                val binding = first as IncludedLayoutBinding
                val adapter = second as ReferralRewardsAdapter
                val model = third as ReferralRewardsModel

                // The reward sheet opens only for a selected row, and only when the adapter has a
                // listener; otherwise the click does nothing.
                if ((binding.selectIcon as ImageView).isSelected) {
                    adapter.referralListener?.showRewardSheet(model.inviteCount)
                }

            }

            3 -> {
                val binding = first as GuideItemBinding
                val adapter = second as ReferralRewardsAdapter
                val model = third as ReferralRewardsModel

                // Same rule as the included-layout branch, for rows bound through the guide item
                // binding.
                if (binding.selectIcon.isSelected) {
                    adapter.referralListener?.showRewardSheet(model.inviteCount)
                }
            }

            else -> {
                // Ratings above 3 go to the store and 1 to 3 go to the feedback screen. Anything
                // else, such as 0 when no star was picked, shows a toast and leaves the dialog
                // open.
                val starsCount = first as Ref.IntRef
                val fragment = second as SettingsFragment
                val dialog = third as Dialog
                if (starsCount.element > 3) {
                    // The event name embeds the count, so 4 stars logs rate_us4_star_play_store.
                    fragment.logAnalyticsEvent("rate_us${starsCount.element}_star_play_store")
                    // Redirect to Google Play Store
                    val uri = Uri.parse("market://details?id=${fragment.requireActivity().packageName}")
                    val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                    // The market scheme is tried first; when no app can handle it, the web store
                    // page is opened instead.
                    try {
                        fragment.startActivity(browserIntent)
                    } catch (e: ActivityNotFoundException) {
                        fragment.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=${fragment.requireActivity().packageName}")
                            )
                        )
                    }
                    dialog.dismiss()
                } else if (starsCount.element in 1..3) {
                    // Open the feedback form
                    try {
                        fragment.logAnalyticsEvent("rate_us_${starsCount.element}_star_feedback_navigate")
                        dialog.dismiss()
                        // The action is defined from the settings screen, so navigation is
                        // attempted only while that is the current destination.
                        val destination = NavigationHelper.findNavController(fragment).currentDestination
                        if (destination != null && destination.id == R.id.settingsFragment) {
                            NavigationHelper.findNavController(fragment)
                                .navigate(R.id.action_settingsFragment_to_feedbackFragmentNew, null, NetworkChecks.getSettingsStore())
                        }
                    } catch (e: Exception) {

                    }
                } else {
                    // Invalid star rating
                    Toast.makeText(
                        fragment.requireContext(),
                        "Please provide valid valuable feedback",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

}
