/*
 * Handles a click in one of three in-app message dialogs. It logs one analytics event through
 * MainActivity and then dismisses the dialog. Kinds 2 and 1 are the explore and close actions of
 * message 1, 4 and 3 those of message 2, and 0 and any other value those of message 3. The
 * activity must be a MainActivity, or the cast throws ClassCastException at click time, before the
 * dismiss.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.example.safevpn.ui.activity.MainActivity;

public final class DialogClickListener implements View.OnClickListener {
  /**
   * Any value outside 0 to 4 falls to the default branch and logs the message 3 close event.
   */
  public final int kind;
  public final FragmentActivity activity;
  public final IapMessageDialogFragment dialogFragment;

  public DialogClickListener(FragmentActivity fragmentActivity, IapMessageDialogFragment iapMessageDialogFragment, int i) {
    this.kind = i;
    this.activity = fragmentActivity;
    this.dialogFragment = iapMessageDialogFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.kind) {
      case 0:
        ((MainActivity) this.activity).logAnalyticsEvent("iap_msg_3_explore_clicked");
        // Dismissal follows logging in every branch, so the event is recorded even though the
        // dialog then closes.
        this.dialogFragment.dismiss();
        break;
      case 1:
        ((MainActivity) this.activity).logAnalyticsEvent("iap_msg_1_close_clicked");
        this.dialogFragment.dismiss();
        break;
      case 2:
        ((MainActivity) this.activity).logAnalyticsEvent("iap_msg_1_explore_clicked");
        this.dialogFragment.dismiss();
        break;
      case 3:
        ((MainActivity) this.activity).logAnalyticsEvent("iap_msg_2_close_clicked");
        this.dialogFragment.dismiss();
        break;
      case 4:
        ((MainActivity) this.activity).logAnalyticsEvent("iap_msg_2_explore_clicked");
        this.dialogFragment.dismiss();
        break;
      default:
        ((MainActivity) this.activity).logAnalyticsEvent("iap_msg_3_close_clicked");
        this.dialogFragment.dismiss();
        break;
    }
  }
}
