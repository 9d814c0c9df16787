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
