/*
 * Builds the referral screen's view binding, its three bottom-sheet bindings and their dialogs,
 * and runs three small actions, each chosen by the integer given at construction. Cases 0, 3, 5
 * and 6 inflate a layout and null-check each required id, throwing NullPointerException that names
 * the first missing one; they then wrap the root in a binding class. Cases 1, 2 and 4 act on the
 * fragment's current binding or activity and return Unit. Cases 7, 8 and every other index pass
 * the root of an existing binding to createDialog. Their casts succeed only when the fragment's
 * lazies hold the types that cases 3 and 6 return.
 */
package app.referral.ui2

import com.example.safevpn.R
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
 * This is a zero-argument function returning Any?, so callers must cast the result. caseIndex is
 * fixed per instance, and each invoke repeats the chosen work; the layout cases inflate a fresh
 * view tree on every call rather than reusing one.
 */
class ReferralLazyFactory(val fragment: ReferralFragment, val caseIndex: Int) : () -> Any? {
  override fun invoke(): Any? {
    when (caseIndex) {
       0 -> {
        // Inflating with a null parent and attachToRoot false gives a detached tree. The root's
        // own layout_ attributes are not turned into LayoutParams here, so whatever later adds
        // this root to a parent has to supply them.
        val root: View = fragment.getLayoutInflater().inflate(R.layout.fragment_referral, null, false);
        // Every lookup below follows the same pattern: a null result throws NullPointerException
        // whose message ends with the resource name from getResourceName. A layout that lacks any
        // listed id therefore fails at the first missing one instead of producing a partial
        // binding. helpLink is not passed to ReferralBinding; its check alone makes
        // R.id.chatBarrier a required id of fragment_referral.
        val helpLink: Barrier? = j_2.h<Barrier?>(R.id.chatBarrier, root);
        if (helpLink == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.chatBarrier)));
        }
        // Like helpLink, this view and every other one absent from the constructor call at the end
        // only enforce that their id exists. Removing such an id from the layout still breaks
        // inflation.
        val iconReferral: TextView? = j_2.h<TextView?>(R.id.referralIconText, root);
        if (iconReferral == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralIconText)));
        }
        // This is the first view argument to ReferralBinding after the root. The binding takes its
        // views by position, so the argument list and the constructor's parameters must stay in
        // step. The compiler catches a type mismatch, but not two TextViews swapped.
        val cardLoadingShimmer: MaterialCardView? = j_2.h<MaterialCardView?>(R.id.actionCard, root);
        if (cardLoadingShimmer == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.actionCard)));
        }
        val btnReloadCard: MaterialButton? = j_2.h<MaterialButton?>(R.id.shareBtn, root);
        if (btnReloadCard == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.shareBtn)));
        }
        // R.id.rewardStep1 to R.id.rewardStep7 fill arguments three to nine in order. Moving these
        // lookups changes only which missing id is reported first; the argument list alone decides
        // the binding.
        val flipCard1: ImageView? = j_2.h<ImageView?>(R.id.rewardStep1, root);
        if (flipCard1 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardStep1)));
        }
        val flipCard2: ImageView? = j_2.h<ImageView?>(R.id.rewardStep2, root);
        if (flipCard2 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardStep2)));
        }
        val flipCard3: ImageView? = j_2.h<ImageView?>(R.id.rewardStep3, root);
        if (flipCard3 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardStep3)));
        }
        val flipCard4: ImageView? = j_2.h<ImageView?>(R.id.rewardStep4, root);
        if (flipCard4 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardStep4)));
        }
        val flipCard5: ImageView? = j_2.h<ImageView?>(R.id.rewardStep5, root);
        if (flipCard5 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardStep5)));
        }
        val flipCard6: ImageView? = j_2.h<ImageView?>(R.id.rewardStep6, root);
        if (flipCard6 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardStep6)));
        }
        val flipCard7: ImageView? = j_2.h<ImageView?>(R.id.rewardStep7, root);
        if (flipCard7 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardStep7)));
        }
        val headerText: TextView? = j_2.h<TextView?>(R.id.referralHeaderText, root);
        if (headerText == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralHeaderText)));
        }
        val normalRow: TextView? = j_2.h<TextView?>(R.id.referralNormalRow, root);
        if (normalRow == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralNormalRow)));
        }
        val hiResRow: TextView? = j_2.h<TextView?>(R.id.referralHiResRow, root);
        if (hiResRow == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralHiResRow)));
        }
        val surpriseRow: TextView? = j_2.h<TextView?>(R.id.referralSurpriseRow, root);
        if (surpriseRow == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralSurpriseRow)));
        }
        val normalPoints: TextView? = j_2.h<TextView?>(R.id.referralNormalPoints, root);
        if (normalPoints == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralNormalPoints)));
        }
        val hiResPoints: TextView? = j_2.h<TextView?>(R.id.referralHiResPoints, root);
        if (hiResPoints == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralHiResPoints)));
        }
        val surprisePoints: TextView? = j_2.h<TextView?>(R.id.referralSurprisePoints, root);
        if (surprisePoints == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralSurprisePoints)));
        }
        val normalPoints2: TextView? = j_2.h<TextView?>(R.id.referralNormalPoints2, root);
        if (normalPoints2 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralNormalPoints2)));
        }
        // This is the tenth argument, taken from R.id.actionText. Like title (R.id.daysConsumed,
        // eleventh) and cardRewards (R.id.cardShare, twelfth), it is best traced by its id and
        // position rather than its local name.
        val hiResPoints2: TextView? = j_2.h<TextView?>(R.id.actionText, root);
        if (hiResPoints2 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.actionText)));
        }
        val surprisePoints2: TextView? = j_2.h<TextView?>(R.id.referralSurprisePoints2, root);
        if (surprisePoints2 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralSurprisePoints2)));
        }
        val title: TextView? = j_2.h<TextView?>(R.id.daysConsumed, root);
        if (title == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.daysConsumed)));
        }
        val subtitle: TextView? = j_2.h<TextView?>(R.id.referralSubtitle, root);
        if (subtitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralSubtitle)));
        }
        val cardRewards: MaterialCardView? = j_2.h<MaterialCardView?>(R.id.cardShare, root);
        if (cardRewards == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.cardShare)));
        }
        // Thirteenth argument. The next view that is passed on, loaderRewards from
        // R.id.daysTimerCard, is fourteenth.
        val tvThankYouMsg: TextView? = j_2.h<TextView?>(R.id.daysEarned, root);
        if (tvThankYouMsg == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.daysEarned)));
        }
        val txtClaimRewards: TextView? = j_2.h<TextView?>(R.id.referralClaimRewards, root);
        if (txtClaimRewards == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralClaimRewards)));
        }
        val loaderRewards: MaterialCardView? = j_2.h<MaterialCardView?>(R.id.daysTimerCard, root);
        if (loaderRewards == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.daysTimerCard)));
        }
        val imgEcoPointsTotal: TextView? = j_2.h<TextView?>(R.id.referralPointsTotal, root);
        if (imgEcoPointsTotal == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralPointsTotal)));
        }
        val imgLatestReferralTotal: TextView? = j_2.h<TextView?>(R.id.referralLatestTotal, root);
        if (imgLatestReferralTotal == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralLatestTotal)));
        }
        val tvEcoPointsEmoji: TextView? = j_2.h<TextView?>(R.id.referralPointsEmoji, root);
        if (tvEcoPointsEmoji == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralPointsEmoji)));
        }
        val ecoPointsText: TextView? = j_2.h<TextView?>(R.id.referralPointsText, root);
        if (ecoPointsText == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralPointsText)));
        }
        // R.id.hrs, R.id.mins and R.id.secs (the last held as btnFillMom) become arguments
        // fifteen, sixteen and seventeen, even though secs is looked up after several
        // presence-only views.
        val tvNormalPoints: TextView? = j_2.h<TextView?>(R.id.hrs, root);
        if (tvNormalPoints == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.hrs)));
        }
        val tvNormalLabel: TextView? = j_2.h<TextView?>(R.id.mins, root);
        if (tvNormalLabel == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.mins)));
        }
        val tvHiResPoints: TextView? = j_2.h<TextView?>(R.id.referralHiResPointsValue, root);
        if (tvHiResPoints == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralHiResPointsValue)));
        }
        val tvHiResLabel: TextView? = j_2.h<TextView?>(R.id.referralHiResLabel, root);
        if (tvHiResLabel == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralHiResLabel)));
        }
        val tvLuckyPrize: ImageView? = j_2.h<ImageView?>(R.id.referralLuckyPrize, root);
        if (tvLuckyPrize == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralLuckyPrize)));
        }
        val tvDailyEcoPoints: ImageView? = j_2.h<ImageView?>(R.id.referralDailyPoints, root);
        if (tvDailyEcoPoints == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralDailyPoints)));
        }
        val btnFillMom: TextView? = j_2.h<TextView?>(R.id.secs, root);
        if (btnFillMom == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.secs)));
        }
        val btnPlayPrizeWheel: ImageFilterView? = j_2.h<ImageFilterView?>(R.id.referralPrizeWheelButton, root);
        if (btnPlayPrizeWheel == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralPrizeWheelButton)));
        }
        val cardPlayPrizeWheel: MaterialCardView? = j_2.h<MaterialCardView?>(R.id.referralPrizeWheelCard, root);
        if (cardPlayPrizeWheel == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralPrizeWheelCard)));
        }
        // R.id.rewardLine1 to R.id.rewardLine6 fill arguments eighteen to twenty-three.
        val viewFlipCard: ImageView? = j_2.h<ImageView?>(R.id.rewardLine1, root);
        if (viewFlipCard == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardLine1)));
        }
        val viewNormal: ImageView? = j_2.h<ImageView?>(R.id.rewardLine2, root);
        if (viewNormal == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardLine2)));
        }
        val viewHiRes: ImageView? = j_2.h<ImageView?>(R.id.rewardLine3, root);
        if (viewHiRes == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardLine3)));
        }
        val viewSurprise: ImageView? = j_2.h<ImageView?>(R.id.rewardLine4, root);
        if (viewSurprise == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardLine4)));
        }
        val viewEcoPoint: ImageView? = j_2.h<ImageView?>(R.id.rewardLine5, root);
        if (viewEcoPoint == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardLine5)));
        }
        val viewNotificationEco: ImageView? = j_2.h<ImageView?>(R.id.rewardLine6, root);
        if (viewNotificationEco == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardLine6)));
        }
        val imgNormal: TextView? = j_2.h<TextView?>(R.id.referralNormalImage, root);
        if (imgNormal == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralNormalImage)));
        }
        val imgHiRes: TextView? = j_2.h<TextView?>(R.id.referralHiResImage, root);
        if (imgHiRes == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralHiResImage)));
        }
        // Argument twenty-four, from R.id.readyMsg. R.id.referralCountTv and R.id.minutesTimerCard
        // follow as twenty-five and twenty-six.
        val imgSurprise: TextView? = j_2.h<TextView?>(R.id.readyMsg, root);
        if (imgSurprise == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.readyMsg)));
        }
        val tvLatestReferral: TextView? = j_2.h<TextView?>(R.id.referralCountTv, root);
        if (tvLatestReferral == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralCountTv)));
        }
        val cardReferralFlips: MaterialCardView? = j_2.h<MaterialCardView?>(R.id.minutesTimerCard, root);
        if (cardReferralFlips == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.minutesTimerCard)));
        }
        val imgBack: ImageView? = j_2.h<ImageView?>(R.id.referralBack, root);
        if (imgBack == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralBack)));
        }
        val mainView: ConstraintLayout? = j_2.h<ConstraintLayout?>(R.id.referralMainView, root);
        if (mainView == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralMainView)));
        }
        val cardCodeRow: MaterialCardView? = j_2.h<MaterialCardView?>(R.id.referralCodeRowCard, root);
        if (cardCodeRow == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralCodeRowCard)));
        }
        // R.id.referralCode and R.id.referralFriendsCodeEt fill arguments twenty-seven and
        // twenty-eight. The four views looked up between them are presence-only.
        val txtReferralCode: TextView? = j_2.h<TextView?>(R.id.referralCode, root);
        if (txtReferralCode == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralCode)));
        }
        val editCode: EditText? = j_2.h<EditText?>(R.id.referralFriendsCodeEt, root);
        if (editCode == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralFriendsCodeEt)));
        }
        val cardVerifyButton: MaterialCardView? = j_2.h<MaterialCardView?>(R.id.referralVerifyCard, root);
        if (cardVerifyButton == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralVerifyCard)));
        }
        val txtVerify: TextView? = j_2.h<TextView?>(R.id.referralVerifyText, root);
        if (txtVerify == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralVerifyText)));
        }
        // This is the twenty-ninth argument, from R.id.referralCard. The step headings and
        // scrollView fill thirty to thirty-three, with scrollView thirty-second, between the
        // second and third headings.
        val cardShare: MaterialCardView? = j_2.h<MaterialCardView?>(R.id.referralCard, root);
        if (cardShare == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralCard)));
        }
        val btnShareArrow: MaterialCardView? = j_2.h<MaterialCardView?>(R.id.referralShareArrow, root);
        if (btnShareArrow == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralShareArrow)));
        }
        val txtShareOnWhatsapp: TextView? = j_2.h<TextView?>(R.id.referralShareText, root);
        if (txtShareOnWhatsapp == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralShareText)));
        }
        val tvSubtitle: TextView? = j_2.h<TextView?>(R.id.stepOneHeading, root);
        if (tvSubtitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.stepOneHeading)));
        }
        val txtTitle: TextView? = j_2.h<TextView?>(R.id.stepTwoHeading, root);
        if (txtTitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.stepTwoHeading)));
        }
        val scrollView: NestedScrollView? = j_2.h<NestedScrollView?>(R.id.scrollView, root);
        if (scrollView == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.scrollView)));
        }
        val sklTvSubtitle: TextView? = j_2.h<TextView?>(R.id.stepThreeHeading, root);
        if (sklTvSubtitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.stepThreeHeading)));
        }
        // copyLinkBtn and refreshCountBtn are held as TextView and fill arguments thirty-four and
        // thirty-five. The declared type must be assignable to the constructor's parameter at that
        // position, or the call does not compile.
        val sklTvTitle: TextView? = j_2.h<TextView?>(R.id.copyLinkBtn, root);
        if (sklTvTitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.copyLinkBtn)));
        }
        val sklTxtTitle: TextView? = j_2.h<TextView?>(R.id.refreshCountBtn, root);
        if (sklTxtTitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.refreshCountBtn)));
        }
        // Arguments thirty-six to forty are R.id.verifyCodeBtn, R.id.shareBtnProgressBar,
        // R.id.chatToolbar, R.id.shareToClain and R.id.verifyCodeProgressBar. The two top bars
        // looked up among them are presence-only.
        val startLoading: MaterialButton? = j_2.h<MaterialButton?>(R.id.verifyCodeBtn, root);
        if (startLoading == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.verifyCodeBtn)));
        }
        val loader: ProgressBar? = j_2.h<ProgressBar?>(R.id.shareBtnProgressBar, root);
        if (loader == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.shareBtnProgressBar)));
        }
        val toolBar: Toolbar? = j_2.h<Toolbar?>(R.id.chatToolbar, root);
        if (toolBar == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.chatToolbar)));
        }
        val tvTopBar: ConstraintLayout? = j_2.h<ConstraintLayout?>(R.id.referralTopBar, root);
        if (tvTopBar == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralTopBar)));
        }
        val tvTopBar2: ConstraintLayout? = j_2.h<ConstraintLayout?>(R.id.referralTopBar2, root);
        if (tvTopBar2 == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.referralTopBar2)));
        }
        val tvVerifyError: TextView? = j_2.h<TextView?>(R.id.shareToClain, root);
        if (tvVerifyError == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.shareToClain)));
        }
        val verifyProgress: ProgressBar? = j_2.h<ProgressBar?>(R.id.verifyCodeProgressBar, root);
        if (verifyProgress == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.verifyCodeProgressBar)));
        }
        // The root and forty views are passed by position. The root cast throws ClassCastException
        // if the top element of fragment_referral is not a ConstraintLayout, and it runs only
        // after every check above has passed.
        return ReferralBinding(root as ConstraintLayout, cardLoadingShimmer, btnReloadCard, flipCard1, flipCard2, flipCard3, flipCard4, flipCard5, flipCard6, flipCard7, hiResPoints2, title, cardRewards, tvThankYouMsg, loaderRewards, tvNormalPoints, tvNormalLabel, btnFillMom, viewFlipCard, viewNormal, viewHiRes, viewSurprise, viewEcoPoint, viewNotificationEco, imgSurprise, tvLatestReferral, cardReferralFlips, txtReferralCode, editCode, cardShare, tvSubtitle, txtTitle, scrollView, sklTvSubtitle, sklTvTitle, sklTxtTitle, startLoading, loader, toolBar, tvVerifyError, verifyProgress);
      }

       1 -> {
        // The code is read from the fragment's current binding, so this case needs that binding to
        // exist. An empty code returns before logging or copying, so clicks while the field is
        // empty have no effect at all.
        val referralCode: String = fragment.getBinding().txtReferralCode.getText().toString();
        if (referralCode.length == 0) {
          return Unit;
        }
        fragment.logEvent("referral_copy_btn_click");
        val activity: FragmentActivity? = fragment.getActivity();
        // Copying is delegated to MainActivity. Under any other activity, or with a null activity
        // after detaching, the event is still logged but nothing is copied.
        if (activity is MainActivity) {
          activity.copyShareInviteLink(referralCode, ReferralCallbacks(fragment, 1));
        }
        // Unit is returned explicitly because invoke is declared Any?, and each action branch ends
        // the same way.
        return Unit;
      }

       2 -> {
        val referralCode: String = fragment.getBinding().txtReferralCode.getText().toString();
        if (referralCode.length == 0) {
          return Unit;
        }
        // 0 is View.VISIBLE. The progress bar is shown and the button's label and icon are cleared
        // before the activity check. Nothing in this case puts them back.
        fragment.getBinding().shareBtnProgressBar.setVisibility(0);
        fragment.getBinding().shareBtn.setText("");
        fragment.getBinding().shareBtn.setIcon(null);
        fragment.logEvent("referral_share_btn_click");
        val activity: FragmentActivity? = fragment.getActivity();
        if (activity is MainActivity) {
          // The lambda builds a new SwitchCallback each time it is invoked and passes its single
          // argument to it.
          activity.copyShareInviteLink(referralCode, { SwitchCallback(16, activity, fragment)(it) });
        }
        return Unit;
      }

       3 -> {
        // In the status sheet, four ids are checked but ReferralStatusBinding receives only the
        // root. The checks therefore serve to require those ids in referral_status_sheet.
        val root: View = fragment.getLayoutInflater().inflate(R.layout.referral_status_sheet, null, false);
        val ivStatusIcon: ImageView? = j_2.h<ImageView?>(R.id.sheetIcon, root);
        if (ivStatusIcon == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.sheetIcon)));
        }
        // Resource ids are scoped per layout: R.id.sheetImage to R.id.sheetDescription also appear in cases 5 and
        // 6, where R.id.sheetImage holds a MaterialCardView or an ImageView instead. The type argument
        // has to agree with the view in the layout being inflated.
        val refreshImage: LottieAnimationView? = j_2.h<LottieAnimationView?>(R.id.sheetImage, root);
        if (refreshImage == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.sheetImage)));
        }
        val tvStatusMessage: TextView? = j_2.h<TextView?>(R.id.sheetTitle, root);
        if (tvStatusMessage == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.sheetTitle)));
        }
        val tvStatusDetails: TextView? = j_2.h<TextView?>(R.id.sheetDescription, root);
        if (tvStatusDetails == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.sheetDescription)));
        }
        // As in case 0, a top element other than ConstraintLayout throws ClassCastException, and
        // only after all four checks have passed.
        return ReferralStatusBinding(root as ConstraintLayout);
      }

       4 -> {
        val activity: FragmentActivity? = fragment.getActivity();
        if (activity is MainActivity) {
          // The fixed message is shown only when the host is MainActivity; otherwise the case does
          // nothing and still returns Unit.
          activity.showSnackbar("30 minutes added to the total VPN timer");
        }
        return Unit;
      }

       5 -> {
        // For the reward sheet, ReferralCardBinding gets the root and five views, in the order
        // R.id.rewardSheetBackHome, R.id.rewardSheetRateUs, R.id.sheetImage as a MaterialCardView,
        // R.id.sheetTitle and R.id.rewardSheetLogo. R.id.sheetIcon and R.id.sheetDescription are
        // required but not passed.
        val root: View = fragment.getLayoutInflater().inflate(R.layout.referral_reward_sheet, null, false);
        val btnAction: MaterialButton? = j_2.h<MaterialButton?>(R.id.rewardSheetBackHome, root);
        if (btnAction == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardSheetBackHome)));
        }
        val ivIcon: ImageView? = j_2.h<ImageView?>(R.id.sheetIcon, root);
        if (ivIcon == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.sheetIcon)));
        }
        val btnSecondary: MaterialButton? = j_2.h<MaterialButton?>(R.id.rewardSheetRateUs, root);
        if (btnSecondary == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardSheetRateUs)));
        }
        val ivCardDialog: MaterialCardView? = j_2.h<MaterialCardView?>(R.id.sheetImage, root);
        if (ivCardDialog == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.sheetImage)));
        }
        val tvTitle: TextView? = j_2.h<TextView?>(R.id.sheetTitle, root);
        if (tvTitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.sheetTitle)));
        }
        val tvDescription: TextView? = j_2.h<TextView?>(R.id.sheetDescription, root);
        if (tvDescription == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.sheetDescription)));
        }
        val tvxRollNow: ImageView? = j_2.h<ImageView?>(R.id.rewardSheetLogo, root);
        if (tvxRollNow == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rewardSheetLogo)));
        }
        return ReferralCardBinding(root as ConstraintLayout, btnAction, btnSecondary, ivCardDialog, tvTitle, tvxRollNow);
      }

       6 -> {
        // For the error sheet, ErrorDialogBinding keeps the root, R.id.errorSheetBackHome and
        // R.id.errorSheetRetry. The four sheet ids checked between them only have to exist.
        val root: View = fragment.getLayoutInflater().inflate(R.layout.referral_error_sheet, null, false);
        val btnCancel: MaterialButton? = j_2.h<MaterialButton?>(R.id.errorSheetBackHome, root);
        if (btnCancel == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.errorSheetBackHome)));
        }
        val ivCardDialog: ImageView? = j_2.h<ImageView?>(R.id.sheetIcon, root);
        if (ivCardDialog == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.sheetIcon)));
        }
        val refreshImage: ImageView? = j_2.h<ImageView?>(R.id.sheetImage, root);
        if (refreshImage == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.sheetImage)));
        }
        val tvTitle: TextView? = j_2.h<TextView?>(R.id.sheetTitle, root);
        if (tvTitle == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.sheetTitle)));
        }
        val tvDescription: TextView? = j_2.h<TextView?>(R.id.sheetDescription, root);
        if (tvDescription == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.sheetDescription)));
        }
        val tvVerify: MaterialButton? = j_2.h<MaterialButton?>(R.id.errorSheetRetry, root);
        if (tvVerify == null) {
          throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.errorSheetRetry)));
        }
        // btnCancel and tvVerify are both MaterialButton, so swapping them in this call would
        // still compile. The order has to follow the constructor's parameters.
        return ErrorDialogBinding(root as ConstraintLayout, btnCancel, tvVerify);
      }

       7 -> {
        // The cast throws ClassCastException unless the value of fragmentBindingLazy is a
        // ReferralStatusBinding, the type that case 3 returns. Only its root is handed to
        // createDialog.
        return createDialog(fragment, (fragment.fragmentBindingLazy.value as ReferralStatusBinding).getRoot());
      }

       8 -> {
        // Unlike case 7 and the fallback, the reward binding comes through getRewardBinding() with
        // no cast here, so that getter fixes its type.
        return createDialog(fragment, fragment.getRewardBinding().getRoot());
      }

      else -> {
        // Every index other than 0 to 8, negatives included, lands here and builds the error
        // dialog. The cast requires errorBindingLazy to hold an ErrorDialogBinding, the type case
        // 6 returns.
        return createDialog(fragment, (fragment.errorBindingLazy.value as ErrorDialogBinding).getRoot());
      }
    }
  }
}
