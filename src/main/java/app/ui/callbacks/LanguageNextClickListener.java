/*
 * Handles the language screen's next and back clicks. Kind 0 stores the chosen language, logs the
 * click, finishes the current activity and starts a fresh MainActivity marked with
 * isLanguageChanged. It adds openPremiumOnHome for eligible users. Any other kind just navigates
 * up.
 */
package app.ui.callbacks;

import com.example.safevpn.R;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.config.BillingUtils;
import app.navigation.NavigationHelper;
import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.LanguageFragment;

public final class LanguageNextClickListener implements View.OnClickListener {
    public final int kind;
    public final LanguageFragment fragment;

    public LanguageNextClickListener(LanguageFragment languageFragment, int kind) {
        this.kind = kind;
        this.fragment = languageFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LanguageFragment languageFragment = this.fragment;
                Activity activity = languageFragment.getActivity();
                // A detached fragment has no activity, so the click is ignored without saving the
                // language.
                if (activity != null) {
                    boolean z = false;
                    // The premium flag is set only for non-premium users when
                    // NavigationHelper.pending is false and the previous screen is not settings;
                    // for example, arriving from settings gives false, while an empty back stack
                    // gives true.
                    if (!BillingUtils.isPremium && !NavigationHelper.pending) {
                        androidx.navigation.NavBackStackEntry graph = NavigationHelper.getNavController(languageFragment).getPreviousBackStackEntry();
                        if (graph != null) {
                            androidx.navigation.NavDestination navBackStackEntry = graph.getDestination();
                            z = true;
                            if (navBackStackEntry != null && navBackStackEntry.getId() == R.id.settingsFragment) {
                                z = false;
                            }
                        } else {
                            z = true;
                        }
                    }
                    // The language is written before the activity is finished and restarted.
                    languageFragment.getPreferences3().setLanguage(languageFragment.getAdapter().getSelectedCode());
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).logAnalyticsEvent("language_next_click");
                    }
                    activity.finish();
                    Intent intent = new Intent(activity, (Class<?>) MainActivity.class);
                    intent.putExtra("isLanguageChanged", true);
                    if (z) {
                        intent.putExtra("openPremiumOnHome", true);
                    }
                    languageFragment.startActivity(intent);
                    return;
                }
                return;
            default:
                NavigationHelper.getNavController(this.fragment).navigateUp();
                return;
        }
    }
}
