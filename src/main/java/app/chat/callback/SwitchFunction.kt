package app.chat.callback

import ads.AdLoadResult
import android.content.IntentSender
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.core.CorruptionException
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.room.DatabaseConfiguration
import app.factory.LazyProvider
import app.overlay.ServerSelection
import app.premium.PremiumAutoStartCoroutine
import app.speedtest2.PingCoroutine
import app.ui.callbacks.FaqDetailFragmentBase
import chat.history.ChatHistoryFragment
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.CountryServersFragment
import com.example.safevpn.ui.fragment.FAQFragment
import com.example.safevpn.ui.fragment.FeedbackFragment
import com.example.safevpn.ui.fragment.SpeedTestFragment
import com.example.safevpn.ui.fragment.SplashFragment
import com.example.safevpn.ui.fragment.premium.EighthPremiumFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import ping.PingLoadingResult
import servers.ServerFilterType
import java.util.Collections
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

/**
 * Single-argument callback whose behaviour is selected by [switchingField];
 * [captured] is the object the selected callback works on.
 */
class SwitchFunction(val captured: Any, val switchingField: Int) : (Any?) -> Any? {

    /**
     * Always selects branch 12 with the activity as the captured object.
     */
    constructor(updateManager: o5.d_2, activity: MainActivity) : this(activity, 12)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Each branch casts p1 and captured to its own types, so a switchingField paired with the
        // wrong captured object or argument throws ClassCastException.
        return when (switchingField) {
            0 -> {
                val prefs = p1 as l0.b_2
                val storage = captured as DateFormatter
                var kept = 0L
                // Only Set values are touched; entries of any other type are left as they are.
                for ((key, value) in prefs.a()) {
                    if (value is Set<*>) {
                        val castKey = key as l0.e_2<Set<String>>
                        val set = value as Set<String>
                        // Recomputed for each key, so keys checked either side of midnight can be
                        // compared against different days.
                        val today = storage.formatDate(System.currentTimeMillis())
                        // A set holding today's date is replaced by a one-element set with just
                        // that date; any set without it is removed entirely.
                        if (set.contains(today)) {
                            // Keep only today's entry for this key
                            prefs.d(castKey, Collections.unmodifiableSet(hashSetOf(today)))
                            kept++
                            continue
                        }
                        prefs.c(castKey)
                    }
                }
                // The count key holds how many set keys survived, e.g. three sets of which two
                // contain today gives 2; with none it is removed rather than stored as 0.
                val countKey = DateFormatter.COUNT_KEY
                if (kept == 0L) {
                    prefs.c(countKey)
                } else {
                    prefs.d(countKey, kept)
                }
                null
            }
            1 -> {
                (captured as (AdLoadResult?) -> Any?).invoke(p1 as AdLoadResult?)
                Unit
            }
            2 -> {
                (captured as SwitchFunction).invoke(p1 as AdLoadResult?)
                Unit
            }
            3 -> (captured as LazyProvider).invoke()
            4 -> {
                (captured as androidx.room.H_2).g = p1 as T0.a_2
                Unit
            }
            5 -> (captured as androidx.room.Q_2).createOpenHelper(p1 as DatabaseConfiguration)
            6 -> (captured as () -> Any?).invoke()
            7 -> com.ironsource.sdk.controller.v_2.c(
                captured as com.ironsource.sdk.controller.v_2,
                p1 as com.ironsource.x8_2
            )
            8 -> {
                val builder = p1 as ic.a_2
                builder.b_4 = emptyList<Any>()
                Unit
            }
            9 -> {
                val builder = p1 as ic.a_2
                C3.k_2.J(String.Companion)
                ic.a_2.a(builder, "type", kc.s0_2.b)
                val holder = captured as gc.e_2
                val annotations = holder.b
                ic.a_2.a(
                    builder, "value",
                    V5.b_2.d(
                        "kotlinx.serialization.Polymorphic<" + holder.a.simpleName + ">",
                        ic.j_2.b,
                        emptyArray<ic.g_2>()
                    )
                )
                builder.b_4 = annotations
                Unit
            }
            10 -> {
                val result = p1 as CorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", result)
                val sessions = captured as i7.N
                i7.M_2(sessions.a.a(null), null, null)
            }
            11 -> {
                val index = p1 as Int
                val descriptor = captured as ic.h_2
                descriptor.f[index] + ": " + descriptor.g[index].h()
            }
            12 -> {
                val result = p1 as o5.a_2
                val activity = captured as MainActivity
                // Only a result whose a equals 2 goes on to the update flow; any other value just
                // logs.
                if (result.a == 2) {
                    o5.i_2.a()
                    if (result.b != null) {
                        try {
                            o5.i_2.a()
                            val intent = result.b
                            // Setting c before sending means a second call with the same result
                            // never launches the intent again.
                            if (intent != null && !result.c) {
                                result.c = true
                                // Request code 1000 is what the activity's result callback must
                                // match.
                                activity.startIntentSenderForResult(
                                    intent.intentSender,
                                    1000, null, 0, 0, 0, null
                                )
                            }
                        } catch (e: IntentSender.SendIntentException) {
                            e.printStackTrace()
                        }
                    } else {
                        Log.d("UpdateLog", "forceUpdate: not available  ")
                    }
                } else {
                    Log.d("UpdateLog", "forceUpdate: not available  ")
                }
                Unit
            }
            13 -> {
                val builder = p1 as ic.a_2
                val descriptor = (captured as gc.a_2).b
                builder.b_4 = descriptor
                Unit
            }
            14 -> {
                val index = p1 as Int
                val descriptor = captured as kc.f0_2
                descriptor.e[index] + ": " + descriptor.g(index).h()
            }
            15 -> {
                val builder = p1 as ic.a_2
                val serializer = captured as kc.t0_2
                ic.a_2.a(builder, "first", serializer.a.descriptor)
                ic.a_2.a(builder, "second", serializer.b.descriptor)
                ic.a_2.a(builder, "third", serializer.c.descriptor)
                Unit
            }
            16 -> TypeReference.a(captured as TypeReference, p1 as KTypeProjection)
            17 -> {
                val result = p1 as lc.m
                val encoder = captured as mc.q_2
                // The last entry of a is the key; an empty a throws NoSuchElementException.
                val key = encoder.a.last() as String
                encoder.N(key, result)
                Unit
            }
            18 -> {
                (captured as Ref.ObjectRef<lc.m>).element = p1 as lc.m
                Unit
            }
            19 -> {
                val result = p1 as AdLoadResult?
                val view = captured as ConstraintLayout
                // Only a null result hides the view; a non-null one leaves visibility unchanged.
                if (result == null) {
                    view.setVisibility(View.GONE)
                }
                Unit
            }
            20 -> {
                val result = p1 as Boolean
                val fragment = captured as CountryServersFragment
                if (result) {
                    // The fastest-server row appears only under the ALL_SERVERS filter, but is
                    // hidden on false whatever the filter.
                    if (fragment.viewModel().filterType == ServerFilterType.ALL_SERVERS) {
                        val binding = fragment.binding()
                        binding.fastestServer.visibility = View.VISIBLE
                    }
                } else {
                    val binding = fragment.binding()
                    binding.fastestServer.visibility = View.GONE
                }
                Unit
            }
            21 -> {
                val result = p1 as Boolean
                val fragment = captured as FragmentActivity
                if (result) {
                    // A true result starts a connection only from MainActivity; any other activity
                    // gets no action.
                    if (fragment is MainActivity) {
                        fragment.startConnection(true, false, true)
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
            23 -> {
                val fragment = captured as FAQFragment
                val activity = fragment.activity
                if (activity is MainActivity) {
                    activity.logEvent("faq_back_clicked")
                }
                r6.u0_2.Q(fragment).f()
                Unit
            }
            24 -> {
                val fragment = captured as FeedbackFragment
                val destination = r6.u0_2.Q(fragment).b_4.f()
                // Navigates back only when the current destination has this id, so the call does
                // nothing once the screen has already left.
                if (destination != null && destination.b_4.a == 2131362432) r6.u0_2.Q(fragment).d()
                Unit
            }
            25 -> {
                val result = p1 as Boolean
                val fragment = captured as SpeedTestFragment
                if (result) {
                    // Returns before the button is touched, so it keeps its current enabled state
                    // and text.
                    if (fragment.viewModel().currentServer == null) {
                        fragment.showMessage("No server found")
                        return Unit
                    }
                    val viewModel = fragment.viewModel()
                    val state = viewModel.downloadState
                    val loadingResult = PingLoadingResult
                    // The loading state is published before the ping starts, so observers see it
                    // first.
                    state.value = loadingResult
                    val pingCoroutine = viewModel.pingUseCase
                    val pingUseCase = PingCoroutine(pingCoroutine, null)
                    val pingFlow = flow(pingUseCase)
                    val coroutine = pingFlow.flowOn(Dispatchers.IO)
                    val function = ServerSelection(viewModel, null)
                    // Launched in viewModelScope, the ping stops when the view model is cleared;
                    // the flow itself runs on Dispatchers.IO.
                    Yb.x_2(coroutine, function, 2).launchIn(viewModel.viewModelScope)
                    // Disabled while the test runs so another tap cannot start a second ping.
                    fragment.binding().startButton.setEnabled(false)
                    fragment.binding().startButton.setText(fragment.getString(2132018502))
                } else {
                    val message = fragment.getString(2132018149)
                    fragment.showMessage(message)
                    // A false result restores the button so the test can be retried.
                    fragment.binding().startButton.setEnabled(true)
                    fragment.binding().startButton.setText(fragment.getString(2132018425))
                }
                Unit
            }
            26 -> {
                if (p1 as Boolean) {
                    val fragment = captured as SplashFragment
                    val dialog = fragment.connectionDialog
                    // Clearing the field after dismissing means continueLaunch runs once, even if
                    // true arrives again.
                    if (dialog != null) {
                        dialog.dismiss()
                        fragment.connectionDialog = null
                        fragment.continueLaunch()
                    }
                }
                Unit
            }
            // Returns the captured object as is and ignores p1.
            27 -> captured as gc.b_2
            28 -> {
                val result = p1 as Boolean
                val fragment = captured as ChatHistoryFragment
                if (result) {
                    Toast.makeText(fragment.requireContext(), "All chats deleted", Toast.LENGTH_SHORT).show()
                    fragment.logEvent("chat_history_all_deleted")
                } else {
                    Toast.makeText(fragment.requireContext(), "Some error occurred", Toast.LENGTH_SHORT).show()
                }
                Unit
            }
            else -> {
                // Any switchingField not matched above, including negatives, lands here.
                val fragment = captured as EighthPremiumFragment
                fragment.logEvent("prem_screen_8_back_clicked")
                // Tied to the view's lifecycle scope, so the coroutine is cancelled when the
                // fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch(
                    block = PremiumAutoStartCoroutine(fragment, null)
                )
                Unit
            }
        }
    }
}
