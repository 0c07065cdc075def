package com.android.button_view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.android.uiview.R;

/**
 * A Button whose background is drawn from XML attributes: a rounded rectangle with a normal and
 * a pressed fill and stroke colour. normalTextColor / selectedTextColor colour the text when
 * normal / pressed.
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.customButton, defStyleAttr, 0);
        if (a.hasValue(R.styleable.customButton_normalSolid) || a.hasValue(R.styleable.customButton_normalStroke)) {
            int radius = a.getDimensionPixelSize(R.styleable.customButton_roundButtonRadius, 0);
            int strokeWidth = a.getDimensionPixelSize(R.styleable.customButton_strokeWidth, 0);
            int normalSolid = a.getColor(R.styleable.customButton_normalSolid, Color.TRANSPARENT);
            int normalStroke = a.getColor(R.styleable.customButton_normalStroke, Color.TRANSPARENT);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[] { android.R.attr.state_pressed }, shape(
                    a.getColor(R.styleable.customButton_pressedSolid, normalSolid),
                    a.getColor(R.styleable.customButton_pressedStroke, normalStroke), strokeWidth, radius));
            background.addState(new int[] {}, shape(normalSolid, normalStroke, strokeWidth, radius));
            setBackground(background);
        }
        if (a.hasValue(R.styleable.customButton_normalTextColor)) {
            int normal = a.getColor(R.styleable.customButton_normalTextColor, getCurrentTextColor());
            int pressed = a.getColor(R.styleable.customButton_selectedTextColor, normal);
            setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
                    new int[] { pressed, normal }));
        }
        a.recycle();
    }

    private static GradientDrawable shape(int solid, int stroke, int strokeWidth, int radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(solid);
        d.setCornerRadius(radius);
        if (strokeWidth > 0) {
            d.setStroke(strokeWidth, stroke);
        }
        return d;
    }
}
