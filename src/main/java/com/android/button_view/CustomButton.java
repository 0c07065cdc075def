package com.android.button_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The project's button; the layouts give it its look.
 */
public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
