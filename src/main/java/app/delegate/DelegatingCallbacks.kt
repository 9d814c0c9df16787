/*
 * Routes callbacks from ad SDK listeners, menu presenters, a connection timer, home navigation, a
 * Play Services task continuation, video loading, install referrer, audio, speech recognition and
 * image-format checks to the single object held in target. Each callback that uses target casts it
 * to the type it needs, so an instance works only for the callbacks that match its target, and the
 * others fail with a cast error. The kind field picks behaviour where one interface is served two
 * ways: the menu callbacks treat kind 4 as a WindowDelegate and any other kind as an
 * ActionMenuHelper. The constructors set target and kind together: EventLoggerImpl with 24,
 * ComponentHolder with 13, and the integer-only constructor fills target by kind. The companion
 * object parses a dotted version string and resolves HTTP flags into a kind-21 instance whose
 * target is a map.
 */
package app.delegate

import com.example.safevpn.R
import actionmenu.ActionMenuHelper

import adcontrol.AdController
import adcontrol.AdErrorTask
import adcontrol.AdEventTask

import adfailure.AdFailure

import adlog.AdLogger

import adstate.AdEvent

import adtasks.AdPayloadTask

import adtypes.AdError
import adtypes.BrokenCreativeEvent
import adtypes.PrivacySheetParams

import adview.AdViewBase
import adview.AdViewListener

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import appdelegate.PanelState
import appdelegate.WindowDelegate

import audio.AudioEventTask
import audio.AudioRendererImpl

import com.android.installreferrer.api.InstallReferrerStateListener
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import compat.AsyncHandlers
import androidx.core.content.ContextCompat

import crashcore.CrashReportController
import crashreport.ReportsStarter
import crashsettings.AppSettingsData

import sheet.RewardsSheetBinding

import de.blinkt.openvpn.core.B_2

import homenav.HomeNavigationListener

import httpflags.HttpFlagEntry
import httpflags.HttpFlagSet
import httpflags.ResolvedHttpFlag

import io.bidmachine.AdListener
import io.bidmachine.AdView
import io.bidmachine.ViewAd
import io.bidmachine.w0_2
import io.bidmachine.media3.common.b_2

import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import java.util.Locale
import java.util.StringTokenizer

import mediautil.DeviceInfo
import mediautil.MediaLog

import mediaview.NativeMediaView

import menu.MenuModel
import menu.MenuPresenterListener
import menu.SubMenuModel

import mimetypes.MimeTypeChecks

import nativead.MediaDataImpl

import navigation.NavLookup
import navoptions.NavOptionsFactory

import player.AdPlayer
import playerstate.PlayerError

import provider.ValueProvider

import app.referral.ui2.ReferralButtonClickListener

import registry.EntryRegistry

import rendercaps.RendererSupport

import sdk.SdkSettings
import sdk.SdkState

import shared.EventLoggerImpl
import shared.ViewFinder

import supplier.SuppliedValue

import threading.UiThread

import app.ads2.TimerListener

import tracing.TraceSections

import uiutil.BottomSheets
import uiutil.ComponentHolder

import vast.VastVideoRequest

import videoload.VideoLoadListener
import videoload.VideoLoadTask

/**
 * target is a public mutable field, so it can be swapped after construction. Every cast below
 * reads it at call time. kind is read only by the two menu callbacks; the other callbacks ignore
 * it.
 */
class DelegatingCallbacks(@JvmField var target: Any?, @JvmField var kind: Int) :
    AdListener<ViewAd>,
    InstallReferrerStateListener,
    MenuPresenterListener,
    B_2,
    TimerListener,
    HomeNavigationListener,
    SuccessContinuation<AppSettingsData?, Void?>,
    ValueProvider,
    VideoLoadListener,
    AdViewListener<AdViewBase> {

    /**
     * Pairs an EventLoggerImpl with kind 24; logAnalyticsEvent casts target back to
     * EventLoggerImpl.
     */
    constructor(loggerImpl: EventLoggerImpl) : this(loggerImpl, 24)

    /**
     * Creates a new EventLoggerImpl for the context, with null as its second argument, and then
     * goes through the kind-24 constructor.
     */
    constructor(context: Context) : this(EventLoggerImpl(context, null))

    /**
     * Starts with a null target and fills it according to kind. Kind 5 keeps target null, so any
     * callback on such an instance that casts target throws.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            5 -> {
            }
            // Kind 18 gets an EntryRegistry, which is given the same number.
            18 -> target = EntryRegistry(18)
            else -> {
                // Asynchronous handler on the main looper; before API 28 the hidden constructor is used.
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = AsyncHandlers.create(mainLooper)
                } else {
                    handler =
                        try {
                            // Reflectively calls Handler(Looper, Callback, boolean) with a null
                            // callback and true. java.lang.Boolean.TYPE selects the primitive
                            // boolean parameter; the boxed Boolean class would not match the
                            // declared signature.
                            Handler::class.java
                                .getDeclaredConstructor(
                                    Looper::class.java,
                                    Handler.Callback::class.java,
                                    java.lang.Boolean.TYPE,
                                )
                                .newInstance(mainLooper, null, true)
                        } catch (e: IllegalAccessException) {
                            // Access, instantiation and missing-method failures are logged and
                            // fall back to a plain Handler on the main looper, so construction
                            // still succeeds without the async flag.
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                            Handler(mainLooper)
                        } catch (e: InstantiationException) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                            Handler(mainLooper)
                        } catch (e: NoSuchMethodException) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                            Handler(mainLooper)
                        } catch (e: InvocationTargetException) {
                            // A failure thrown inside the constructor itself is not swallowed. A
                            // RuntimeException or Error cause is rethrown unchanged, and any
                            // checked cause is wrapped in a RuntimeException.
                            val cause = e.cause
                            if (cause is RuntimeException) {
                                throw cause
                            }
                            if (cause is Error) {
                                throw cause
                            }
                            throw RuntimeException(cause)
                        }
                }
                // Whichever branch ran, target ends up as a Handler bound to the main looper.
                target = handler
            }
        }
    }

    /**
     * Wraps the EditText in a ComponentHolder and pairs it with kind 13.
     */
    constructor(text: EditText) : this(ComponentHolder(text), 13)

    /**
     * Requires a ReferralRewardsFragment target. It records the click name through navigateTo,
     * inflates the sheet layout, checks that all nine child views exist, shows the sheet, fills it
     * for tier i and wires both buttons.
     */
    fun showRewardSheet(i: Int) {
        val d = "user_clicked_reward_bs_$i"

        val fragment = target as ReferralRewardsFragment
        fragment.navigateTo(d)

        // Inflated with no parent and attachToRoot false, so the root stays detached until
        // BottomSheets.show takes it.
        val view = fragment.layoutInflater.inflate(2131558726, null, false)

        // missingId is set to each ID just before that ID is looked up. When any lookup returns
        // null, the chain falls through to the throw at the end, and the message names exactly the
        // view that was missing.
        var missingId = R.id.rewardSheetBackHome
        val referralCodeButton = ViewFinder.findChild(R.id.rewardSheetBackHome, view) as MaterialButton?
        if (referralCodeButton != null) {
            missingId = R.id.sheetIcon
            if ((ViewFinder.findChild(R.id.sheetIcon, view) as ImageView?) != null) {
                missingId = R.id.rewardSheetRateUs
                val secondaryButton = ViewFinder.findChild(R.id.rewardSheetRateUs, view) as MaterialButton?
                if (secondaryButton != null) {
                    missingId = 2131363101
                    val rewardCard = ViewFinder.findChild(2131363101, view) as MaterialCardView?
                    if (rewardCard != null) {
                        missingId = R.id.sheetTitle
                        // This variable holds the view with ID sheetTitle, and rewardTitle below
                        // holds sheetDescription. The tier branches write to them by these
                        // variable names.
                        val rewardDescription = ViewFinder.findChild(R.id.sheetTitle, view) as TextView?
                        if (rewardDescription != null) {
                            missingId = R.id.sheetDescription
                            val rewardTitle = ViewFinder.findChild(R.id.sheetDescription, view) as TextView?
                            if (rewardTitle != null) {
                                missingId = R.id.rewardSheetLogo
                                val rewardIcon = ViewFinder.findChild(R.id.rewardSheetLogo, view) as ImageView?
                                if (rewardIcon != null) {
                                    missingId = 2131363343
                                    val rewardName = ViewFinder.findChild(2131363343, view) as TextView?
                                    if (rewardName != null) {
                                        missingId = 2131363349
                                        val referralCountText = ViewFinder.findChild(2131363349, view) as TextView?
                                        if (referralCountText != null) {
                                            // Reached only when all nine lookups succeeded. The
                                            // root cast throws ClassCastException if the layout
                                            // root is not a ConstraintLayout.
                                            val root = view as ConstraintLayout
                                            // The binding bundles the root and all eight children
                                            // so each button listener can reach them together with
                                            // the dialog.
                                            val vb =
                                                RewardsSheetBinding(
                                                    root,
                                                    referralCodeButton,
                                                    secondaryButton,
                                                    rewardCard,
                                                    rewardDescription,
                                                    rewardTitle,
                                                    rewardIcon,
                                                    rewardName,
                                                    referralCountText,
                                                )

                                            // The sheet is shown before its texts are filled. The
                                            // dialog returned here is the one handed to both
                                            // button listeners.
                                            val bottomSheetDialog =
                                                BottomSheets.show(
                                                    fragment,
                                                    root,
                                                )

                                            // Only tiers 1, 3, 5, 7, 10, 15 and 20 have content.
                                            // Any other i leaves the layout's own texts, icon and
                                            // colour, but the sheet is still shown, logged and
                                            // wired. Tier 1 formats its own heading string with 1;
                                            // the other tiers share one heading formatted with the
                                            // tier, e.g. i = 10 fills it with 10.
                                            when (i) {
                                                1 -> {
                                                    referralCountText.text = fragment.getString(R.string.referral_reward_first_heading, 1)
                                                    rewardName.text = fragment.getString(R.string.referral_reward_1_description)
                                                    rewardIcon.setImageResource(2131231968)
                                                    rewardTitle.text = fragment.getString(2132018280)
                                                    rewardDescription.text = fragment.getString(2132018279)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), 2131100596),
                                                    )
                                                }
                                                3 -> {
                                                    referralCountText.text = fragment.getString(R.string.referral_reward_heading, 3)
                                                    rewardName.text = fragment.getString(R.string.referral_reward_2_description)
                                                    rewardIcon.setImageResource(2131232079)
                                                    rewardTitle.text = fragment.getString(2132018283)
                                                    rewardDescription.text = fragment.getString(2132018282)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), 2131100634),
                                                    )
                                                }
                                                5 -> {
                                                    referralCountText.text = fragment.getString(R.string.referral_reward_heading, 5)
                                                    rewardName.text = fragment.getString(R.string.referral_reward_3_description)
                                                    rewardIcon.setImageResource(2131231542)
                                                    rewardTitle.text = fragment.getString(2132018286)
                                                    rewardDescription.text = fragment.getString(2132018285)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), R.color.notification_action_color_filter),
                                                    )
                                                }
                                                7 -> {
                                                    referralCountText.text = fragment.getString(R.string.referral_reward_heading, 7)
                                                    rewardName.text = fragment.getString(R.string.referral_reward_4_description)
                                                    rewardIcon.setImageResource(2131232037)
                                                    rewardTitle.text = fragment.getString(2132018289)
                                                    rewardDescription.text = fragment.getString(2132018288)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), 2131100618),
                                                    )
                                                }
                                                10 -> {
                                                    referralCountText.text = fragment.getString(R.string.referral_reward_heading, 10)
                                                    rewardName.text = fragment.getString(R.string.referral_reward_5_description)
                                                    rewardIcon.setImageResource(2131232071)
                                                    rewardTitle.text = fragment.getString(2132018292)
                                                    rewardDescription.text = fragment.getString(2132018291)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), 2131100633),
                                                    )
                                                }
                                                15 -> {
                                                    referralCountText.text = fragment.getString(R.string.referral_reward_heading, 15)
                                                    rewardName.text = fragment.getString(R.string.referral_reward_6_description)
                                                    rewardIcon.setImageResource(2131231539)
                                                    rewardTitle.text = fragment.getString(2132018295)
                                                    rewardDescription.text = fragment.getString(2132018294)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), R.color.test_color),
                                                    )
                                                }
                                                20 -> {
                                                    referralCountText.text = fragment.getString(R.string.referral_reward_heading, 20)
                                                    rewardName.text = fragment.getString(R.string.referral_reward_7_description)
                                                    rewardIcon.setImageResource(2131232191)
                                                    rewardTitle.text = fragment.getString(2132018298)
                                                    rewardDescription.text = fragment.getString(2132018297)
                                                    rewardCard.setCardBackgroundColor(
                                                        ContextCompat.getColor(fragment.requireContext(), 2131100653),
                                                    )
                                                }
                                            }

                                            // Passes a second name to navigateTo once the sheet is
                                            // filled, e.g. i = 3 gives "referral_reward_info_bs_3
                                            // display".
                                            fragment.navigateTo(
                                                "referral_reward_info_bs_" +
                                                        "$i display",
                                            )

                                            val referralCode =
                                                fragment.preference.referralCode

                                            // The primary button's label is the referral code
                                            // stored in the fragment's preferences.
                                            referralCodeButton.text = referralCode

                                            // Both buttons get the same listener class with the
                                            // same fragment, dialog and binding. Only the last
                                            // argument, 0 here and 1 for the secondary button,
                                            // tells the two instances apart.
                                            referralCodeButton.setOnClickListener(
                                                ReferralButtonClickListener(
                                                    fragment,
                                                    bottomSheetDialog,
                                                    vb,
                                                    0,
                                                ),
                                            )

                                            secondaryButton.setOnClickListener(
                                                ReferralButtonClickListener(
                                                    fragment,
                                                    bottomSheetDialog,
                                                    vb,
                                                    1,
                                                ),
                                            )
                                            // This return skips the throw below, which is reached
                                            // only when some lookup returned null.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the ID's full package:type/name form for the message. Any of the
        // nine IDs can end up here.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Forwards the event to the EventLoggerImpl target only while SdkSettings reports auto-logging
     * as enabled. Otherwise the bundle and name are dropped without any log.
     */
    fun logAnalyticsEvent(bundle: Bundle?, eventName: String?) {
        val sdkState = SdkState.instance

        val enabled =
            SdkSettings.isAutoLogEnabled()

        if (enabled) {
            (target as EventLoggerImpl).logEvent(
                bundle,
                eventName,
            )
        }
    }

    /**
     * Reads the SuppliedValue target's value on every call, so later changes to it are seen by the
     * next call.
     */
    override fun provide(): Any? =
        (target as SuppliedValue).value

    /**
     * Each ViewAd callback casts target to AdView and forwards to its externalListener. When no
     * listener is set, the event is ignored.
     */
    override fun onAdClicked(ad: ViewAd) {
        val adView =
            (target as AdView).apply {
                externalListener?.onAdClicked(this)
            }
    }

    /**
     * Each AdViewBase callback casts target to AdController and posts an AdEventTask code to the
     * UI thread. The codes are 0 finished, 1 shown, 2 visibility turned off, 3 clicked, 4 loaded,
     * 5 viewable and 6 expired. For clicks, the clicked flag gates only the Clicked dispatch, so
     * code 3 is posted on every click, including repeats.
     */
    override fun onAdClicked(adView: AdViewBase) {
        val coreAd =
            target as AdController

        val state = coreAd.state

        if (state.clicked.compareAndSet(
                false,
                true,
            )
        ) {
            state.dispatch(
                AdEvent.Clicked,
            )
        }

        UiThread.post(
            AdEventTask(
                coreAd,
                3,
            ),
        )
    }

    override fun onAdExpired(ad: ViewAd) {
        val adView =
            (target as AdView).apply {
                externalListener?.onAdExpired(this)
            }
    }

    /**
     * Unlike clicks, expiry is one-shot end to end. Once expired is true, a later call neither
     * dispatches nor posts code 6.
     */
    override fun onAdExpired(adView: AdViewBase) {
        val coreAd =
            target as AdController

        val state = coreAd.state

        val x =
            state.expired.compareAndSet(
                false,
                true,
            )

        if (x) {
            state.dispatch(
                AdEvent.Expired,
            )
        }

        if (!x) {
            return
        }

        UiThread.post(
            AdEventTask(coreAd, 6),
        )
    }

    override fun onAdImpression(ad: ViewAd) {
        val adView =
            (target as AdView).apply {
                externalListener?.onAdImpression(this)
            }
    }

    override fun onAdLoadFailed(
        ad: ViewAd,
        error: AdFailure,
    ) {
        val adView =
            (target as AdView).apply {
                externalListener?.onAdLoadFailed(
                    this,
                    error,
                )
            }
    }

    override fun onAdLoaded(ad: ViewAd) {
        val adView =
            (target as AdView).apply {
                externalListener?.onAdLoaded(this)
            }

        // performShow runs right after the listener is told, so a load of this AdView leads
        // straight into showing it, whether or not a listener exists.
        adView.performShow()
    }

    /**
     * Only a true return from updateLoaded(true) lets code 4 be posted. onAdLoadError calls the
     * same method with false and is gated the same way.
     */
    override fun onAdLoaded(adView: AdViewBase) {
        val coreAd =
            target as AdController

        val d =
            coreAd.state.updateLoaded(true)

        if (!d) {
            return
        }

        UiThread.post(
            AdEventTask(coreAd, 4),
        )
    }

    override fun onAdShowFailed(
        ad: ViewAd,
        error: AdFailure,
    ) {
        val adView =
            (target as AdView).apply {
                externalListener?.onAdShowFailed(
                    this,
                    error,
                )
            }
    }

    /**
     * Code 1 is posted only when markShown returns true.
     */
    override fun onAdShown(adView: AdViewBase) {
        val coreAd =
            target as AdController

        if (!coreAd.state.markShown()) {
            return
        }

        UiThread.post(
            AdEventTask(coreAd, 1),
        )
    }

    /**
     * Show errors are posted with mode 0 and no state check at all. Load errors below use mode 1
     * and are gated by updateLoaded(false).
     */
    override fun onAdShowError(
        adView: AdViewBase,
        error: AdError,
    ) {
        val coreAd =
            target as AdController

        UiThread.post(
            AdErrorTask(
                coreAd,
                error,
                0,
            ),
        )
    }

    override fun onAdLoadError(
        adView: AdViewBase,
        error: AdError,
    ) {
        val coreAd =
            target as AdController

        // updateLoaded(false) must return true for the load error to reach the UI thread.
        val d =
            coreAd.state.updateLoaded(false)

        if (!d) {
            return
        }

        UiThread.post(
            AdErrorTask(
                coreAd,
                error,
                1,
            ),
        )
    }

    /**
     * Privacy sheet requests go to the UI thread as AdPayloadTask code 7 with no state check.
     * Broken creatives use the same task with code 6.
     */
    override fun onPrivacySheet(
        adView: AdViewBase,
        privacySheetParams: PrivacySheetParams,
    ) {
        val coreAd =
            target as AdController

        UiThread.post(
            AdPayloadTask(
                7,
                coreAd,
                privacySheetParams,
            ),
        )
    }

    /**
     * Formats elapsed seconds as zero-padded hours:minutes:seconds, e.g. 3725 gives 01:02:05.
     * Hours are not wrapped, so 360000 gives 100:00:00. Locale.US keeps the digits ASCII whatever
     * the device locale.
     */
    override fun c(time: Long) {
        (target as HomeFragment).requireBinding().connectionTimeText.setText(
            String.format(
                Locale.US,
                "%02d:%02d:%02d",
                time / 3600,
                (time % 3600) / 60,
                time % 60,
            ),
        )
    }

    override fun onTimerFinished() {
    }

    override fun onMenuItemSelected(menu: MenuModel, flag: Boolean) {
        // Kind 4 serves the window delegate's panels, every other kind the action menu.
        when (kind) {
            // When menu is a submenu, the panel search uses its root menu instead, so a selection
            // at either depth finds the same panel.
            4 -> {
                val rootMenu = menu.rootMenu()
                val flag1: Boolean =
                    rootMenu !== menu
                var menu2 = menu
                if (flag1) {
                    menu2 = rootMenu
                }
                val b = target as WindowDelegate
                val panels = b.panels
                var u: PanelState? = null
                if (panels != null) {
                    // Null panel slots are skipped. The first panel whose menu is the same
                    // instance is used.
                    for (candidate in panels) {
                        if (candidate != null && candidate.menu === menu2) {
                            u = candidate
                            break
                        }
                    }
                }
                // If no panel holds the menu, nothing happens. For a submenu, the panel is
                // reported closed with the root menu and then closed with true regardless of flag;
                // for a root menu, flag is passed through unchanged.
                if (u != null) {
                    if (flag1) {
                        b.callOnPanelClosed(u.featureId, u, rootMenu)
                        b.closePanel(u, true)
                    } else {
                        b.closePanel(u, flag)
                    }
                }
            }
            else -> {
                // A selection inside a submenu first closes the whole tree from its root with
                // false. The callback then receives the original menu, not the root.
                if (menu is SubMenuModel) {
                    menu.parentMenu.rootMenu().close(false)
                }

                val e = (target as ActionMenuHelper).callback

                e?.onMenuItemSelected(menu, flag)
            }
        }
    }

    override fun onMenuItemPrepared(item: MenuModel): Boolean {
        when (kind) {
            // Only the root menu triggers onMenuOpened with feature 108, and only when the
            // delegate has an action bar, a window callback exists and the delegate is not
            // destroyed.
            4 -> {
                if (item === item.rootMenu()) {
                    val b = target as WindowDelegate
                    if (b.hasActionBar) {
                        val window: Window.Callback? = b.window.callback
                        if (window != null && !b.destroyed) {
                            window.onMenuOpened(108, item)
                        }
                    }
                }
                // Kind 4 reports every item as handled, root or submenu.
                return true
            }
            else -> {
                val b = target as ActionMenuHelper

                val b0 = b.menu

                var handled = false

                // The helper's own menu returns false. Any other item must be a SubMenuModel with
                // a non-null menu item, or the cast or !! throws. The callback then decides, and
                // with no callback the result stays false.
                if (item !== b0) {
                    // An opened sub-menu must carry its menu item.
                    (item as SubMenuModel).menuItem!!

                    val e = b.callback

                    if (e != null) {
                        handled = e.onMenuItemPrepared(item)
                    }
                }

                return handled
            }
        }
    }

    /**
     * Stores the downloaded file URI and the VAST request on the view's media data, then tells the
     * view it is ready. Each store checks null separately and casts to MediaDataImpl, which throws
     * for any other implementation.
     */
    override fun onVideoLoaded(
        task: VideoLoadTask,
        videoFileUri: Uri,
        vastRequest: VastVideoRequest,
    ) {
        AdLogger.log(
            "MediaView video is loaded",
        )

        val mediaView =
            target as NativeMediaView

        val mediaData =
            mediaView.nativeMediaData

        if (mediaData != null) {
            (mediaData as
                    MediaDataImpl).videoFileUri =
                videoFileUri
        }

        val mediaData2 =
            mediaView.nativeMediaData

        if (mediaData2 != null) {
            (mediaData2 as MediaDataImpl).vastRequest =
                vastRequest
        }

        // onVideoReady runs even when the view had no media data to update.
        mediaView.onVideoReady()
    }

    override fun onVideoNotLoaded(task: VideoLoadTask) {
        AdLogger.log(
            "MediaView video is not loaded",
        )

        val mediaView =
            target as NativeMediaView

        // On failure the view moves to state 1 and its loading flag is cleared. No URI or request
        // is stored.
        mediaView.updateState(1)

        mediaView.loading = false
    }

    override fun onInstallReferrerServiceDisconnected() {
    }

    /**
     * Each setup result starts a new thread that runs w0_2, given this instance and the response
     * code. The listener thread returns at once.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        Thread(
            w0_2(this, responseCode),
        ).start()
    }

    /**
     * Code 5 is posted only when updateVisible(true) returns true. onAdVisible passes false and
     * posts code 2 under the same kind of gate.
     */
    override fun onAdViewable(adView: AdViewBase) {
        val coreAd =
            target as AdController

        if (!coreAd.state.updateVisible(true)) {
            return
        }

        UiThread.post(
            AdEventTask(coreAd, 5),
        )
    }

    override fun onBrokenCreative(
        adView: AdViewBase,
        brokenCreativeEvent: BrokenCreativeEvent,
    ) {
        val coreAd =
            target as AdController

        // Broken creative events are dropped once the ad's destroyed flag is set. Otherwise they
        // are posted as code 6.
        if (coreAd.state.destroyed.get()) {
            return
        }

        UiThread.post(
            AdPayloadTask(
                6,
                coreAd,
                brokenCreativeEvent,
            ),
        )
    }

    /**
     * Logs the sink error, then posts it with code 8 on the renderer dispatcher's handler. With no
     * handler, the error is only logged.
     */
    fun onAudioSinkError(exception: Exception?) {
        MediaLog.error(
            "MediaCodecAudioRenderer",
            "Audio sink error",
            exception,
        )

        val dispatcher =
            (target as AudioRendererImpl).eventDispatcher

        val handler =
            dispatcher.handler as Handler?

        handler?.post(
            AudioEventTask(dispatcher, exception, 8),
        )
    }

    /**
     * Logs under the player's tag and pushes a PlayerError carrying the message into the player's
     * state flow, with null as the first argument.
     */
    fun onErrorMessage(errorMessage: String) {
        val adPlayerImp =
            target as AdPlayer

        Log.d(
            adPlayerImp.tag,
            "onError: error is $errorMessage",
        )

        val error =
            PlayerError(errorMessage)

        val stateFlow =
            adPlayerImp.stateFlow

        stateFlow.updateState(null, error)
    }

    /**
     * Runs once app settings are available. A null value is logged and yields an already-completed
     * task, so cached reports are not sent. Otherwise the controller is prepared, cached reports
     * are sent on the background worker's executor, and reportsHandled is completed; trySetResult
     * does not throw if it was already completed.
     */
    override fun then(settings: AppSettingsData?): Task<Void?> {
        val appSettings =
            settings

        if (appSettings == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings at app startup. Cannot send cached reports",
                null,
            )

            return Tasks.forResult(null)
        }

        val reportsStarter =
            target as ReportsStarter

        CrashReportController.prepare(reportsStarter.controller as CrashReportController)

        val controller =
            reportsStarter.controller as CrashReportController
        controller.reportManager.sendCachedReports(null, controller.backgroundWorker.executor)

        controller.reportsHandled.trySetResult(null)

        return Tasks.forResult(null)
    }

    /**
     * If the current back-stack destination is R.id.fragment_home, the app navigates to R.id.action_newUiHomeFragment_to_countryServersFragment. With
     * no current entry, nothing happens. onHomeVisible applies the same rule.
     */
    override fun onHomeResumed() {
        val newUiHomeFragment =
            target as NewUiHomeFragment

        val entry =
            NavLookup.findController(newUiHomeFragment).backStack.currentEntry()

        if (entry != null && entry.destination.id == R.id.fragment_home) {
            NavLookup.findController(newUiHomeFragment)
                .navigateTo(
                    R.id.action_newUiHomeFragment_to_countryServersFragment,
                    null,
                    NavOptionsFactory.create(),
                )
        }
    }

    override fun onAdVisible(adView: AdViewBase) {
        val coreAd =
            target as AdController

        if (!coreAd.state.updateVisible(false)) {
            return
        }

        UiThread.post(
            AdEventTask(coreAd, 2),
        )
    }

    /**
     * Stops the tracker first on every call. It then repeats onAdVisible's off transition and
     * posts code 2 if visibility changed. Last, the one-shot finished flag gates both the Finished
     * dispatch and code 0, so a repeated finish can still post code 2 but never a second code 0.
     */
    override fun onAdFinished(adView: AdViewBase) {
        val coreAd =
            target as AdController

        coreAd.tracker.stop()

        val state = coreAd.state

        if (state.updateVisible(false)) {
            UiThread.post(
                AdEventTask(coreAd, 2),
            )
        }

        val x =
            state.finished.compareAndSet(
                false,
                true,
            )

        if (x) {
            state.dispatch(
                AdEvent.Finished,
            )
        }

        if (!x) {
            return
        }

        UiThread.post(
            AdEventTask(coreAd, 0),
        )
    }

    override fun onHomeVisible() {
        val newUiHomeFragment =
            target as NewUiHomeFragment

        val entry =
            NavLookup.findController(newUiHomeFragment).backStack.currentEntry()

        if (entry != null && entry.destination.id == R.id.fragment_home) {
            NavLookup.findController(newUiHomeFragment)
                .navigateTo(
                    R.id.action_newUiHomeFragment_to_countryServersFragment,
                    null,
                    NavOptionsFactory.create(),
                )
        }
    }

    /**
     * Hides the listening overlay in every case. The text is sent as a chat message only when it
     * holds a non-whitespace character.
     */
    fun showSpeechResult(result: String) {
        Log.i(
            "speech",
            "result: $result",
        )

        val chatAIFragment =
            target as ChatAIFragment

        val listeningView =
            chatAIFragment.requireBinding().listeningAudioCl

        listeningView.visibility = View.GONE

        if (!result.isBlank() && result.length > 0) {
            chatAIFragment.sendMessage(result)
        }
    }

    /**
     * Joins the parts with a space after each, e.g. ["hello", "world"] builds "hello world ", and
     * trimming then gives "hello world". Every element must be a String, or the cast throws.
     */
    fun showPartialResults(arrayList: ArrayList<*>) {
        val builder = StringBuilder()

        for (entry in arrayList) {
            builder.append(entry as String)
            builder.append(" ")
        }

        // Trims every character up to and including the space.
        val result = builder.toString()

        Log.i(
            "speech",
            "partial result: " + result.trim { it <= ' ' },
        )

        val chatAIFragment =
            target as ChatAIFragment

        // Zero is View.VISIBLE. The text view is updated only while the listening overlay is
        // shown, so partial results that arrive after showSpeechResult has hidden it are ignored.
        val isVisible =
            chatAIFragment.requireBinding().listeningAudioCl
                .visibility == 0

        if (isVisible) {
            val textView =
                chatAIFragment.requireBinding().listeningText

            val str = builder.toString()

            textView.text =
                str.trim { it <= ' ' }
        }
    }

    /**
     * Returns RendererSupport with a first value of 0 when format.n is null or not an image type.
     * Listed image types that the running API level allows get 4, and other image types get 1.
     * AVIF needs API 34 and HEIC/HEIF API 26, while JPEG, WebP, BMP and PNG pass on any level;
     * e.g. image/heic on API 25 falls through to 1.
     */
    fun supportsFormat(format: b_2): Int {
        val mimeType = format.n
        if (mimeType != null && MimeTypeChecks.isImage(mimeType)) {
            val sdkInt = DeviceInfo.sdkInt
            when (format.n) {
                "image/avif" ->
                    if (sdkInt >= 34) {
                        return RendererSupport.create(4, 0, 0, 0)
                    }
                "image/heic", "image/heif" ->
                    if (sdkInt >= 26) {
                        return RendererSupport.create(4, 0, 0, 0)
                    }
                "image/jpeg", "image/webp", "image/bmp", "image/png" ->
                    return RendererSupport.create(4, 0, 0, 0)
            }
            return RendererSupport.create(1, 0, 0, 0)
        }
        return RendererSupport.create(0, 0, 0, 0)
    }

    companion object {
        @JvmStatic
        fun parseVersionParts(s: String?): IntArray {
            return try {
                require(!s!!.isEmpty()) {
                    "Version string is empty"
                }

                val st = StringTokenizer(s, ".")
                val tokenCount = st.countTokens()
                IntArray(tokenCount) { st.nextToken().toInt() }
            } catch (e: java.lang.RuntimeException) {
                throw IllegalArgumentException(
                    "Unable to parse HTTP flags version string: `$s`",
                    e,
                )
            }
        }

        @JvmStatic
        fun resolveFlags(
            flags: HttpFlagSet?,
            packageName: String?,
            appVersion: String?,
            loggingEnabled: Boolean,
        ): DelegatingCallbacks {
            // The trace section is ended on the success path and on the failure path. If ending it
            // fails during an error, that failure is attached to the original error as suppressed.
            val tag =
                "Cronet ResolvedFlags#resolve"

            TraceSections.begin(tag)

            val resolvedFlags =
                try {
                    val parts =
                        parseVersionParts(appVersion)

                    val target =
                        HashMap<String, ResolvedHttpFlag>()

                    // flags must be non-null. Each entry is resolved against the package name, the
                    // parsed version and the logging flag, and a null result leaves that key out
                    // of the map. A RuntimeException is rethrown naming the key, which aborts the
                    // whole resolution.
                    for (entry in flags!!.flagMap().entries) {
                        try {
                            val resolved =
                                ResolvedHttpFlag.resolve(
                                    entry.value as HttpFlagEntry,
                                    packageName,
                                    parts,
                                    loggingEnabled,
                                ) ?: continue

                            target[entry.key as String] = resolved
                        } catch (e: RuntimeException) {
                            throw IllegalArgumentException(
                                "Unable to resolve HTTP flag `" + (entry.key as String) + "`",
                                e,
                            )
                        }
                    }

                    // The result is a kind-21 instance whose target is the map of resolved flags,
                    // keyed by flag name.
                    DelegatingCallbacks(
                        target,
                        21,
                    )
                } catch (e: Throwable) {
                    // Version parse errors, flag errors and cast failures all pass through here,
                    // so the section is closed before the error propagates.
                    try {
                        Trace.endSection()
                    } catch (e1: Throwable) {
                        e.addSuppressed(e1)
                    }
                    throw e
                }

            Trace.endSection()
            return resolvedFlags
        }
    }
}
