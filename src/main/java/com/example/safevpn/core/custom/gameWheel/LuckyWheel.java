/*
 * A custom view that inflates a layout holding a wheel view and a pointer image, and registers
 * itself as the wheel's rotation listener. At construction it reads styled attributes to set the
 * wheel's background colour, the padding of item images and the pointer drawable. It also pins the
 * pointer over the top edge of the wheel. Callers reach the wheel through getWheelView, and
 * setLuckyWheelReachTheTarget hands a WheelListener straight to the wheel.
 */
package com.example.safevpn.core.custom.gameWheel;

import support.Styleables;

import wheel.OnRotationListener;
import wheel.WheelListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.safevpn.R;

public class LuckyWheel extends FrameLayout implements OnRotationListener {
    public final WheelView wheel;
    public final ImageView pointer;

    public void setTarget(int targetIndex) {
    }

    public WheelView getWheelView() {
        return wheel;
    }

    public void setLuckyWheelReachTheTarget(WheelListener onRotationListener) {
        wheel.setWheelListener(onRotationListener);
    }

    public LuckyWheel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before either findViewById call, or wheel and
        // pointer would be null.
        View.inflate(getContext(), R.layout.lucky_wheel, this);
        wheel = findViewById(R.id.wheel);
        wheel.setOnRotationListener(this);

        pointer = findViewById(R.id.pointer);

        // Indices 0, 1 and 2 of Styleables.luckyWheel are read below as the pointer drawable, the
        // background colour and the image padding, so their order must match that array.
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.luckyWheel, 0, 0);
        try {

            int wheelBackgroundColor = a.getColor(1, Color.parseColor("#1B7DB5"));
            int pointerDrawable = a.getResourceId(0, R.drawable.wheel_pointer);
            // When the attribute is unset, the padding falls back to 50 pixels rather than a
            // density-scaled value.
            int imagePadding = a.getDimensionPixelSize(2,50);
            wheel.setWheelBackgoundWheel(wheelBackgroundColor);
            wheel.setItemsImagePadding(imagePadding);
            pointer.setImageResource(pointerDrawable);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(120, 130); // Pointer width and height in pixels
            // These rules take effect only because the pointer's parent in the inflated layout is
            // expected to be a RelativeLayout that also holds the wheel.
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.wheel); // Align the pointer's top with the wheel's top
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL); // Center the pointer horizontally
            layoutParams.setMargins(0, -20, 0, 0); // Negative margin to place it over the wheel's top border
            pointer.setLayoutParams(layoutParams);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recycling happens after the catch block, so the TypedArray is released even when
        // applying an attribute throws.
        a.recycle();

    }
}
