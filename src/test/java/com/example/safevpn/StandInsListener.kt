// Surefire's run listener: before any test (and the start command), the internet check's stand-in
// on 127.0.0.1 is started, so that no run dials the public address that the code names.
package com.example.safevpn

import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import servers.InternetProbe

class StandInsListener : RunListener() {
    override fun testRunStarted(description: Description?) = InternetProbe.start()
}
