// The start command (README): runs MainActivity under Robolectric as the launcher would, with the
// server stand-in of stubs/ started, for -Dstart.seconds (default 10), then writes target/start.png
// and prints the texts that the screen shows. Where MainActivity's tamper check ends the process,
// it says so and stops there. Not a test: surefire runs it only when named.
package com.example.safevpn

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.safevpn.ui.activity.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import servers.ProgramServers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartRun {
    @Test
    fun start() {
        ProgramServers.start()
        servers.ReferralServer.start()
        servers.ChatServer.start()
        servers.SpeedTestServers.start()
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(MainActivity::class.java, launcherIntent(app))
        val exit = exitRequestedBy { controller.setup() }
        val activity = controller.get()
        if (exit != null) {
            println("MainActivity ended the process (exit status ${exit.status}) in onCreate, before any screen; " +
                "analytics events: " + com.google.firebase.analytics.FirebaseAnalytics.getInstance(app).events.map { it.first })
            return
        }
        val nav = activity.navController
        println("screen: " + nav.currentDestination?.displayName)
        printTexts(activity.window.decorView)
        // On a first run the splash waits on its consent step: tap accept as a user would.
        val accept = activity.findViewById<View>(R.id.acceptAndContinue)
        if (accept != null && accept.isShown) {
            idleUntil(1000) { false } // a user takes a moment: the app's click debounce counts from boot
            println("tap: " + (accept as TextView).text)
            accept.performClick()
        }
        var waited = 0
        while (nav.currentDestination?.id == R.id.splashFragment && waited++ < 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        repeat(System.getProperty("start.seconds", "10").toInt() * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: " + nav.currentDestination?.displayName + ", screenshot target/start.png")
        printTexts(root)
        // The log of the start: the splash's and the SDK start's lines, and every warning or error.
        for (line in org.robolectric.shadows.ShadowLog.getLogs()) {
            if (line.type >= android.util.Log.WARN || line.tag == "SplashFragment" || line.tag == "SdkInitManager")
                println("log ${line.tag}: ${line.msg}" + (line.throwable?.let { " ($it)" } ?: ""))
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("text: " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
