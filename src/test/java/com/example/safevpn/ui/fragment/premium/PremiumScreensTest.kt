/*
 * Runs the app under Robolectric from the first-run splash through the language screen into the
 * premium screens. It then taps plans, subscribe, close and back, and checks the nav destination
 * reached, the analytics event names logged, the prices shown, and that BillingUtils.isPremium
 * stays false. BillingUtils.isPremium, NavigationHelper.premiumType, BillingState.productDetails
 * and the remote-config property are static, so they outlive a test; @After puts them back after
 * every test. A test that changes premiumType or store offers does so before pickLanguageAndNext,
 * because the restarted activity's splash reads them. storeOffers fills the product list from
 * JSON, so screens that read store prices see real-looking offers without a store.
 */
package com.example.safevpn.ui.fragment.premium

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.BillingUtils
import com.android.billingclient.api.ProductDetails
import iap.BillingState
import app.navigation.NavigationHelper
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.idleUntil
import com.example.safevpn.startMainActivity
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.openSettings
import com.example.safevpn.ui.fragment.remoteConfig
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import servers.ProgramServers

/**
 * The premium screens on a first run, as a user reaches them: accept on the splash, pick a language
 * and tap Next; the app restarts MainActivity for the language and its splash opens the premium
 * screen that NavigationHelper.premiumType picks (the third, by default). No store answers here, so
 * every purchase stays unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Maps each recorded analytics event to its first component, the name; tests only check that a
     * name is contained, so order and repeats never matter.
     */
    private fun events() = FirebaseAnalytics.getInstance(app).events.map { it.first }

    /**
     * The servers are started before any activity, so each test's splash already has them running.
     */
    @Before fun servers() { ProgramServers.start() }
    /**
     * Resets the globals a test may set; without it, a premiumType of 6 or a filled product list
     * would change which screen the next test's splash opens. The premiumType of 2 is the default
     * that opens the third screen.
     */
    @After fun unpaid() {
        BillingUtils.isPremium = false; NavigationHelper.premiumType = 2
        BillingState.productDetails = emptyList(); System.clearProperty("safevpn.remoteconfig")
    }

    /** Splash (accept) -> language: a language row, Next -> the MainActivity the app starts for the language. */
    private fun pickLanguageAndNext(): MainActivity {
        val first = startMainActivity()
        // The condition is never true, so this just runs the looper for the whole limit and lets
        // the splash finish its start.
        idleUntil(1000) { false }
        first.findViewById<View>(R.id.acceptAndContinue).performClick()
        idleUntil { first.navController.currentDestination?.id == R.id.languageFragment }
        val list = first.findViewById<RecyclerView>(R.id.languageRecycler)
        // Row index 3 is clicked next, so at least four rows must be laid out first.
        idleUntil(2000) { list.childCount > 3 }
        list.getChildAt(3).performClick()
        first.findViewById<View>(R.id.selecteLanguage).performClick()
        // Robolectric records the restart intent instead of launching it, so the next line builds
        // the new MainActivity from that intent by hand.
        val restart = shadowOf(first).nextStartedActivity
        assertTrue(first.isFinishing)
        val activity = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        // Returns as soon as the splash has navigated anywhere; callers then assert which premium
        // screen it chose.
        idleUntil(2000) { activity.navController.currentDestination?.id != R.id.splashFragment }
        return activity
    }

    private fun tap(activity: MainActivity, id: Int) {
        // Waiting before the click keeps a tap that follows another one from being dropped.
        idleUntil(500) { false } // the app's click debounce
        activity.findViewById<View>(id).performClick()
        // Gives the click time to navigate and log its event before the caller asserts.
        idleUntil(1000) { false }
    }

    /**
     * Builds the expected per-day line with the default locale's currency format set to USD, so it
     * matches the screen's formatting; for example 9.00 / 30 gives 0.30, shown as "$0.30 /per day"
     * in a US locale.
     */
    private fun perDay(usd: Double) =
        java.text.NumberFormat.getCurrencyInstance().apply { currency = java.util.Currency.getInstance("USD") }.format(usd) + " /per day"

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun languageNextOpensTheThirdPremiumScreenAndAllPlansShowsThePlans() {
        val activity = pickLanguageAndNext()
        val nav = activity.navController
        assertEquals(R.id.premiumThreeFragment, nav.currentDestination?.id)
        assertTrue(events().contains("premium_3_splash_displayed"))
        // The flag is already set when the splash hands over to the premium screen, although home
        // was never shown.
        assertTrue(SharedPreference(app).visitedHomeOnce)

        tap(activity, R.id.allPlans)
        assertEquals(R.id.nav_premium, nav.currentDestination?.id)
        assertTrue(events().contains("prem_3_language_all_plans"))
        // No store has sent a price: the weekly and monthly prices stay empty, the yearly ones are the code's own.
        assertEquals("", text(activity, R.id.weelky))
        assertEquals("", text(activity, R.id.monthlyPrice))
        assertEquals("$29.80/year", text(activity, R.id.yearlyPrice))
        assertEquals("$7.99/month", text(activity, R.id.yearlymonth))
        assertEquals("50% OFF", text(activity, R.id.disc))
    }

    @Test
    fun choosingAPlanStartsItsPurchaseWhichStaysUnpaid() {
        val activity = pickLanguageAndNext()
        tap(activity, R.id.allPlans)
        tap(activity, R.id.weeklyCard)
        assertTrue(events().contains("prem_1_language_yrly_clk"))
        tap(activity, R.id.monthlyCard)
        assertTrue(events().contains("prem_1_language_wkly_clk"))
        // Both flags stay false after the two taps, because no purchase can complete without a
        // store.
        assertFalse(BillingUtils.isPremium)
        assertFalse(BillingUtils.isSubscribed)
        assertEquals(R.id.nav_premium, activity.navController.currentDestination?.id)
    }

    @Test
    fun subscribeOnTheThirdScreenIsLoggedAndLeavesTheUserUnpaid() {
        val activity = pickLanguageAndNext()
        tap(activity, R.id.subscribeBut)
        assertTrue(events().contains("prem_3_language_sub_click"))
        assertFalse(BillingUtils.isPremium)
        assertEquals(R.id.premiumThreeFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun closingAllPlansOpensTheTrialOfferWhoseTrialStaysUnpaid() {
        val activity = pickLanguageAndNext()
        tap(activity, R.id.allPlans)
        tap(activity, R.id.closePrem)
        // Closing the all-plans screen goes to the trial offer, not back to the third screen.
        assertEquals(R.id.premiumTwoFragment, activity.navController.currentDestination?.id)
        // No store price: the code's own weekly figure (plan type 1).
        assertEquals("Only $5.57/Week", text(activity, R.id.originalPriceText))
        tap(activity, R.id.startTrailBut)
        assertTrue(events().contains("prem_2_start_trail_wkly_click"))
        assertFalse(BillingUtils.isPremium)
        assertEquals(R.id.premiumTwoFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun theFourthVariantOffersWeeklyAndItsContinueWithAdsLeadsHome() {
        // The remote config's variant 6, as the config would set it: with no weekly trial offer
        // from the store the splash opens the fourth screen.
        NavigationHelper.premiumType = 6
        val activity = pickLanguageAndNext()
        val nav = activity.navController
        // With variant 6 and an empty product list the splash opens this screen; the test at the
        // end of the class gives the same variant store offers and gets the seventh screen
        // instead.
        assertEquals(R.id.premiumFragmentHalfEmotional, nav.currentDestination?.id)
        assertEquals("Premium for $5.57 a week", text(activity, R.id.upgradeNowText))
        tap(activity, R.id.restore)
        assertTrue(events().contains("prem_4_language_upgrade_clk"))
        assertFalse(BillingUtils.isPremium)
        tap(activity, R.id.continueWithAdsTv)
        // Leaving for home takes longer than a tap's wait, so the test polls for the destination.
        idleUntil(2000) { nav.currentDestination?.id == R.id.homeFragment }
        assertTrue(events().contains("splash_premium_cwa_click"))
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)
    }

    @Test
    fun theFifthVariantShowsItsPlansAndItsCloseAppearsLaterAndLeadsHome() {
        NavigationHelper.premiumType = 5 // the remote config's variant 5, as the config would set it
        val activity = pickLanguageAndNext()
        val nav = activity.navController
        assertEquals(R.id.premiumFragmentHalf, nav.currentDestination?.id)
        assertEquals("then $5.57 a week", text(activity, R.id.text_3))
        assertEquals("then $10.05 a month", text(activity, R.id.text_6))
        tap(activity, R.id.card_first_plan)
        assertTrue(events().contains("prem_5_language_wkly_clk"))
        assertFalse(BillingUtils.isPremium)
        val close = activity.findViewById<View>(R.id.btn_close)
        // The close button shows only after a delay, so this polls up to 40 rounds of a real 100
        // ms sleep plus a looper run, skipping the work once the button is shown.
        repeat(40) { if (!close.isShown) { Thread.sleep(100); idleUntil(100) { false } } }
        assertTrue(close.isShown)
        tap(activity, R.id.btn_close)
        idleUntil(2000) { nav.currentDestination?.id == R.id.homeFragment }
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)
    }

    @Test
    fun aPlanAndContinueReachTheStoresClient_whichFindsNoStoreHere_andTheUserStaysUnpaid() {
        NavigationHelper.premiumType = 5 // the remote config's variant 5, as the config would set it
        // Makes Robolectric keep this tag's verbose messages so the assertion below can read them.
        ShadowLog.setLoggable("BillingClient", Log.VERBOSE)
        val activity = pickLanguageAndNext()
        tap(activity, R.id.card_second_plan)
        tap(activity, R.id.btn_continue)
        // The splash's billing step connected Play Billing's client; it found no store to bind to.
        assertTrue(ShadowLog.getLogsForTag("BillingClient").any { it.msg == "Billing service unavailable on device." })
        // So no product details came: both taps find the client with nothing to buy, and stop there.
        val missing = "Billing client cannot launch billing flow because product details for basePlanId: vpn-monthly are missing"
        // Exactly two entries, one per tap, and both name the monthly base plan, so the second
        // plan card and continue both go for that plan.
        assertEquals(listOf(missing, missing), ShadowLog.getLogsForTag("PurchaseManager").map { it.msg })
        assertFalse(BillingUtils.isPremium)
        assertEquals(R.id.premiumFragmentHalf, activity.navController.currentDestination?.id)
    }

    @Test
    fun closeLeadsHome() {
        val activity = pickLanguageAndNext()
        tap(activity, R.id.close11)
        idleUntil(2000) { activity.navController.currentDestination?.id == R.id.homeFragment }
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun anUnpaidUserMeetsThePaywallAgainAtTheNextStartAndOnlyAPaidOneGoesHome() {
        val first = pickLanguageAndNext()
        tap(first, R.id.subscribeBut)
        // Finishing the first activity before the next start lets each later start run its own
        // splash with the state left behind.
        first.finish()

        val later = startMainActivity()
        // A later start needs a longer wait than a first one, so the limit is 20000.
        idleUntil(20000) { later.navController.currentDestination?.id != R.id.splashFragment }
        assertEquals(R.id.premiumThreeFragment, later.navController.currentDestination?.id)
        later.finish()

        BillingUtils.isPremium = true // the test's own call: no purchase makes a user premium here
        val paid = startMainActivity()
        idleUntil(20000) { paid.navController.currentDestination?.id != R.id.splashFragment }
        // With the premium flag set the splash skips the paywall and opens home.
        assertEquals(R.id.homeFragment, paid.navController.currentDestination?.id)
    }

    @Test
    fun iapMessagesShowTheirLayoutsAndCloseOnTheirButtons() {
        val activity = com.example.safevpn.startToHome()
        for (n in 1..3) {
            activity.showIapMessage(n) // as the home's deep links (IapMsg2Screen, IapMsg3Screen, isFromTrial) call it
            idleUntil(500) { false }
            // Each message is shown as a DialogFragment under the tag "iap_message", so the same
            // lookup finds whichever one is open.
            val dialog = activity.supportFragmentManager.findFragmentByTag("iap_message") as androidx.fragment.app.DialogFragment
            assertTrue(events().contains("iap_msg_${n}_view_displayed"))
            // Only message 1 has its title checked: the on_hold string formatted with 3.
            if (n == 1) assertEquals(app.getString(R.string.on_hold, 3), (dialog.requireView().findViewById<TextView>(R.id.iapTitleText)).text.toString())
            // Message 3 is dismissed by its explore button, messages 1 and 2 by their close
            // button; the event names checked after the loop follow the same split.
            dialog.requireView().findViewById<View>(if (n == 3) R.id.iapExplore else R.id.closePrem).performClick()
            idleUntil(500) { false }
            // The dialog is gone after its button, so the next round's lookup cannot find an old
            // one.
            assertEquals(null, activity.supportFragmentManager.findFragmentByTag("iap_message"))
        }
        assertTrue(events().containsAll(listOf("iap_msg_1_close_clicked", "iap_msg_2_close_clicked", "iap_msg_3_explore_clicked")))
    }

    @Test
    fun theHomesPlanSixWithTheStoresTrialOpensTheSixthScreen_aPlanStaysUnpaid_andBackGoesBackHome() {
        // The home's premium variant as the remote config sets it (the other lines: the code's defaults).
        remoteConfig("premium_from_home=6", "google_or_cloudflare=0", "internet_dns_check=1", "home_and_lang_native_flow=0")
        // Store offers must exist before home opens the sixth screen, which takes its prices from
        // them.
        storeOffers()
        val activity = com.example.safevpn.startToHome()
        val nav = activity.navController
        tap(activity, R.id.homePremiumButton)
        idleUntil(2000) { nav.currentDestination?.id == R.id.premiumSixthFragment }
        assertEquals(R.id.premiumSixthFragment, nav.currentDestination?.id)
        // The weekly trial's price heads the screen, the monthly plan gives the per-day line and the trial box.
        assertEquals(app.getString(R.string.premium_hero_title_pg2, "$5.57"), text(activity, R.id.trialTitle))
        assertEquals(perDay(9.00 / 30), text(activity, R.id.perDayText))
        assertEquals("$9.00", text(activity, R.id.trialPriceText))
        tap(activity, R.id.monthlyPlan)
        assertTrue(events().contains("prem_6_home_mnthly_clk"))
        // Selecting the monthly plan moves the badge to it and hides the weekly one.
        assertTrue(activity.findViewById<View>(R.id.monthlyBadge).isShown)
        assertFalse(activity.findViewById<View>(R.id.weeklyBadge).isShown)
        tap(activity, R.id.weeklyPlan)
        assertTrue(events().contains("prem_6_home_wkly_clk"))
        assertTrue(activity.findViewById<View>(R.id.weeklyTrialInfo).isShown)
        assertFalse(BillingUtils.isPremium)
        // The system back, not a button on the screen, logs the back event and returns home.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil(2000) { nav.currentDestination?.id == R.id.homeFragment }
        assertTrue(events().contains("prem_screen_6_back_clicked"))
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)
    }

    @Test
    fun variantSixWithTheStoresWeeklyTrialOpensTheSeventhScreen_theAnnualPlanStaysUnpaid_andCloseLeadsHome() {
        storeOffers()
        NavigationHelper.premiumType = 6
        val activity = pickLanguageAndNext()
        val nav = activity.navController
        // With store offers present, variant 6 opens this screen instead of the fourth.
        assertEquals(R.id.premiumWeekFragment3, nav.currentDestination?.id)
        assertTrue(events().contains("premium_7_splash_displayed"))
        assertEquals(app.getString(R.string.premium_hero_title, "$9.00"), text(activity, R.id.trialTitle))
        // 5.57 / 7 is about 0.7957, which the currency format rounds to $0.80.
        assertEquals(perDay(5.57 / 7), text(activity, R.id.perDayText)) // in the picked language's format
        tap(activity, R.id.annualPlan)
        assertTrue(events().contains("prem_7_language_yrly_clk"))
        assertFalse(BillingUtils.isPremium)
        tap(activity, R.id.closePrem)
        idleUntil(2000) { nav.currentDestination?.id == R.id.homeFragment }
        assertTrue(events().contains("splash_premium_cls_click"))
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)
    }

    @Test
    fun variantOneOpensTheWeeklyScreenWhoseCloseOffersTheSubscribeDialog() {
        NavigationHelper.premiumType = 1
        val activity = pickLanguageAndNext()
        assertEquals(R.id.premiumWeekFragment, activity.navController.currentDestination?.id)
        tap(activity, R.id.closePrem)
        assertTrue(events().contains("elite4_cancel_dialog_displayed"))
        // Closing the weekly screen shows the sheet tagged "free_trial_ending" instead of leaving
        // it.
        val sheet = activity.supportFragmentManager.findFragmentByTag("free_trial_ending") as androidx.fragment.app.DialogFragment
        // Subscribe needs a paid state: the sheet stays and says so; its close closes it.
        sheet.requireView().findViewById<View>(R.id.subscribeButton).performClick()
        assertEquals(app.getString(R.string.main_subscribe_unavailable), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // The sheet is still added after the refused subscribe; only its close button removes it.
        assertTrue(sheet.isAdded)
        sheet.requireView().findViewById<View>(R.id.subscribeClose).performClick()
        idleUntil(500) { false }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("free_trial_ending"))
        assertFalse(BillingUtils.isPremium)
    }

    @Test
    fun anUnpaidUserSeesNoChatOrSpeedTestInSettings_onlyThePremiumOffer_whileAPaidOneGetsTheBenefits() {
        val unpaid = openSettings()
        // None of the three premium-only views is shown for an unpaid user, while the premium
        // offer at the next line is.
        for (id in listOf(R.id.instantChatCard, R.id.speedTestCard, R.id.afterPremium)) assertFalse(unpaid.findViewById<View>(id).isShown)
        assertTrue(unpaid.findViewById<View>(R.id.premium).isShown)
        unpaid.finish()

        BillingUtils.isPremium = true // the test's own call: no purchase makes a user premium here
        val paid = openSettings()
        assertTrue(paid.findViewById<View>(R.id.speedTestCard).isShown)
        // The benefits entry opens a DialogFragment tagged "premium_benefits", looked up below.
        tap(paid, R.id.afterPremium)
        assertTrue(events().contains("settings_benefit_screen_clicked"))
        val benefits = paid.supportFragmentManager.findFragmentByTag("premium_benefits") as androidx.fragment.app.DialogFragment
        assertEquals(app.getString(R.string.main_benefits_title), benefits.requireView().findViewById<TextView>(R.id.benefitsTitle).text.toString())
        benefits.requireView().findViewById<View>(R.id.benefitsClose).performClick()
        idleUntil(500) { false }
        assertEquals(null, paid.supportFragmentManager.findFragmentByTag("premium_benefits"))
    }
}

/**
 * The store's product list with its subscription offers (prices only: nothing is bought), as
 * the store would send it: weekly $5.57 (and a free-trial offer), monthly $9.00 (and a
 * free-trial offer), annual $29.80.
 */
fun storeOffers() {
    // One pricing phase in the JSON shape ProductDetails parses. The price is given twice, as
    // display text and in micros (millionths of a unit), so $5.57 is 5_570_000. Every phase here
    // carries the period P1W and recurrence mode 1, whatever the plan.
    fun phase(price: String, micros: Long) =
        "{\"formattedPrice\":\"$price\",\"priceAmountMicros\":$micros,\"priceCurrencyCode\":\"USD\",\"billingPeriod\":\"P1W\",\"billingCycleCount\":0,\"recurrenceMode\":1}"
    // A null offerId leaves the key out, which makes the offer the base plan's own; the token is a
    // fixed "t" for every offer.
    fun offer(base: String, offerId: String?, vararg phases: String) =
        "{\"basePlanId\":\"$base\"," + (offerId?.let { "\"offerId\":\"$it\"," } ?: "") +
            "\"offerIdToken\":\"t\",\"offerTags\":[],\"pricingPhases\":[${phases.joinToString(",")}]}"
    // Each product has the "subs" type and uses its id as title and name, with offers listed in
    // the order given.
    fun product(id: String, vararg offers: String) =
        "{\"productId\":\"$id\",\"type\":\"subs\",\"title\":\"$id\",\"name\":\"$id\",\"description\":\"\",\"subscriptionOfferDetails\":[${offers.joinToString(",")}]}"
    // A zero-price phase put first in the trial offers, ahead of the paid phase.
    val free = phase("Free", 0)
    val json = listOf(
        product("vpn-weekly", offer("vpn-weekly", null, phase("$5.57", 5_570_000)), offer("vpn-weekly", "weekly-freetrial", free, phase("$5.57", 5_570_000))),
        product("vpn-monthly", offer("vpn-monthly", null, phase("$9.00", 9_000_000)), offer("vpn-monthly", "monthly-freetiral", free, phase("$9.00", 9_000_000))),
        product("vpn-annual", offer("vpn-annual", null, phase("$29.80", 29_800_000))),
    )
    // The String constructor of ProductDetails is not public, so reflection opens it; a parse
    // failure would surface as an exception from newInstance.
    val make = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
    // Replaces the global product list that the screens read; @After empties it again.
    BillingState.productDetails = json.map { make.newInstance(it) }
}
