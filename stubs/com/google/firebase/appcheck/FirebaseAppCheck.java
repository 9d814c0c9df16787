// Stand-in for Firebase App Check: only the members the app calls; the factory is kept, no tokens are made.
package com.google.firebase.appcheck;

public final class FirebaseAppCheck {
    private static FirebaseAppCheck instance;
    private AppCheckProviderFactory providerFactory;

    private FirebaseAppCheck() {}

    public static synchronized FirebaseAppCheck getInstance() {
        if (instance == null) instance = new FirebaseAppCheck();
        return instance;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        if (factory == null) throw new NullPointerException("factory");
        providerFactory = factory;
    }
}
