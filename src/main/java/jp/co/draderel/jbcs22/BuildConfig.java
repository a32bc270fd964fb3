package jp.co.draderel.jbcs22;

// AUTO-GENERATED FILE.  DO NOT MODIFY.

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
