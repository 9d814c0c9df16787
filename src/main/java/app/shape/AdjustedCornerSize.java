/*
 * Decorates another corner size by adding a fixed offset to its result and clamping at zero; after
 * construction the wrapped size is never itself an AdjustedCornerSize, so equality and hashing
 * compare one base size and one summed offset.
 */
package app.shape;

import com.google.android.material.shape.CornerSize;

import android.graphics.RectF;

import java.util.Arrays;

public final class AdjustedCornerSize implements CornerSize {
    public final float adjustment;
    public final CornerSize wrapped;

    public AdjustedCornerSize(float adjustment, CornerSize cornerSize) {
        // Flattens nested adjustments into a single wrapper.
        while (cornerSize instanceof AdjustedCornerSize) {
            adjustment += ((AdjustedCornerSize) cornerSize).adjustment;
            cornerSize = ((AdjustedCornerSize) cornerSize).wrapped;
        }
        this.wrapped = cornerSize;
        this.adjustment = adjustment;
    }

    /**
     * Example: a wrapped size of 4 and an adjustment of -6 give -2, which is returned as 0.
     */
    @Override // app.shape.CornerSize
    public final float getCornerSize(RectF rectF) {
        return Math.max(0.0f, this.wrapped.getCornerSize(rectF) + this.adjustment);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdjustedCornerSize)) {
            return false;
        }
        AdjustedCornerSize adjustedCornerSize = (AdjustedCornerSize) obj;
        return this.wrapped.equals(adjustedCornerSize.wrapped) && this.adjustment == adjustedCornerSize.adjustment;
    }

    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.wrapped, Float.valueOf(this.adjustment)});
    }
}
