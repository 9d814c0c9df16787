/*
 * Binds the new home screen with one field per view, many of them under a second name. bind
 * fetches twenty-seven views by id and passes them with the root to the constructor. The
 * constructor stores them, finds three more views from the root, then copies several fields into
 * aliases that share the same objects. For example, setting visibility through statusView or
 * through settingsButton acts on one ImageButton.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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

/**
 * Binding of res/layout/fragment_new_ui_home.xml (0x7f0d008b), the new home screen. The constructor takes
 * the views in the order that app.ui.callbacks.NewUiHomeAction passes them; the three views that
 * only the home fragment and its callbacks use (status icon, reward banner, timer text) are looked
 * up from the root.
 */
public final class FragmentNewUiHomeBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout admobNativeContainer;
    public final FrameLayout adViewContainer;
    /**
     * Fetched from the animationView id; stopButton below is this same Lottie view.
     */
    public final LottieAnimationView animation;
    public final TextView remainingTimeText;
    public final ConstraintLayout bannerParentContainer;
    public final MaterialButton btnAddTime;
    public final MaterialButton btnGetReward;
    public final MaterialTextView connectionStatusText;
    public final ImageFilterView countryFlag;
    public final TextView countryName;
    public final MaterialCardView countrySelectionBox;
    public final MaterialCardView dataFinishedCard;
    public final TextView dataUsageText;
    public final MaterialButton dataFinishedWatchAd;
    public final Guideline guideline;
    /**
     * connectButton below holds this same view, so a click listener set through either name
     * replaces one set through the other.
     */
    public final View innerCircleView;
    /** The connect views under the names the dismiss listeners use: the circle and the animation. */
    public final View connectButton;
    public final LottieAnimationView stopButton;
    public final TextView loadingAd;
    public final ConstraintLayout noInternetLayout;
    public final ConstraintLayout parentNativeContainer;
    public final ImageButton proIcon;
    public final MaterialButton retryButton;
    public final ImageButton settingsButton;
    public final TextView timerLabel;
    public final TextView lifeTimeText;
    public final MaterialCardView topContainer;
    public final ImageButton tunnelButton;
    public final ImageView overlayImage;
    public final ImageView connectionStatusIcon;
    public final ConstraintLayout rewardBanner;
    public final TextView timerText;
    /** The views under the names the connection-state handler (NewUiHomeStateHandler) and the timer collector use. */
    public final View statusView;
    public final View subtitleView;
    public final View timerCard;
    public final View loadingView;
    public final TextView titleText;
    public final ImageView iconImage;
    public final TextView tvTimer;

    /**
     * The parameter order follows bind exactly. Each RequiredViews.find call there takes its view
     * type from the parameter it fills, so inserting or swapping a parameter means changing both
     * lists together.
     */
    public FragmentNewUiHomeBinding(ConstraintLayout rootView, FrameLayout admobNativeContainer, FrameLayout adViewContainer, LottieAnimationView animation, TextView remainingTimeText, ConstraintLayout bannerParentContainer, MaterialButton btnAddTime, MaterialButton btnGetReward, MaterialTextView connectionStatusText, ImageFilterView countryFlag, TextView countryName, MaterialCardView countrySelectionBox, MaterialCardView dataFinishedCard, TextView dataUsageText, MaterialButton dataFinishedWatchAd, Guideline guideline, View innerCircleView, TextView loadingAd, ConstraintLayout noInternetLayout, ConstraintLayout parentNativeContainer, ImageButton proIcon, MaterialButton retryButton, ImageButton settingsButton, TextView timerLabel, TextView lifeTimeText, MaterialCardView topContainer, ImageButton tunnelButton, ImageView overlayImage) {
        this.rootView = rootView;
        this.admobNativeContainer = admobNativeContainer;
        this.adViewContainer = adViewContainer;
        this.animation = animation;
        this.remainingTimeText = remainingTimeText;
        this.bannerParentContainer = bannerParentContainer;
        this.btnAddTime = btnAddTime;
        this.btnGetReward = btnGetReward;
        this.connectionStatusText = connectionStatusText;
        this.countryFlag = countryFlag;
        this.countryName = countryName;
        this.countrySelectionBox = countrySelectionBox;
        this.dataFinishedCard = dataFinishedCard;
        this.dataUsageText = dataUsageText;
        this.dataFinishedWatchAd = dataFinishedWatchAd;
        this.guideline = guideline;
        this.innerCircleView = innerCircleView;
        this.connectButton = innerCircleView;
        this.stopButton = animation;
        this.loadingAd = loadingAd;
        this.noInternetLayout = noInternetLayout;
        this.parentNativeContainer = parentNativeContainer;
        this.proIcon = proIcon;
        this.retryButton = retryButton;
        this.settingsButton = settingsButton;
        this.timerLabel = timerLabel;
        this.lifeTimeText = lifeTimeText;
        this.topContainer = topContainer;
        this.tunnelButton = tunnelButton;
        this.overlayImage = overlayImage;
        // These three lookups run inside the constructor, so a root handed straight to the public
        // constructor must contain connectionStatusIcon, rewardBanner and timerText. They must
        // also stay above the alias assignments that read them, since Java rejects reading a blank
        // final field before it is assigned.
        this.connectionStatusIcon = RequiredViews.find(rootView, R.id.connectionStatusIcon);
        this.rewardBanner = RequiredViews.find(rootView, R.id.rewardBanner);
        this.timerText = RequiredViews.find(rootView, R.id.timerText);
        // From here on no new views are found. Each line copies a field already set; for example,
        // titleText becomes connectionStatusText and tvTimer becomes timerText.
        this.statusView = settingsButton;
        this.subtitleView = tunnelButton;
        this.timerCard = countrySelectionBox;
        this.loadingView = noInternetLayout;
        this.titleText = connectionStatusText;
        this.iconImage = connectionStatusIcon;
        this.tvTimer = timerText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentNewUiHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false in the inflate call. When attachToParent is true, the root is
     * added afterwards, which needs a non-null parent.
     */
    public static FragmentNewUiHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_new_ui_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast throws ClassCastException if the layout root is not a ConstraintLayout.
     */
    public static FragmentNewUiHomeBinding bind(View root) {
        return new FragmentNewUiHomeBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.admobNativeContainer),
                RequiredViews.find(root, R.id.adViewContainer),
                RequiredViews.find(root, R.id.animationView),
                RequiredViews.find(root, R.id.remainingTimeText),
                RequiredViews.find(root, R.id.bannerParentContainer),
                RequiredViews.find(root, R.id.btnAddTime),
                RequiredViews.find(root, R.id.btnGetReward),
                RequiredViews.find(root, R.id.connectionStatusText),
                RequiredViews.find(root, R.id.countryFlag),
                RequiredViews.find(root, R.id.countryName),
                RequiredViews.find(root, R.id.countrySelectionBox),
                RequiredViews.find(root, R.id.dataFinishedCard),
                RequiredViews.find(root, R.id.dataUsageText),
                RequiredViews.find(root, R.id.dataFinishedWatchAd),
                RequiredViews.find(root, R.id.guideline),
                RequiredViews.find(root, R.id.innerCircleView),
                RequiredViews.find(root, R.id.loadingAd),
                RequiredViews.find(root, R.id.noInternetLayout),
                RequiredViews.find(root, R.id.parentNativeContainer),
                RequiredViews.find(root, R.id.proIcon),
                RequiredViews.find(root, R.id.retryButton),
                RequiredViews.find(root, R.id.settingsButton),
                RequiredViews.find(root, R.id.timerLabel),
                RequiredViews.find(root, R.id.lifeTimeText),
                RequiredViews.find(root, R.id.topContainer),
                RequiredViews.find(root, R.id.tunnelButton),
                RequiredViews.find(root, R.id.overlayImage));
    }
}
