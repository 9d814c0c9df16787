/*
 * Routes EditText changes to one of four fragments by type. Types 0 and 1 act in onTextChanged,
 * debouncing a runnable on the fragment's handler. Types 2 and 3, and any higher value, act in
 * afterTextChanged and toggle views depending on whether the text is empty. Each branch casts
 * fragment to its own class, so a type that does not match the fragment throws ClassCastException
 * on the first edit.
 */
package app.ui.callbacks

import com.example.safevpn.R
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.example.safevpn.ui.fragment.TunnelFragment
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment
import com.example.safevpn.ui.fragment.referral.ReferralFragment

/**
 * Text watcher shared by several fragments; `type` selects the behaviour:
 *   0 – ServerSearchDialogFragment: log and re-post the delayed runnable
 *   1 – TunnelFragment: log and re-post the delayed runnable
 *   2 – ChatAIFragment: show the send layout and swap its icon while there is text
 *   else – ReferralFragment: recolor the action card while there is text
 */
class SearchTextWatcher(
    private val fragment: Fragment,
    private val type: Int,
) : TextWatcher {

    private fun onEditableIgnoredA(editable: Editable?) {}
    private fun onEditableIgnoredB(editable: Editable?) {}
    private fun onSequenceAdded(i: Int, i1: Int, i2: Int, s: CharSequence?) {}
    private fun onSequenceRemoved(i: Int, i1: Int, i2: Int, s: CharSequence?) {}
    private fun onSequenceReplaced(i: Int, i1: Int, i2: Int, s: CharSequence?) {}
    private fun onSequenceCleared(i: Int, i1: Int, i2: Int, s: CharSequence?) {}
    private fun onSequenceCommitted(i: Int, i1: Int, i2: Int, s: CharSequence?) {}
    private fun onSequenceRejected(i: Int, i1: Int, i2: Int, s: CharSequence?) {}

    /**
     * Runs after every edit; types 0 and 1 do nothing here because their work happens in
     * onTextChanged.
     */
    override fun afterTextChanged(editable: Editable?) {
        when (type) {
            0, 1 -> { /* no-op */
            }
            2 -> {
                // ChatAIFragment
                val text = editable.toString()
                val chatFragment = fragment as ChatAIFragment
                // A single isNotEmpty check drives both views: typing "a" shows sendLayout with
                // ic_send, and deleting the last character hides it and sets new_chat_ai.
                chatFragment.binding.sendLayout.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                chatFragment.binding.sendIcon.setImageResource(
                    if (text.isNotEmpty()) R.drawable.ic_send else R.drawable.new_chat_ai,
                )
            }
            else -> {
                // ReferralFragment
                val len = editable.toString().length
                val referralFragment = fragment as ReferralFragment
                // Only emptiness matters, not the content. With any text, the card background and
                // stroke both use servers_filter_selected; with none, both use
                // servers_filter_unselected and the label uses newui_sheet_title.
                if (len > 0) {
                    referralFragment.binding.actionCard.setCardBackgroundColor(
                        ContextCompat.getColor(referralFragment.requireContext(), R.color.servers_filter_selected),
                    )
                    referralFragment.binding.actionCard.setStrokeColor(
                        ContextCompat.getColor(referralFragment.requireContext(), R.color.servers_filter_selected),
                    )
                    referralFragment.binding.actionText.setTextColor(
                        ContextCompat.getColor(referralFragment.requireContext(), R.color.servers_filter_text_dark),
                    )
                } else {
                    referralFragment.binding.actionCard.setCardBackgroundColor(
                        ContextCompat.getColor(referralFragment.requireContext(), R.color.servers_filter_unselected),
                    )
                    referralFragment.binding.actionCard.setStrokeColor(
                        ContextCompat.getColor(referralFragment.requireContext(), R.color.servers_filter_unselected),
                    )
                    referralFragment.binding.actionText.setTextColor(
                        ContextCompat.getColor(referralFragment.requireContext(), R.color.newui_sheet_title),
                    )
                }
            }
        }
    }

    /**
     * No type reacts before a change.
     */
    override fun beforeTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

    /**
     * Types 0 and 1 debounce: the pending runnable is removed before it is posted again, so only
     * the last change in a burst triggers it. For example, with a 500 ms delay and edits 100 ms
     * apart, each edit cancels the previous post and the runnable runs once, 500 ms after the last
     * edit.
     */
    override fun onTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {
        when (type) {
            0 -> {
                // ServerSearchDialogFragment: restart the delayed runnable
                Log.d("SEARCH_TAG", "initListeners: $s")
                (fragment as ServerSearchDialogFragment).handler
                    .removeCallbacks(fragment.focusRunnable)
                (fragment as ServerSearchDialogFragment).handler
                    .postDelayed(fragment.focusRunnable, fragment.debounceMillis)
            }
            // After the as cast, fragment is smart-cast to TunnelFragment, which is why
            // pollRunnable and delayMillis resolve without another cast.
            1 -> {
                // TunnelFragment: restart the delayed runnable
                Log.d("SEARCH_TAG", "initListeners: $s")
                (fragment as TunnelFragment).handler
                    .removeCallbacks(fragment.pollRunnable)
                (fragment as TunnelFragment).handler
                    .postDelayed(fragment.pollRunnable, fragment.delayMillis)
            }
            else -> { /* no-op */
            }
        }
    }
}
