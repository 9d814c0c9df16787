// Lets a run under Robolectric see the program end its process: System.exit(status) throws
// ExitRequested (nothing after the exit call runs) instead of ending the test JVM.
package com.example.safevpn

import java.security.Permission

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
