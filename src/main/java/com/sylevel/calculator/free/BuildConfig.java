package com.sylevel.calculator.free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
