package com.android.setting_view;

import android.text.method.TransformationMethod;

/**
 * A TransformationMethod with a switch over length-changing transformations.
 */
public interface TransformationMethod2 extends TransformationMethod {
    /**
     * Allows or forbids transformations that change the length of the text.
     */
    void setLengthChangesAllowed(boolean allowLengthChanges);
}
