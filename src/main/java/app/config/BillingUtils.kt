/*
 * Keeps the user's subscription state and drives Google Play Billing. initBilling builds a client
 * whose purchase listener and start-up subscription query both feed onPurchases. onPurchases
 * acknowledges new purchases, publishes the PURCHASED ones to BillingState, sets isSubscribed and
 * isPremium from whether any exist, and then saves through PurchaseManager. purchasePlan and the
 * price getters turn a PremiumPlanType into a base plan and offer through planOf. The getters read
 * prices that BillingProductLookup finds and return null when it finds none.
 */
package app.config

import android.app.Activity
import android.content.Context
import app.billing.purchase.PurchaseManager
import billing.BillingProductLookup
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import iap.BillingState
import java.text.NumberFormat
import java.util.Currency

/**
 * The user's paid state and the product shown on the open premium screen. Everything starts
 * unpaid; only a purchase or referral path sets isPremium.
 */
object BillingUtils {
    /**
     * Within this object it is written only in onPurchases, always to the same value as
     * isSubscribed.
     */
    @JvmField var isPremium = false
    @JvmField var isSubscribed = false
    @JvmField var isPurchaseVerified = false
    @JvmField var premiumProductId = ""

    /** The subscription products; each is named as its base plan. */
    private val products = listOf("vpn-weekly", "vpn-monthly", "vpn-annual", "vpn-weekly-ft", "vpn-monthly-ft", "vpn-annual-ft")

    /** The base plan and offer (null: none) that each plan buys. */
    private fun planOf(plan: PremiumPlanType): Pair<String, String?> = when (plan) {
        // A null offer is passed on to launchPurchase and findPriceInfo as it is. Trial and
        // discount plans name their own offer, while YEARLY_TRIAL picks the -ft plan with no
        // offer.
        PremiumPlanType.WEEKLY -> "vpn-weekly" to null
        PremiumPlanType.MONTHLY -> "vpn-monthly" to null
        PremiumPlanType.BASE_YEARLY -> "vpn-annual" to null
        PremiumPlanType.WEEKLY_TRIAL -> "vpn-weekly" to "weekly-freetrial"
        PremiumPlanType.MONTHLY_TRIAL -> "vpn-monthly" to "monthly-freetiral"
        PremiumPlanType.YEARLY_TRIAL -> "vpn-annual-ft" to null
        PremiumPlanType.WEEKLY_30_AFTER_TRIAL -> "vpn-weekly-ft" to "vpn-weekly-ft-30off"
        PremiumPlanType.MONTHLY_30_AFTER_TRIAL -> "vpn-monthly-ft" to "vpn-monthly-ft-30off"
        PremiumPlanType.YEARLY_30_AFTER_TRIAL -> "vpn-annual-ft" to "vpn-annual-ft-30off"
        PremiumPlanType.WEEKLY_50_AFTER_TRIAL -> "vpn-weekly-ft" to "vpn-weekly-ft-50off"
        PremiumPlanType.MONTHLY_50_AFTER_TRIAL -> "vpn-monthly-ft" to "vpn-monthly-ft-50off"
        PremiumPlanType.YEARLY_50_AFTER_TRIAL -> "vpn-annual-ft" to "vpn-annual-ft-50off"
        PremiumPlanType.WEEKLY_70_AFTER_TRIAL -> "vpn-weekly-ft" to "vpn-weekly-ft-70off"
        PremiumPlanType.YEARLY_70_AFTER_TRIAL -> "vpn-annual-ft" to "vpn-annual-ft-70off"
    }

    /** Opens the store's purchase flow for the plan. */
    @JvmStatic
    fun purchasePlan(activity: Activity, plan: PremiumPlanType) {
        val (basePlanId, offerId) = planOf(plan)
        PurchaseManager(activity).launchPurchase(activity, basePlanId, offerId)
    }

    /**
     * Connects to the store, then loads the products and the user's subscriptions. Premium
     * follows only the purchases the store reports as PURCHASED.
     */
    @JvmStatic
    fun initBilling(activity: Activity) {
        val manager = PurchaseManager(activity)
        // Handles purchases from launched flows. Only an OK result with a list reaches
        // onPurchases, so cancelled or failed flows leave the flags as they were.
        val client = BillingClient.newBuilder(activity)
            .setListener { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    onPurchases(activity, manager, purchases)
                }
            }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        // Stored before connecting, because onPurchases acknowledges through
        // BillingState.billingClient.
        BillingState.billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // On a failed setup nothing is queried and disconnected keeps its earlier value.
                // No retry is made here.
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return
                BillingState.disconnected = false
                // Every id in products is asked for as a subscription in one request.
                val query = QueryProductDetailsParams.newBuilder().setProductList(products.map {
                    QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
                }).build()
                // The result code is not checked, so whatever list the callback gives is stored.
                client.queryProductDetailsAsync(query) { _, details -> BillingState.productDetails = details }
                // Asks for subscriptions the user already owns, so premium is restored on each
                // launch without a new purchase.
                client.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                ) { queried, purchases ->
                    if (queried.responseCode == BillingClient.BillingResponseCode.OK) onPurchases(activity, manager, purchases)
                }
            }

            override fun onBillingServiceDisconnected() {
                // Only records the loss. Nothing here reconnects.
                BillingState.disconnected = true
            }
        })
    }

    private fun onPurchases(activity: Activity, manager: PurchaseManager, purchases: List<Purchase>) {
        // PENDING purchases are dropped, so a payment still awaiting completion grants nothing
        // yet.
        val bought = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        bought.filter { !it.isAcknowledged }.forEach {
            // The acknowledge result is ignored. A purchase that stays unacknowledged is tried
            // again whenever it comes through onPurchases later, for example in the next start-up
            // query.
            BillingState.billingClient?.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
            ) {}
        }
        BillingState.activeSubscriptions.value = bought
        // One PURCHASED subscription is enough for premium. An empty list, from the listener or
        // the start query, sets both flags to false.
        isSubscribed = bought.isNotEmpty()
        isPremium = isSubscribed
        PurchaseManager.savePremiumStatus(manager, activity)
    }

    private fun priceOf(plan: PremiumPlanType): String? =
        planOf(plan).let { BillingProductLookup.findPriceInfo(it.first, it.second)?.price }

    /** The plan's price spread over the given days, in its currency; null with no store price. */
    private fun pricePerDay(plan: PremiumPlanType, days: Int): String? {
        // Example: a weekly price of 6_990_000 micros over 7 days gives 0.9986, which a US-locale
        // dollar format shows as $1.00.
        val info = planOf(plan).let { BillingProductLookup.findPriceInfo(it.first, it.second) } ?: return null
        val format = NumberFormat.getCurrencyInstance()
        // The currency comes from the store price, while the symbol placement and separators
        // follow the device locale.
        format.currency = Currency.getInstance(info.currencyCode)
        return format.format(info.priceMicro / 1_000_000.0 / days)
    }

    @JvmStatic fun getWeeklyPrice(context: Context): String? = priceOf(PremiumPlanType.WEEKLY)
    @JvmStatic fun getMonthlyPrice(context: Context): String? = priceOf(PremiumPlanType.MONTHLY)
    /**
     * The day counts are fixed at 7 for weekly and 30 for monthly, whatever the length of the
     * month.
     */
    @JvmStatic fun getWeeklyPricePerDay(context: Context): String? = pricePerDay(PremiumPlanType.WEEKLY, 7)
    @JvmStatic fun getMonthlyPricePerDay(context: Context): String? = pricePerDay(PremiumPlanType.MONTHLY, 30)
    @JvmStatic fun getWeeklyFreeTrialPrice(context: Context): String? = priceOf(PremiumPlanType.WEEKLY_TRIAL)
    @JvmStatic fun getMonthlyFreeTrialPrice(context: Context): String? = priceOf(PremiumPlanType.MONTHLY_TRIAL)
    @JvmStatic fun getAnnualFreeTrialPrice(context: Context): String? = priceOf(PremiumPlanType.YEARLY_TRIAL)
}
