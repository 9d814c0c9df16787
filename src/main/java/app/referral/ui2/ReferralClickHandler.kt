/*
 * Handles one click on the referral screen, with the action chosen by an index fixed at
 * construction. The branches can dismiss the fragment's error or success dialog, navigate up,
 * start account creation or a referral-count refresh through the view model, open the rewards
 * screen with the current count, launch a referral-code check on the IO dispatcher, or post a
 * scroll runnable. Every branch reads shared state directly from the fragment (view model,
 * preference, binding, dialogs), so the fragment must have these ready before a click arrives.
 */
package app.referral.ui2

import com.example.safevpn.R
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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

class ReferralClickHandler(val fragment: ReferralFragment, val caseIndex: Int) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (caseIndex) {
       0 -> {
        fragment.errorDialog.dismiss();
        NavHostFragment.findNavController(fragment).navigateUp();
        return;
      }

       1 -> {
        // Account creation runs only when createAccountFlow is not in LoadingState and no referral
        // code is stored. Every other combination, including a creation still pending, refreshes
        // the count with the stored code.
        if (!(fragment.referralViewModel.createAccountFlow.value is LoadingState<*>) && fragment.preference.referralCode.length <= 0) {
          val referralViewModel: ReferralViewModel = fragment.referralViewModel;
          val deviceId: String = fragment.preference.uuid;
          val fcmToken: String = fragment.preference.fcmToken;
          val packageName: String = fragment.requireContext().getPackageName();
          referralViewModel.createReferralAccount(deviceId, fcmToken, packageName);
        } else {
          val referralViewModel: ReferralViewModel = fragment.referralViewModel;
          val referralCode: String = fragment.preference.referralCode;
          val packageName: String = fragment.requireContext().getPackageName();
          referralViewModel.fetchReferralCount(referralCode, packageName);
        }
        return;
      }

       2 -> {
        val bundle: Bundle = Bundle();
        // The count is passed as a Long under the key referralCount, and the destination has to
        // read that same key.
        bundle.putLong("referralCount", fragment.referralCount);
        val currentDest: NavDestination? = NavHostFragment.findNavController(fragment).currentDestination;
        // Navigates only from destination R.id.referralFragment. Elsewhere the click does nothing and logs
        // nothing.
        if (currentDest != null && currentDest.id == R.id.referralFragment) {
          fragment.logEvent("check_ur_reward_cards_clicked");
          NavHostFragment.findNavController(fragment).navigate(R.id.action_referralFragment_to_referralRewardsFragment, bundle, NetworkChecks.getSettingsStore());
        }
        return;
      }

       3 -> {
        // An empty code field makes the click do nothing: no event is logged, no request is sent
        // and the keyboard stays open.
        if (fragment.binding.editCode.text.length != 0) {
          fragment.logEvent("verify_code_button_clicked_referral");
          val referralViewModel: ReferralViewModel = fragment.referralViewModel;
          val referralCode: String = fragment.binding.editCode.text.toString();
          val uuid: String = fragment.preference.uuid;
          val packageName: String = fragment.requireContext().getPackageName();
          val viewModelScope = referralViewModel.viewModelScope;
          val ioDispatcher = Dispatchers.IO;
          // The job sends its second argument as the referrer's code and its third as this device.
          val job = CheckReferralCodeJob(referralViewModel, referralCode, uuid, packageName);
          // Adding the view model's handler to Dispatchers.IO runs the check off the main thread
          // and sends its uncaught exceptions to checkCodeExceptionHandler. The job lives in
          // viewModelScope, so it is cancelled when the view model is cleared, not when the
          // fragment goes away.
          viewModelScope.launch(ioDispatcher.plus(referralViewModel.checkCodeExceptionHandler)) { job() };
          val activity: FragmentActivity? = fragment.getActivity();
          // getActivity() returns null once the fragment is detached, and in that case the
          // keyboard is left as it is.
          if (activity != null) {
            AppUtils.hideKeyboard(activity);
          }
        }
        return;
      }

       4 -> {
        // Posting puts the runnable on cardShare's message queue, so it runs after this click
        // handler returns rather than inside it.
        fragment.binding.cardShare.post(ReferralScrollRunnable(fragment, 0));
        return;
      }

       5 -> {
        fragment.logEvent("referral_back_press");
        NavHostFragment.findNavController(fragment).navigateUp();
        return;
      }

       6 -> {
        fragment.successDialog.dismiss();
        return;
      }

      else -> {
        fragment.successDialog.dismiss();
        // The dialog is dismissed first, then shareBtn's own click listener fires, so this branch
        // repeats whatever the share button does. Every caseIndex above 6, or below 0, lands here.
        fragment.binding.shareBtn.performClick();
        return;
      }
    }
  }
}
