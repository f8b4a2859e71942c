package com.google.ads.admob;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
