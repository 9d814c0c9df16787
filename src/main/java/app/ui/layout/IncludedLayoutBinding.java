package app.ui.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.example.safevpn.R;
import databinding.RequiredViews;

/**
 * Binding of res/layout/applovin_native_layout.xml, the AppLovin native fallback block; its root
 * is the container itself, whatever id the including layout gives it.
 */
public final class IncludedLayoutBinding implements ViewBinding {
    public final ConstraintLayout appLovinContainer;
    public final TextView loadingAdTvAppLovin;
    public final FrameLayout appLovingNativeContainer;

    public IncludedLayoutBinding(ConstraintLayout appLovinContainer, TextView loadingAdTvAppLovin, FrameLayout appLovingNativeContainer) {
        this.appLovinContainer = appLovinContainer;
        this.loadingAdTvAppLovin = loadingAdTvAppLovin;
        this.appLovingNativeContainer = appLovingNativeContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return appLovinContainer;
    }

    public static IncludedLayoutBinding bind(View root) {
        return new IncludedLayoutBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.loadingAdTvAppLovin),
                RequiredViews.find(root, R.id.appLovingNativeContainer));
    }
}
