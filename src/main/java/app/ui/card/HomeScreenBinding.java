package app.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.example.safevpn.R;
import com.google.android.material.button.MaterialButton;

import databinding.RequiredViews;

/** Binding of res/layout/home_screen.xml: the old home screen (HomeFragment), the views its callers touch. */
public final class HomeScreenBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout bannerParentContainer;
    public final LottieAnimationView connectButton;
    public final ConstraintLayout connectionIssueLayout;
    public final TextView connectionTimeText;
    public final TextView locationName;
    public final ProgressBar progressBar;
    public final MaterialButton retryButton;

    public HomeScreenBinding(ConstraintLayout rootView, ConstraintLayout bannerParentContainer, LottieAnimationView connectButton,
            ConstraintLayout connectionIssueLayout, TextView connectionTimeText, TextView locationName, ProgressBar progressBar,
            MaterialButton retryButton) {
        this.rootView = rootView;
        this.bannerParentContainer = bannerParentContainer;
        this.connectButton = connectButton;
        this.connectionIssueLayout = connectionIssueLayout;
        this.connectionTimeText = connectionTimeText;
        this.locationName = locationName;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HomeScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeScreenBinding bind(View root) {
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
