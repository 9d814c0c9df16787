/*
 * Starts the given intent for result on the activity, then closes the dialog. Any Exception from
 * the launch is caught and logged, not rethrown, and the dialog is dismissed on both the success
 * and the failure paths. create copies the activity, intent and dialog into a fresh instance for
 * each launch, and invoke runs the body immediately with Unit.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.network.NetworkChecks;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VpnPermissionDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * Receives the result of the launched intent in its activity result callback.
   */
  public final FragmentActivity activity;
  public final Intent intent;
  public final Dialog dialog;

  /**
   * Arity 2 matches the (scope, continuation) pair that invoke receives.
   */
  public VpnPermissionDialogCoroutine(FragmentActivity fragmentActivity, Intent intent, Dialog dialog, Continuation continuation) {
    super(2, continuation);
    this.activity = fragmentActivity;
    this.intent = intent;
    this.dialog = dialog;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // The scope argument is not kept. Only the three captured values move into the new instance.
    return new VpnPermissionDialogCoroutine(this.activity, this.intent, this.dialog, continuation);
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object obj, Object obj2) {
    return ((VpnPermissionDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // A failed resume result is rethrown before anything is launched or dismissed.
    ResultKt.throwOnFailure(obj);
    try {
      // The result comes back to the activity tagged with NetworkChecks.vpnRequestCode.
      this.activity.startActivityForResult(this.intent, NetworkChecks.vpnRequestCode);
      // Dismissal comes after the start request, so the dialog stays up until the launch call
      // returns.
      this.dialog.dismiss();
    } catch (ActivityNotFoundException e) {
      this.dialog.dismiss();
      Log.e("ACT_TAG", "showVPNPermissionNeededDialog: error starting activity");
    } catch (Exception e) {
      this.dialog.dismiss();
      Log.e("ACT_TAG", "showVPNPermissionNeededDialog: error starting activity");
    }
    // Returns Unit on every path that completes, so the launching code never sees the logged
    // exceptions.
    return Unit.INSTANCE;
  }
}
