package app.referral.ui2

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import app.chat.callback.SwitchCallback
import app.ui.card.ErrorDialogBinding
import app.ui.card.ReferralBinding
import app.ui.card.ReferralCardBinding
import app.ui.card.ReferralStatusBinding
import com.airbnb.lottie.LottieAnimationView
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.referral.ReferralFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * Produces one value chosen by caseIndex, so a single class can back several lazies and callbacks.
 * Cases 0, 3, 5 and 6 inflate a layout and return a binding. Cases 1, 2 and 4 perform a side
 * effect and return Unit. Case 7, case 8 and every other index build a dialog. Any index outside
 * 0..8 falls through to the error-dialog branch rather than failing, and callers must cast the
 * Any? result to the type their index yields.
 */
class ReferralLazyFactory(val fragment: ReferralFragment, val caseIndex: Int) : () -> Any? {
  override fun invoke(): Any? {
    when (caseIndex) {
       0 -> {
        // Inflated with no parent and attachToRoot false, so the view is returned detached and the
        // layout_ attributes on its top element are not applied. Whoever receives the binding has
        // to attach the root itself. A missing view aborts with a NullPointerException naming it.
        val root: View = fragment.getLayoutInflater().inflate(2131558542, null, false);
        return ReferralBinding.bind(root);
      }

       1 -> {
        // The code is read from the live binding text, not from stored preferences, so it copies
        // whatever the screen currently shows.
        val referralCode: String = fragment.binding.txtReferralCode.text.toString();
        // An empty code means nothing is shown yet. The click is dropped before logging, so the
        // event counts only real copies.
        if (referralCode.length == 0) {
          return Unit;
        }
        fragment.logEvent("referral_copy_btn_click");
        val activity: FragmentActivity? = fragment.getActivity();
        // The copy is only performed when the host is MainActivity. With any other host the event
        // is still logged but nothing is copied.
        if (activity is MainActivity) {
          activity.copyShareInviteLink(referralCode, ReferralCallbacks(fragment, 1));
        }
        return Unit;
      }

       2 -> {
        val referralCode: String = fragment.binding.txtReferralCode.text.toString();
        // Same empty-code guard as case 1. It runs before the button UI is touched, so an empty
        // code never puts the button into its loading look.
        if (referralCode.length == 0) {
          return Unit;
        }
        // 0 is View.VISIBLE. The spinner is shown and the button's text and icon are cleared
        // before the share call starts, so the button reads as busy for the whole call.
        fragment.binding.shareBtnProgressBar.setVisibility(0);
        fragment.binding.shareBtn.setText("");
        fragment.binding.shareBtn.setIcon(null);
        fragment.logEvent("referral_share_btn_click");
        val activity: FragmentActivity? = fragment.getActivity();
        if (activity is MainActivity) {
          // Unlike case 1, the callback receives the activity as well as the fragment.
          @Suppress("UNCHECKED_CAST")
          activity.copyShareInviteLink(referralCode, SwitchCallback(16, activity, fragment) as (String?) -> Unit);
        }
        return Unit;
      }

       3 -> {
        // Layout for the status binding, inflated detached like case 0.
        val root: View = fragment.getLayoutInflater().inflate(2131558469, null, false);
        return ReferralStatusBinding.bind(root);
      }

       4 -> {
        val activity: FragmentActivity? = fragment.getActivity();
        if (activity is MainActivity) {
          // Shown only when the host is MainActivity. Otherwise this is a silent no-op that still
          // returns Unit.
          activity.showSnackbar("30 minutes added to the total VPN timer");
        }
        return Unit;
      }

       5 -> {
        // Reward-card layout.
        val root: View = fragment.getLayoutInflater().inflate(2131558470, null, false);
        return ReferralCardBinding.bind(root);
      }

       6 -> {
        // Error-dialog layout.
        val root: View = fragment.getLayoutInflater().inflate(2131558468, null, false);
        return ErrorDialogBinding.bind(root);
      }

       7 -> {
        // Reading value initializes fragmentBindingLazy on first use. Its result must be a
        // ReferralStatusBinding, as case 3 produces, or the cast throws.
        return fragment.createDialog((fragment.fragmentBindingLazy.value as ReferralStatusBinding).root);
      }

       8 -> {
        // Wraps the reward binding's root in a dialog. The root must come from a binding whose
        // lookups all succeeded, as in case 5.
        return fragment.createDialog(fragment.rewardBinding.root);
      }

      else -> {
        // Also reached for any index above 8. errorBindingLazy must hold the ErrorDialogBinding
        // from case 6, or the cast throws.
        return fragment.createDialog((fragment.errorBindingLazy.value as ErrorDialogBinding).root);
      }
    }
  }
}
