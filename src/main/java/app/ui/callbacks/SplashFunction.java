/*
 * Function0 whose kind selects one of two jobs for SplashFragment. With kind 0, invoke inflates a
 * layout, looks up each required child by ID, and returns a SplashBinding built from the root and
 * the found children; it throws if any lookup yields null. With any other kind, it logs two click
 * events in order, calls exitApp and returns Unit. The two branches share only the fragment.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.example.safevpn.ui.fragment.SplashFragment;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import databinding.SplashBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SplashFunction implements Function0<Object> {
    public final int kind;
    public final SplashFragment fragment;

    public SplashFunction(SplashFragment splashFragment, int i) {
        this.kind = i;
        this.fragment = splashFragment;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects the inflation branch; every other value, negative ones included, falls to
        // default.
        switch (this.kind) {
            case 0:
                SplashFragment splashFragment0 = this.fragment;
                int i = 2131558549;
                // Inflated with a null parent and attachToRoot false, so the returned view is the
                // layout's own root and is not yet attached to any parent.
                View root = splashFragment0.getLayoutInflater().inflate(i, null, false);
                // i2 is reassigned to each ID just before its lookup, so when a check fails it
                // holds the ID of the first child that came back null. For example, if the third
                // lookup returns null, i2 keeps that third ID and the later lookups never run.
                int i2 = 2131361813;
                Button btnRetry = (Button) z3.j_2.h(2131361813, root);
                // Each check nests the next, so the binding is built only when all thirteen
                // lookups are non-null.
                if (btnRetry != null) {
                    i2 = 2131362001;
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) z3.j_2.h(2131362001, root);
                    if (lottieAnimationView != null) {
                        i2 = 2131362009;
                        TextView textView = (TextView) z3.j_2.h(2131362009, root);
                        if (textView != null) {
                            i2 = 2131362194;
                            ConstraintLayout constraintLayout = (ConstraintLayout) z3.j_2.h(2131362194, root);
                            if (constraintLayout != null) {
                                i2 = 2131362272;
                                TextView textView2 = (TextView) z3.j_2.h(2131362272, root);
                                if (textView2 != null) {
                                    i2 = 2131362675;
                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) z3.j_2.h(2131362675, root);
                                    if (constraintLayout2 != null) {
                                        i2 = 2131363063;
                                        TextView textView3 = (TextView) z3.j_2.h(2131363063, root);
                                        if (textView3 != null) {
                                            i2 = 2131363082;
                                            LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) z3.j_2.h(2131363082, root);
                                            if (linearProgressIndicator != null) {
                                                i2 = 2131363255;
                                                Barrier barrier = (Barrier) z3.j_2.h(2131363255, root);
                                                if (barrier != null) {
                                                    i2 = 2131363256;
                                                    ImageButton imageButton = (ImageButton) z3.j_2.h(2131363256, root);
                                                    if (imageButton != null) {
                                                        i2 = 2131363353;
                                                        TextView textView4 = (TextView) z3.j_2.h(2131363353, root);
                                                        if (textView4 != null) {
                                                            i2 = 2131363354;
                                                            TextView textView5 = (TextView) z3.j_2.h(2131363354, root);
                                                            if (textView5 != null) {
                                                                i2 = 2131363357;
                                                                TextView textView6 = (TextView) z3.j_2.h(2131363357, root);
                                                                if (textView6 != null) {
                                                                    // The root is cast to ConstraintLayout, which throws
                                                                    // ClassCastException if the inflated layout has a
                                                                    // different root type.
                                                                    return new SplashBinding((ConstraintLayout) root, btnRetry, lottieAnimationView, textView, textView2, constraintLayout2, linearProgressIndicator, imageButton, textView4, textView6);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a check fails; getResourceName turns the saved ID into its
                // resource name for the message of the NullPointerException.
                String resourceName = root.getResources().getResourceName(i2);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            default:
                SplashFragment splashFragment = this.fragment;
                // The top-click event is logged before the dialog-shown event, and both are logged
                // before exitApp runs.
                splashFragment.logEvent("splash_exit_top_click");
                splashFragment.logEvent("splash_exit_sure_dialog_shown");
                splashFragment.exitApp();
                return Unit.INSTANCE;
        }
    }
}
