/*
 * Suspend block for the new home screen that shows a short "No Internet" toast. invoke creates a
 * new instance on the given continuation and runs invokeSuspend with Unit. The scope argument is
 * dropped because nothing is launched.
 */
package app.ui.callbacks;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.safevpn.ui.fragment.NewUiHomeFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NewUiNoInternetToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewUiHomeFragment fragment;
    public final FragmentActivity activity;

    public NewUiNoInternetToast(NewUiHomeFragment newUiHomeFragment, FragmentActivity fragmentActivity, Continuation continuation) {
        super(2, continuation);
        this.fragment = newUiHomeFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NewUiNoInternetToast(this.fragment, this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((NewUiNoInternetToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume result before touching the UI.
        ResultKt.throwOnFailure(obj);
        // Shows the toast only while the fragment is attached, since the coroutine may run after
        // the screen is gone. Duration 0 is Toast.LENGTH_SHORT.
        if (this.fragment.isAdded()) {
            Toast.makeText(this.activity, "No Internet", 0).show();
        }
        return Unit.INSTANCE;
    }
}
