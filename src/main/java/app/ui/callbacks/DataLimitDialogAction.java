/*
 * Handles the data-limit dialog's two choices. The action code stored at construction picks
 * between watching a rewarded ad and opening the free-trial screen, and both paths close the
 * dialog first.
 */
package app.ui.callbacks;

import android.app.Dialog;

import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.NewUiHomeFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.chat.callback.SwitchCallback;

public final class DataLimitDialogAction implements Function0 {
    public final int action;
    public final Dialog dialog;
    public final MainActivity activity;
    public final NewUiHomeFragment fragment;

    public DataLimitDialogAction(Dialog dialog, MainActivity mainActivity, NewUiHomeFragment newUiHomeFragment, int action) {
        this.action = action;
        this.dialog = dialog;
        this.activity = mainActivity;
        this.fragment = newUiHomeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        NewUiHomeFragment newUiHomeFragment = this.fragment;
        MainActivity mainActivity = this.activity;
        Dialog dialog = this.dialog;
        // Action 0 runs the rewarded ad. Every other code, not just 1, takes the free-trial path
        // tagged "max_data_limit".
        switch (this.action) {
            case 0:
                // Dismissed before the ad is requested, so the dialog closes whether or not an ad
                // shows.
                dialog.dismiss();
                mainActivity.showRewardedAd((kotlin.jvm.functions.Function1) new SwitchCallback(12, newUiHomeFragment, mainActivity));
                return Unit.INSTANCE;
            default:
                dialog.dismiss();
                mainActivity.navigateToFreeTrialScreen("max_data_limit", new NewUiHomeAction(newUiHomeFragment, 13));
                return Unit.INSTANCE;
        }
    }
}
