package com.example.safevpn.core.advertisement

/**
 * The app-open ad flags that screens set while they are shown: an app-open ad is not to be shown
 * over them. With the ads SDK standing in (no ad is ever loaded) nothing else reads them.
 */
object AppOpenManager {
    /** Set by the lucky wheel while its view exists. */
    @JvmField
    var suppressAppOpenAd = false

    /** Set by the premium screens while they are resumed. */
    @JvmField
    var isApResume = false

    /** Set while a premium screen is open. */
    @JvmField
    var isPremiumScreenOpen = false
}
