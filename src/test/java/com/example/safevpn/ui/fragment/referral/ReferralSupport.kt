// What the referral tests share: the start up to the referral screen as a user gets there
// (launcher intent up to home, settings, the referral card), the main looper run in real time while the
// referral server stand-in answers, and other devices' requests to that server.
package com.example.safevpn.ui.fragment.referral

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.example.safevpn.R
import com.example.safevpn.startToHome
import com.example.safevpn.ui.activity.MainActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import servers.ProgramServers
import servers.ReferralServer

/** Runs the main looper for [steps] tenths of a second, letting the server threads answer. */
fun idle(steps: Int = 10) = repeat(steps) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(20)
}

/** Runs the main looper until [done] holds (at most 30 s), then gives whether it does. */
fun waitFor(done: () -> Boolean): Boolean {
    repeat(300) { if (done()) return true; idle(1) }
    return done()
}

/** Starts the servers (the referral one with the accounts of [accountsJson]), then the program up to home. */
fun startProgram(accountsJson: String = "{\"accounts\": []}"): MainActivity {
    ProgramServers.start()
    ReferralServer.start()
    val data = File.createTempFile("referral", ".json").apply { writeText(accountsJson); deleteOnExit() }
    ReferralServer.load(data)
    val activity = startToHome()
    check(activity.navController.currentDestination?.id == R.id.homeFragment)
    return activity
}

/**
 * From home to settings (the home's settings button), then a tap on its referral card; waits for the
 * screen's code.
 */
fun openReferral(activity: MainActivity): TextView {
    idle(10) // a user's moment: the app's click debounce
    activity.findViewById<View>(R.id.homeSettingsButton).performClick()
    idle(8)
    activity.findViewById<View>(R.id.referrerCard).performClick()
    waitFor { activity.findViewById<TextView>(R.id.referralCode)?.text?.isNotEmpty() == true }
    return activity.findViewById(R.id.referralCode)
}

/** Another device ([uuid]) redeems [code] at the referral server; gives the HTTP status. */
fun redeemAs(uuid: String, code: String): Int {
    val port = ReferralServer.start()
    val http = URL("http://127.0.0.1:$port/api/referral/code/redeem/").openConnection() as HttpURLConnection
    http.requestMethod = "POST"
    http.doOutput = true
    http.setRequestProperty("Content-Type", "application/json")
    http.outputStream.use {
        it.write("{\"referrer_code\":\"$code\",\"referred_uuid\":\"$uuid\",\"package_name\":\"com.example.safevpn\"}".toByteArray())
    }
    return http.responseCode.also { http.disconnect() }
}
