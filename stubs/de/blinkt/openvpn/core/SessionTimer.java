// Stand-in for the OpenVPN engine (de.blinkt.openvpn): the free-time countdown of a session. Each
// second it stores what is left in the app's preferences ("lifetime__" in s, "remaining_time" in ms);
// at zero it reports the state "TimeEnded". Called members only.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

public final class SessionTimer {
    /** The running countdown, null when none runs. */
    public static CountDownTimer countDown;

    private SessionTimer() {}

    /** (Re)starts the countdown with remainingMs left. */
    public static void start(Context context, long remainingMs) {
        cancel();
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(OpenVPNService.APP_PREFS, Context.MODE_PRIVATE);
        CountDownTimer timer = new CountDownTimer(Math.max(remainingMs, 0L), 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                save(prefs, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (countDown == this) countDown = null;
                save(prefs, 0L);
                OpenVPNService.sendState(app, "TimeEnded");
            }
        };
        countDown = timer;
        timer.start();
    }

    public static void cancel() {
        CountDownTimer timer = countDown;
        countDown = null;
        if (timer != null) timer.cancel();
    }

    private static void save(SharedPreferences prefs, long leftMs) {
        prefs.edit().putInt("lifetime__", (int) (leftMs / 1000L)).putLong("remaining_time", leftMs).apply();
    }
}
