package app.premium

import app.servers.ServerListFragment

// Members the premium screens' listeners call on their fragment, under the names they call them by.

/** Logs an analytics event of the screen (the base's trackEvent). */
fun ServerListFragment.logEvent(event: String) = trackEvent(event)

/** The confirm step before a route, for the screens' multi-action listeners (whose result is dropped). */
fun ServerListFragment.showScreenDialog(screenName: String, onDone: () -> Any?) = showScreenDialog(screenName) { onDone() }

/** The third premium screen's name for the same confirm step. */
fun ServerListFragment.trackThenRun(screenName: String, onDone: () -> Any) = showScreenDialog(screenName) { onDone() }

/** The fourth premium screen's injected preferences, under the name its plan clicks read them by. */
fun com.example.safevpn.ui.fragment.premium.FourthPremiumFragment.getAppPreferences() = preferences

/** The third premium screen's click and route actions, under the name its close routing uses. */
typealias PremiumThirdClickHandler = PremiumThirdFragmentAction

/** The sixth and seventh premium screens' name for the same event log. */
fun ServerListFragment.sendPremiumEventToAmplitude(event: String) = trackEvent(event)
