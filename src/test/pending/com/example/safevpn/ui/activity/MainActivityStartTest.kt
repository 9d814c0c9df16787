package com.example.safevpn.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.example.safevpn.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.ProgramServers

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    @Test
    fun launcherIntentShowsSplashThenLeavesIt() {
        ProgramServers.start()
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(launch, 0)
        assertNotNull("the manifest names a launcher activity", info)
        launch.component = ComponentName(info!!.activityInfo.packageName, info.activityInfo.name)
        assertEquals(MainActivity::class.java.name, info.activityInfo.name)

        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertEquals(R.id.splashFragment, activity.navController.currentDestination?.id)

        var waited = 0
        while (activity.navController.currentDestination?.id == R.id.splashFragment && waited < 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            waited++
        }
        assertNotEquals(R.id.splashFragment, activity.navController.currentDestination?.id)
    }
}
