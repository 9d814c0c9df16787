/*
 * Gives the speed test screen typed access to twenty-four views: the root and twenty-three
 * children found by id. These cover the toolbar, the ping, download and upload readouts, the live
 * gauge section, the results section with two server cards, a progress bar and the action button.
 * Both inflate overloads build the tree and pass its root to bind, which casts it and looks up
 * every child in the order the constructor expects. getRoot returns the root for display.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import databinding.RequiredViews;
import gauge.GaugeView;

/** Binding of res/layout/speed_test.xml: the speed test screen: gauge, ping/download/upload values and the two suggested servers. */
public final class SpeedTestBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; every other view is a public final field set once in the
     * constructor.
     */
    private final ConstraintLayout rootView;
    public final MaterialToolbar toolbar;
    public final TextView titleText;
    public final TextView serverNameText;
    public final TextView pingValueText;
    public final TextView pingTimeoutText;
    public final ImageView downloadIcon;
    public final TextView downloadValueText;
    public final ImageView uploadIcon;
    public final TextView uploadValueText;
    public final LinearLayout ongoingTestParent;
    /**
     * A project view type rather than a framework widget, so the view under R.id.gaugeView must be
     * a GaugeView for bind to succeed.
     */
    public final GaugeView gaugeView;
    public final TextView currentValueText;
    public final TextView progressLabel;
    public final LinearLayout afterResultLayout;
    public final MaterialCardView serverOneCard;
    public final ImageView serverOneFlag;
    public final TextView serverOneName;
    public final MaterialCardView serverTwoCard;
    public final ImageView serverTwoFlag;
    public final TextView serverTwoName;
    public final ProgressBar progressBar;
    public final ImageView refreshServersIcon;
    public final Button actionButton;

    /**
     * Takes twenty-four parameters, with several runs of the same type, such as the TextView and
     * ImageView pairs of the readouts and the two server cards. bind must pass views in exactly
     * this order, because a swapped pair of the same type compiles and silently binds the wrong
     * view. For example, exchanging the serverOneName and serverTwoName lookups would show each
     * name on the other card.
     */
    public SpeedTestBinding(ConstraintLayout rootView, MaterialToolbar toolbar, TextView titleText, TextView serverNameText, TextView pingValueText, TextView pingTimeoutText, ImageView downloadIcon, TextView downloadValueText, ImageView uploadIcon, TextView uploadValueText, LinearLayout ongoingTestParent, GaugeView gaugeView, TextView currentValueText, TextView progressLabel, LinearLayout afterResultLayout, MaterialCardView serverOneCard, ImageView serverOneFlag, TextView serverOneName, MaterialCardView serverTwoCard, ImageView serverTwoFlag, TextView serverTwoName, ProgressBar progressBar, ImageView refreshServersIcon, Button actionButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.serverNameText = serverNameText;
        this.pingValueText = pingValueText;
        this.pingTimeoutText = pingTimeoutText;
        this.downloadIcon = downloadIcon;
        this.downloadValueText = downloadValueText;
        this.uploadIcon = uploadIcon;
        this.uploadValueText = uploadValueText;
        this.ongoingTestParent = ongoingTestParent;
        this.gaugeView = gaugeView;
        this.currentValueText = currentValueText;
        this.progressLabel = progressLabel;
        this.afterResultLayout = afterResultLayout;
        this.serverOneCard = serverOneCard;
        this.serverOneFlag = serverOneFlag;
        this.serverOneName = serverOneName;
        this.serverTwoCard = serverTwoCard;
        this.serverTwoFlag = serverTwoFlag;
        this.serverTwoName = serverTwoName;
        this.progressBar = progressBar;
        this.refreshServersIcon = refreshServersIcon;
        this.actionButton = actionButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflate(inflater, null, false). The result is detached and has no parent
     * layout parameters.
     */
    public static SpeedTestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SpeedTestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachment off makes the call return the speed test root itself. With
        // true, the inflater would return the parent, and bind would then cast and search the
        // wrong view.
        View root = inflater.inflate(R.layout.speed_test, parent, false);
        // Attaching needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast throws ClassCastException unless the layout's top element is a ConstraintLayout.
     * The type of each looked-up child comes from the matching constructor parameter.
     */
    public static SpeedTestBinding bind(View root) {
        return new SpeedTestBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.toolbar),
                RequiredViews.find(root, R.id.titleText),
                RequiredViews.find(root, R.id.serverNameText),
                RequiredViews.find(root, R.id.pingValueText),
                RequiredViews.find(root, R.id.pingTimeoutText),
                RequiredViews.find(root, R.id.downloadIcon),
                RequiredViews.find(root, R.id.downloadValueText),
                RequiredViews.find(root, R.id.uploadIcon),
                RequiredViews.find(root, R.id.uploadValueText),
                RequiredViews.find(root, R.id.ongoingTestParent),
                RequiredViews.find(root, R.id.gaugeView),
                RequiredViews.find(root, R.id.currentValueText),
                RequiredViews.find(root, R.id.progressLabel),
                RequiredViews.find(root, R.id.afterResultLayout),
                RequiredViews.find(root, R.id.serverOneCard),
                RequiredViews.find(root, R.id.serverOneFlag),
                RequiredViews.find(root, R.id.serverOneName),
                RequiredViews.find(root, R.id.serverTwoCard),
                RequiredViews.find(root, R.id.serverTwoFlag),
                RequiredViews.find(root, R.id.serverTwoName),
                RequiredViews.find(root, R.id.progressBar),
                RequiredViews.find(root, R.id.refreshServersIcon),
                RequiredViews.find(root, R.id.actionButton));
    }
}
