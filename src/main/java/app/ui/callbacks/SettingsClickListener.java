/*
 * Click handler for two settings cards, chosen by the action code: code 0 opens the premium
 * free-trial flow, and code 1 or any other code opens the referral screen. Both act only while the
 * settings destination is on top of the navigation back stack. The premium path logs a display
 * event and a screen view, with names built from NavigationHelper.premiumVariant and planType. It
 * then hands a bundle marked with location "settings" to MainActivity's free-trial navigation.
 */
package app.ui.callbacks;

import com.example.safevpn.R;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.room.NavigateCallback;

import androidx.core.os.BundleKt;
import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.SettingsFragment;
import app.navigation.NavigationHelper;
import app.network.NetworkChecks;
import androidx.navigation.NavBackStackEntry;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment settingsFragment, int action) {
        this.action = action;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                SettingsFragment settingsFragment = this.fragment;
                // Clicks act only while destination R.id.settingsFragment is on top of the back stack. With
                // an empty back stack or another destination on top, nothing is logged or opened,
                // so a click arriving after the screen changed has no effect.
                NavBackStackEntry entry = NavigationHelper.findNavController(settingsFragment).getCurrentBackStackEntry();
                if (entry != null) {
                    if (entry.getDestination().getId() == R.id.settingsFragment) {
                        // Built before the host check, then passed to NavigateCallback with code
                        // 3, together with the fragment and the activity.
                        Bundle bundle = BundleKt.bundleOf(new kotlin.Pair<>("location", "settings"));
                        FragmentActivity activity = settingsFragment.getActivity();
                        if (activity != null && (activity instanceof MainActivity)) {
                            MainActivity mainActivity = (MainActivity) activity;
                            // Variant 2 adds a plan label to the display event: planType 1 gives
                            // "wkly", 2 gives "mnthly", and any other value gives "yrly". For
                            // example, variant 2 with planType 1 logs
                            // "premium_2_wkly_settings_displd".
                            if (NavigationHelper.premiumVariant == 2) {
                                int planType = NavigationHelper.planType;
                                String planLabel = "yrly";
                                // planLabel defaults to "yrly" and is overwritten only for
                                // planType 1 or 2.
                                if (planType != 1) {
                                    if (planType == 2) {
                                        planLabel = "mnthly";
                                    }
                                } else {
                                    planLabel = "wkly";
                                }
                                StringBuilder displayEvent = new StringBuilder("premium_");
                                displayEvent.append(NavigationHelper.premiumVariant);
                                displayEvent.append("_");
                                displayEvent.append(planLabel);
                                displayEvent.append("_settings_displd");
                                mainActivity.logAnalyticsEvent(displayEvent.toString());
                            } else {
                                StringBuilder displayEvent = new StringBuilder("premium_");
                                displayEvent.append(NavigationHelper.premiumVariant);
                                displayEvent.append("_settings_displayed");
                                mainActivity.logAnalyticsEvent(displayEvent.toString());
                            }
                            // The screen view is logged for every variant, for example
                            // "premium_3_fragment".
                            StringBuilder screenName = new StringBuilder("premium_");
                            screenName.append(NavigationHelper.premiumVariant);
                            screenName.append("_fragment");
                            mainActivity.logScreenView(screenName.toString());
                        }
                        // The host is looked up again. If it is not a MainActivity, the events
                        // above were skipped too, and nothing opens.
                        FragmentActivity hostActivity = settingsFragment.getActivity();
                        if (hostActivity != null && (hostActivity instanceof MainActivity)) {
                            ((MainActivity) hostActivity).navigateToFreeTrialScreen("settings", new NavigateCallback(settingsFragment, bundle, hostActivity, 3));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                SettingsFragment settingsFragment = this.fragment;
                NavBackStackEntry entry = NavigationHelper.findNavController(settingsFragment).getCurrentBackStackEntry();
                // Same guard as code 0: with an empty back stack or any other destination on top,
                // the click is ignored.
                if (entry == null || entry.getDestination().getId() != R.id.settingsFragment) {
                    return;
                }
                // The referral click is logged only for a MainActivity host, but the navigation
                // below runs for any host once the guard passes.
                FragmentActivity activity = settingsFragment.getActivity();
                if (activity != null && (activity instanceof MainActivity)) {
                    ((MainActivity) activity).logAnalyticsEvent("referral_settings_card_clicked");
                }
                // Navigation uses the shared options from NetworkChecks.
                NavigationHelper.findNavController(settingsFragment).navigate(R.id.action_settingsFragment_to_referralFragment, null, NetworkChecks.INSTANCE.navOptions());
                return;
            }
        }
    }
}
