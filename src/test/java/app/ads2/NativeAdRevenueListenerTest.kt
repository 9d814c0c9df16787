package app.ads2

import androidx.fragment.app.FragmentActivity
import com.appsflyer.AppsFlyerLib
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The native ads' paid events (never fired from the start: the stand-ins load no ad) by the
 * listener's own rule. A reported one also goes to Meta's logger, which needs the Meta SDK started
 * (on a device its manifest provider does it; here nothing does), so only the refused ones run here.
 */
@RunWith(RobolectricTestRunner::class)
class NativeAdRevenueListenerTest {
    @Test
    fun aZeroValueOrAnEmptyCurrencyIsReportedNowhere() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val listener = NativeAdRevenueListener("home_unit", activity, 1)
        val reported = AppsFlyerLib.getInstance().adRevenue
        val before = reported.size
        listener.onAdPaid(AdValue(0, "USD"))
        listener.onAdPaid(AdValue(1_500_000, ""))
        assertEquals(before, reported.size)
        assertEquals(emptyList<String>(), events(activity).filter { it == "ad_impression" || it == "admob_native_ad" })
    }
}
