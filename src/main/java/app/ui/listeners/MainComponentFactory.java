/*
 * Function0 that builds one of two MainActivity components depending on which. The layout path
 * verifies that the nav host container exists in the inflated view before building MainBinding,
 * and throws NullPointerException naming the missing view's resource otherwise.
 */
package app.ui.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;

import app.overlay.VpnConnectionViewModel;
import app.ui.card.MainBinding;
import app.views.ViewLookup;

import com.example.safevpn.R;
import com.example.safevpn.ui.activity.MainActivity;

import kotlin.jvm.functions.Function0;

public final class MainComponentFactory implements Function0 {
    public final int which;
    public final MainActivity activity;

    public MainComponentFactory(MainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    // 0 inflates the main layout binding; any other value returns the activity's view model.
    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        switch (this.which) {
            case 0: {
                int i2 = MainActivity.DEFAULT_ZERO;
                // Inflated with no parent and without attaching, so the caller decides where the
                // root goes.
                View view = mainActivity.getLayoutInflater().inflate(R.layout.main, null, false);
                FragmentContainerView findChild = (FragmentContainerView) ViewLookup.findChildViewById(R.id.nav_host_fragment_content_main, view);
                if (findChild != null) {
                    // The layout's root is assumed to be a ConstraintLayout; only the root is
                    // passed to MainBinding, not the checked child.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    return new MainBinding(constraintLayout);
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.nav_host_fragment_content_main)));
                }
            }
            default: {
                int i2 = MainActivity.DEFAULT_ZERO;
                // ViewModelProvider returns the instance already held in the activity's store when
                // one exists, so repeated calls share one view model.
                return new ViewModelProvider(mainActivity).get(VpnConnectionViewModel.class);
            }
        }
    }
}
