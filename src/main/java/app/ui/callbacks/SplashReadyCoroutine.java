/*
 * Marks the splash fragment's SDKs as initialized and calls proceedToMain when the coroutine runs.
 * Unlike SplashInitRunnable, it does not check proceedBlocked. Each launch goes through create,
 * which makes a fresh instance bound to the same fragment, and invoke then runs the body at once
 * with Unit.
 */
package app.ui.callbacks;

import com.example.safevpn.ui.fragment.SplashFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SplashReadyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final SplashFragment fragment;

  public SplashReadyCoroutine(SplashFragment splashFragment, Continuation continuation) {
    // Arity 2 matches the Function2 signature of (scope, continuation).
    super(2, continuation);
    this.fragment = splashFragment;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // The scope argument is ignored. Only the fragment carries over into the new instance.
    return new SplashReadyCoroutine(this.fragment, continuation);
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object obj, Object obj2) {
    return ((SplashReadyCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // Rethrows if the coroutine was resumed with a failure, so the flag and navigation below run
    // only on success.
    ResultKt.throwOnFailure(obj);
    this.fragment.sdksInitialized = true;
    // Called after the flag is set, so proceedToMain sees sdksInitialized as true.
    SplashFragment.proceedToMain(this.fragment);
    return Unit.INSTANCE;
  }
}
