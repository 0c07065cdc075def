package com.fenlelin.kf.android;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
