/*
 * Runs the button actions of home screen bottom sheets as Kotlin callbacks, selected by kind. Each
 * branch opens the free trial screen, starts a rewarded ad, or connects, going through the host
 * only when it is a MainActivity. In every branch except kind 3 away from home, it closes the
 * sheet. Results from the ad and free trial screens come back to the fragment through
 * HomeFragmentCallback or HomeFragmentCallback2, each tagged with its own kind number.
 */
package app.ui.callbacks;

import com.example.safevpn.R;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.navigation.NavigationHelper;

import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.HomeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeSheetAction implements Function0 {
    public final int kind;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;
    public final HomeFragment fragment;

    /**
     * This form fixes kind at 6, which has no case of its own and so runs the default branch.
     */
    public HomeSheetAction(com.google.android.material.bottomsheet.BottomSheetDialog sheet, HomeFragment fragment) {
        this.kind = 6;
        this.sheet = sheet;
        this.fragment = fragment;
    }

    public HomeSheetAction(HomeFragment fragment, com.google.android.material.bottomsheet.BottomSheetDialog sheet, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.sheet = sheet;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                HomeFragment homeFragment = this.fragment;
                // The try block means a failure while opening the free trial screen only prints
                // its stack trace, and the sheet is still dismissed afterwards.
                try {
                    FragmentActivity activity = homeFragment.getActivity();
                    if (activity != null && activity instanceof MainActivity) {
                        ((MainActivity) activity).navigateToFreeTrialScreen("free_mins_end", new HomeFragmentCallback2(homeFragment, 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.sheet.dismiss();
                return Unit.INSTANCE;
            }
            // Kinds 1 and 2 differ only in the logged click and in the callback kind, 5 or 4, that
            // the rewarded ad reports back through.
            case 1: {
                HomeFragment homeFragment = this.fragment;
                FragmentActivity activity = homeFragment.getActivity();
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity) activity).showRewardedAd(new HomeFragmentCallback(homeFragment, 5));
                }
                this.sheet.dismiss();
                return Unit.INSTANCE;
            }
            case 2: {
                HomeFragment homeFragment = this.fragment;
                homeFragment.logClick("max_limit_ad_watch_clicked");
                FragmentActivity activity = homeFragment.getActivity();
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity) activity).showRewardedAd(new HomeFragmentCallback(homeFragment, 4));
                }
                this.sheet.dismiss();
                return Unit.INSTANCE;
            }
            case 3: {
                HomeFragment homeFragment = this.fragment;
                androidx.navigation.NavBackStackEntry currentEntry = NavigationHelper.getNavController(homeFragment).getCurrentBackStackEntry();
                // The sheet is closed and the free trial screen opened only while home is the
                // current destination; otherwise the invocation does nothing and the sheet stays
                // open.
                if (currentEntry != null && currentEntry.getDestination().getId() == R.id.homeFragment) {
                    this.sheet.dismiss();
                    FragmentActivity activity = homeFragment.getActivity();
                    if (activity != null && activity instanceof MainActivity) {
                        ((MainActivity) activity).navigateToFreeTrialScreen("time_rchd", new HomeFragmentCallback2(homeFragment, 0));
                    }
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Fragment hostFragment = this.fragment;
                try {
                    FragmentActivity activity = hostFragment.getActivity();
                    // Connect now logs through the activity, then requests notification permission
                    // and connects; an exception there is printed, and the sheet is still
                    // dismissed.
                    if (activity != null && activity instanceof MainActivity) {
                        ((MainActivity) activity).logAnalyticsEvent("free_mins_bs_connect_now_clicked");
                        ((MainActivity) activity).requestNotificationPermissionAndConnect(false, true, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.sheet.dismiss();
                return Unit.INSTANCE;
            }
            case 5: {
                HomeFragment homeFragment = this.fragment;
                try {
                    // Uses the same free trial source as kind 3, time_rchd, but has no destination
                    // check and uses callback kind 29.
                    FragmentActivity activity = homeFragment.getActivity();
                    if (activity != null && activity instanceof MainActivity) {
                        ((MainActivity) activity).navigateToFreeTrialScreen("time_rchd", new HomeFragmentCallback2(homeFragment, 29));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.sheet.dismiss();
                return Unit.INSTANCE;
            }
            default: {
                // Here the sheet is dismissed before the ad request, the reverse of kinds 1 and 2.
                this.sheet.dismiss();
                HomeFragment homeFragment = this.fragment;
                FragmentActivity activity = homeFragment.getActivity();
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity) activity).showRewardedAd(new HomeFragmentCallback(homeFragment, 0));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
