// Stand-in for Google Mobile Ads (play-services-ads): answers no ad; only the members the app calls.
package com.google.android.gms.ads;

import android.app.Activity;

/** The SDK's screen for full-screen ads; never started here. */
public class AdActivity extends Activity {}
