package app.referral.ui2

import Vb.I_2
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.network.NetworkChecks
import app.overlay.CheckReferralCodeJob
import app.overlay.ReferralViewModel
import app.support.AppUtils
import com.example.safevpn.ui.fragment.referral.ReferralFragment
import referral.LoadingState

/**
 * One listener type whose action is chosen by caseIndex. Any index above 6 uses the last branch.
 */
class ReferralClickHandler(val fragment: ReferralFragment, val caseIndex: Int) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (caseIndex) {
       0 -> {
        // The dialog is dismissed before the next call runs.
        fragment.getErrorDialog().dismiss();
        r6.u0_2.Q(fragment).f();
        return;
      }

       1 -> {
        // An account is created only when no creation is loading and no code is stored. While
        // creation is loading, the else branch runs even with an empty stored code.
        if (!((fragment.getReferralViewModel().createAccountFlow.a as Yb.u0_2).value is LoadingState) && fragment.getPreference().getReferralCode().length <= 0) {
          val referralViewModel: ReferralViewModel = fragment.getReferralViewModel();
          val deviceId: String = fragment.getPreference().getUuid();
          val fcmToken: String = fragment.getPreference().getFcmToken();
          val packageName: String = fragment.requireContext().getPackageName();
          referralViewModel.createReferralAccount(deviceId, fcmToken, packageName);
        } else {
          val referralViewModel: ReferralViewModel = fragment.getReferralViewModel();
          val referralCode: String = fragment.getPreference().getReferralCode();
          val packageName: String = fragment.requireContext().getPackageName();
          referralViewModel.fetchReferralCount(referralCode, packageName);
        }
        return;
      }

       2 -> {
        val bundle: Bundle = Bundle();
        bundle.putLong("referralCount", fragment.referralCount);
        val currentDest: x0.y_2? = r6.u0_2.Q(fragment).b_4.f();
        // Navigates only from destination 2131363105. Elsewhere the click does nothing and logs
        // nothing.
        if (currentDest != null && currentDest.b_4.a == 2131363105) {
          fragment.logEvent("check_ur_reward_cards_clicked");
          r6.u0_2.Q(fragment).c(2131361920, bundle, NetworkChecks.getSettingsStore());
        }
        return;
      }

       3 -> {
        // Empty input is ignored. The keyboard is hidden only after the check is launched.
        if (fragment.getBinding().editCode.getText().length != 0) {
          fragment.logEvent("verify_code_button_clicked_referral");
          val referralViewModel: ReferralViewModel = fragment.getReferralViewModel();
          val referralCode: String = fragment.getBinding().editCode.getText().toString();
          val uuid: String = fragment.getPreference().getUuid();
          val packageName: String = fragment.requireContext().getPackageName();
          val viewModelScope = referralViewModel.viewModelScope;
          val ioDispatcher = cc.d_2.b;
          I_2.z(viewModelScope, ioDispatcher.plus(referralViewModel.launchContext), null, CheckReferralCodeJob(referralViewModel, referralCode, uuid, packageName, null), 2);
          val activity: FragmentActivity? = fragment.getActivity();
          if (activity != null) {
            AppUtils.hideKeyboard(activity);
          }
        }
        return;
      }

       4 -> {
        // post defers the runnable to the UI message queue.
        fragment.getBinding().cardShare.post(ReferralScrollRunnable(fragment, 0));
        return;
      }

       5 -> {
        fragment.logEvent("referral_back_press");
        r6.u0_2.Q(fragment).f();
        return;
      }

       6 -> {
        fragment.getSuccessDialog().dismiss();
        return;
      }

      else -> {
        // Dismiss first, then replay the share button's click handler.
        fragment.getSuccessDialog().dismiss();
        fragment.getBinding().shareBtn.performClick();
        return;
      }
    }
  }
}
