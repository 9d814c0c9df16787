/*
 * Binds the home screen by mixing views passed in with lookups done in the constructor. bind finds
 * seven children by id and calls the short constructor, which stores them and then finds fourteen
 * more under home-prefixed ids. The binding therefore exposes twenty-four public fields over
 * twenty-one distinct views. The long constructor reduces to the short one, and both inflate
 * overloads and bind end in that same short constructor.
 */
package app.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.example.safevpn.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import app.ui.layout.IncludedLayoutBinding;

import databinding.RequiredViews;

/** Binding of res/layout/home_screen.xml: the old home screen (HomeFragment), the views its callers touch. */
public final class HomeScreenBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout bannerParentContainer;
    public final LottieAnimationView connectButton;
    public final ConstraintLayout connectionIssueLayout;
    /**
     * connectionTimeText, lifeTimeText and timerText are one TextView, so text set through any of
     * these names shows in the same place.
     */
    public final TextView connectionTimeText;
    public final TextView lifeTimeText;
    public final TextView timerText;
    public final TextView locationName;
    public final ProgressBar progressBar;
    public final MaterialButton retryButton;
    /**
     * From here down, every field except animation is filled by an id lookup under the root in the
     * short constructor; none of them is a constructor parameter.
     */
    public final FrameLayout adViewContainer;
    public final ConstraintLayout parentNativeContainer;
    public final TextView loadingAd;
    public final FrameLayout admobNativeContainer;
    /** The connect button is the screen's animation (HomeFragmentStateHandler plays and themes it). */
    public final LottieAnimationView animation;
    public final MaterialButton stopButton;
    public final TextView statusText;
    public final TextView downloadSpeedText;
    public final TextView uploadSpeedText;
    public final ImageView flagImage;
    /**
     * Typed as a plain View, so callers can set visibility or click listeners but must cast for
     * anything specific to its real class.
     */
    public final View locationCard;
    public final ImageButton serversButton;
    public final ImageButton premiumButton;
    public final ImageButton settingsButton;
    public final MaterialButton addTimeButton;

    /**
     * Takes the root and seven children and sets the three alias fields from them. It then looks
     * up fourteen more views under the root. Those lookups run only after rootView is stored, so
     * both constructors depend on the root already holding those home-prefixed ids.
     */
    public HomeScreenBinding(ConstraintLayout rootView, ConstraintLayout bannerParentContainer, LottieAnimationView connectButton,
            ConstraintLayout connectionIssueLayout, TextView connectionTimeText, TextView locationName, ProgressBar progressBar,
            MaterialButton retryButton) {
        this.rootView = rootView;
        this.bannerParentContainer = bannerParentContainer;
        this.connectButton = connectButton;
        this.connectionIssueLayout = connectionIssueLayout;
        this.connectionTimeText = connectionTimeText;
        this.lifeTimeText = connectionTimeText;
        this.timerText = connectionTimeText;
        this.locationName = locationName;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.adViewContainer = RequiredViews.find(rootView, R.id.homeAdViewContainer);
        this.parentNativeContainer = RequiredViews.find(rootView, R.id.homeParentNativeContainer);
        this.loadingAd = RequiredViews.find(rootView, R.id.homeLoadingAd);
        this.admobNativeContainer = RequiredViews.find(rootView, R.id.homeAdmobNativeContainer);
        this.animation = connectButton;
        this.stopButton = RequiredViews.find(rootView, R.id.homeStopButton);
        this.statusText = RequiredViews.find(rootView, R.id.homeStatusText);
        this.downloadSpeedText = RequiredViews.find(rootView, R.id.homeDownloadSpeedText);
        this.uploadSpeedText = RequiredViews.find(rootView, R.id.homeUploadSpeedText);
        this.flagImage = RequiredViews.find(rootView, R.id.homeFlagImage);
        this.locationCard = RequiredViews.find(rootView, R.id.homeLocationCard);
        this.serversButton = RequiredViews.find(rootView, R.id.homeServersButton);
        this.premiumButton = RequiredViews.find(rootView, R.id.homePremiumButton);
        this.settingsButton = RequiredViews.find(rootView, R.id.homeSettingsButton);
        this.addTimeButton = RequiredViews.find(rootView, R.id.homeAddTimeButton);
    }

    /** The full lookup of the home screen (HomeFragmentCallback2 case 8); views the screen does not touch are only checked. */
    public HomeScreenBinding(ConstraintLayout rootView, ImageButton imageButton1, FrameLayout frameLayout1, FrameLayout frameLayout2,
            LottieAnimationView connectButton, IncludedLayoutBinding includedBinding, TextView connectionTimeText,
            ConstraintLayout bannerParentContainer, MaterialCardView cardView1, MaterialCardView cardView2,
            ConstraintLayout connectionIssueLayout, MaterialTextView materialTextView, ImageFilterView flagImage,
            TextView locationName, MaterialCardView cardView3, MaterialCardView cardView4, TextView textView3,
            MaterialButton materialButton, TextView textView4, Guideline guideline, View childView, TextView textView5,
            ConstraintLayout constraintLayout1, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3,
            ConstraintLayout constraintLayout4, ImageButton imageButton2, ProgressBar progressBar, Button button,
            MaterialButton retryButton, ImageButton imageButton3, TextView textView6, TextView textView7,
            MaterialCardView cardView5, TextView textView8, TextView textView9, TextView textView10, ImageView imageView) {
        // Delegates the root and the seven children the short constructor takes, reordered to
        // match its parameters, with the banner container first and the retry button last. Every
        // other field is then set by that constructor's id lookups.
        this(rootView, bannerParentContainer, connectButton, connectionIssueLayout, connectionTimeText, locationName, progressBar,
                retryButton);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with a null parent and no attaching, so layout_ attributes on the root element are
     * not applied by inflation.
     */
    public static HomeScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the home layout's own root, which bind
        // then casts. Attaching happens afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.home_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeScreenBinding bind(View root) {
        // Lookup order must follow the short constructor: banner container, connect button, issue
        // layout, time text, location name, progress bar, retry button. The cast throws
        // ClassCastException when the root is not a ConstraintLayout.
        return new HomeScreenBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.homeBannerParentContainer),
                RequiredViews.find(root, R.id.homeConnectButton),
                RequiredViews.find(root, R.id.homeConnectionIssueLayout),
                RequiredViews.find(root, R.id.homeConnectionTimeText),
                RequiredViews.find(root, R.id.homeLocationName),
                RequiredViews.find(root, R.id.homeProgressBar),
                RequiredViews.find(root, R.id.homeRetryButton));
    }
}
