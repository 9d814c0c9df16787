package app.flow

import app.referral.ui.PackageAdapter
import app.util.ObjectWrapper
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment

/** The names StateCollector's tunnel role uses for PackageAdapter's packages and host; the first list also makes packages. */
internal fun PackageAdapter.setItems(items: List<Any?>) {
    if (packages == null) packages = ArrayList()
    setPackages(items)
}

internal var PackageAdapter.listener: ObjectWrapper?
    get() = host
    set(value) { host = value }

/** Sends an analytics event through the host activity, as the other screens' logEvent does. */
internal fun ReferralRewardsFragment.logEvent(eventName: String) {
    (activity as? MainActivity)?.logAnalyticsEvent(eventName)
}
