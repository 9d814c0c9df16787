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
import app.servers.ServerListFragment
import app.ui.card.ErrorDialogBinding
import app.ui.card.ReferralBinding
import app.ui.card.ReferralCardBinding
import app.ui.card.ReferralStatusBinding
import com.airbnb.lottie.LottieAnimationView
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.referral.ReferralFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import z3.j_2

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
        // to attach the root itself.
        val root: View = fragment.getLayoutInflater().inflate(2131558542, null, false);
        // Every lookup below follows the same rule: a null result aborts the whole inflation with
        // a NullPointerException whose message carries the full resource name from
        // getResourceName, and no partial binding is returned. The checks run in this order, so
        // only the first missing view is reported.
        val helpLink: Barrier? = j_2.h<Barrier?>(2131362051, root);
        if (helpLink == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362051)));
        }
        val iconReferral: TextView? = j_2.h<TextView?>(2131362124, root);
        if (iconReferral == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362124)));
        }
        val cardLoadingShimmer: MaterialCardView? = j_2.h<MaterialCardView?>(2131362125, root);
        if (cardLoadingShimmer == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362125)));
        }
        val btnReloadCard: MaterialButton? = j_2.h<MaterialButton?>(2131362206, root);
        if (btnReloadCard == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362206)));
        }
        val flipCard1: ImageView? = j_2.h<ImageView?>(2131362208, root);
        if (flipCard1 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362208)));
        }
        val flipCard2: ImageView? = j_2.h<ImageView?>(2131362209, root);
        if (flipCard2 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362209)));
        }
        val flipCard3: ImageView? = j_2.h<ImageView?>(2131362210, root);
        if (flipCard3 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362210)));
        }
        val flipCard4: ImageView? = j_2.h<ImageView?>(2131362211, root);
        if (flipCard4 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362211)));
        }
        val flipCard5: ImageView? = j_2.h<ImageView?>(2131362212, root);
        if (flipCard5 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362212)));
        }
        val flipCard6: ImageView? = j_2.h<ImageView?>(2131362213, root);
        if (flipCard6 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362213)));
        }
        val flipCard7: ImageView? = j_2.h<ImageView?>(2131362214, root);
        if (flipCard7 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362214)));
        }
        val headerText: TextView? = j_2.h<TextView?>(2131362215, root);
        if (headerText == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362215)));
        }
        val normalRow: TextView? = j_2.h<TextView?>(2131362216, root);
        if (normalRow == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362216)));
        }
        val hiResRow: TextView? = j_2.h<TextView?>(2131362217, root);
        if (hiResRow == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362217)));
        }
        val surpriseRow: TextView? = j_2.h<TextView?>(2131362218, root);
        if (surpriseRow == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362218)));
        }
        val normalPoints: TextView? = j_2.h<TextView?>(2131362219, root);
        if (normalPoints == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362219)));
        }
        val hiResPoints: TextView? = j_2.h<TextView?>(2131362220, root);
        if (hiResPoints == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362220)));
        }
        val surprisePoints: TextView? = j_2.h<TextView?>(2131362221, root);
        if (surprisePoints == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362221)));
        }
        val normalPoints2: TextView? = j_2.h<TextView?>(2131362252, root);
        if (normalPoints2 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362252)));
        }
        val hiResPoints2: TextView? = j_2.h<TextView?>(2131362253, root);
        if (hiResPoints2 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362253)));
        }
        val surprisePoints2: TextView? = j_2.h<TextView?>(2131362254, root);
        if (surprisePoints2 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362254)));
        }
        val title: TextView? = j_2.h<TextView?>(2131362255, root);
        if (title == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362255)));
        }
        val subtitle: TextView? = j_2.h<TextView?>(2131362256, root);
        if (subtitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362256)));
        }
        val cardRewards: MaterialCardView? = j_2.h<MaterialCardView?>(2131362259, root);
        if (cardRewards == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362259)));
        }
        val tvThankYouMsg: TextView? = j_2.h<TextView?>(2131362260, root);
        if (tvThankYouMsg == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362260)));
        }
        val txtClaimRewards: TextView? = j_2.h<TextView?>(2131362261, root);
        if (txtClaimRewards == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362261)));
        }
        val loaderRewards: MaterialCardView? = j_2.h<MaterialCardView?>(2131362458, root);
        if (loaderRewards == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362458)));
        }
        val imgEcoPointsTotal: TextView? = j_2.h<TextView?>(2131362474, root);
        if (imgEcoPointsTotal == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362474)));
        }
        val imgLatestReferralTotal: TextView? = j_2.h<TextView?>(2131362489, root);
        if (imgLatestReferralTotal == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362489)));
        }
        val tvEcoPointsEmoji: TextView? = j_2.h<TextView?>(2131362505, root);
        if (tvEcoPointsEmoji == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362505)));
        }
        val ecoPointsText: TextView? = j_2.h<TextView?>(2131362506, root);
        if (ecoPointsText == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362506)));
        }
        val tvNormalPoints: TextView? = j_2.h<TextView?>(2131362507, root);
        if (tvNormalPoints == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362507)));
        }
        val tvNormalLabel: TextView? = j_2.h<TextView?>(2131362508, root);
        if (tvNormalLabel == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362508)));
        }
        val tvHiResPoints: TextView? = j_2.h<TextView?>(2131362509, root);
        if (tvHiResPoints == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362509)));
        }
        val tvHiResLabel: TextView? = j_2.h<TextView?>(2131362510, root);
        if (tvHiResLabel == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362510)));
        }
        val tvLuckyPrize: ImageView? = j_2.h<ImageView?>(2131362555, root);
        if (tvLuckyPrize == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362555)));
        }
        val tvDailyEcoPoints: ImageView? = j_2.h<ImageView?>(2131362556, root);
        if (tvDailyEcoPoints == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362556)));
        }
        val btnFillMom: TextView? = j_2.h<TextView?>(2131362618, root);
        if (btnFillMom == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362618)));
        }
        val btnPlayPrizeWheel: ImageFilterView? = j_2.h<ImageFilterView?>(2131362633, root);
        if (btnPlayPrizeWheel == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362633)));
        }
        val cardPlayPrizeWheel: MaterialCardView? = j_2.h<MaterialCardView?>(2131362634, root);
        if (cardPlayPrizeWheel == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362634)));
        }
        val viewFlipCard: ImageView? = j_2.h<ImageView?>(2131362662, root);
        if (viewFlipCard == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362662)));
        }
        val viewNormal: ImageView? = j_2.h<ImageView?>(2131362663, root);
        if (viewNormal == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362663)));
        }
        val viewHiRes: ImageView? = j_2.h<ImageView?>(2131362664, root);
        if (viewHiRes == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362664)));
        }
        val viewSurprise: ImageView? = j_2.h<ImageView?>(2131362665, root);
        if (viewSurprise == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362665)));
        }
        val viewEcoPoint: ImageView? = j_2.h<ImageView?>(2131362666, root);
        if (viewEcoPoint == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362666)));
        }
        val viewNotificationEco: ImageView? = j_2.h<ImageView?>(2131362667, root);
        if (viewNotificationEco == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362667)));
        }
        val imgNormal: TextView? = j_2.h<TextView?>(2131362917, root);
        if (imgNormal == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362917)));
        }
        val imgHiRes: TextView? = j_2.h<TextView?>(2131362918, root);
        if (imgHiRes == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362918)));
        }
        val imgSurprise: TextView? = j_2.h<TextView?>(2131362919, root);
        if (imgSurprise == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362919)));
        }
        val tvLatestReferral: TextView? = j_2.h<TextView?>(2131362920, root);
        if (tvLatestReferral == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362920)));
        }
        val cardReferralFlips: MaterialCardView? = j_2.h<MaterialCardView?>(2131362922, root);
        if (cardReferralFlips == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362922)));
        }
        val imgBack: ImageView? = j_2.h<ImageView?>(2131363009, root);
        if (imgBack == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363009)));
        }
        val mainView: ConstraintLayout? = j_2.h<ConstraintLayout?>(2131363100, root);
        if (mainView == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363100)));
        }
        val cardCodeRow: MaterialCardView? = j_2.h<MaterialCardView?>(2131363107, root);
        if (cardCodeRow == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363107)));
        }
        val txtReferralCode: TextView? = j_2.h<TextView?>(2131363108, root);
        if (txtReferralCode == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363108)));
        }
        val editCode: EditText? = j_2.h<EditText?>(2131363110, root);
        if (editCode == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363110)));
        }
        val cardVerifyButton: MaterialCardView? = j_2.h<MaterialCardView?>(2131363111, root);
        if (cardVerifyButton == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363111)));
        }
        val txtVerify: TextView? = j_2.h<TextView?>(2131363112, root);
        if (txtVerify == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363112)));
        }
        val cardShare: MaterialCardView? = j_2.h<MaterialCardView?>(2131363113, root);
        if (cardShare == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363113)));
        }
        val btnShareArrow: MaterialCardView? = j_2.h<MaterialCardView?>(2131363114, root);
        if (btnShareArrow == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363114)));
        }
        val txtShareOnWhatsapp: TextView? = j_2.h<TextView?>(2131363142, root);
        if (txtShareOnWhatsapp == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363142)));
        }
        val tvSubtitle: TextView? = j_2.h<TextView?>(2131363147, root);
        if (tvSubtitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363147)));
        }
        val txtTitle: TextView? = j_2.h<TextView?>(2131363155, root);
        if (txtTitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363155)));
        }
        val scrollView: NestedScrollView? = j_2.h<NestedScrollView?>(2131363172, root);
        if (scrollView == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363172)));
        }
        val sklTvSubtitle: TextView? = j_2.h<TextView?>(2131363188, root);
        if (sklTvSubtitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363188)));
        }
        val sklTvTitle: TextView? = j_2.h<TextView?>(2131363189, root);
        if (sklTvTitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363189)));
        }
        val sklTxtTitle: TextView? = j_2.h<TextView?>(2131363190, root);
        if (sklTxtTitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363190)));
        }
        val startLoading: MaterialButton? = j_2.h<MaterialButton?>(2131363214, root);
        if (startLoading == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363214)));
        }
        val loader: ProgressBar? = j_2.h<ProgressBar?>(2131363215, root);
        if (loader == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363215)));
        }
        val toolBar: Toolbar? = j_2.h<Toolbar?>(2131363406, root);
        if (toolBar == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363406)));
        }
        val tvTopBar: ConstraintLayout? = j_2.h<ConstraintLayout?>(2131363416, root);
        if (tvTopBar == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363416)));
        }
        val tvTopBar2: ConstraintLayout? = j_2.h<ConstraintLayout?>(2131363417, root);
        if (tvTopBar2 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363417)));
        }
        val tvVerifyError: TextView? = j_2.h<TextView?>(2131363504, root);
        if (tvVerifyError == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363504)));
        }
        val verifyProgress: ProgressBar? = j_2.h<ProgressBar?>(2131363505, root);
        if (verifyProgress == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363505)));
        }
        // The cast throws ClassCastException unless the layout's top element is a
        // ConstraintLayout. The arguments are positional, so their order must track the
        // ReferralBinding constructor exactly; swapping two views of the same type would still
        // compile.
        return ReferralBinding(root as ConstraintLayout, cardLoadingShimmer, btnReloadCard, flipCard1, flipCard2, flipCard3, flipCard4, flipCard5, flipCard6, flipCard7, hiResPoints2, title, cardRewards, tvThankYouMsg, loaderRewards, tvNormalPoints, tvNormalLabel, btnFillMom, viewFlipCard, viewNormal, viewHiRes, viewSurprise, viewEcoPoint, viewNotificationEco, imgSurprise, tvLatestReferral, cardReferralFlips, txtReferralCode, editCode, cardShare, tvSubtitle, txtTitle, scrollView, sklTvSubtitle, sklTvTitle, sklTxtTitle, startLoading, loader, toolBar, tvVerifyError, verifyProgress);
      }

       1 -> {
        // The code is read from the live binding text, not from stored preferences, so it copies
        // whatever the screen currently shows.
        val referralCode: String = fragment.getBinding().txtReferralCode.getText().toString();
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
        val referralCode: String = fragment.getBinding().txtReferralCode.getText().toString();
        // Same empty-code guard as case 1. It runs before the button UI is touched, so an empty
        // code never puts the button into its loading look.
        if (referralCode.length == 0) {
          return Unit;
        }
        // 0 is View.VISIBLE. The spinner is shown and the button's text and icon are cleared
        // before the share call starts, so the button reads as busy for the whole call.
        fragment.getBinding().shareBtnProgressBar.setVisibility(0);
        fragment.getBinding().shareBtn.setText("");
        fragment.getBinding().shareBtn.setIcon(null);
        fragment.logEvent("referral_share_btn_click");
        val activity: FragmentActivity? = fragment.getActivity();
        if (activity is MainActivity) {
          // Unlike case 1, the callback receives the activity as well as the fragment.
          activity.copyShareInviteLink(referralCode, { SwitchCallback(16, activity, fragment)(it) });
        }
        return Unit;
      }

       3 -> {
        // Layout for the status binding, inflated detached like case 0.
        val root: View = fragment.getLayoutInflater().inflate(2131558469, null, false);
        val ivStatusIcon: ImageView? = j_2.h<ImageView?>(2131362485, root);
        if (ivStatusIcon == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362485)));
        }
        // Resource ids are scoped per layout: 2131363102 to 2131363104 also appear in cases 5 and
        // 6, where 2131363102 holds a MaterialCardView or an ImageView instead. The type argument
        // has to agree with the view in the layout being inflated.
        val refreshImage: LottieAnimationView? = j_2.h<LottieAnimationView?>(2131363102, root);
        if (refreshImage == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363102)));
        }
        val tvStatusMessage: TextView? = j_2.h<TextView?>(2131363103, root);
        if (tvStatusMessage == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363103)));
        }
        val tvStatusDetails: TextView? = j_2.h<TextView?>(2131363104, root);
        if (tvStatusDetails == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363104)));
        }
        // Only the root is handed to ReferralStatusBinding, but all four lookups above still have
        // to succeed first. The same ConstraintLayout cast rule as case 0 applies.
        return ReferralStatusBinding(root as ConstraintLayout);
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
        // Reward-card layout. The four checks below must pass before the binding is built.
        val root: View = fragment.getLayoutInflater().inflate(2131558470, null, false);
        val btnAction: MaterialButton? = j_2.h<MaterialButton?>(2131362345, root);
        if (btnAction == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362345)));
        }
        val ivIcon: ImageView? = j_2.h<ImageView?>(2131362485, root);
        if (ivIcon == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362485)));
        }
        val btnSecondary: MaterialButton? = j_2.h<MaterialButton?>(2131362617, root);
        if (btnSecondary == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362617)));
        }
        val ivCardDialog: MaterialCardView? = j_2.h<MaterialCardView?>(2131363102, root);
        if (ivCardDialog == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363102)));
        }
        val tvTitle: TextView? = j_2.h<TextView?>(2131363103, root);
        if (tvTitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363103)));
        }
        val tvDescription: TextView? = j_2.h<TextView?>(2131363104, root);
        if (tvDescription == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363104)));
        }
        val tvxRollNow: ImageView? = j_2.h<ImageView?>(2131363135, root);
        if (tvxRollNow == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363135)));
        }
        // Positional arguments must match the ReferralCardBinding constructor order.
        return ReferralCardBinding(root as ConstraintLayout, btnAction, btnSecondary, ivCardDialog, tvTitle, tvxRollNow);
      }

       6 -> {
        // Error-dialog layout. Only the cancel and verify buttons reach the binding, but all six
        // views must exist.
        val root: View = fragment.getLayoutInflater().inflate(2131558468, null, false);
        val btnCancel: MaterialButton? = j_2.h<MaterialButton?>(2131362093, root);
        if (btnCancel == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362093)));
        }
        val ivCardDialog: ImageView? = j_2.h<ImageView?>(2131362485, root);
        if (ivCardDialog == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131362485)));
        }
        val refreshImage: ImageView? = j_2.h<ImageView?>(2131363102, root);
        if (refreshImage == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363102)));
        }
        val tvTitle: TextView? = j_2.h<TextView?>(2131363103, root);
        if (tvTitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363103)));
        }
        val tvDescription: TextView? = j_2.h<TextView?>(2131363104, root);
        if (tvDescription == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363104)));
        }
        val tvVerify: MaterialButton? = j_2.h<MaterialButton?>(2131363431, root);
        if (tvVerify == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(2131363431)));
        }
        return ErrorDialogBinding(root as ConstraintLayout, btnCancel, tvVerify);
      }

       7 -> {
        // Reading value initializes fragmentBindingLazy on first use. Its result must be a
        // ReferralStatusBinding, as case 3 produces, or the cast throws.
        return createDialog(fragment, (fragment.fragmentBindingLazy.value as ReferralStatusBinding).getRoot());
      }

       8 -> {
        // Wraps the reward binding's root in a dialog. The root must come from a binding whose
        // lookups all succeeded, as in case 5.
        return createDialog(fragment, fragment.getRewardBinding().getRoot());
      }

      else -> {
        // Also reached for any index above 8. errorBindingLazy must hold the ErrorDialogBinding
        // from case 6, or the cast throws.
        return createDialog(fragment, (fragment.errorBindingLazy.value as ErrorDialogBinding).getRoot());
      }
    }
  }
}
