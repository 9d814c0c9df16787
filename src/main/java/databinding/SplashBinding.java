/*
 * Gathers the splash screen's views: the Lottie animation and progress bar shown while loading,
 * and the consent panel with its accept button, exit button and texts. Every path ends in bind,
 * which resolves all nine children through RequiredViews before the constructor runs. A layout
 * that lacks one throws, naming that id, and no half-built binding is returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.example.safevpn.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** Binding of res/layout/splash.xml (0x7f0d0095): the splash progress and the consent panel. */
public final class SplashBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button acceptAndContinue;
    public final LottieAnimationView animationView;
    public final TextView splashTitle;
    public final TextView description;
    public final ConstraintLayout privacyLayout;
    public final LinearProgressIndicator progressBar;
    /** The progress bar under the name SplashInitRunnable reads. */
    public final LinearProgressIndicator progressIndicator;
    public final ImageButton splashExit;
    public final TextView textView25;
    public final TextView textView31;

    /**
     * Order matters here. Four parameters are TextViews (splashTitle, description, textView25,
     * textView31), so bind must pass them in exactly this sequence, or texts land in the wrong
     * fields without a compile error.
     */
    public SplashBinding(ConstraintLayout rootView, Button acceptAndContinue, LottieAnimationView animationView,
            TextView splashTitle, TextView description, ConstraintLayout privacyLayout,
            LinearProgressIndicator progressBar, ImageButton splashExit, TextView textView25, TextView textView31) {
        this.rootView = rootView;
        this.acceptAndContinue = acceptAndContinue;
        this.animationView = animationView;
        this.splashTitle = splashTitle;
        this.description = description;
        this.privacyLayout = privacyLayout;
        // progressBar and progressIndicator hold one object, so progress set through either name
        // shows on the single indicator.
        this.progressBar = progressBar;
        this.progressIndicator = progressBar;
        this.splashExit = splashExit;
        this.textView25 = textView25;
        this.textView31 = textView31;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated unattached so the returned view is the splash root itself. With
     * attachToParent true, parent must be non-null.
     */
    public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast requires splash.xml's top element to be a ConstraintLayout; any other root throws
     * ClassCastException.
     */
    public static SplashBinding bind(View root) {
        return new SplashBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.acceptAndContinue),
                RequiredViews.find(root, R.id.animationView),
                RequiredViews.find(root, R.id.splashTitle),
                RequiredViews.find(root, R.id.description),
                RequiredViews.find(root, R.id.privacyLayout),
                RequiredViews.find(root, R.id.progressBar),
                RequiredViews.find(root, R.id.splashExit),
                RequiredViews.find(root, R.id.textView25),
                RequiredViews.find(root, R.id.textView31));
    }
}
