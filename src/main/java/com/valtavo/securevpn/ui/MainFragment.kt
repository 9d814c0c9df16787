/*
 * Runs the main VPN screen. It inflates and binds the layout once and reuses that view tree. While
 * resumed, it listens for local "connectionState" broadcasts and turns each state string into
 * button text, animations, an uptime timer and a data-usage gauge. For users without purchases,
 * usage is compared against a cap; crossing it stops the VPN and stores a flag and timestamp that
 * isDailyLimitReached honours for one day. Taps on the connect button pass through the limit
 * check, network check, VPN permission and server selection, while disconnecting goes through a
 * confirmation dialog into stopVpn. View creation also loads splash or connect interstitials and a
 * native ad, and switches purchasers to an unlimited display.
 */
package com.valtavo.securevpn.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.q_2
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import cb.VpnServer
import ce.DialogUtils
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.valtavo.securevpn.activity.MainActivity
import com.valtavo.securevpn.classes.circularProgress
import com.valtavo.securevpn.data.MyViewModel
import com.valtavo.securevpn.retrofit.CommonApi
import com.valtavo.securevpn.retrofit.interfaceApi.ServiceApi
import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.g_2
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kc.LogFileHandler
import kc.VpnThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import lc.Preferences
import za.AppState
import za.DebouncedClickListener
import za.NetworkChecker
import za.SharedPrefs
import ua.FragmentMainBinding
import ua.NativeAdLayoutBinding
import m4.BillingHelper
import m4.BillingHelper.ProductList
import db.BackPressedCallback
import db.ConnectionTimeTask
import db.WaitCountDownTimer
import ya.InterstitialHelper
import ya.NativeAdLoader
import ya.SplashAdTimer
import ya.SplashHighAdCallback
import ya.SplashLowAdCallback

/**
 * Hilt injects sharePref when the fragment attaches, so preferences are usable from onCreate
 * onward. The view tree and its binding are kept in fields and outlive view recreation, so UI
 * state written by one pass is still there on the next.
 */
@Suppress("DEPRECATION")
@AndroidEntryPoint
class MainFragment : Fragment() {

    /**
     * Assigned only on the onCreateView call that inflates the layout, then reused with rootView.
     * Any read before the first onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentMainBinding
    private val viewModel: MyViewModel by viewModels()
    /**
     * Caches the inflated ScrollView so later onCreateView calls return the same tree, which keeps
     * labels, gauge values and animations across navigation.
     */
    private var rootView: ScrollView? = null
    /**
     * True only after the onCreateView call that actually inflated. onViewCreated uses it to run
     * the one-time setup: state replay, log writer thread, tunnel apps and native ad.
     */
    private var isInflated = false
    /**
     * Non-null exactly while a ConnectionTimeTask is scheduled. showConnectedState starts a timer
     * only when this is null, and stopTimer nulls it, so at most one uptime timer runs.
     */
    private var uptimeTimer: Timer? = null
    private var durationTask: TimerTask? = null
    /**
     * Holds the WaitCountDownTimer started on a "WAIT" state. It is cancelled on connect, on
     * disconnect and when the user confirms the disconnect dialog.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Both dialogs are kept so onPause can dismiss them. The DISCONNECTED branch also closes the
     * disconnect dialog through this field.
     */
    private var rewardDialog: AlertDialog? = null
    private var disconnectDialog: AlertDialog? = null
    @Inject
    lateinit var sharePref: SharedPrefs
    private var serviceApi: ServiceApi? = null
    /**
     * Wall-clock milliseconds of the last CONNECTED display. Zero means no session is open, and
     * stopVpn then adds 0 seconds to the stored total.
     */
    private var connectStartTime: Long = 0L
    /**
     * These three fields are reloaded from preferences on every onResume. An empty serverIp makes
     * connectOrSelectServer send the user to the server list.
     */
    private var serverName:String =""
    private var serverFlag:String =""
    private var serverIp:String =""
    /**
     * Registered at construction, as the Activity Result API requires before the fragment is
     * created. The result code is ignored, so connectOrSelectServer runs whether the user granted
     * or refused VPN consent.
     */
    private var vpnPermissionLauncher:ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        connectOrSelectServer()
    }

    /**
     * The connect animation starts only when no VPN is up and the network is available. In that
     * case isVpnReady is cleared, which makes the connect button skip its connect branch until a
     * state update sets the flag again. Separately, an empty serverIp shows a toast and opens the
     * server list.
     */
    private fun connectOrSelectServer() {
        if (!AppState.isConnected) {
            if (NetworkChecker.isNetworkAvailable(requireContext())) {
                NetworkChecker.animateConnect(requireContext(), binding.ivVpnConnect)
                AppState.isVpnReady = false
            }
        }
        if (serverIp.isNotEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) {
            }
        } else {
            Toast.makeText(requireContext(), "Select Server", Toast.LENGTH_SHORT).show()
            // The navigation action exists only on mainFragment. Checking the current destination
            // prevents an IllegalArgumentException when a second navigate call arrives after the
            // first has already left this screen.
            if (findNavController().currentDestination?.id == R.id.mainFragment) {
                findNavController().navigate(R.id.action_mainFragment_to_serverFragment)
            }
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    suspend fun fetchServerData(): String {
        var serverData = ""
        return GlobalScope.async {
            serverData
        }.await()
    }

    /**
     * Does nothing while connected. Otherwise it puts the button into its "connecting" look: the
     * connecting label, transparent tap text and no drawables. onResume recognises that exact
     * label to restart the rotation animation on a reused view.
     */
    fun prepareVpn(server: VpnServer) {
        if (!AppState.isConnected) {
            if (NetworkChecker.isNetworkAvailable(requireContext()) && isAdded) {
                Log.i("szdlfbszsz", "prepareVpn: ")
                CoroutineScope(Dispatchers.IO).launch {
                }
            }
            binding.tvConnect.text = getString(R.string.connecting)
            binding.tapToConnect.setTextColor(
                ContextCompat.getColor(requireContext(), android.R.color.transparent)
            )
            binding.tvConnect.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * Returns true only when the LimitReached flag is set and less than one whole day has passed
     * since SetTimeReached. Example: saved at 10:00, checked at 09:59 next day gives 23h59m,
     * toDays 0, so true; at 10:00 next day it gives 1, so false. The flag itself is not cleared
     * here. A missing timestamp (0) gives a huge gap and returns false. A clock set backwards
     * gives a negative count and returns true.
     */
    fun isDailyLimitReached(): Boolean {
        if (sharePref.preferences.getBoolean("LimitReached", false)) {
            q_2.g(requireContext())
            val savedTime = sharePref.preferences.getLong("SetTimeReached", 0L)
            val currentTime = Calendar.getInstance().timeInMillis
            val daysBetween =
                java.util.concurrent.TimeUnit.MILLISECONDS.toDays(currentTime - savedTime).toInt()

            return daysBetween < 1
        }
        return false
    }

    /**
     * No-op when no timer is running. It cancels the timer, purges it and cancels its task, then
     * resets AppState.uptimeSeconds to 1 and the label to zero. Nulling the field lets the next
     * showConnectedState schedule a fresh timer.
     */
    private fun stopTimer() {
        uptimeTimer?.let {
            it.cancel()
            it.purge()
            durationTask?.cancel()
            AppState.uptimeSeconds = 1L
            binding.tvConnectTime.text = "00:00:00"
            uptimeTimer = null
        }
    }
    /**
     * The whole teardown sits in one try. An exception, such as requireActivity on a detached
     * fragment, is printed and skips every later step. The order is: stop the tunnel, reset the
     * button and labels to idle, redraw the usage gauge, stop the uptime timer, then add this
     * session's length to the analytics total.
     */
    private fun stopVpn() {
        try {
            (requireActivity() as MainActivity).logEvent("stop_vpn_connection")
            VpnThread.service.P()
            VpnThread.process.destroy()
            q_2.l(requireContext())
            AppState.isConnected = false
            binding.tvConnect.text = ""
            binding.tvConnect.compoundDrawablePadding = 0
            binding.tvConnect.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.connect_img, 0, 0
            )
            binding.ivVpnConnect.setImageResource(R.drawable.connect_background_img)
            binding.ivVpnConnect.clearAnimation()
            binding.motionLayoutMain.u(0f)
            binding.motionLayoutMain.clearAnimation()
            binding.tapToConnect.text = getText(R.string.tap_to_connect)
            binding.tapToConnect.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            binding.tapToConnect.compoundDrawablePadding = 0
            binding.tapToConnect.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.countryName.paintFlags = 0


            // The gauge is measured in MB. The default tier uses max 2000 with a "2.0 GB" label;
            // the rewarded tier uses max 1005 with a "1.0 GB" label. Example: downloaded_data of
            // 52428800 bytes gives 50.0 MB, so progress is 50 and the text reads "50 MB / 2.0 GB",
            // because the "##.##" pattern drops trailing zeros.
            if (!sharePref.preferences.getBoolean("HasReward", false)) {
                binding.dataProgress.max = 2000
                binding.dataProgress.progress = getDownloadedMb().toFloat()
                val str = DecimalFormat("##.##").format(getDownloadedMb())
                binding.tvUsedData.text =
                   String.format(("$str MB / 2.0 GB"))
            } else {
                binding.dataProgress.max = 1005
                binding.dataProgress.progress = getDownloadedMb().toFloat()
                val str = DecimalFormat("##.##").format(getDownloadedMb())
                binding.tvUsedData.text =
                    String.format(("$str MB / 1.0 GB"))
            }

            stopTimer()

            val download =
                OpenVPNService.L(q_2.e, false, context?.resources)
            val upload =
                OpenVPNService.L(q_2.f, false, context?.resources)

            val endTime = System.currentTimeMillis()
            // Integer seconds of the session. Example: a start of 1,000,000 ms and an end of
            // 1,090,500 ms give 90. Resetting the start to 0 means a second stopVpn call without a
            // new connection adds nothing.
            val duration = if (connectStartTime > 0L) (endTime - connectStartTime) / 1000 else 0L
            connectStartTime = 0L
            val previousDuration = sharePref.preferences.getLong("time_connection_analytic", 0L)
            val totalDuration = duration + previousDuration
            // "time_connection_analytic" accumulates seconds across all sessions; it is never
            // reset in this class.
            sharePref.putLong("time_connection_analytic", totalDuration)
            Log.i("zdzsczsc", "stopVpn: $totalDuration ------ $download ---- $upload")



            serviceApi = CommonApi.postAnalytics()
            if (NetworkChecker.isNetworkAvailable(requireContext())) {

                CoroutineScope(Dispatchers.IO).launch {

                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Expects "<number> <unit>" with a single space, and returns bytes using binary multiples.
     * Example: "1.5 MB" gives 1.5 × 1048576 = 1572864.0. The unit match is case-sensitive, and any
     * other unit, including "B", yields 0.0. Input with no space makes substring(0, -1) throw, and
     * a non-numeric prefix throws NumberFormatException.
     */
    fun parseDataSize(dataSize: String): Double {

        val spaceIndex = dataSize.indexOf(" ")
        val baseValue = dataSize.substring(0, spaceIndex).toDouble()
        val unit = dataSize.substring(spaceIndex + 1)


        return when (unit) {
            "kB" -> baseValue * 1024L
            "MB" -> baseValue * 1024L * 1024L
            "GB" -> baseValue * 1024L * 1024L * 1024L
            else -> 0.0
        }
    }
    /**
     * Converts the stored byte counter to MB by dividing by 1048576. Example: 3145728 bytes gives
     * 3.0. A missing key reads as 0 and gives 0.0.
     */
    fun getDownloadedMb() : Double{
        val prefs = Preferences.getDefaultSharedPreferences(requireContext())
        val bytes = prefs.getLong("downloaded_data", 0)
        return bytes.toDouble() / (1024 * 1024)
    }
    /**
     * Switches every view to the connected look and sets isVpnReady, so the next button tap is
     * handled again. It also cancels any WAIT countdown. The uptime timer and session start are
     * touched only when OpenVPNService.J equals "CONNECTED". The timer fires first after 1000 ms
     * and then every 1000 ms.
     */
    private fun showConnectedState() {
        Log.i("szdlfbszsz", "vpnConnected: ")
        (requireActivity() as MainActivity).logEvent("vpn_connected")
        binding.ivVpnConnect.clearAnimation()
        binding.tvConnect.compoundDrawablePadding = 50
        binding.tvConnect.setCompoundDrawablesWithIntrinsicBounds(
            0, R.drawable.ic_disconnened, 0, 0
        )
        binding.tvConnect.text = getString(R.string.disconnect)
        binding.ivVpnConnect.setImageResource(R.drawable.iv_connected)
        binding.motionLayoutMain.I()
        binding.tapToConnect.text = getString(R.string._connected)
        binding.tapToConnect.compoundDrawablePadding = 10
        binding.tapToConnect.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_connected,
            0,
            0,
            0
        )
        binding.tapToConnect.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        binding.countryName.paintFlags = 0
        AppState.isVpnReady = true
        countDownTimer?.cancel()
        if (OpenVPNService.J == "CONNECTED") {
            // The null check prevents a second timer when this method runs again, for example from
            // onResume while the VPN is already connected.
            if (uptimeTimer == null) {
                uptimeTimer = Timer()
                durationTask = ConnectionTimeTask(this)
                uptimeTimer?.scheduleAtFixedRate(durationTask, 1000, 1000)
            }
            connectStartTime = System.currentTimeMillis()
        }


    }


    /**
     * A null state is ignored, and so is any string outside the six handled here. The same method
     * serves live broadcasts and the replay of OpenVPNService.J from onViewCreated.
     */
    private fun updateConnectionState(state: String?) {
        state?.let {
            when (it) {
                "CONNECTED" -> {
                    Log.i("szdlfbszsz", "CONNECTED: ")
                    AppState.isConnected = true
                    showConnectedState()
                    OpenVPNService.H = true
                    // The review flow is requested only while the InAppRate preference is false
                    // and the network is available.
                    if (!sharePref.preferences.getBoolean("InAppRate", false))
                    {
                        if (NetworkChecker.isNetworkAvailable(requireContext()))
                        {
                            val manager = ReviewManagerFactory.create(requireContext())
                            val task: Task<ReviewInfo> = manager.requestReviewFlow()
                            task.addOnCompleteListener {
                            }
                        }
                    }
                }

                "RECONNECTING" -> {
                    Log.i("szdlfbszsz", "RECONNECTING: ")
                    // During reconnection the label changes only when the device is offline. An
                    // online reconnect leaves the current display as it is.
                    if (!NetworkChecker.isNetworkAvailable(requireContext()))
                    {
                        binding.tvConnect.text =
                            getString(R.string.waiting_for_internet)

                        binding.tapToConnect.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                }

                "NONETWORK" -> {
                    Log.i("szdlfbszsz", "NONETWORK: ")
                }

                "AUTH" -> {
                    Log.i("szdlfbszsz", "AUTH: ")
                    Toast.makeText(
                        requireContext(), getString(
                            R.string.server_authenticating
                        ), Toast.LENGTH_SHORT
                    ).show()
                }

                "WAIT" -> {
                    Log.i("szdlfbszsz", "WAIT: ")
                    // Any running countdown is cancelled before a new one starts, so repeated WAIT
                    // states never stack timers.
                    countDownTimer?.cancel()
                    countDownTimer = WaitCountDownTimer(this).start()
                }

                "DISCONNECTED" -> {
                    Log.i("szdlfbszsz", "DISCONNECTED: ")
                    // The "try again" label, gauge refresh and dialog dismissal happen only when
                    // the connection had been up. The reset below runs for every DISCONNECTED
                    // state.
                    if (AppState.isConnected) {
                        Log.i("szdlfbszsz", "DISCONNECTED: try again")
                        binding.tvConnect.text = getString(R.string.try_again)
                        binding.tapToConnect.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )
                        binding.ivVpnConnect.clearAnimation()
                        countDownTimer?.cancel()
                        AppState.isVpnReady = true
                        // This is the same tier split as in stopVpn: 2000 MB for the default tier,
                        // 1005 MB when HasReward is set.
                        if (!sharePref.preferences.getBoolean("HasReward", false)) {
                            binding.dataProgress.max = 2000
                            binding.dataProgress.progress = getDownloadedMb().toFloat()
                                val str = DecimalFormat("##.##").format(getDownloadedMb())
                            binding.tvUsedData.text =

                                String.format(("$str MB / 2.0 GB"))
                        } else {
                            binding.dataProgress.max = 1005
                            binding.dataProgress.progress = getDownloadedMb().toFloat()
                                val str = DecimalFormat("##.##").format(getDownloadedMb())
                            binding.tvUsedData.text =
                                String.format(("$str MB / 1.0 GB"))
                        }

                        if (disconnectDialog?.isShowing == true) {
                            disconnectDialog?.dismiss()
                        }
                    }
                    binding.ivVpnConnect.clearAnimation()
                    // Setting isVpnReady lets the connect button start a new connection. Clearing
                    // isConnected makes the button treat the next tap as a connect rather than a
                    // disconnect.
                    AppState.isVpnReady = true
                    AppState.isConnected = false
                    OpenVPNService.J = ""
                    stopTimer()
                    OpenVPNService.H = false
                    if (OpenVPNService.J == "DISCONNECTED") {
                        stopVpn()
                    }
                }
            }
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only acts while the fragment is
     * resumed. The two try blocks are independent: a failure while handling the state does not
     * stop the traffic update, and the reverse also holds. A missing byteIn or byteOut becomes "
     * ", which fails to parse in updateConnectionStatus; that exception is caught here.
     */
    @SuppressLint("SetTextI18n")
    private val connectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                updateConnectionState(intent.getStringExtra("state"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val duration = intent.getStringExtra("duration")
                val lastPacketReceive = intent.getStringExtra("lastPacketReceive")
                val byteIn = intent.getStringExtra("byteIn")
                val byteOut = intent.getStringExtra("byteOut")
                updateConnectionStatus(
                    byteIn ?: " ", byteOut ?: " "
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The first element of q_2.k's result is treated as a size string. Purchasers only see it as
     * "<size> Used". Everyone else gets gauge updates and a cap check. Below, both speed labels
     * are parsed from the broadcast strings.
     */
    @SuppressLint("SetTextI18n")
    private fun updateConnectionStatus(inputDown: String, inputUpload: String) {
        val downloadData = q_2.k(requireContext(), 0L, 0L)[0] as String
        var download: String
        var upload: String
        var cumulativeDataProgress = 0.0
        // A BillingHelper is constructed before ProductList is read, the same order used
        // everywhere purchase lists are checked in this class. Any subscription or in-app product
        // means no cap is applied.
        BillingHelper(requireActivity())
        if (!ProductList.getSubscriptions().isEmpty() || !ProductList.getInAppProducts().isEmpty()) {
            binding.premium.text = "$downloadData Used"
        } else if (!sharePref.preferences.getBoolean("HasReward", false)) {
            Log.i("dflbgsduf", "For 500: $downloadData")
            binding.tvUsedData.text = "$downloadData / 2.0 GB"
            binding.dataProgress.max = 2000
            // The parsed size is in bytes, and progress is that value in MB. Example: "1.9 GB"
            // gives 2040109465.6 bytes, so progress is about 1945.6 of 2000. Because 2040109465.6
            // is at least 2e9, the VPN stops.
            cumulativeDataProgress = parseDataSize(downloadData)
            binding.dataProgress.progress = (cumulativeDataProgress / (1024 * 1024)).toFloat()
            if (cumulativeDataProgress >= 2e9) {
                Log.i("dflbgsduf", "Stop 500: $downloadData")
                // The VPN is stopped and the limit flag and time are stored for
                // isDailyLimitReached. Every broadcast at or above the cap repeats this block and
                // rewrites the timestamp.
                stopVpn()
                binding.tvUsedData.text = "2.0 GB / 2.0 GB"
                Toast.makeText(requireContext(), getString(R.string.daily_limit_reached), Toast.LENGTH_SHORT)
                    .show()
                sharePref.putBoolean("LimitReached", true)
                sharePref.putLong("SetTimeReached", Calendar.getInstance().timeInMillis)
            }
        } else {
            Log.i("dflbgsduf", "For 100: $downloadData")
            binding.tvUsedData.text = "$downloadData / 1.0 GB"
            binding.dataProgress.max = 1005
            cumulativeDataProgress = parseDataSize(downloadData)
            binding.dataProgress.progress = (cumulativeDataProgress / (1024 * 1024)).toFloat()
            // The rewarded tier stops at 1e9 bytes. Example: "0.95 GB" gives 1020054732.8 bytes,
            // which reaches the threshold.
            if (cumulativeDataProgress >= 1e9) {
                Log.i("dflbgsduf", "Stop 100: $downloadData")
                stopVpn()
                binding.tvUsedData.text = "1.0 GB / 1.0 GB"
                Toast.makeText(requireContext(), getString(R.string.daily_limit_reached), Toast.LENGTH_SHORT)
                    .show()
                sharePref.putBoolean("LimitReached", true)
                sharePref.putLong("SetTimeReached", Calendar.getInstance().timeInMillis)
            }
        }
        // The text after the first '-' is taken, or the whole string when there is no '-', and
        // trimmed. It is then split at its first space into a number and a unit. Example: "x - 12
        // kB/s" becomes "12 kB/s", giving number "12" and unit "kB/s". The number must parse as an
        // Int, so a value like "1.5" throws and leaves both labels unchanged.
        inputDown.substring(inputDown.indexOf('-') + 1).trim().apply {
            download = substring(0, this.indexOf(' ')) //Number Value
                .toInt().plus(100).toString()
            val downUnit = substring(this.indexOf(' ') + 1) //unit

            Log.i("sdfilsbhzdflu", "updateConnectionStatus: ${inputDown.substring(inputDown.indexOf('-') + 1).trim()}")
            // Upload parsing is nested inside the download block, so both labels are written
            // together and only when both strings parse.
            inputUpload.substring(inputUpload.indexOf('-') + 1).trim().apply {
                upload = substring(0, this.indexOf(' ')).toInt().plus(100).toString()
                val upUnit = substring(this.indexOf(' ') + 1)



                binding.downloadSpeed.text ="$download $downUnit"

                binding.uploadSpeed.text ="$upload $upUnit"

            }
        }
    }


    private val mainHandler = Handler(Looper.getMainLooper())

    @SuppressLint("InflateParams")
    fun showDisconnectDialog() {
        val view = layoutInflater.inflate(R.layout.disconnect_dialog, null, false)
        // Bind the dialog views; a missing one aborts with its resource name
        var missingId = R.id.dia_text
        // The block returns null at the first missing view. The elvis then throws with the name of
        // the id held in missingId at that moment. dia_text and textView7 must exist even though
        // only the two buttons are kept.
        val (tvNo, tvYes) = run bind@{
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@bind null
            missingId = R.id.textView7
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@bind null
            missingId = R.id.tvNo
            val tvNo = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.tvYes
            val tvYes = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            Pair(tvNo, tvYes)
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )

        // The cast requires the dialog layout's root to be a ConstraintLayout, otherwise it throws
        // ClassCastException.
        val builder = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialog)
            .setView(view as ConstraintLayout)

        // Stored in a field so onPause and the DISCONNECTED branch can dismiss it later.
        disconnectDialog = builder.create()
        disconnectDialog?.show()

        tvNo.setOnClickListener {
            disconnectDialog?.dismiss()
        }
        // Confirming runs stopVpn first, then cancels any WAIT countdown so it cannot fire after
        // the user has disconnected.
        tvYes.setOnClickListener {
            stopVpn()
            countDownTimer?.cancel()
            disconnectDialog?.dismiss()
        }
    }

    /**
     * Registered at construction like the VPN launcher. The grant result is not used.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { _ ->
    }

    /**
     * Runs on every view creation, including ones that reuse the cached root. Ad handling comes
     * first, then the one-time setup gated by isInflated, then the tier display and click
     * listeners that every pass reattaches.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).logScreenView("main_fragment")
        AppState.isInterstitialShown = false
        // Creates the shared view model together with the view
        viewModel

        activity?.let { activity ->

            if (AppState.isSplashPending) {
                AppState.isSplashPending = false

                // On Android 13 and above it requests POST_NOTIFICATIONS if it is not yet granted,
                // then posts a task after AppState.splashDelayMS. It is handed to the splash timer
                // and to both load callbacks, and it is also called directly when no ad is loaded.
                fun launchInterstitialAndAfterDelay() {


                    val app = requireContext()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(
                                app, Manifest.permission.POST_NOTIFICATIONS
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    }

                    Handler(Looper.getMainLooper()).postDelayed({


                    }, (AppState.splashDelayMS))
                }


                BillingHelper(activity)
                // Splash ads are attempted only with no purchases and a working network. Otherwise
                // isLoadingInterstitial is cleared and the follow-up runs at once, so the
                // notification request still happens for purchasers and offline users.
                if (ProductList.getSubscriptions().isEmpty() && ProductList.getInAppProducts().isEmpty()
                    && InterstitialHelper.isNetworkAvailable(activity)
                ) {

                    Log.i("InterstitialADTag", "loadAndShowInterstitial: function start ")
                    DialogUtils.showLoadingDialog(
                        activity, activity.resources.getString(R.string.loading_ad)
                    )
                    // The timer is assigned before either load starts and is started after both
                    // requests are issued. Each load is skipped when an ad of that slot is already
                    // cached.
                    InterstitialHelper.splashTimer = SplashAdTimer(activity, ::launchInterstitialAndAfterDelay)
                    if (InterstitialHelper.splashHighAd == null) {
                        Log.i("InterstitialADTag", "loadAndShowInterstitial: Ad Loading start SplashHigh")
                        InterstitialAd.load(
                            activity,
                            activity.resources.getString(R.string.interstitial_splash_high),
                            AdRequest.Builder().build(),
                            SplashHighAdCallback(activity, ::launchInterstitialAndAfterDelay)
                        )
                    }
                    if (InterstitialHelper.splashLowAd == null) {
                        Log.i("InterstitialADTag", "loadAndShowInterstitial: Ad Loading start SplashLow")
                        InterstitialAd.load(
                            activity,
                            activity.resources.getString(R.string.interstitial_splash_low),
                            AdRequest.Builder().build(),
                            SplashLowAdCallback(activity, ::launchInterstitialAndAfterDelay)
                        )
                    }
                    InterstitialHelper.splashTimer?.start()
                } else {
                    AppState.isLoadingInterstitial = false
                    Log.i("InterstitialADTag", "loadAndShowInterstitial: function else part")
                    launchInterstitialAndAfterDelay()
                }

            } else {
                val onUpdatedInterstitialId = getResources().getString(R.string.interstitial_on_connect_high)
                // The connect interstitial is preloaded only when none is cached.
                // isConnectAdLoading is set before the load request is issued.
                if (InterstitialHelper.connectHighAd == null) {
                    InterstitialHelper.isConnectAdLoading = true
                    Log.i("InterstitialADTag", "Ad load called. ConnectHigh")
                    InterstitialAd.load(
                        activity,
                        onUpdatedInterstitialId,
                        AdRequest.Builder().build(),
                        InterstitialHelper.ConnectHighLoadCallback(activity)
                    )
                }
            }



        }


        if (isInflated) {

            // Replays the current OpenVPNService.J value so a freshly inflated view shows the real
            // connection state before any broadcast arrives.
            updateConnectionState(OpenVPNService.J)

            val filesTobeSaved = requireActivity().cacheDir
            // Start the background writer for the VPN log cache
            g_2.i?.quitSafely()
            g_2.i = HandlerThread("LogFileWriter", Thread.MIN_PRIORITY)
            g_2.i.start()
            // The handler is bound to the new thread's looper, so the message carrying the cache
            // directory is handled off the main thread.
            g_2.q = LogFileHandler(g_2.i.looper)
            val m = g_2.q!!.obtainMessage(102, filesTobeSaved)
            g_2.q!!.sendMessage(m)
            (requireActivity() as MainActivity).setupTunnelApps(viewModel)

            // The native ad is requested only when the fragment still has an activity. It fills
            // the container from the nested nativeHomeAd binding.
            val hostActivity = activity
            if (hostActivity != null)
           {
               val nativeAdLoadUtil = NativeAdLoader(hostActivity)
               val container : ConstraintLayout = binding.nativeHomeAd.parentNativeContainer
               val admob : FrameLayout = binding.nativeHomeAd.admobNativeContainer
               val nativeAd= resources.getString(R.string.admob_home_native)
               nativeAdLoadUtil.loadNativeAd(container, admob ,450, nativeAd) {}
           }

        }
        BillingHelper(requireActivity())

        // Purchasers see the unlimited label and the infinity icon instead of the gauge. The
        // stored limit flag and time are cleared, so isDailyLimitReached returns false from now
        // on.
        if (!ProductList.getSubscriptions().isEmpty() || !ProductList.getInAppProducts().isEmpty()) {
            binding.tvUsedData.text = getString(R.string.unlimited_data)
            binding.premium.text = "0 B Used"
            binding.premium.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.dataProgress.visibility = View.GONE
            binding.ivInfinity.visibility = View.VISIBLE
            sharePref.putLong("SetTimeReached", 0L)
            sharePref.putBoolean("LimitReached", false)
        } else {
            // Without purchases, the gauge is redrawn from the stored byte counter using the same
            // 2000 / 1005 MB tier split as elsewhere, and made visible again.
            if (!sharePref.preferences.getBoolean("HasReward", false)) {
                binding.dataProgress.max = 2000
                binding.dataProgress.progress = getDownloadedMb().toFloat()

                val str = DecimalFormat("##.##").format(getDownloadedMb())
                binding.tvUsedData.text =
                    String.format(("$str MB / 2.0 GB"))
            } else {
                binding.dataProgress.max = 1005
                binding.dataProgress.progress = getDownloadedMb().toFloat()
                val str = DecimalFormat("##.##").format(getDownloadedMb())
                binding.tvUsedData.text =
                    String.format(("$str MB / 1.0 GB"))
            }
            binding.dataProgress.visibility = View.VISIBLE
            binding.ivInfinity.visibility = View.GONE
        }
        binding.tvConnectTime.text ="00:00:00"

        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed and
        // is not added twice across recreations.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressedCallback(this)
        )
        // Taps closer than 1500 ms are ignored by the debounced listener. The checks run in order:
        // an active daily limit shows the reward dialog; otherwise with network the VPN path runs
        // only if isVpnReady; without network an idle VPN shows a toast and a connected one asks
        // to disconnect.
        binding.tvConnect.setOnClickListener(
            DebouncedClickListener(1500) {


                (requireActivity() as MainActivity).logEvent("connect_vpn_btn")
                if (isDailyLimitReached()) {
                    val dialogView =
                        layoutInflater.inflate(R.layout.reward_dialog, null, false)

                    // Bind the dialog views; a missing one aborts with its resource name
                    var missingId = R.id.dia_text
                    // Six ids are checked, but only the close icon and the two buttons are kept.
                    // Any missing one throws with its resource name.
                    val (imgClose, tvGetPremium, tvWatchAd) = run bind@{
                        if (ViewBindings.findChildViewById<TextView>(dialogView, missingId) == null) return@bind null
                        missingId = R.id.imageView4
                        if (ViewBindings.findChildViewById<ImageView>(dialogView, missingId) == null) return@bind null
                        missingId = R.id.ivClose
                        val imgClose = ViewBindings.findChildViewById<ImageView>(dialogView, missingId)
                            ?: return@bind null
                        missingId = R.id.textView7
                        if (ViewBindings.findChildViewById<TextView>(dialogView, missingId) == null) return@bind null
                        missingId = R.id.tvGetPremium
                        val tvGetPremium = ViewBindings.findChildViewById<TextView>(dialogView, missingId)
                            ?: return@bind null
                        missingId = R.id.tvWatchAd
                        val tvWatchAd = ViewBindings.findChildViewById<TextView>(dialogView, missingId)
                            ?: return@bind null
                        Triple(imgClose, tvGetPremium, tvWatchAd)
                    } ?: throw NullPointerException(
                        "Missing required view with ID: " + dialogView.resources.getResourceName(missingId)
                    )

                    val builder = AlertDialog.Builder(
                        requireContext(), R.style.CustomAlertDialog
                    ).setView(dialogView as ConstraintLayout)

                    this@MainFragment.rewardDialog = builder.create()
                    this@MainFragment.rewardDialog?.show()
                    // The premium button is visible only when AppState.isPremium is set. Every
                    // button just dismisses the dialog.
                    if (AppState.isPremium)
                    {
                        tvGetPremium.visibility = View.VISIBLE
                    }
                    else {
                        tvGetPremium.visibility = View.GONE
                    }
                    tvGetPremium.setOnClickListener {
                        rewardDialog?.dismiss()
                    }
                    imgClose.setOnClickListener {
                        rewardDialog?.dismiss()
                    }
                    tvWatchAd.setOnClickListener {
                        rewardDialog?.dismiss()
                    }

                }
                else if (NetworkChecker.isNetworkAvailable(this@MainFragment.requireContext())) {

                    if (AppState.isVpnReady) {
                        // VpnService.prepare returns null when this app already holds VPN consent,
                        // and otherwise returns an Intent for the system consent screen. The
                        // launcher's callback then continues in connectOrSelectServer.
                        val prepareInt =
                            VpnService.prepare(this@MainFragment.requireContext())
                        if (prepareInt != null) {
                            vpnPermissionLauncher.launch(prepareInt)
                        } else {
                            // Reads ServerIP straight from preferences rather than from the
                            // serverIp field that onResume caches.
                            if (sharePref.getString("ServerIP", "") != "") {

                                lifecycleScope.launch(Dispatchers.IO) {
                                }
                            } else {
                                Toast.makeText(
                                    requireContext(), "Select Server", Toast.LENGTH_SHORT
                                ).show()
                                val currentDestination =
                                    findNavController().currentDestination
                                if (currentDestination?.id == R.id.mainFragment) {
                                    this@MainFragment.findNavController()
                                        .navigate(R.id.action_mainFragment_to_serverFragment)

                                }
                            }

                        }
                    }
                } else {
                    if (!AppState.isConnected) {
                        Toast.makeText(
                            this@MainFragment.requireContext(),
                            getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        showDisconnectDialog()
                    }

                }
            })

        // Both country rows lead to the server list, with the same destination guard used for
        // every navigate call here.
        binding.countryLayoutOne.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.mainFragment) {
                findNavController().navigate(R.id.action_mainFragment_to_serverFragment)
            }
        }

        binding.settingBtn.setOnClickListener {
            (requireActivity() as MainActivity).logEvent("setting_btn_open")
            if (findNavController().currentDestination?.id == R.id.mainFragment) {
                findNavController().navigate(R.id.action_mainFragment_to_settingsFragment)
            }
        }

        binding.countryLayoutTwo.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.mainFragment) {
                findNavController().navigate(R.id.action_mainFragment_to_serverFragment)
            }
        }

        // The premium label follows AppState.isPremium on each view creation.
        if (AppState.isPremium)
        {
            binding.premium.visibility = View.VISIBLE
        }
        else {
            binding.premium.visibility = View.GONE
        }


        if (requireActivity().intent.hasExtra("SplashToMain")) {
            Handler(Looper.getMainLooper()).postDelayed({
            }, 1000)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        // Reloaded on every resume so a server picked on the server screen is shown on return.
        // Both flag views load the same stored source through Glide.
        serverName= sharePref.getString("ServerName", "").toString()
        serverFlag= sharePref.getString("ServerFlag", "").toString()
        serverIp= sharePref.getString("ServerIP", "").toString()
        binding.countryName.text =serverName
        binding.countryNameDub.text =serverName
        Glide.with(this).load(serverFlag).c().k().into(binding.countryFlag)
        Glide.with(this).load(serverFlag).c().k().into(binding.countryFlagDub)


        BillingHelper(requireActivity())
        if (ProductList.getSubscriptions().isEmpty() && ProductList.getInAppProducts().isEmpty()) {
            // With the limit active, the gauge is forced full at 2000 of 2000 whatever the reward
            // tier. Otherwise it is redrawn from the byte counter.
            if (isDailyLimitReached()) {
                binding.tvUsedData.text = "2.0 GB / 2.0 GB"
                binding.dataProgress.max = 2000
                binding.dataProgress.progress = 2000F
            } else if (!sharePref.preferences.getBoolean("HasReward", false)) {
                binding.dataProgress.max = 2000
                binding.dataProgress.progress = getDownloadedMb().toFloat()

                val str = DecimalFormat("##.##").format(getDownloadedMb())
                binding.tvUsedData.text =
                    String.format(("$str MB / 2.0 GB"))
            } else {
                binding.dataProgress.max = 1005
                binding.dataProgress.progress = getDownloadedMb().toFloat()
                val str = DecimalFormat("##.##").format(getDownloadedMb())
                binding.tvUsedData.text =
                    String.format(("$str MB / 1.0 GB"))
            }
        }

        // The reused view keeps prepareVpn's "connecting" label but not its animation, so the
        // rotation is restarted here. A failure to load the animation is printed and ignored.
        if (binding.tvConnect.text == getString(R.string.connecting)) {
            try {
                val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate)
                binding.ivVpnConnect.startAnimation(animation)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.tvConnect.compoundDrawablePadding = 30
            binding.tapToConnect.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        }

        // Brings the display in line with the current OpenVPNService.J. A DISCONNECTED value runs
        // stopVpn whatever isConnected says. A NONETWORK value while connected keeps the connected
        // look but shows the waiting label.
        if (AppState.isConnected && OpenVPNService.J == "CONNECTED") {
            showConnectedState()
        } else if (OpenVPNService.J == "DISCONNECTED") {
            stopVpn()
        } else if (AppState.isConnected && OpenVPNService.J == "NONETWORK") {
            showConnectedState()
            binding.tvConnect.text = getString(R.string.waiting_for_internet)
        }

        // Each flag is cleared before its ad is shown, so one setting leads to at most one show.
        // After the connect ad, a pending stop request stops the VPN, cancels the countdown and
        // clears the request.
        if (AppState.showInterstitialOnConnect) {
            AppState.showInterstitialOnConnect = false
            activity?.let { act ->
                val onUpdatedInterstitialId = getResources().getString(R.string.interstitial_on_connect_high)
                InterstitialHelper.showInterstitial(act, onUpdatedInterstitialId) {
                    if (AppState.isStopRequested) {
                        stopVpn()
                        countDownTimer?.cancel()
                        AppState.isStopRequested = false
                        Handler(Looper.getMainLooper()).postDelayed({
                        }, 300)
                    }
                }
            }
        }

        if (AppState.showInterstitialSecond) {
            AppState.showInterstitialSecond = false
            activity?.let { act ->
                val onUpdatedInterstitialId =
                    getResources().getString(R.string.interstitial_on_connect_high)
                InterstitialHelper.showInterstitial(act, onUpdatedInterstitialId)
                {
                }
            }
        }


        activity?.let {
            // Paired with unregisterReceiver in onPause, so each resume adds exactly one
            // registration for the "connectionState" action.
            LocalBroadcastManager.getInstance(it).registerReceiver(
                connectionReceiver, IntentFilter("connectionState")
            )
        }
        // The flag is read but not cleared here, so while it remains set, every resume on this
        // screen opens the server list.
        if (MainActivity.serverChangeRequested) {
            val currentDestination = findNavController().currentDestination
            if (currentDestination?.id == R.id.mainFragment) {
                findNavController().navigate(R.id.action_mainFragment_to_serverFragment)
            }
        }

        super.onResume()

    }


    /**
     * requireActivity is safe here because onCreate runs after the fragment is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as MainActivity).logEvent("main_Fragment_on_create")
        jd.t_2().b { }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Only the first call inflates. The layout is inflated with a null parent, so the root's
        // layout parameters from XML are not applied against the container.
        if (rootView == null) {
            val view = layoutInflater.inflate(R.layout.fragment_main, null, false)

            // Bind every view of the layout; a missing one aborts with its resource name
            var missingId = R.id.changeServer
            // Views that are checked but not kept, such as changeServer, homeTitle, imageView and
            // speedLayout, must still exist; otherwise creation throws with the missing id's name.
            binding = run bind@{
                if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@bind null
                missingId = R.id.countryFlag
                val countryFlag = ViewBindings.findChildViewById<ImageFilterView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.countryFlagDub
                val countryFlagDub = ViewBindings.findChildViewById<ImageFilterView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.countryLayoutOne
                val countryLayoutOne = ViewBindings.findChildViewById<View>(view, missingId)
                    ?: return@bind null
                missingId = R.id.countryLayoutTwo
                val countryLayoutTwo = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                    ?: return@bind null
                missingId = R.id.countryName
                val countryName = ViewBindings.findChildViewById<TextView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.countryNameDub
                val countryNameDub = ViewBindings.findChildViewById<TextView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.dataProgress
                val dataProgress = ViewBindings.findChildViewById<circularProgress>(view, missingId)
                    ?: return@bind null
                missingId = R.id.downloadSpeed
                val downloadSpeed = ViewBindings.findChildViewById<TextView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.homeTitle
                if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@bind null
                missingId = R.id.imageView
                if (ViewBindings.findChildViewById<ImageView>(view, missingId) == null) return@bind null
                missingId = R.id.imageView2
                if (ViewBindings.findChildViewById<ImageView>(view, missingId) == null) return@bind null
                missingId = R.id.ivInfinity
                val ivInfinity = ViewBindings.findChildViewById<ImageView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.ivOne
                if (ViewBindings.findChildViewById<ImageView>(view, missingId) == null) return@bind null
                missingId = R.id.ivThree
                if (ViewBindings.findChildViewById<ImageView>(view, missingId) == null) return@bind null
                missingId = R.id.ivTwo
                if (ViewBindings.findChildViewById<ImageView>(view, missingId) == null) return@bind null
                missingId = R.id.ivVpnConnect
                val ivVpnConnect = ViewBindings.findChildViewById<ImageView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.motionLayoutMain
                val motionLayoutMain = ViewBindings.findChildViewById<MotionLayout>(view, missingId)
                    ?: return@bind null
                missingId = R.id.nativeHomeAd
                val nativeHomeAdView = ViewBindings.findChildViewById<View>(view, missingId)
                    ?: return@bind null
                // The native ad area gets its own nested binding, whose container views are used
                // when loading the native ad.
                val nativeHomeAd = NativeAdLayoutBinding.bind(nativeHomeAdView)
                missingId = R.id.premium
                val premium = ViewBindings.findChildViewById<TextView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.settingBtn
                val settingBtn = ViewBindings.findChildViewById<ImageView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.speedLayout
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) == null) return@bind null
                missingId = R.id.tapToConnect
                val tapToConnect = ViewBindings.findChildViewById<TextView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.textView3
                if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@bind null
                missingId = R.id.textView4
                if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@bind null
                missingId = R.id.tvConnect
                val tvConnect = ViewBindings.findChildViewById<TextView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.tvConnectTime
                val tvConnectTime = ViewBindings.findChildViewById<TextView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.tvUsedData
                val tvUsedData = ViewBindings.findChildViewById<TextView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.uploadSpeed
                val uploadSpeed = ViewBindings.findChildViewById<TextView>(view, missingId)
                    ?: return@bind null
                missingId = R.id.viewConnectedOne
                val viewConnectedOne = ViewBindings.findChildViewById<View>(view, missingId)
                    ?: return@bind null
                missingId = R.id.viewConnectedTwo
                val viewConnectedTwo = ViewBindings.findChildViewById<View>(view, missingId)
                    ?: return@bind null

                // The root must be a ScrollView; the cast throws ClassCastException for any other
                // root type.
                FragmentMainBinding(
                    view as ScrollView,
                    countryFlag,
                    countryFlagDub,
                    countryLayoutOne,
                    countryLayoutTwo,
                    countryName,
                    countryNameDub,
                    dataProgress,
                    downloadSpeed,
                    ivInfinity,
                    ivVpnConnect,
                    motionLayoutMain,
                    nativeHomeAd,
                    premium,
                    settingBtn,
                    tapToConnect,
                    tvConnect,
                    tvConnectTime,
                    tvUsedData,
                    uploadSpeed,
                    viewConnectedOne,
                    viewConnectedTwo
                )
            } ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
            rootView = view as ScrollView
            isInflated = true
            return rootView as ViewGroup
        }
        // On reuse the flag is cleared, so onViewCreated skips the one-time setup and reattaches
        // only the listeners and display.
        isInflated = false
        return rootView as ViewGroup
    }

    /**
     * The timer is cancelled but the field is kept. An attempt still showing "connecting" is torn
     * down through stopVpn while the fragment is still attached.
     */
    override fun onDestroy() {
        uptimeTimer?.cancel()
        if (binding.tvConnect.text == getString(R.string.connecting)) {
            stopVpn()
        }
        super.onDestroy()
    }

    /**
     * Dismisses both dialogs and unregisters the receiver, mirroring the registration in onResume.
     */
    override fun onPause() {
        disconnectDialog?.dismiss()
        rewardDialog?.dismiss()

        activity?.let {
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(connectionReceiver)
        }
        super.onPause()
    }

    companion object {
        private const val INITIAL_FLAG = 0

    }
}
