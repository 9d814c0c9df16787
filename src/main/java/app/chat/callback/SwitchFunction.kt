/*
 * Runs one of several callbacks picked by an integer kind, each casting the captured object and
 * the single argument to the types that kind expects. Kind 0 trims a mutable preferences map down
 * to today's date entries and stores how many keys kept one. Kinds 1, 2, 3 and 6 forward to
 * another callable. The remaining kinds react to a NativeAd or Boolean result by changing a
 * fragment's views, navigating, showing a toast or snackbar, or starting a ping flow. A kind
 * paired with the wrong captured or argument type fails with ClassCastException when invoked.
 */
package app.chat.callback

import com.example.safevpn.R
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.factory.LazyProvider
import app.overlay.ServerSelection
import app.ui.callbacks.FaqDetailFragmentBase
import chat.history.ChatHistoryFragment
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.CountryServersFragment
import com.example.safevpn.ui.fragment.SpeedTestFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import app.speedtest2.result.PingLoadingResult
import app.model.ServerFilterType
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.premium.runPremiumAutoStart
import com.example.safevpn.ui.fragment.FAQFragment
import com.example.safevpn.ui.fragment.FeedbackFragment
import com.example.safevpn.ui.fragment.SplashFragment
import com.example.safevpn.ui.fragment.premium.EighthPremiumFragment
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * Single-argument callback whose behaviour is selected by [switchingField];
 * [captured] is the object the selected callback works on.
 * The roles that copied library internals (Room, DataStore, Firebase sessions,
 * kotlinx.serialization, IronSource, Play app-update: kinds 4, 5, 7-18, 27, with kind 12's
 * update-manager constructor) were removed; those kinds give null.
 */
class SwitchFunction(val captured: Any, val switchingField: Int) : (Any?) -> Any? {

    /**
     * The return value is the callee's result for kinds 3 and 6, null for kind 0 and the null
     * kinds, and Unit otherwise. The generic casts to Set<String> and function types are not
     * checked at runtime beyond their erased class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (switchingField) {
            0 -> {
                val prefs = p1 as MutablePreferences
                val storage = captured as DateFormatter
                var kept = 0L
                // Only Set-valued entries are examined; entries of any other type stay untouched.
                for ((key, value) in prefs.asMap()) {
                    if (value is Set<*>) {
                        val castKey = key as Preferences.Key<Set<String>>
                        val set = value as Set<String>
                        // Example: A = {d1, today}, B = {d1} and C = {today} give A and C reset to
                        // {today}, B removed and kept = 2.
                        val today = storage.formatDate(System.currentTimeMillis())
                        if (set.contains(today)) {
                            // Keep only today's entry for this key
                            prefs[castKey] = Collections.unmodifiableSet(hashSetOf(today))
                            kept++
                            continue
                        }
                        prefs.remove(castKey)
                    }
                }
                // The count key holds the number of keys that kept today's entry; it is removed
                // rather than written as zero.
                val countKey = DateFormatter.COUNT_KEY
                if (kept == 0L) {
                    prefs.remove(countKey)
                } else {
                    prefs[countKey] = kept
                }
                null
            }
            1 -> {
                (captured as (NativeAd?) -> Any?).invoke(p1 as NativeAd?)
                Unit
            }
            2 -> {
                (captured as SwitchFunction).invoke(p1 as NativeAd?)
                Unit
            }
            // The argument is ignored here and in kind 6.
            3 -> (captured as LazyProvider).invoke()
            6 -> (captured as () -> Any?).invoke()
            19 -> {
                val result = p1 as NativeAd?
                val view = captured as ConstraintLayout
                // A non-null ad leaves the container's visibility as it was; it is never set back
                // to visible here.
                if (result == null) {
                    view.setVisibility(View.GONE)
                }
                Unit
            }
            20 -> {
                val result = p1 as Boolean
                val fragment = captured as CountryServersFragment
                // True with a filter other than all servers changes nothing, so the row keeps its
                // previous visibility.
                if (result) {
                    if (fragment.viewModel.serversType == ServerFilterType.ALL_SERVERS) {
                        val binding = fragment.binding
                        binding.fastestServer.visibility = View.VISIBLE
                    }
                } else {
                    val binding = fragment.binding
                    binding.fastestServer.visibility = View.GONE
                }
                Unit
            }
            21 -> {
                val result = p1 as Boolean
                val fragment = captured as FragmentActivity
                if (result) {
                    // When the host is not MainActivity, true does nothing.
                    if (fragment is MainActivity) {
                        fragment.requestNotificationPermissionAndConnect(true, false, true)
                    }
                } else {
                    Toast.makeText(fragment, "No Internet Connection Found", Toast.LENGTH_SHORT).show()
                }
                Unit
            }
            22 -> {
                (captured as FaqDetailFragmentBase).dismiss()
                Unit
            }
            25 -> {
                val result = p1 as Boolean
                val fragment = captured as SpeedTestFragment
                if (result) {
                    // Returns before the ping state or the button is touched, so the button keeps
                    // its current state.
                    if (fragment.viewModel.selectedServer == null) {
                        fragment.showSnackbar("No server found")
                        return Unit
                    }
                    val viewModel = fragment.viewModel
                    val state = viewModel.pingState
                    val loadingResult = PingLoadingResult
                    // The loading state is set before the flow starts, so observers see loading
                    // first.
                    state.value = loadingResult
                    val pingFlow = viewModel.getPingUseCase()
                    val coroutine = pingFlow.flowOn(Dispatchers.IO)
                    val function = ServerSelection(viewModel, null)
                    // Upstream work runs on IO, and each emission goes to ServerSelection.
                    // Collection lives in viewModelScope, so it continues after the fragment's
                    // view is gone.
                    coroutine.onEach(function as suspend (Any?) -> Unit).launchIn(viewModel.viewModelScope)
                    // Disabling the button keeps a second ping from starting while one runs.
                    fragment.binding.actionButton.setEnabled(false)
                    fragment.binding.actionButton.setText(fragment.getString(R.string.speed_test_start_running))
                } else {
                    val message = fragment.getString(R.string.speed_test_start_offline)
                    fragment.showSnackbar(message)
                    // Offline re-enables the button so the user can retry.
                    fragment.binding.actionButton.setEnabled(true)
                    fragment.binding.actionButton.setText(fragment.getString(R.string.speed_test_start_restored))
                }
                Unit
            }
            23 -> {
                val fragment = captured as FAQFragment
                val activity = fragment.activity
                if (activity is MainActivity) {
                    // The analytics event is logged only under MainActivity; navigateUp runs in
                    // every case.
                    activity.logAnalyticsEvent("faq_back_clicked")
                }
                NavHostFragment.findNavController(fragment).navigateUp()
                Unit
            }
            24 -> {
                val fragment = captured as FeedbackFragment
                val destination = NavHostFragment.findNavController(fragment).currentDestination
                // Pops only while feedbackFragmentNew is current, so a repeated call after the pop
                // leaves the back stack alone.
                if (destination != null && destination.id == R.id.feedbackFragmentNew) NavHostFragment.findNavController(fragment).popBackStack()
                Unit
            }
            26 -> {
                // False does nothing; the dialog stays open.
                if (p1 as Boolean) {
                    val fragment = captured as SplashFragment
                    val dialog = fragment.noInternetDialog
                    // Clearing the field after dismissing means initView runs once, even if
                    // true arrives again.
                    if (dialog != null) {
                        dialog.dismiss()
                        fragment.noInternetDialog = null
                        fragment.initView()
                    }
                }
                Unit
            }
            28 -> {
                val result = p1 as Boolean
                val fragment = captured as ChatHistoryFragment
                if (result) {
                    // requireContext throws if the fragment is no longer attached when the result
                    // arrives.
                    Toast.makeText(fragment.requireContext(), "All chats deleted", Toast.LENGTH_SHORT).show()
                    fragment.logEvent("chat_history_all_deleted")
                } else {
                    Toast.makeText(fragment.requireContext(), "Some error occurred", Toast.LENGTH_SHORT).show()
                }
                Unit
            }
            // Kinds whose roles were removed (see the class comment) give null.
            in 4..18, 27 -> null
            else -> {
                // Any other switchingField, including negatives, lands here.
                val fragment = captured as EighthPremiumFragment
                fragment.trackEvent("prem_screen_8_back_clicked")
                // Runs in the view lifecycle scope, so the auto-start is cancelled when the view
                // is destroyed; viewLifecycleOwner throws if no view exists.
                fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.runPremiumAutoStart() }
                Unit
            }
        }
    }
}
