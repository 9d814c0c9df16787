/*
 * Holds the views of the connection report dialog as public final fields so the dialog code reads
 * them directly instead of searching the view tree. All but one view arrive through the
 * constructor, already looked up by the caller; adViewContainer is the exception and is found here
 * by id under the root. The two ad slots nativeAdLayout and appLovinAdLayout are held as bindings
 * of included layouts, not as plain views. There is no inflate or bind factory, so a caller must
 * build the tree and pass each view itself.
 */
package app.ui.card;

import adbinding.NativeAdContainerBinding;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import app.ui.layout.IncludedLayoutBinding;
import com.example.safevpn.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import databinding.RequiredViews;

/**
 * Binding of res/layout/connection_report.xml, the connection report dialog; ConnectionReportAction
 * (kind 1) looks the views up and passes them in this order.
 */
public final class ConnectionReportBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView serverCity;
    public final TextView serverCountry;
    public final ImageFilterView flagView;
    public final FrameLayout admobNativeContainer;
    public final NativeAdContainerBinding nativeAdLayout;
    public final IncludedLayoutBinding appLovinAdLayout;
    public final ImageButton closeButton;
    public final ConstraintLayout bannerParentContainer;
    public final TextView chooseAnotherServer;
    public final TextView connectionDuration;
    public final ConstraintLayout connectionReportNativeContainer;
    public final TextView serverIp;
    public final ConstraintLayout feedbackBackLay;
    public final MaterialCardView reportCard;
    public final LinearLayout linearLayout;
    public final NestedScrollView nestedScrollView;
    public final MaterialButton reconnectButton;
    /**
     * The five option buttons are separate fields kept in the order option1 to option5; the
     * constructor does nothing to group them, so any grouping lives with the caller.
     */
    public final ImageButton option1;
    public final ImageButton option2;
    public final ImageButton option3;
    public final ImageButton option4;
    public final ImageButton option5;
    public final FrameLayout adViewContainer;

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Takes 22 views after the root and stores each unchanged. Swapping two arguments of the same
     * type, such as two of the TextViews or ImageButtons, still compiles but binds the wrong view,
     * so argument order must match this parameter list.
     */
    public ConnectionReportBinding(ConstraintLayout rootView, TextView serverCity, TextView serverCountry,
            ImageFilterView flagView, FrameLayout admobNativeContainer, NativeAdContainerBinding nativeAdLayout,
            IncludedLayoutBinding appLovinAdLayout, ImageButton closeButton, ConstraintLayout bannerParentContainer,
            TextView chooseAnotherServer, TextView connectionDuration, ConstraintLayout connectionReportNativeContainer,
            TextView serverIp, ConstraintLayout feedbackBackLay, MaterialCardView reportCard, LinearLayout linearLayout,
            NestedScrollView nestedScrollView, MaterialButton reconnectButton, ImageButton option1, ImageButton option2,
            ImageButton option3, ImageButton option4, ImageButton option5) {
        this.rootView = rootView;
        this.serverCity = serverCity;
        this.serverCountry = serverCountry;
        this.flagView = flagView;
        this.admobNativeContainer = admobNativeContainer;
        this.nativeAdLayout = nativeAdLayout;
        this.appLovinAdLayout = appLovinAdLayout;
        this.closeButton = closeButton;
        this.bannerParentContainer = bannerParentContainer;
        this.chooseAnotherServer = chooseAnotherServer;
        this.connectionDuration = connectionDuration;
        this.connectionReportNativeContainer = connectionReportNativeContainer;
        this.serverIp = serverIp;
        this.feedbackBackLay = feedbackBackLay;
        this.reportCard = reportCard;
        this.linearLayout = linearLayout;
        this.nestedScrollView = nestedScrollView;
        this.reconnectButton = reconnectButton;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        // This is the only field not passed in. It is looked up last, after every other field is
        // set, starting from rootView, so it depends on the root already holding the
        // adViewContainer id at construction time.
        this.adViewContainer = RequiredViews.find(rootView, R.id.adViewContainer);
    }
}
