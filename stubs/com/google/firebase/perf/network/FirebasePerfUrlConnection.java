// Stand-in for Firebase Performance Monitoring: only the members the app calls.
package com.google.firebase.perf.network;

/** No measuring: instrument hands back the connection it was given. */
public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
