/*
 * Has the same body as SplashReadyCoroutine: when run, it sets the fragment's sdksInitialized to
 * true and calls proceedToMain without checking proceedBlocked. create builds a new instance
 * around the same fragment for each launch, and invoke passes Unit as the result to start the
 * body.
 */
package app.ui.callbacks;

import com.example.safevpn.ui.fragment.SplashFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SplashReadyFallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final SplashFragment fragment;

  public SplashReadyFallbackCoroutine(SplashFragment splashFragment, Continuation continuation) {
    // The arity passed to SuspendLambda is 2, matching invoke's two arguments.
    super(2, continuation);
    this.fragment = splashFragment;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // Only the fragment is copied into the new instance. The scope is discarded.
    return new SplashReadyFallbackCoroutine(this.fragment, continuation);
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object obj, Object obj2) {
    return ((SplashReadyFallbackCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // A failed resume result is rethrown here, so the fragment is not touched in that case.
    ResultKt.throwOnFailure(obj);
    this.fragment.sdksInitialized = true;
    // Runs after the flag is set, so navigation sees sdksInitialized as true.
    SplashFragment.proceedToMain(this.fragment);
    return Unit.INSTANCE;
  }
}
