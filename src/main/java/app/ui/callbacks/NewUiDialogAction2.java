/*
 * Bottom-sheet handler for the new home screen. The action code chosen at construction selects one
 * of seven flows, and each flow needs the fragment's host to be a MainActivity to do more than
 * close the sheet. A flow either requests a connection, shows a rewarded ad with a follow-up
 * callback, or opens the free-trial screen with a source tag and a return action. Codes 0, 3 and 5
 * catch and print any exception, so the sheet is still dismissed afterwards.
 */
package app.ui.callbacks;

import com.example.safevpn.R;
import androidx.fragment.app.FragmentActivity;

import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.NewUiHomeFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.navigation.NavigationHelper;
import androidx.navigation.NavBackStackEntry;

public final class NewUiDialogAction2 implements Function0 {
    public final int action;
    public final NewUiHomeFragment fragment;
    public final BottomSheetDialog dialog;

    /**
     * The two-argument form fixes the code at 6. No case names 6, so invoke takes the default
     * branch: dismiss, then show a rewarded ad.
     */
    public NewUiDialogAction2(BottomSheetDialog sheetDialog, NewUiHomeFragment newUiHomeFragment) {
        this.action = 6;
        this.dialog = sheetDialog;
        this.fragment = newUiHomeFragment;
    }

    public NewUiDialogAction2(NewUiHomeFragment newUiHomeFragment, BottomSheetDialog sheetDialog, int action) {
        this.action = action;
        this.fragment = newUiHomeFragment;
        this.dialog = sheetDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BottomSheetDialog sheetDialog = this.dialog;
        NewUiHomeFragment newUiHomeFragment = this.fragment;
        switch (this.action) {
            // Logs the click before asking MainActivity to request notification permission and
            // connect.
            case 0: {
                try {
                    FragmentActivity activity = newUiHomeFragment.getActivity();
                    if (activity != null && (activity instanceof MainActivity)) {
                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.logAnalyticsEvent("free_mins_bs_connect_now_clicked");
                        mainActivity.requestNotificationPermissionAndConnect(false, true, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sheetDialog.dismiss();
                return Unit.INSTANCE;
            }
            case 1: {
                // The event is logged even when the host is not a MainActivity and no ad is shown.
                newUiHomeFragment.logEvent("max_limit_ad_watch_clicked");
                FragmentActivity activity = newUiHomeFragment.getActivity();
                if (activity != null && (activity instanceof MainActivity)) {
                    ((MainActivity) activity).showRewardedAd(new NewUiHomeCallback2(newUiHomeFragment, activity, 4));
                }
                // Dismissed after the ad request, unlike the default branch, which dismisses
                // first.
                sheetDialog.dismiss();
                return Unit.INSTANCE;
            }
            case 2: {
                NavBackStackEntry entry = NavigationHelper.findNavController(newUiHomeFragment).getCurrentBackStackEntry();
                // Acts only with destination R.id.fragment_home on top. Otherwise the sheet stays open,
                // unlike every other branch, which always dismisses.
                if (entry != null && entry.getDestination().getId() == R.id.fragment_home) {
                    sheetDialog.dismiss();
                    // Dismissed before the host check, so a host that is not a MainActivity still
                    // closes the sheet without navigating.
                    FragmentActivity activity = newUiHomeFragment.getActivity();
                    if (activity != null && (activity instanceof MainActivity)) {
                        ((MainActivity) activity).navigateToFreeTrialScreen("time_rchd", new NewUiHomeAction(newUiHomeFragment, 16));
                    }
                }
                return Unit.INSTANCE;
            }
            // Opens the free-trial screen tagged "free_mins_end". Cases 3 and 5 differ only in the
            // tag and in the return action code, 15 versus 20.
            case 3: {
                try {
                    FragmentActivity activity = newUiHomeFragment.getActivity();
                    if (activity != null && (activity instanceof MainActivity)) {
                        ((MainActivity) activity).navigateToFreeTrialScreen("free_mins_end", new NewUiHomeAction(newUiHomeFragment, 15));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sheetDialog.dismiss();
                return Unit.INSTANCE;
            }
            // Shows a rewarded ad with NewUiHomeCallback rather than NewUiHomeCallback2, and the
            // sheet closes afterwards.
            case 4: {
                FragmentActivity activity = newUiHomeFragment.getActivity();
                if (activity != null && (activity instanceof MainActivity)) {
                    ((MainActivity) activity).showRewardedAd(new NewUiHomeCallback(newUiHomeFragment, 2));
                }
                sheetDialog.dismiss();
                return Unit.INSTANCE;
            }
            // Uses the same tag, "time_rchd", as case 2, but skips the back-stack check and uses
            // return action 20.
            case 5: {
                try {
                    FragmentActivity activity = newUiHomeFragment.getActivity();
                    if (activity != null && (activity instanceof MainActivity)) {
                        ((MainActivity) activity).navigateToFreeTrialScreen("time_rchd", new NewUiHomeAction(newUiHomeFragment, 20));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sheetDialog.dismiss();
                return Unit.INSTANCE;
            }
            // Also reached through the two-argument constructor.
            default: {
                sheetDialog.dismiss();
                FragmentActivity activity = newUiHomeFragment.getActivity();
                if (activity != null && (activity instanceof MainActivity)) {
                    ((MainActivity) activity).showRewardedAd(new NewUiHomeCallback2(newUiHomeFragment, activity, 2));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
