/*
 * One-shot layout listener that measures a banner container, converts its size to dp and passes
 * the ad size that ActivitySequenceManager picks for it to an InlineBannerLoader. It removes
 * itself on its first callback, so the size is worked out only once per registration.
 */
package app.ads2;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.holder.TypedHolder;
import app.sequence.ActivitySequenceManager;

import ads.banner.AdSize;

public final class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final TypedHolder callback;
    public final float density;
    public final DisplayMetrics displayMetrics;
    public final FrameLayout frameLayout;
    public final InlineBannerLoader sizeListener;

    public BannerLayoutListener(FrameLayout frameLayout, DisplayMetrics displayMetrics, float f, TypedHolder typedHolder, InlineBannerLoader inlineBannerLoader) {
        this.frameLayout = frameLayout;
        this.displayMetrics = displayMetrics;
        this.density = f;
        this.callback = typedHolder;
        this.sizeListener = inlineBannerLoader;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first stops later layout passes from requesting another banner size.
        this.frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = this.frameLayout.getWidth();
        int height = this.frameLayout.getHeight();
        // Fall back to the screen size while the container is not measured yet
        if (width == 0) {
            width = this.displayMetrics.widthPixels;
        }
        if (height == 0) {
            height = this.displayMetrics.heightPixels;
        }
        float f = height;
        float f2 = this.density;
        // Dividing pixels by density gives dp: 300 px at density 2.0 gives 150.
        int i = (int) (f / f2);
        Log.i("banner_ad_log", "onGlobalLayout: " + i);
        AdSize defaultSize = AdSize.DEFAULT;
        // Width is converted the same way, and both dp values choose the size passed to the
        // loader.
        this.sizeListener.invoke(ActivitySequenceManager.getAdSize((int) (width / f2), i));
    }
}
