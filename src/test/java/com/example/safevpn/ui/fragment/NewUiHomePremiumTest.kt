package com.example.safevpn.ui.fragment

import com.example.safevpn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner

/**
 * The new home's pro icon with each premium variant that the remote config's premium_from_home
 * picks (a first run each): the screen it leads to. Variants 6 and 7 open their trial screen only
 * when the store offers the trial (6 here, with the store's offers); 7 without falls back.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class NewUiHomePremiumTest(private val variant: Int, private val screen: Int) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "premium_from_home={0}")
        fun variants() = listOf(1 to R.id.nav_premium, 2 to R.id.premiumTwoFragment, 3 to R.id.nav_premium_third,
            4 to R.id.fourthPremiumFragment, 5 to R.id.fifthPremiumFragment, 6 to R.id.premiumSixthFragment,
            7 to R.id.eighthPremiumFragment).map { arrayOf<Any>(it.first, it.second) }
    }

    @After
    fun oldUiAgain() {
        System.clearProperty("safevpn.remoteconfig")
        app.navigation.NavigationHelper.newUiEnabled = false
        iap.BillingState.productDetails = emptyList()
    }

    @Test
    fun theProIconOpensTheVariantsScreen() {
        if (variant == 6) com.example.safevpn.ui.fragment.premium.storeOffers()
        val activity = newHome("premium_from_home=$variant").get()
        tapShown(activity, R.id.proIcon)
        waitUntil { activity.navController.currentDestination?.id != R.id.fragment_home }
        assertEquals(screen, activity.navController.currentDestination?.id)
    }
}
