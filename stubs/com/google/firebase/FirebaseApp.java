// Stand-in for Firebase (firebase-common): only the members the app calls.
package com.google.firebase;

import android.content.Context;

/** The default app only. On a device it is made at process start; here on first use. */
public final class FirebaseApp {
    private static FirebaseApp defaultApp;
    private Context applicationContext;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        FirebaseApp app = getInstance();
        if (context != null) app.applicationContext = context.getApplicationContext();
        return app;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) defaultApp = new FirebaseApp();
        return defaultApp;
    }

    /** The application context given to initializeApp, or null before it. */
    public Context getApplicationContext() {
        return applicationContext;
    }
}
