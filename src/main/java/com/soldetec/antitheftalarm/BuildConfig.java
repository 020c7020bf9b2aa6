package com.soldetec.antitheftalarm;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
