package app.delegate

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import androidx.viewbinding.ViewBindings

import app.navigation.NavigationHelper
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import java.util.Locale

import sheet.RewardsSheetBinding

import app.referral.ui2.ReferralButtonClickListener

/**
 * One object serves several listener roles. Each callback casts target to the type it needs, so an
 * instance only answers the callbacks that match the object it was built with; any other call
 * throws ClassCastException.
 */
class DelegatingCallbacks(@JvmField var target: Any?, @JvmField var kind: Int) {
    /**
     * Fills and shows the reward sheet for tier i. Only 1, 3, 5, 7, 10, 15 and 20 set the texts,
     * icon and colour; any other i still shows the sheet, logs both events and wires both buttons.
     * For example, i = 5 logs "user_clicked_reward_bs_5", then "referral_reward_info_bs_5
     * display".
     */
    fun showRewardSheet(i: Int) {
        val d = "user_clicked_reward_bs_$i"

        val fragment = target as ReferralRewardsFragment
        fragment.navigateTo(d)

        val view = fragment.layoutInflater.inflate(2131558726, null, false)

        // missingId is advanced before each lookup, so when a lookup fails it holds the ID of the
        // first absent view. The error below then names that view by its resource name.
        var missingId = 2131362345
        val referralCodeButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131362345)
        if (referralCodeButton != null) {
            missingId = 2131362485
            if ((ViewBindings.findChildViewById<ImageView>(view, 2131362485)) != null) {
                missingId = 2131362617
                val secondaryButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131362617)
                if (secondaryButton != null) {
                    missingId = 2131363101
                    val rewardCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131363101)
                    if (rewardCard != null) {
                        missingId = 2131363103
                        val rewardDescription = ViewBindings.findChildViewById<TextView>(view, 2131363103)
                        if (rewardDescription != null) {
                            missingId = 2131363104
                            val rewardTitle = ViewBindings.findChildViewById<TextView>(view, 2131363104)
                            if (rewardTitle != null) {
                                missingId = 2131363135
                                val rewardIcon = ViewBindings.findChildViewById<ImageView>(view, 2131363135)
                                if (rewardIcon != null) {
                                    missingId = 2131363343
                                    val rewardName = ViewBindings.findChildViewById<TextView>(view, 2131363343)
                                    if (rewardName != null) {
                                        missingId = 2131363349
                                        val referralCountText = ViewBindings.findChildViewById<TextView>(view, 2131363349)
                                        if (referralCountText != null) {
                                            val root = view as ConstraintLayout
                                            val vb =
                                                RewardsSheetBinding(
                                                    root,
                                                    referralCodeButton,
                                                    secondaryButton,
                                                    rewardCard,
                                                    rewardDescription,
                                                    rewardTitle,
                                                    rewardIcon,
                                                    rewardName,
                                                    referralCountText,
                                                )

                                            // The sheet is shown before its contents are set, so
                                            // the dialog already exists when it is handed to the
                                            // button listeners below.
                                            val bottomSheetDialog =
                                                fragment.showDialog(root)

                                            when (i) {
                                                1 -> {
                                                    // Tier 1 has its own count string. Every other tier
                                                    // shares one string, formatted with the tier number.
                                                    referralCountText.text = fragment.getString(2132017877, 1)
                                                    rewardName.text = fragment.getString(2132018278)
                                                    rewardIcon.setImageResource(2131231968)
                                                    rewardTitle.text = fragment.getString(2132018280)
                                                    rewardDescription.text = fragment.getString(2132018279)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), 2131100596),
                                                    )
                                                }
                                                3 -> {
                                                    referralCountText.text = fragment.getString(2132017882, 3)
                                                    rewardName.text = fragment.getString(2132018281)
                                                    rewardIcon.setImageResource(2131232079)
                                                    rewardTitle.text = fragment.getString(2132018283)
                                                    rewardDescription.text = fragment.getString(2132018282)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), 2131100634),
                                                    )
                                                }
                                                5 -> {
                                                    referralCountText.text = fragment.getString(2132017882, 5)
                                                    rewardName.text = fragment.getString(2132018284)
                                                    rewardIcon.setImageResource(2131231542)
                                                    rewardTitle.text = fragment.getString(2132018286)
                                                    rewardDescription.text = fragment.getString(2132018285)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), 2131099830),
                                                    )
                                                }
                                                7 -> {
                                                    referralCountText.text = fragment.getString(2132017882, 7)
                                                    rewardName.text = fragment.getString(2132018287)
                                                    rewardIcon.setImageResource(2131232037)
                                                    rewardTitle.text = fragment.getString(2132018289)
                                                    rewardDescription.text = fragment.getString(2132018288)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), 2131100618),
                                                    )
                                                }
                                                10 -> {
                                                    referralCountText.text = fragment.getString(2132017882, 10)
                                                    rewardName.text = fragment.getString(2132018290)
                                                    rewardIcon.setImageResource(2131232071)
                                                    rewardTitle.text = fragment.getString(2132018292)
                                                    rewardDescription.text = fragment.getString(2132018291)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), 2131100633),
                                                    )
                                                }
                                                15 -> {
                                                    referralCountText.text = fragment.getString(2132017882, 15)
                                                    rewardName.text = fragment.getString(2132018293)
                                                    rewardIcon.setImageResource(2131231539)
                                                    rewardTitle.text = fragment.getString(2132018295)
                                                    rewardDescription.text = fragment.getString(2132018294)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), 2131099829),
                                                    )
                                                }
                                                20 -> {
                                                    referralCountText.text = fragment.getString(2132017882, 20)
                                                    rewardName.text = fragment.getString(2132018296)
                                                    rewardIcon.setImageResource(2131232191)
                                                    rewardTitle.text = fragment.getString(2132018298)
                                                    rewardDescription.text = fragment.getString(2132018297)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), 2131100653),
                                                    )
                                                }
                                            }

                                            fragment.navigateTo(
                                                "referral_reward_info_bs_" +
                                                        "$i display",
                                            )

                                            val referralCode =
                                                fragment.preference.referralCode

                                            referralCodeButton.text = referralCode

                                            // Both buttons use the same listener class; the last
                                            // argument, 0 or 1, selects the button's action.
                                            referralCodeButton.setOnClickListener(
                                                ReferralButtonClickListener(
                                                    fragment,
                                                    bottomSheetDialog,
                                                    vb,
                                                    0,
                                                ),
                                            )

                                            secondaryButton.setOnClickListener(
                                                ReferralButtonClickListener(
                                                    fragment,
                                                    bottomSheetDialog,
                                                    vb,
                                                    1,
                                                ),
                                            )
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * time is in seconds and is shown as HH:MM:SS, e.g. 3725 gives "01:02:05". Hours are not
     * capped, so 360000 gives "100:00:00". Locale.US keeps the digits ASCII whatever the device
     * locale.
     */
    fun c(time: Long) {
        (target as HomeFragment).requireBinding().connectionTimeText.setText(
            String.format(
                Locale.US,
                "%02d:%02d:%02d",
                time / 3600,
                (time % 3600) / 60,
                time % 60,
            ),
        )
    }

    /**
     * If the current back-stack destination is 2131362990, the app navigates to 2131361905. With
     * no current entry, nothing happens. onHomeVisible applies the same rule.
     */
    fun onHomeResumed() {
        val newUiHomeFragment =
            target as NewUiHomeFragment

        val entry =
            NavigationHelper.findNavController(newUiHomeFragment).currentBackStackEntry

        if (entry != null && entry.destination.id == 2131362990) {
            NavigationHelper.findNavController(newUiHomeFragment)
                .navigate(
                    2131361905,
                    null,
                    NavOptions.Builder().build(),
                )
        }
    }

    fun onHomeVisible() {
        val newUiHomeFragment =
            target as NewUiHomeFragment

        val entry =
            NavigationHelper.findNavController(newUiHomeFragment).currentBackStackEntry

        if (entry != null && entry.destination.id == 2131362990) {
            NavigationHelper.findNavController(newUiHomeFragment)
                .navigate(
                    2131361905,
                    null,
                    NavOptions.Builder().build(),
                )
        }
    }

    fun showSpeechResult(result: String) {
        Log.i(
            "speech",
            "result: $result",
        )

        val chatAIFragment =
            target as ChatAIFragment

        val listeningView =
            chatAIFragment.requireBinding().listeningAudioCl

        listeningView.visibility = View.GONE

        // Blank results are not sent. The listening view is hidden whether or not a message goes
        // out.
        if (!result.isBlank() && result.length > 0) {
            chatAIFragment.sendMessage(result)
        }
    }

    /**
     * Every entry must be a String; any other type throws ClassCastException. Entries are joined
     * with spaces, e.g. ["hi", "there"] becomes "hi there ".
     */
    fun showPartialResults(arrayList: ArrayList<*>) {
        val builder = StringBuilder()

        for (entry in arrayList) {
            builder.append(entry as String)
            builder.append(" ")
        }

        // Trims every character up to and including the space.
        val result = builder.toString()

        // trim removes characters at or below U+0020 from both ends, which drops the trailing
        // space added after the last entry.
        Log.i(
            "speech",
            "partial result: " + result.trim { it <= ' ' },
        )

        val chatAIFragment =
            target as ChatAIFragment

        // Visibility 0 is View.VISIBLE. Partial text is shown only while the listening view is
        // visible.
        val isVisible =
            chatAIFragment.requireBinding().listeningAudioCl
                .visibility == 0

        if (isVisible) {
            val textView =
                chatAIFragment.requireBinding().listeningText

            val str = builder.toString()

            textView.text =
                str.trim { it <= ' ' }
        }
    }
}
