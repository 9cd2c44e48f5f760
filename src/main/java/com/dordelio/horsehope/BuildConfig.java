package com.dordelio.horsehope;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
