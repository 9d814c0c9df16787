/*
 * Coroutine body that shows a short "Time Updated" toast on its activity and completes with Unit
 * without suspending. create makes a fresh copy holding the same activity, and invoke runs that
 * copy's invokeSuspend with Unit.
 */
package app.ui.callbacks;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimeUpdatedToast extends Cb.i_2 implements Function2<Vb.F_2, Ab.e_2, Object> {
    public final FragmentActivity activity;

    public TimeUpdatedToast(FragmentActivity fragmentActivity, Ab.e_2 continuation) {
        super(2, continuation);
        this.activity = fragmentActivity;
    }

    @Override
    public final Ab.e_2 create(Object obj, Ab.e_2 continuation) {
        return new TimeUpdatedToast(this.activity, continuation);
    }

    @Override
    public final Object invoke(Vb.F_2 coroutineScope, Ab.e_2 continuation) {
        return ((TimeUpdatedToast) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bb.a_2 coroutineSingletons = Bb.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failed resume Result before the toast is shown.
        ResultKt.throwOnFailure(obj);
        // Duration 0 is Toast.LENGTH_SHORT, and the activity serves as the toast's context.
        Toast.makeText(this.activity, "Time Updated", 0).show();
        return Unit.INSTANCE;
    }
}
