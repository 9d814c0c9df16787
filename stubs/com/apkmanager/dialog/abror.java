// Stand-in for the outside protector that MainActivity.onCreate calls first (com.apkmanager.dialog.abror).
// Its code is not in the project and is not served; this stand-in shows nothing and passes nothing:
// the program's own checks (MainActivity.isDeviceTampered) still run after it.
package com.apkmanager.dialog;

import android.app.Activity;

public final class abror {
    private abror() {
    }

    public static void sD(Activity activity) {
    }
}
