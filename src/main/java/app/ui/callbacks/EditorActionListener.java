/*
 * Handles the soft keyboard action key for three screens, picked by kind. Kinds 0 and 1 react to
 * the search or next action by hiding the keyboard through the host fragment's activity. Any other
 * kind reacts to the done action in the chat screen by sending the typed message, unless an
 * earlier query is still running. The return value tells Android whether the action was consumed.
 */
package app.ui.callbacks;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.support.AppUtils;
import com.example.safevpn.ui.fragment.TunnelFragment;
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment;

import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final Fragment fragment;

    public EditorActionListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Stays false for unhandled action IDs, so the framework applies its default behavior to
        // them.
        boolean z = false;
        switch (this.kind) {
            case 0:
                // 3 and 5 are EditorInfo.IME_ACTION_SEARCH and IME_ACTION_NEXT; a detached
                // fragment has no activity, so the keyboard is left alone, but the action is still
                // consumed.
                if (actionId == 3 || actionId == 5) {
                    Fragment hostFragment = this.fragment;
                    FragmentActivity activity = hostFragment.getActivity();
                    if (activity != null) {
                        AppUtils.hideKeyboard(activity);
                    }
                    z = true;
                }
                return z;
            case 1:
                if (actionId == 3 || actionId == 5) {
                    TunnelFragment tunnelFragment = (TunnelFragment) this.fragment;
                    FragmentActivity activity = tunnelFragment.getActivity();
                    if (activity != null) {
                        AppUtils.hideKeyboard(activity);
                    }
                    z = true;
                }
                return z;
            default:
                // 6 is EditorInfo.IME_ACTION_DONE; the action is consumed even when the text is
                // blank and nothing is sent.
                if (actionId == 6) {
                    ChatAIFragment chatAIFragment = (ChatAIFragment) this.fragment;
                    String string2 = String.valueOf(chatAIFragment.getBinding().messageInput.getText());
                    if (string2.length() > 0 && !StringsKt.isBlank(string2)) {
                        Job backgroundJob = chatAIFragment.getViewModel().getQueryJob();
                        // A null or finished query job means the chat is idle; an active one
                        // blocks a second message and shows a short toast instead.
                        if (backgroundJob == null || !backgroundJob.isActive()) {
                            chatAIFragment.sendMessage(string2);
                        } else {
                            Context contextRequireContext = chatAIFragment.requireContext();
                            Toast.makeText(contextRequireContext, "Please wait for first response", 0).show();
                        }
                    }
                    z = true;
                }
                return z;
        }
    }
}
