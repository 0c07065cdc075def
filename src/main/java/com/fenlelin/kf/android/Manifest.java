/*
 * Declares one permission name as a string constant under permission.android.
 */
package com.fenlelin.kf.android;

public final class Manifest {
    public static final class permission {
        public static final String android = "getui.permission.GetuiService.com.fenlelin.kf.android";
    }
}
