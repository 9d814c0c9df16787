// Stand-in for an ad SDK's MRAID ad view: only the members this code calls. It loads no ad.
package mraid;

import adcore.CacheControl;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import mraidutil.ActionCallback;
import widget.CloseableLayout;

public class MraidView extends FrameLayout implements ActionCallback, CloseableLayout.CloseClickListener {
    public MraidViewListener listener;
    public MraidMeasurer measurer;
    public MraidPlacement placement = MraidPlacement.INLINE;
    public CacheControl cacheControl = CacheControl.FullLoad;
    public CloseableLayout expandedView;
    public boolean destroyed;
    public boolean visibleOnce;
    public boolean visible;
    public boolean loadingVisible;
    public MraidOrientationProperties orientation;
    private final Context hostContext;

    public MraidView(Context context, Context hostContext) {
        super(context);
        this.hostContext = hostContext;
    }

    /** The activity the ad was created for, if any. */
    public Context hostContext() {
        return hostContext;
    }

    public void setLoadingVisible(boolean visible) {
        loadingVisible = visible;
    }

    /** Shows the close control on [container] unless the ad draws its own. */
    public void configureClose(View container, boolean useCustomClose) {
        if (container instanceof CloseableLayout) {
            ((CloseableLayout) container).setCloseVisible(!useCustomClose);
        }
    }

    public void onContentLoaded() {
        if (listener != null) {
            listener.onLoaded(this);
        }
    }

    public void updateVisibility(boolean visible) {
        this.visible = visible;
    }

    public void applyOrientation(MraidOrientationProperties properties) {
        orientation = properties;
    }

    public void handleClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onCloseClick() {
        handleClose();
    }
}
