/*
 * Five-second countdown that rewrites a label each second as "Restarting the app in N..." and,
 * when time runs out, invokes the supplied callback and then sends event 3 to the timer listener.
 */
package app.ui.listeners;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.timer.TimerListener;

import kotlin.jvm.functions.Function0;

public final class RestartCountdownTimer extends CountDownTimer {
    public final TimerListener listener;
    public final TextView label;
    public final Function0 onFinish;

    public RestartCountdownTimer(TextView textView, Function0 onFinish, TimerListener timerListener) {
        super(5000L, 1000L);
        this.label = textView;
        this.onFinish = onFinish;
        this.listener = timerListener;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        // The callback runs before the listener is notified.
        this.onFinish.invoke();
        this.listener.onEvent(3);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        TextView textView = this.label;
        StringBuilder sb = new StringBuilder("Restarting the app in ");
        // Integer division truncates: 4999 ms left shows 4.
        sb.append(millisUntilFinished / 1000);
        sb.append("...");
        textView.setText(sb.toString());
    }
}
