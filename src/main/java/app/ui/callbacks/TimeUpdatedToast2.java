/*
 * Suspend block that shows a short "Time Updated" toast on the captured activity. invoke builds a
 * new instance on the given continuation through create, discarding the scope argument, and then
 * runs invokeSuspend with Unit.
 */
package app.ui.callbacks;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TimeUpdatedToast2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentActivity activity;

    public TimeUpdatedToast2(FragmentActivity fragmentActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = fragmentActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TimeUpdatedToast2(this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((TimeUpdatedToast2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Unlike the no-internet toasts, there is no fragment to test for attachment, so the toast
        // always shows once the result is not a failure. Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, "Time Updated", 0).show();
        return Unit.INSTANCE;
    }
}
