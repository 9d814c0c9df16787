/*
 * Runs one deferred action chosen by an integer id, so a single Runnable type can carry work for
 * banner display, billing queries, login results, metrics and several ad SDKs. The three stored
 * values are untyped, and each case casts them to the types it needs, so whoever creates the task
 * must pair each taskId with matching arguments. Several cases wrap their work in a guard and
 * report any Throwable, rather than letting it reach the thread that runs the task.
 */
package app.ads2

import ads_mobile_sdk.cv2
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.holder.TypedHolder
import com.applovin.impl.a1_2
import com.applovin.impl.e3_2
import com.applovin.impl.e5_2
import com.applovin.impl.f2_2
import com.applovin.impl.f5_2
import com.applovin.impl.g1_2
import com.applovin.impl.g2_2
import com.applovin.impl.h1_2
import com.applovin.impl.h4
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.n7_2
import com.applovin.impl.n8
import com.applovin.impl.p8_2
import com.applovin.impl.r5_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.AppLovinError
import com.applovin.impl.u4_2
import com.applovin.impl.w0_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinPostbackListener
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import kotlin.jvm.internal.Ref
import java.lang.reflect.Proxy

// Runs the task selected by taskId with the three stored arguments
class TaskRunnable(val target: Any?, val firstArg: Any?, val listener: Any?, val taskId: Int) : Runnable {
    override fun run() {
        // The casts are only checked at run time: arguments that do not match the taskId throw
        // ClassCastException here, not when the task is constructed.
        when (taskId) {
            0 -> {
                val adContainer = target as ConstraintLayout
                // The safe call skips a view that is missing from the layout instead of failing.
                adContainer.findViewById<TextView>(2131362679)?.visibility = View.GONE
                adContainer.findViewById<TextView>(2131362677)?.visibility = View.GONE
                val bannerController = firstArg as TypedHolder
                // The listener is invoked before the displayed event is logged; logEvent gets the
                // controller's activity cast to Activity, and anything else throws
                // ClassCastException.
                Log.i("banner_ad_log", "Banner ad onAdImpression: ")
                (listener as Function0<*>).invoke()
                TypedHolder.logEvent(bannerController.activity as Activity, "banner_ad_displayed")
            }
            1 -> {
                val billingClientWrapper = target as Ref.ObjectRef<*>
                val billingClientVersion = firstArg as J3.s_2
                val context = listener as Context
                // The work is skipped when X3.a_2.b returns true for J3.f_2, and any Throwable is
                // passed to X3.a_2.a with that class instead of propagating.
                if (!X3.a_2.b(J3.f_2::class.java)) {
                    try {
                        (billingClientWrapper.element as J3.g_2).a(J3.t_2.SUBS, J3.e_2(billingClientVersion, context, 1))
                    } catch (e: Throwable) {
                        X3.a_2.a(J3.f_2::class.java, e)
                    }
                }
            }
            2 -> {
                val billingClient = target as J3.l_2
                val productType = firstArg as J3.t_2
                val completionHandler = listener as Runnable
                if (!X3.a_2.b(J3.l_2::class.java)) {
                    try {
                        // A dynamic proxy implements the interface held in billingClient.f, and
                        // J3.i_2, holding the client, the product type and the completion handler,
                        // handles calls made on it.
                        val listenerProxy = Proxy.newProxyInstance(billingClient.f.classLoader, arrayOf(billingClient.f),
                            J3.i_2(billingClient, productType, completionHandler))
                        val clientClass = billingClient.b
                        val queryMethod = billingClient.j
                        val crashing = X3.a_2.b(billingClient)
                        // clientInstance stays null when X3.a_2.b is true for this client or when
                        // reading billingClient.a throws; the call below still runs with that
                        // null.
                        var clientInstance: Any? = null
                        if (!crashing) {
                            try {
                                clientInstance = billingClient.a
                            } catch (e: Throwable) {
                                X3.a_2.a(billingClient, e)
                            }
                        }
                        // The product type's a value and the proxy go in as the last two
                        // arguments.
                        a1.i_2.y(queryMethod, clientClass, clientInstance, productType.a, listenerProxy)
                    } catch (e: Throwable) {
                        X3.a_2.a(J3.l_2::class.java, e)
                    }
                }
            }
            3 -> {
                val billingClient = target as J3.m
                val productType = firstArg as J3.t_2
                val completionHandler = listener as Runnable
                if (!X3.a_2.b(J3.m::class.java)) {
                    try {
                        // Unlike case 2, the proxy's handler receives the product type and the
                        // completion handler packed into an Array.
                        val listenerProxy = Proxy.newProxyInstance(billingClient.o.classLoader, arrayOf(billingClient.o),
                            J3.k_2(billingClient, arrayOf<Any>(productType, completionHandler)))
                        val clientClass = billingClient.b
                        val queryMethod = billingClient.q
                        val crashing = X3.a_2.b(billingClient)
                        var queryParams: Any? = null
                        val clientInstance: Any?
                        if (!crashing) {
                            clientInstance = try {
                                billingClient.a
                            } catch (e: Throwable) {
                                X3.a_2.a(billingClient, e)
                                null
                            }
                        } else {
                            clientInstance = null
                        }
                        val paramsClass = billingClient.k
                        // Builds the query parameters in three chained a1.i_2.y steps: a builder
                        // from r on builderClass with no instance, then t with the product type's
                        // a value, then s on that result.
                        if (!X3.a_2.b(billingClient)) {
                            try {
                                val builderClass = billingClient.i
                                val builder = a1.i_2.y(billingClient.r, builderClass, null)
                                val typedBuilder = a1.i_2.y(billingClient.t, paramsClass, builder, productType.a)
                                queryParams = a1.i_2.y(billingClient.s, paramsClass, typedBuilder)
                            } catch (e: Throwable) {
                                X3.a_2.a(billingClient, e)
                            }
                        }
                        // If the guard is true or any builder step throws, queryParams is still
                        // null and is passed on as null.
                        a1.i_2.y(queryMethod, clientClass, clientInstance, queryParams, listenerProxy)
                    } catch (e: Throwable) {
                        X3.a_2.a(J3.m::class.java, e)
                    }
                }
            }
            // Cases 4 to 6 and 13 to 27 each make a single call that takes target, firstArg and
            // listener in stored order, usually a static method with target as its first
            // parameter.
            4 -> com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.a(target as com.mbridge.msdk.config.dynamic.binddata.wrapper.d_2,
                firstArg as String, listener)
            5 -> UnityAds.a(target as IUnityAdsShowListener, firstArg as String, listener as Throwable)
            6 -> SessionManager.b(target as SessionManager, firstArg as Context, listener as PerfSession)
            // The clear runs on the current thread before the post, so it has already happened
            // when the posted Runnable runs.
            7 -> {
                (target as Xa.a_2).a.clear()
                (firstArg as Handler).post(listener as Runnable)
            }
            8 -> {
                val transport = target as Z6.f_2
                // Cases 8 to 10 differ only in the builder setter that takes firstArg: h for
                // b7.u_2, j for b7.S, i for b7.C_2. Each sends a fresh builder through transport.d
                // with the listener.
                val metricBuilder = b7.F_2.n()
                metricBuilder.h(firstArg as b7.u_2)
                transport.d(metricBuilder, listener as b7.l_2)
            }
            9 -> {
                val transport = target as Z6.f_2
                val metricBuilder = b7.F_2.n()
                metricBuilder.j(firstArg as b7.S)
                transport.d(metricBuilder, listener as b7.l_2)
            }
            10 -> {
                val transport = target as Z6.f_2
                val metricBuilder = b7.F_2.n()
                metricBuilder.i(firstArg as b7.C_2)
                transport.d(metricBuilder, listener as b7.l_2)
            }
            11 -> {
                val handler = target as CustomTabLoginMethodHandler
                val request = firstArg as LoginClient.Request
                val values = listener as Bundle
                // If handler.i or handler.p throws y3.i_2, p is called again with null values and
                // the exception.
                try {
                    handler.i(values, request)
                    handler.p(request, values, null)
                } catch (e: y3.i_2) {
                    handler.p(request, null, e)
                }
            }
            12 -> {
                val handler = target as NativeAppLoginMethodHandler
                val request = firstArg as LoginClient.Request
                val extras = listener as Bundle
                try {
                    handler.i(extras, request)
                    handler.o(extras, request)
                } catch (e: y3.n) {
                    // y3.n is caught first, so it takes this branch even where it would also match
                    // y3.i_2, and its error fields are passed to n.
                    val requestError = e.b
                    handler.n(request, requestError.d, requestError.a(), requestError.b.toString())
                } catch (e: y3.i_2) {
                    // Any other y3.i_2 passes only its message to n.
                    handler.n(request, null, e.message, null)
                }
            }
            13 -> (target as cv2).a(firstArg as HashMap<*, *>, listener as Context)
            14 -> a1_2.b(target as a1_2, firstArg as w0_2, listener as Activity)
            15 -> com.applovin.impl.adview.a_2.n(target as com.applovin.impl.adview.a_2, firstArg as String, listener as String)
            16 -> g1_2.b(target as g1_2, firstArg as h1_2, listener as v.n)
            17 -> g1_2.a(target as g1_2, firstArg as List<*>, listener as v.n)
            18 -> g2_2.b(target as g2_2, firstArg as f2_2, listener as List<*>)
            19 -> h4.d(target as h4, firstArg as String, listener as Runnable)
            20 -> h4.a(target as h4, firstArg as View, listener as List<*>)
            21 -> MaxAdViewImpl.l(target as MaxAdViewImpl, firstArg as com.applovin.impl.mediation.ads.a_2.a_3,
                listener as com.applovin.impl.i_2)
            22 -> MaxFullscreenAdImpl.b_2.d(target as MaxFullscreenAdImpl.b_2, firstArg as e3_2, listener as MaxAd)
            23 -> MaxFullscreenAdImpl.b_2.b(target as MaxFullscreenAdImpl.b_2, firstArg as String, listener as MaxError)
            24 -> n7_2.b(target as com.applovin.impl.sdk.l_2, firstArg as String, listener as com.applovin.impl.sdk.ad.b_2)
            25 -> n8.g(target as n8, firstArg as com.applovin.impl.sdk.network.e_2, listener as AppLovinPostbackListener)
            26 -> p8_2.b(target as WebView, firstArg as String, listener as u4_2)
            27 -> r5_2.e(target as r5_2, firstArg as f5_2, listener as e5_2.a_2)
            // Unlike the neighbouring cases, listener holds the ad and firstArg the load listener.
            // Any id not matched above, negatives included, runs AppLovinAdServiceImpl.b below.
            28 -> AppLovinAdServiceImpl.f(target as AppLovinAdServiceImpl, listener as AppLovinAd, firstArg as AppLovinAdLoadListener)
            else -> AppLovinAdServiceImpl.b(target as AppLovinAdServiceImpl, firstArg as AppLovinError,
                listener as AppLovinAdLoadListener)
        }
    }
}
