/*
 * Runs the connect-or-disconnect step for the VPN screen when invoked with a connection flag. A
 * false flag only sets the disconnected state. A true flag checks the selected server and the
 * non-premium time and data limits, and rebuilds an OpenVPN config. To do that it decodes and
 * AES-decrypts the server's payload, then swaps its remote lines for entries from the sub-server
 * pool. It then starts the VPN and polls the service status in a coroutine stored in
 * viewModel.connectionJob. Every early exit goes through viewModel.stopVpn with a reason string.
 */
package app.overlay

import android.app.NotificationManager
import android.content.Context
import android.os.RemoteException
import android.util.Base64
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.config.BillingUtils
import app.result.DisconnectedState
import app.result.PingFailure
import app.result.PingStatus
import app.result.VpnConnecting
import com.example.safevpn.data.model.server.DModel
import com.example.safevpn.ui.activity.MainActivity
import com.google.gson.Gson
import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.core.SessionTimer
import de.blinkt.openvpn.core.OpenVPNService
import java.io.IOException
import java.io.StringReader
import java.net.URLDecoder
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * showDialog is only handed to the UI-thread runnable when the context is MainActivity, and
 * autoReconnect only reaches the final PingStatus state.
 */
class ConnectAction(
    private val viewModel: VpnConnectionViewModel,
    private val context: Context,
    private val showDialog: Boolean,
    private val autoReconnect: Boolean
) : (Boolean) -> Unit {
    override fun invoke(isConnected: Boolean) {
        if (!isConnected) {
            viewModel.setConnectionState(DisconnectedState)
            return
        }
        val preferenceManager = viewModel.preferences

        val selected = preferenceManager.selectedServer
            ?: run {
                viewModel.stopVpn("NO_SERVER_AVAILABLE")
                return
            }

        // The daily reset runs before the data check below, so a new day's allowance is what that
        // check sees; only non-premium users get remainingDataState refreshed here.
        val isDailyDataRefreshed = viewModel.refreshDailyDataUseCase.resetDailyDataIfNeeded()
        if (isDailyDataRefreshed && !BillingUtils.isPremium) {
            val dailyTotalData = preferenceManager.getRemainingData()
            viewModel.remainingDataState.value = dailyTotalData
        }

        // Invoking again while already connected acts as a toggle and stops the VPN with reason
        // NONE.
        if (OpenVPNService.getStatus() == "CONNECTED") {
            viewModel.stopVpn("NONE")
            return
        }

        // The lifetime timer and remaining-data limits apply only to non-premium users.
        if (preferenceManager.lifeTimeTimer <= 0 && !BillingUtils.isPremium) {
            viewModel.stopVpn("NO_TIME_LEFT")
            return
        }

        if (preferenceManager.getRemainingData() <= 0 && !BillingUtils.isPremium) {
            viewModel.stopVpn("NO_DATA_LEFT")
            return
        }

        val remoteLines = mutableListOf<String>()
        selected.sub_server_pool?.let { pool ->
            for (item in pool) {
                if (item.active_ports.isEmpty()) {
                    remoteLines.add("remote ${item.ip_address} ${item.port}")
                } else {
                    for (p in item.active_ports) {
                        val port = p.toInt()
                        remoteLines.add("remote ${item.ip_address} $port")
                    }
                }
            }
        }

        // If decoding throws, targetRemote is empty and the remote rewriting below is skipped.
        val targetRemote: String = try {
            val temp = URLDecoder.decode(selected.string_identifier, "UTF-8")
            temp
        } catch (e: Exception) {
            ""
        }

        // Matches a remote line that ends in a port, commented out with # or not, in any case: "#
        // remote a.b 1194" matches, "remote a.b" does not.
        val remoteLineRegex = Regex("^\\s*#?\\s*remote\\s+.+\\s+\\d+$", RegexOption.IGNORE_CASE)
        val configString = selected.server_content?.trim().orEmpty()

        // server_content is Base64 of a JSON DModel whose value is Base64 ciphertext; it is
        // decrypted with AES/CBC, a fixed key and the model's iv bytes. Any failure in Base64,
        // JSON, key or IV setup, or padding is logged and gives empty content, which later stops
        // with BLANK_CONFIG_FILE.
        val content = if (configString.isNotEmpty()) {
            try {
                Log.d("use_case_reconnect", "4 getDescription called")
                val decoded = Base64.decode(configString, Base64.DEFAULT)
                Log.d("Config_TAG", "getDescription: decoded text is $decoded")

                val gson = Gson()
                val dModel = gson.fromJson(StringReader(String(decoded)), DModel::class.java)
                val encrypted = dModel.value
                val salt = "AES_KEY_PLACEHOLDER_32_BYTES_000"
                val key = SecretKeySpec(salt.toByteArray(), "AES")
                val iv = IvParameterSpec(dModel.iv.toByteArray())

                Log.d("use_case_reconnect", "5 decrypt called")
                val encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT)
                val cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING")
                cipher.init(Cipher.DECRYPT_MODE, key, iv)
                val decryptedBytes = cipher.doFinal(encryptedBytes)

                Log.d("use_case_reconnect", "6 decrypt returned")
                String(decryptedBytes)
            } catch (e: Exception) {
                Log.e("Config_TAG", "getDescription: exception is ", e)
                ""
            }
        } else {
            ""
        }

        // The first line that starts with targetRemote is replaced by all pool lines, and later
        // such lines are dropped, along with every other remote line. With targetRemote "remote
        // X", "remote X 1194" becomes the pool lines and "remote Y 443" is removed. If no line
        // starts with targetRemote, no pool lines are added.
        val finalContent: String = if (remoteLines.isNotEmpty() && targetRemote.isNotEmpty()) {
            val lines = content.lines().toMutableList()
            val newLines = mutableListOf<String>()
            var inserted = false
            for (line in lines) {
                if (line.startsWith(targetRemote)) {
                    if (!inserted) {
                        newLines.addAll(remoteLines)
                        inserted = true
                    }
                } else if (!line.matches(remoteLineRegex)) {
                    newLines.add(line)
                }
            }
            newLines.joinToString("\n")
        } else if (targetRemote.isNotEmpty()) {
            val lines = content.lines().toMutableList()
            val newLines = mutableListOf<String>()
            for (line in lines) {
                if (!line.startsWith(targetRemote)) {
                    newLines.add(line)
                }
            }
            newLines.joinToString("\n")
        } else {
            content
        }

        // This also catches a failed decryption, since that left the content empty.
        if (finalContent.isBlank()) {
            viewModel.stopVpn("BLANK_CONFIG_FILE")
            return
        }

        // Only IOException and RemoteException are caught; both cancel SessionTimer and report
        // PingFailure with the exception message.
        try {
            OpenVpnApi.startVpn(context, finalContent, selected.country)
            if (context is MainActivity) {
                context.runOnUiThread(com.applovin.impl.adview.n(showDialog, context, 7))
            }
        } catch (e: IOException) {
            SessionTimer.cancel()
            viewModel.setConnectionState(PingFailure(e.message.orEmpty()))
            return
        } catch (e: RemoteException) {
            SessionTimer.cancel()
            viewModel.setConnectionState(PingFailure(e.message.orEmpty()))
            return
        }

        // Failures here are swallowed so they cannot undo a VPN start that already succeeded.
        try {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(12008)
        } catch (_: Exception) {
        }

        with(viewModel) {
            // Polls once a second and sets VpnConnecting on each pass; with waited rising 0, 1000
            // … 30000, it times out after about 30 seconds. After one more second it rechecks, and
            // if the status has dropped no state is set.
            connectionJob = viewModelScope.launch {
                var waited = 0
                // Wait up to 30 seconds for connection
                while (OpenVPNService.getStatus() != "CONNECTED") {
                    setConnectionState(VpnConnecting)
                    if (waited >= 30000) {
                        stopVpn("TIME_OUT")
                        return@launch
                    }
                    waited += 1000
                    delay(1000)
                }

                delay(1000)
                if (OpenVPNService.getStatus() == "CONNECTED") {
                    setConnectionState(PingStatus(autoReconnect))
                    // The timer card flag is set only when homeCounter is exactly 1.
                    if (preferences.homeCounter == 1) {
                        preferences.shouldShowTimerCard = true
                    }
                }
            }
        }
    }
}
