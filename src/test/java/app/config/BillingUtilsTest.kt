/*
 * Checks that a monthly purchase made through BillingUtils, with no store to answer under
 * Robolectric, fails with PRODUCT_NOT_EXIST. It must also start no activity and leave the user
 * unpaid, both in BillingUtils.isPremium and in the billing_preferences file.
 */
package app.config

import android.app.Activity
import android.os.Looper
import com.funsol.iap.billing.model.ErrorType
import iap.BillingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingUtilsTest {
    @Test
    fun buyingWithNoStoreLeavesTheUserUnpaid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        BillingUtils.initBilling(activity)
        // Runs whatever initBilling posted to the main looper, so setup has settled before the
        // purchase.
        shadowOf(Looper.getMainLooper()).idle()
        val errors = mutableListOf<ErrorType>()
        // Installed after setup, so only errors from the purchase are collected.
        BillingState.errorListener = BillingState.ErrorListener { errors.add(it) }

        BillingUtils.purchasePlan(activity, PremiumPlanType.MONTHLY)
        // Runs anything the purchase posted to the main looper before the assertions read the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(ErrorType.PRODUCT_NOT_EXIST), errors)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(BillingUtils.isPremium)
        assertFalse(activity.getSharedPreferences("billing_preferences", 0).getBoolean("is_premium_user", false))
    }
}
