/*
 * Handles the older home screen's VPN permission dialog. Code 0 logs a cancel and closes the
 * dialog. Any other code uses VpnService.prepare to check whether user consent is still needed. If
 * it is, the consent intent and the dialog are handed to a coroutine on the main dispatcher.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.net.VpnService;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.example.safevpn.ui.activity.MainActivity;
import com.example.safevpn.ui.fragment.HomeFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class VpnPermissionAction implements Function0 {
    public final int action;
    public final HomeFragment fragment;
    public final Dialog dialog;

    public VpnPermissionAction(HomeFragment homeFragment, Dialog dialog, int action) {
        this.action = action;
        this.fragment = homeFragment;
        this.dialog = dialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Intent prepare;
        Dialog dialog = this.dialog;
        HomeFragment homeFragment = this.fragment;
        switch (this.action) {
            case 0:
                homeFragment.logAction("failure_dialog_cancel");
                dialog.dismiss();
                return Unit.INSTANCE;
            default:
                // prepare returns an Intent when the user must still approve this app as a VPN,
                // and null when it is already approved.
                prepare = VpnService.prepare(homeFragment.requireContext());
                if (prepare != null) {
                    Log.d("PERMS_TAG", "showVPNPermissionNeededDialog: intent not null");
                    FragmentActivity activity = homeFragment.getActivity();
                    // The dialog is not dismissed here but passed to VpnPermissionDialogCoroutine.
                    // A host that is not a MainActivity leaves the dialog open.
                    if (activity != null && (activity instanceof MainActivity)) {
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VpnPermissionDialogCoroutine(activity, prepare, dialog, null));
                    }
                } else {
                    Log.d("PERMS_TAG", "showVPNPermissionNeededDialog: intent null");
                    // Already approved, so the dialog only closes.
                    dialog.dismiss();
                }
                return Unit.INSTANCE;
        }
    }
}
