package com.example.safevpn;

/** The build's constants, as the Android build generates them; only the fields the code reads. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.safevpn";
    /** 1: the paywalls' "later" and back show the notification help dialog; else the set-default one. */
    public static final int ntbar = 0;
}
