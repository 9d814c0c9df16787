// Stand-in for Firebase Cloud Messaging: only the members the app calls.
package com.google.firebase.messaging;

import android.os.Bundle;

/** A received message; the app reads none of it. */
public final class RemoteMessage {
    final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
