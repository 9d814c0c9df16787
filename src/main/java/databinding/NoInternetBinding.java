/*
 * Wraps the no-internet layout's root together with its retry button and its Wi-Fi settings text.
 * Both inflate overloads end in bind, which looks up the two children through RequiredViews, so a
 * layout that lacks either id fails here rather than at first use.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

/** Binding of res/layout/no_internet.xml: the splash screen's no-internet dialog. */
public final class NoInternetBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button btnRetry;
    public final TextView openWifiSettingsTv;

    public NoInternetBinding(ConstraintLayout rootView, Button btnRetry, TextView openWifiSettingsTv) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.openWifiSettingsTv = openWifiSettingsTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static NoInternetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false and adding the view afterwards makes this return the
     * inflated root rather than the parent, while the parent still shapes its layout params.
     * attachToParent true needs a non-null parent, since addView is called on it directly.
     */
    public static NoInternetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.no_internet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NoInternetBinding bind(View root) {
        return new NoInternetBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.btnRetry),
                RequiredViews.find(root, R.id.openWifiSettingsTv));
    }
}
