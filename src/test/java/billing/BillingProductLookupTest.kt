/*
 * Checks how BillingProductLookup reads BillingState.productDetails. An offer ID selects the offer
 * and gives its first paid price. A null offer ID gives the base plan's price. An unknown product
 * gives null.
 */
package billing

import com.android.billingclient.api.ProductDetails
import iap.BillingState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingProductLookupTest {
    /**
     * One weekly pricing phase, priced in micros, so 4_990_000 is $4.99.
     */
    private fun phase(micros: Long, price: String) =
        """{"priceAmountMicros":$micros,"priceCurrencyCode":"USD","formattedPrice":"$price","billingPeriod":"P1W","recurrenceMode":1}"""

    @After fun clear() { BillingState.productDetails = emptyList() }

    @Test
    fun findOfferPicksTheOfferById_andItsFirstPaidPrice() {
        val json = """{"productId":"vpn-weekly","type":"subs","title":"Weekly","subscriptionOfferDetails":[
            {"basePlanId":"vpn-weekly","offerIdToken":"base","pricingPhases":[${phase(5_570_000, "$5.57")}]},
            {"basePlanId":"vpn-weekly","offerId":"weekly-freetrial","offerIdToken":"trial","pricingPhases":[${phase(0, "Free")},${phase(4_990_000, "$4.99")}]}]}"""
        // Builds ProductDetails from JSON through its non-public String constructor, which is
        // reached by reflection.
        val ctor = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
        BillingState.productDetails = listOf(ctor.newInstance(json))

        // The trial's phases are Free at 0 micros and then $4.99, so the zero phase is skipped.
        assertEquals("$4.99", BillingProductLookup.findOffer("vpn-weekly", "weekly-freetrial")?.price)
        assertEquals("$5.57", BillingProductLookup.findPriceInfo("vpn-weekly", null)?.price)
        assertNull(BillingProductLookup.findOffer("vpn-monthly", "monthly-freetiral"))
    }
}
