/*
 * Checks TunnelRepository's per-app tunnel list. The two packages are installed in Robolectric's
 * package manager, and they are listed with tunneling on, while the app's own package is left out.
 * A choice is kept only after observe runs. Each openScreen builds a new repository, so a choice
 * shows up there only if observe stored it.
 */
package appdata

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import app.codec.ContextCodecFactory
import app.factory.ResourceFetcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.ConfigHolder
import platform.ConnectivityChecker
import uistate.AppListLoaded

@RunWith(RobolectricTestRunner::class)
class TunnelRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    init {
        // JUnit makes a new instance for each test, so both packages are installed before every
        // test.
        for ((name, label) in listOf("org.maps" to "Maps", "org.bank" to "Bank")) {
            shadowOf(context.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label }
            })
        }
    }

    // As UseCaseProvider builds it, and as TunnelFragment drives it on opening
    private fun openScreen() = TunnelRepository(ResourceFetcher(context, 3), ConnectivityChecker(context), ContextCodecFactory(context, 2), ConfigHolder(context, 3)).apply {
        // The server fetch runs only when isOfflineLoaded is false, and then loadConnectionState
        // fills the list.
        if (!isOfflineLoaded) getRemoteServers()
        loadConnectionState()
    }

    /**
     * Maps each app's label to its tunnel flag. If two labels were the same, the last one would
     * win.
     */
    private fun TunnelRepository.tunneled() = packages.associate { it.appName to it.isVpnEnabled }

    @Test
    fun installedAppsListed_andAChoiceToBypassIsKept() {
        val screen = openScreen()
        assertEquals(mapOf("Maps" to true, "Bank" to true), screen.tunneled())
        assertTrue(screen.packages.none { it.packageName == context.packageName })

        screen.packages.first { it.appName == "Bank" }.isVpnEnabled = false
        var saved = false
        // The flag proves only that the callback ran; the reopened repository proves the choice
        // was saved.
        screen.observe { saved = true }

        assertTrue(saved)
        val reopened = openScreen()
        assertEquals(mapOf("Maps" to true, "Bank" to false), reopened.tunneled())
        assertEquals(reopened.packages, (reopened.CONNECTION_STATE.value as AppListLoaded).apps)
    }

    @Test
    fun anAppSwitchedBackOnIsTunneledAgain() {
        openScreen().apply { packages.forEach { it.isVpnEnabled = false } }.observe {}
        openScreen().apply { packages.first { it.appName == "Maps" }.isVpnEnabled = true }.observe {}

        assertEquals(mapOf("Maps" to true, "Bank" to false), openScreen().tunneled())
    }
}
