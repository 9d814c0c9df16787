/*
 * Overrides q to call pathBuilder.start with size times interpolation and the angles 180 and 90,
 * then call lineTo with one computed point.
 */
package app.shape;

import app.path.PathBuilder;

public final class RoundedCornerTreatment extends com.bumptech.glide.e_2 {
    @Override
    public final void q(PathBuilder pathBuilder, float interpolation, float size) {
        pathBuilder.start(size * interpolation, 180.0f, 90.0f);
        double interp = interpolation;
        double extent = size;
        // sin(90°) is 1 and sin(0°) is 0, so size 8 and interpolation 0.5 give the point (4, 0).
        pathBuilder.lineTo((float) (Math.sin(Math.toRadians(90.0f)) * extent * interp), (float) (Math.sin(Math.toRadians(0.0f)) * extent * interp));
    }
}
