package app.config

/**
 * The user's paid state and the product shown on the open premium screen. Everything starts
 * unpaid; only a purchase or referral path sets isPremium.
 */
object BillingUtils {
    @JvmField var isPremium = false
    @JvmField var isSubscribed = false
    @JvmField var isPurchaseVerified = false
    @JvmField var premiumProductId = ""
}
