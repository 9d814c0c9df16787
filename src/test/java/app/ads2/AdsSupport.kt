// The ad tests' start: a new process of the app as a device makes it, then the events and log
// lines the program's ad code leaves.
package app.ads2

import android.app.Activity
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.shadows.ShadowLog

/**
 * A device creates the manifest's providers when it starts the app's process; Robolectric creates
 * none, and keeps statics from test to test. So: the process lifecycle as a new process has it (no
 * activity started, no observer of an earlier run), then what the manifest's
 * InitializationProvider starts: ProcessLifecycleOwner attached to this run's application. The ad loads that wait for the
 * app to be in front (native preloads, the app-open ad) read it.
 */
fun newAppProcess() {
    remoteConfigBefore = configFields().map { it.get(null) }
    val owner = ProcessLifecycleOwner.get()
    fun field(name: String) = ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }
    field("startedCounter").setInt(owner, 0)
    field("resumedCounter").setInt(owner, 0)
    field("pauseSent").setBoolean(owner, true)
    field("stopSent").setBoolean(owner, true)
    field("registry").set(owner, LifecycleRegistry(owner))
    // What the provider's ProcessLifecycleInitializer does (the provider itself needs androidx.tracing,
    // which is not on this build's class path).
    ProcessLifecycleOwner::class.java.getDeclaredMethod("init\$lifecycle_process_release", android.content.Context::class.java)
        .invoke(null, org.robolectric.RuntimeEnvironment.getApplication())
    ShadowLog.clear()
    val analytics = FirebaseAnalytics.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
    synchronized(analytics.events) { analytics.events.clear() }
}

/**
 * The end of that process: the process lifecycle back to what Robolectric gives the next test (no
 * owner attached, nothing started), so no test after this one finds the app in front; the click
 * debounce's stamp, the remote config's values, the server lists and the engine session back as
 * they were, and no receiver of this run's activities left to hear the next run's broadcasts.
 */
fun endAppProcess() {
    remoteConfigBefore?.let { values -> configFields().zip(values).forEach { (field, value) -> field.set(null, value) } }
    remoteConfigBefore = null
    app.vpn.servers.lastClickTime = 0
    com.example.safevpn.ui.fragment.freshProcess()
    // The process's broadcast manager goes with it, and with it the receivers of its activities.
    androidx.localbroadcastmanager.content.LocalBroadcastManager::class.java.getDeclaredField("mInstance")
        .apply { isAccessible = true }.set(null, null)
    val owner = ProcessLifecycleOwner.get()
    fun field(name: String) = ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }
    field("startedCounter").setInt(owner, 0)
    field("resumedCounter").setInt(owner, 0)
    field("registry").set(owner, LifecycleRegistry(owner))
}

/**
 * The values the fetched remote config sets (NavigationHelper's statics), as they were before the
 * run: a test after this one gets the config it fetches itself, or the code's defaults.
 */
private var remoteConfigBefore: List<Any?>? = null

private fun configFields() = app.navigation.NavigationHelper::class.java.declaredFields
    .filter { java.lang.reflect.Modifier.isStatic(it.modifiers) && !java.lang.reflect.Modifier.isFinal(it.modifiers) }
    .onEach { it.isAccessible = true }

/** The analytics events logged so far, in order. */
fun events(activity: Activity): List<String> = synchronized(FirebaseAnalytics.getInstance(activity).events) {
    FirebaseAnalytics.getInstance(activity).events.map { it.first }
}

/** The messages logged under [tag] so far. */
fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }
