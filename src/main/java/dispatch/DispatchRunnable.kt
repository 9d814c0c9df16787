/*
 * Runs one of several deferred calls as a Runnable, choosing the call by kind and casting the five
 * untyped fields to that call's parameter types. Kind 0 is handled inline: it fetches a JSON
 * document, stores one of its string values in a shared reference and then signals a condition so
 * that a thread waiting on that lock can continue. Every other kind only forwards its fields, in a
 * fixed order, to a static method on another class. Each field must have the exact type its kind
 * casts to, or run fails with a ClassCastException.
 */
package dispatch

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import app.web.JsBridge
import com.applovin.impl.G_2
import com.applovin.impl.a3_2
import com.applovin.impl.e3_2
import com.applovin.impl.f1_2
import com.applovin.impl.i6_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.p2_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinAd
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.ironsource.ae
import com.ironsource.f5_2
import com.ironsource.ge
import com.ironsource.ie
import com.ironsource.oe
import com.ironsource.qb_2
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.vungle.ads.internal.ui.VungleWebClient
import com.vungle.ads.internal.ui.view.WebViewAPI
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import streams.TextStreams

internal class DispatchRunnable(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val kind: Int,
) : Runnable {

    /**
     * Takes the String in second position and stores it as the third field, so callers can list a
     * string key before the second value. Kinds 0 and 2 and the default case read that string back
     * from third.
     */
    constructor(
        first: Any?, third: String, second: Any?, fourth: Any?, fifth: Any?, kind: Int,
    ) : this(first, second, third, fourth, fifth, kind)

    override fun run() {
        when (kind) {
            0 -> {
                // reads the JSON at the URL, stores the entry for the given key and wakes the waiting thread
                val condition = fifth as Condition
                val url = first as URL
                val ref = second as Ref.ObjectRef<String?>
                val str = third as String
                val lock = fourth as ReentrantLock
                // The connection is wrapped by Firebase Performance monitoring before use. Once it
                // is open, the finally block below always runs, so the waiting thread is woken
                // even when reading or parsing fails.
                val connection =
                    FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                try {
                    try {
                        val stream = connection.inputStream
                        val inputStreamReader = InputStreamReader(stream, Charsets.UTF_8)
                        // Reads the whole body as UTF-8 through a buffer of 8 * 1024 = 8192 chars.
                        val responseString =
                            TextStreams.readText(BufferedReader(inputStreamReader, 8 * 1024))
                        connection.inputStream.close()
                        // optString returns an empty string rather than null when the key is
                        // absent, so ref.element is left unchanged only when reading or parsing
                        // throws.
                        ref.element = (JSONObject(responseString).optString(str))
                    } catch (e: Exception) {
                        Log.d(
                            OpenIdKeyUtil::class.java.name, e.message ?: "Error getting public key"
                        )
                    }
                } finally {
                    connection.disconnect()
                    // Condition.signal requires the lock to be held, so the lock is taken around
                    // the call. Signal wakes one waiter, and it runs after the result has been
                    // stored in ref.
                    lock.lock()
                    try {
                        condition.signal()
                    } finally {
                        lock.unlock()
                    }
                }
            }

            1 -> {
              f1_2.a(
                    first as f1_2,
                    second as View,
                    third as FrameLayout,
                    fourth as ViewTreeObserver,
                    fifth as G_2
                )
            }

            2 -> {
          i6_2.f(
                    first as i6_2,
                    third as String,
                    second as a3_2,
                    fourth as Activity,
                    fifth as MaxAdFormat
                )
            }

            3 -> {
              MediationServiceImpl.h(
                    first as MediationServiceImpl,
                    second as e3_2,
                    third as Map<*, *>,
                    fourth as Map<*, *>,
                    fifth as Activity
                )
            }

            4 -> {
          p2_2.a(
                    first as p2_2,
                    second as Lifecycle,
                    third as AppLovinAd,
                    fourth as ViewGroup,
                    fifth as Activity
                )
            }

            5 -> {
                oe.b(
                    first as oe,
                    second as ge,
                    third as Context,
                    fourth as ie,
                    fifth as Context
                )
            }

            6 -> {
               qb_2.a.c(
                    first as ae,
                    second as LevelPlayInitRequest,
                    third as Context,
                    fourth as f5_2,
                    fifth as LevelPlayInitListener
                )
            }

            else -> {
                // This branch covers every kind above 6 and any negative kind.
                VungleWebClient.c(
                    first as WebViewAPI.MraidDelegate,
                    third as String,
                    second as JsBridge,
                    fourth as VungleWebClient,
                    fifth as WebView
                )
            }
        }
    }
}
