/*
 * Holds the drawing configuration of a ShapeDrawable as a Drawable.ConstantState: tints and tint
 * mode, padding, scale, alpha, translation, layer type, flags, paint style, shape appearance,
 * shadow radius and overlay. The first constructor sets defaults around a shape appearance model;
 * the copy constructor starts from the same defaults and then overwrites every field from another
 * state. newDrawable builds a ShapeDrawable around this same state object and marks it mutated.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.elevation.ShadowHelper;

public class ShapeDrawableState extends Drawable.ConstantState {
    public int alpha;
    public ColorStateList fillTintList;
    public int flags;
    public int layerType;
    public Paint.Style paintStyle;
    public Rect padding;
    public float scaleX;
    public float scaleY;
    public ShapeAppearanceModel shapeAppearance;
    public float shadowRadius;
    public ShadowHelper overlay;
    public ColorStateList strokeTintList;
    public float translationX;
    public float translationY;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public ShapeDrawableState(ShapeAppearanceModel shapeAppearanceModel) {
        this.tintList = null;
        this.strokeTintList = null;
        this.fillTintList = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        // Range 0 to 255; 255 is fully opaque.
        this.alpha = 255;
        this.translationX = 0.0f;
        this.translationY = 0.0f;
        this.layerType = 0;
        this.flags = 0;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeAppearance = shapeAppearanceModel;
        this.overlay = null;
    }

    /**
     * Returning 0 reports no configuration changes that this state depends on.
     */
    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public Drawable newDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(this);
        shapeDrawable.mutated = true;
        return shapeDrawable;
    }

    public ShapeDrawableState(ShapeDrawableState shapeDrawableState) {
        this.tintList = null;
        this.strokeTintList = null;
        this.fillTintList = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.translationX = 0.0f;
        this.translationY = 0.0f;
        this.layerType = 0;
        this.flags = 0;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        // Shape appearance, overlay and the three color state lists are shared by reference with
        // the source state, not duplicated.
        this.shapeAppearance = shapeDrawableState.shapeAppearance;
        this.overlay = shapeDrawableState.overlay;
        this.shadowRadius = shapeDrawableState.shadowRadius;
        this.tintList = shapeDrawableState.tintList;
        this.strokeTintList = shapeDrawableState.strokeTintList;
        this.tintMode = shapeDrawableState.tintMode;
        this.fillTintList = shapeDrawableState.fillTintList;
        this.alpha = shapeDrawableState.alpha;
        this.scaleX = shapeDrawableState.scaleX;
        this.flags = shapeDrawableState.flags;
        this.scaleY = shapeDrawableState.scaleY;
        this.translationX = shapeDrawableState.translationX;
        this.translationY = shapeDrawableState.translationY;
        this.layerType = shapeDrawableState.layerType;
        this.paintStyle = shapeDrawableState.paintStyle;
        // Padding alone is copied into a new Rect, so changing one state's padding rectangle
        // leaves the other's intact; a null source padding stays null.
        if (shapeDrawableState.padding != null) {
            this.padding = new Rect(shapeDrawableState.padding);
        }
    }
}
