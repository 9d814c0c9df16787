package adrequest

import android.os.Bundle

/**
 * A rewarded ad request as the app builds it: the ad unit plus the targeting sets and extras,
 * which the app leaves empty.
 */
class RewardedAdRequest(
    val adUnitId: String,
    val keywords: Set<String>,
    val contentUrl: String?,
    val customTargeting: Map<String, String>,
    val extras: Bundle,
    val neighboringContentUrls: Set<String>,
    val categoryExclusions: Set<String>,
    val adSourceExtras: Map<String, Bundle>,
    val requestAgent: String?,
)
