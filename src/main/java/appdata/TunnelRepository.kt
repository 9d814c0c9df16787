package appdata

import androidx.lifecycle.ViewModel
import app.codec.ContextCodecFactory
import app.factory.ResourceFetcher
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.PackageModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import platform.ConfigHolder
import platform.ConnectivityChecker
import uistate.AppListIdle
import uistate.AppListLoaded
import uistate.AppListLoading
import uistate.AppListState

/**
 * Split tunnelling (TunnelFragment's view model): the installed apps, each tunneled through the VPN
 * (isVpnEnabled) or bypassing it. The bypassing packages are stored in SharedPreference.
 */
class TunnelRepository(
    private val installedApps: ResourceFetcher,
    private val connectivityChecker: ConnectivityChecker,
    private val loadBypassedApps: ContextCodecFactory,
    private val saveBypassedApps: ConfigHolder,
) : ViewModel() {

    val packages = ArrayList<PackageModel>()

    /** Set once the installed apps are listed, so the list is read once per view model. */
    var isOfflineLoaded = false

    /** The user changed a switch since the choice was last stored. */
    var hasChanges = false

    /** A reward request to hand to the activity when the screen goes away. */
    var pendingRewardRequest = false

    private val state = MutableStateFlow<AppListState>(AppListIdle)
    val CONNECTION_STATE: StateFlow<AppListState> = state

    /** Lists the installed apps through the package manager, all tunneled, leaving out this app. */
    fun getRemoteServers() {
        state.value = AppListLoading
        val context = installedApps.context
        val packageManager = context.packageManager
        packages.clear()
        for (appInfo in packageManager.getInstalledApplications(0)) {
            if (appInfo.packageName == context.packageName) continue
            packages.add(PackageModel(appInfo.packageName, appInfo.loadLabel(packageManager).toString(), appInfo.loadIcon(packageManager), true))
        }
        isOfflineLoaded = true
    }

    /** Applies the stored choice to the listed apps and publishes the list. */
    fun loadConnectionState() {
        val bypassed = SharedPreference(loadBypassedApps.context).bypassedApps
        for (model in packages) {
            model.isVpnEnabled = model.packageName !in bypassed
        }
        state.value = AppListLoaded(packages)
    }

    /** Stores the apps switched off as bypassing the VPN, then runs the callback. */
    fun observe(callback: () -> Unit) {
        SharedPreference(saveBypassedApps.context).bypassedApps =
            packages.filter { !it.isVpnEnabled }.map { it.packageName }.toSet()
        hasChanges = false
        callback()
    }
}
