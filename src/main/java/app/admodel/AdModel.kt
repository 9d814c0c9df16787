package app.admodel

import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError

/** A paid event's value as the revenue listeners read it (valueMicros, currencyCode): the ads SDK's AdValue. */
typealias AdRevenue = AdValue

/** A show failure as the ad listeners receive it: the ads SDK's FullScreenContentError. */
typealias AdError2 = FullScreenContentError
