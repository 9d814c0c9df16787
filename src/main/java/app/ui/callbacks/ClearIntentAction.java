/*
 * Coroutine body that overwrites the action of its activity's launch intent and completes with
 * Unit without suspending. create builds a fresh copy bound to the same activity, and invoke runs
 * that copy's invokeSuspend with Unit.
 */
package app.ui.callbacks;

import androidx.fragment.app.FragmentActivity;

import com.example.safevpn.ui.activity.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearIntentAction extends Cb.i_2 implements Function2<Vb.F_2, Ab.e_2, Object> {
    public final FragmentActivity activity;

    public ClearIntentAction(FragmentActivity fragmentActivity, Ab.e_2 continuation) {
        super(2, continuation);
        this.activity = fragmentActivity;
    }

    @Override
    public final Ab.e_2 create(Object obj, Ab.e_2 continuation) {
        return new ClearIntentAction(this.activity, continuation);
    }

    @Override
    public final Object invoke(Vb.F_2 coroutineScope, Ab.e_2 continuation) {
        return ((ClearIntentAction) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bb.a_2 coroutineSingletons = Bb.a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((MainActivity) this.activity).getIntent().setAction("");
        return Unit.INSTANCE;
    }
}
