// Stand-in for Firebase App Check: only the members the app calls; no tokens are made.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {}
