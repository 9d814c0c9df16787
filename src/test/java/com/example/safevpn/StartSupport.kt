// For the start under Robolectric: the launcher's intent, and a way to see the program end its
// process (System.exit(status) throws ExitRequested, so nothing after the exit call runs, instead
// of ending the test JVM).
package com.example.safevpn

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import java.security.Permission

/** MAIN/LAUNCHER for this package, aimed at the activity the manifest resolves it to. */
fun launcherIntent(context: Context): Intent {
    val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
    val info = context.packageManager.resolveActivity(launch, 0)!!.activityInfo
    return launch.setComponent(ComponentName(info.packageName, info.name))
}

class ExitRequested(val status: Int) : SecurityException("exit($status)")

/** Runs [block]; gives the ExitRequested that ended it, or null when it ran to its end. */
fun exitRequestedBy(block: () -> Unit): ExitRequested? {
    val previous = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        override fun checkExit(status: Int) = throw ExitRequested(status)
        override fun checkPermission(perm: Permission) {}
        override fun checkPermission(perm: Permission, context: Any?) {}
    })
    try {
        block()
        return null
    } catch (e: Throwable) {
        return generateSequence(e) { it.cause }.filterIsInstance<ExitRequested>().firstOrNull() ?: throw e
    } finally {
        System.setSecurityManager(previous)
    }
}

/**
 * MainActivity started by the launcher intent, as a new process of the app: the click debounce's
 * static stamp is back at its start value (Robolectric keeps statics from test to test).
 */
fun startMainActivity(): com.example.safevpn.ui.activity.MainActivity {
    app.vpn.servers.lastClickTime = 0
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    return org.robolectric.Robolectric.buildActivity(com.example.safevpn.ui.activity.MainActivity::class.java, launcherIntent(app)).setup().get()
}

/** Lets the main looper run (in steps of 100 ms, up to [ms]) until [done] holds. */
fun idleUntil(ms: Long = 30000, done: () -> Boolean) {
    var waited = 0L
    while (!done() && waited < ms) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        waited += 100
    }
}

/**
 * A first run as a user makes it: MainActivity by the launcher intent, accept on the splash's
 * consent step, then back on the language screen, which leaves it for the home screen.
 */
fun startToHome(): com.example.safevpn.ui.activity.MainActivity {
    val activity = startMainActivity()
    val nav = activity.navController
    idleUntil(1000) { false } // a user takes a moment: the app's click debounce counts from boot
    activity.findViewById<android.view.View>(R.id.acceptAndContinue).performClick()
    idleUntil { nav.currentDestination?.id == R.id.languageFragment }
    idleUntil(6000) { false }
    activity.onBackPressedDispatcher.onBackPressed()
    idleUntil(3000) { nav.currentDestination?.id == R.id.homeFragment }
    return activity
}
