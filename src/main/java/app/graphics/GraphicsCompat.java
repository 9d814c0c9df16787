/*
 * Static helpers that each make one direct call to build or configure an Android graphics or media
 * object. They share no state, so callers may use them in any order, and the abstract class holds
 * only static members.
 */
package app.graphics;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.RenderNode;
import android.media.MediaCodecInfo;
import android.view.SurfaceControl;

public abstract class GraphicsCompat {
    public static void doNothing() {
    }

    public static BlendModeColorFilter createBlendFilter(int color, BlendMode blendMode) {
        return new BlendModeColorFilter(color, blendMode);
    }

    public static SurfaceControl.Transaction createTransaction() {
        return new SurfaceControl.Transaction();
    }

    public static void setNodePosition(RenderNode renderNode, int width, int height) {
        // Left and top are fixed at 0, so the node spans from the origin to width by height; 1080
        // and 1920 give bounds (0, 0, 1080, 1920).
        renderNode.setPosition(0, 0, width, height);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createDefaultPerformancePoint() {
        // Width 1280, height 720 and frame rate 60, in the constructor's parameter order.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }
}
