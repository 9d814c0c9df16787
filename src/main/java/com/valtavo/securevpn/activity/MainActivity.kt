/*
 * Hosts the navigation fragment and runs startup work in onCreate: a package check, Firebase
 * analytics, VPN preparation, an update check, restoring the saved server, and billing setup. The
 * companion's saveServerAndConnect stores the first server entry in SharePref and starts its
 * config download. onNewIntent sets serverChangeRequested. sharePref and serviceApi are lateinit
 * and are assigned partway through onCreate. Lifecycle callbacks keep AppState and SessionCache in
 * step with whether the activity is visible.
 */
package com.valtavo.securevpn.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.w_2
import androidx.viewbinding.ViewBindings

import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.valtavo.securevpn.data.MyViewModel
import com.valtavo.securevpn.retrofit.CommonApi
import com.valtavo.securevpn.retrofit.dataClass.Data
import com.valtavo.securevpn.retrofit.interfaceApi.ServiceApi

import de.blinkt.openvpn.core.OpenVPNService

import entity.AppEntity

import java.io.File

import jd.t_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import m4.a_2
import m4.g_2

import prefs.SharedPrefs

import session.SessionCache

import utils.AppState
import utils.NetworkChecker
import utils.SharePref

import vpn.ConfigDownloader
import vpn.VpnController
import vpn.VpnManager

import base.BaseActivity

class MainActivity : BaseActivity() {

    companion object {
        /**
         * Only onNewIntent sets this to true, on a ServerChangeFragment action, and nothing here
         * resets it.
         */
        var serverChangeRequested = false
        /**
         * Only data[0] is read, so an empty list throws IndexOutOfBoundsException. The activity's
         * sharePref must already be assigned by onCreate.
         */
        fun saveServerAndConnect(
            activity: MainActivity,
            url: String,
            localIP: String,
            data: List<Data>,
        ) {
            activity.sharePref.putBoolean("FirstCallServer", true)
            val OVPNFile =
                File(NetworkChecker.getConfigDir(activity), "(${localIP}).ovpn")

            activity.sharePref.putString("ServerName", data[0].country)
            activity.sharePref.putString("ServerFlag", data[0].countryflag)
            activity.sharePref.putString("ServerIP", data[0].ipaddress)
            activity.sharePref.putString("ServerUserName", data[0].username)
            activity.sharePref.putString("ServerPassword", data[0].password)
            // No outcome of the download is checked here.
            val downloader = ConfigDownloader(url)
            downloader.setOutputPath(OVPNFile.absolutePath)
            downloader.start()
        }

    }

    /**
     * This stays null if Firebase setup throws, and then logEvent and logScreenView do nothing.
     */
    var analytics: FirebaseAnalytics? = null

    lateinit var serviceApi: ServiceApi

    lateinit var sharePref: SharePref

    init {
        w_2<Any>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        val layout = view as ConstraintLayout
        // The layout must contain the navigation host fragment
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment_activity_main) == null) {
            val resourceName = view.resources.getResourceName(R.id.nav_host_fragment_activity_main)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        setContentView(layout)

        val appPackageName = applicationInfo.packageName
        // runBlocking holds the main thread until the check returns, and runCatching discards any
        // exception it throws. The callback closes every activity in the task.
        runBlocking {
            runCatching {
                checkPackageAuthenticity(appPackageName) {
                    finishAffinity()
                }
            }
        }

        try {
            FirebaseApp.initializeApp(this)
            analytics = FirebaseAnalytics.getInstance(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
            t_2().b { }
            try {
                // The VPN is prepared only when none is active, using the context that
                // MyApplication stored, so that must have run first.
                if (!VpnManager.instance.isActive()) {
                    VpnController.instance.prepare(SharedPrefs.appContext)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            checkForUpdate()
            // These are assigned only after the steps above, so none of those steps may read them.
            serviceApi = CommonApi.getData()
            sharePref = SharePref(this)

            // With no network the saved-server restore is skipped. Otherwise the saved ServerIP is
            // passed to OpenNewFreeServer on an IO coroutine.
            if (NetworkChecker.isNetworkAvailable(this)){
                CoroutineScope(Dispatchers.IO).launch {
                    OpenNewFreeServer(
                        this@MainActivity,
                        sharePref.getString("ServerIP")
                    )
                }
            }

            g_2(this)
            // The subscription and lifetime product IDs are added to g_2's lists, and the a_2
            // callback below only writes log lines.
            val listSku = listOf("vpn_subs_main")
            val listLifeTime = listOf("vpn_life_time")
            g_2.g_4.value.addAll(listSku)
            g_2.h.value.addAll(listLifeTime)
            g_2.m = true
            g_2.f_4 = object : a_2 {
                override fun a() {
                    Log.i("FunSolBillingHelper", "onClientReady: ")
                }

                override fun b() {
                    Log.i("FunSolBillingHelper", "onClientInitError: ")
                }
            }

    }

    /**
     * A flexible Play update is started only when one is available and that type is allowed. Its
     * result returns to onActivityResult with request code 1000.
     */
    fun checkForUpdate() {
        val appUpdateManager = AppUpdateManagerFactory.create(this)

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 1000)
            }
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK for the update, such as a cancel, shows a
        // non-cancellable dialog. Okay reruns the update check and cancel closes the whole task.
        if (requestCode == 1000) {
            if (resultCode != RESULT_OK) {
                AlertDialog.Builder(this)
                    .setTitle(resources.getString(R.string.updateRequired))
                    .setIcon(R.drawable.ic_google_play_store)
                    .setMessage(getString(R.string.update_desc))
                    .setCancelable(false)
                    .setPositiveButton(R.string.okay) { _, _ ->
                        checkForUpdate()
                    }
                    .setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel) { _, _ ->
                        finishAffinity()
                    }
                    .show()
            }
        }
    }


    override fun onNewIntent(intent: Intent?) {
        // The flag is set before the superclass handles the intent, and other actions leave it
        // unchanged.
        if (intent?.action == "ServerChangeFragment") {
            serverChangeRequested = true
        }
        super.onNewIntent(intent)
    }
     override fun onPause() {
        // isPaused mirrors whether this activity is in the foreground.
        AppState.isPaused = true
        super.onPause()
    }

    override fun onResume() {
        AppState.isPaused = false
        super.onResume()
        // Active purchases are refreshed on an IO coroutine at every resume, and any failure is
        // logged and dropped.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                g_2(this@MainActivity).c()
            } catch (th: Throwable) {
                Log.i("FunSolBillingHelper", "fetchActivePurchases Exception: ${th.message}")
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The cached item is cleared and both timestamps are zeroed whenever the activity leaves
        // view.
        SessionCache.cachedItem = null
        AppState.timestamp = 0
        SessionCache.savedTime = 0L
    }

    fun logEvent(eventName: String) {
        val params = Bundle()
        // The event name is both key and value of its one parameter, so logEvent("connect") sends
        // connect=connect.
        params.putString(eventName, eventName)
        analytics?.logEvent(eventName, params)
    }

    fun logScreenView(screenName: String) {
        try {
            val bundle = Bundle()
            // Errors while logging a screen view are ignored.
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            analytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        } catch (_: Exception) {
        }
    }

    /**
     * OpenVPNService.I is rebuilt on an IO coroutine. It is cleared, this app's package is
     * inserted as Geo VPN if not yet selected, and then every stored entry is added.
     */
    fun setupTunnelApps(viewModel: MyViewModel) {
        CoroutineScope(Dispatchers.IO).launch {
            OpenVPNService.I.clear()
            if (!viewModel.isPackageSelected(applicationInfo.packageName)) {
                viewModel.insert(
                    AppEntity(
                        "Geo VPN",
                        applicationInfo.packageName,
                    )
                )
            }
            viewModel.getAll().forEach {
                OpenVPNService.I.add(it)
            }
        }
    }
}
