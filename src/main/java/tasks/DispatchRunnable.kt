/*
 * Runs one of several unrelated callbacks, chosen by kind, and casts target and argument to the
 * types that branch expects. The branches cover session timing, request-finished observers, traced
 * traffic tasks, redirect and read dispatch, ad view listener events, batched result delivery, ad
 * waterfall loading, app event queuing and persistence. A fallback branch records which kit
 * classes are on the classpath. Every cast is unchecked, so a kind paired with objects of other
 * types throws ClassCastException when run. An instance holds only its three constructor values,
 * so each call to run takes the same branch.
 */
package tasks

import adevents.BrokenCreativeEvent
import adevents.PrivacySheetParams
import adkit.AdUtils
import adkit.BackgroundExecutor
import adloading.AdStateTask
import adloading.InternalAd
import adloading.WaterfallCallback
import adloading.WaterfallLoadListener
import adloading.WaterfallRunner
import adview.AdView
import android.content.Context
import android.os.Bundle
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import com.unity3d.services.ads.operation.load.b_2
import crashguard.ErrorReporter
import errors.ErrorFactory
import eventlog.AccessTokenAppId
import eventlog.AppEvent
import eventlog.AppEventQueue
import eventlog.EventLogger
import eventlog.EventReporter
import eventlog.FailureReason
import eventlog.ViewBindings
import graph.CompletionCallback
import graph.RequestQueue
import graph.Response
import graph.ResultListener
import httpengine.RedirectInfo
import httpengine.RequestFinishedListener
import httpengine.RequestResult
import httpengine.TrafficInfo
import httpengine.TrafficTask
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.Waterfall
import listeners.WaterfallLoaderListener
import session.SessionTimeListener
import settings.FlushSettings
import stream.ReadRequest
import tracing.swap
import transport.TransportTask
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Kinds 0 to 10 each have their own case, and any other value falls through to the kit-detection
 * branch.
 */
class DispatchRunnable(
    val kind: Int, val target: Any, val argument: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as SessionTimeTask).run((argument as SessionTimeListener))

            1 -> {
                val callback = target as RequestFinishedListener
                val result = argument as RequestResult
                // An exception from the observer is logged and swallowed so it cannot escape run
                // on the executing thread; Errors are not caught.
                try {
                    callback.onRequestFinished(result)
                } catch (e: java.lang.Exception) {
                    Log.e(
                        "HttpEngineWrapper", "Exception thrown from observation task", e as Throwable?
                    )
                }
            }
            2 -> {
                val tag = target as String
                val task = argument as TrafficTask

                // The section name is the tag plus " running callback", so tag "net" gives "net
                // running callback".
                swap.beginSection("" + tag + " running callback")
                // Closes the trace section, keeping a failure of the close as suppressed
                try {
                    task.run()
                } catch (e: Throwable) {
                    try {
                        Trace.endSection()
                    } catch (e1: Throwable) {
                        e.addSuppressed(e1)
                    }
                    // The task's own failure is rethrown after the close, so callers see it rather
                    // than a failure of the close.
                    throw e
                }
                // On the normal path the section is closed only after the task returns.
                Trace.endSection()
            }
            3 -> {
                val requestInfo = target as TrafficInfo
                val traceName = requestInfo.url
                val logger = requestInfo.logger
                // Kind 3 wraps the redirect in a TransportTask with the constant 21, passing the
                // request URL as the trace name, and hands it to the request's logger under the
                // name onRedirectReceived.
                logger.execute(
                    TransportTask(
                        logger,
                        argument as RedirectInfo,
                        traceName,
                        21
                    ),
                    "onRedirectReceived"
                )
            }
            // Kind 4 wraps the read request in a TrafficTask with the constant 2 and runs it on
            // the same TrafficInfo under the name read.
            4 -> (target as TrafficInfo).runTask(TrafficTask(target, argument as ReadRequest, 2), "read")
            5 -> {
                val adView = target as AdView
                val brokenCreativeEvent = argument as BrokenCreativeEvent
                // The listener is read once into a local, so it cannot change between the null
                // check and the call; with no listener the event is dropped.
                val currentSheet = adView.listener
                if (currentSheet != null) {
                    currentSheet.onBrokenCreative(adView, brokenCreativeEvent)
                }
            }

            6 -> {
                val adView = target as AdView
                val privacySheetParams = argument as PrivacySheetParams
                // The same single read guards the privacy sheet event, which is also dropped when
                // no listener is set.
                val currentSheet = adView.listener
                if (currentSheet != null) {
                    currentSheet.onPrivacySheet(adView, privacySheetParams)
                }
            }
            7 -> {
                // Kind 7 first delivers every (listener, response) pair in list order, then runs
                // each completion callback from the queue's pending list, so completions always
                // follow all results.
                val pairs = target as ArrayList<*>
                val queue = argument as RequestQueue
                for (item in pairs) {
                    val pair = item as Pair<*, *>
                    val callback = pair.first as ResultListener
                    val responseObj = pair.second as Response
                    callback.onResult(responseObj)
                }

                val completionCallbacks = queue.pending as java.util.ArrayList<*>
                for (item in completionCallbacks) {
                    val callback = item as CompletionCallback
                    callback.onAllCompleted.run()
                }
            }
            8 -> {
                val waterfallRunner = target as WaterfallRunner<*>
                val adUnit = argument as Waterfall.Configuration.AdUnit
                val adStorage = waterfallRunner.queue
                val adFormat = waterfallRunner.format
                // Newest stored ad of the same format that is not excluded
                val compareAdUnit: InternalAd? = synchronized(adStorage.lock) {
                    // The backwards scan from size - 1 stops at the first match; an empty list
                    // leaves index at -1 and found null. Holding the lock keeps items from
                    // changing mid-scan.
                    var index = adStorage.items.size - 1
                    var found: InternalAd? = null
                    while (index >= 0) {
                        val candidate = adStorage.items[index] as InternalAd
                        if (candidate.format == adFormat && !adStorage.isExcluded(candidate)) {
                            found = candidate
                            break
                        }
                        index--
                    }
                    found
                }
                // A unit is loaded when there is no stored ad to compare, when it pays more than
                // that ad, or when fewer than limit ads of this format are stored. For example, a
                // stored price of 1.5 and a unit price of 2.0 loads, while a unit price of 1.0
                // with count 3 and limit 3 goes to the else branch.
                if (compareAdUnit == null || adUnit.getPrice() > compareAdUnit.adUnit.getPrice() || adStorage.countFor(
                        adFormat) < waterfallRunner.limit
                ) {
                    try {
                        // The WaterfallLoaderListener gets the constant 23, and a null from the
                        // factory is handled as a skipped unit.
                        val internalAd: InternalAd? = waterfallRunner.loaderFactory.create(waterfallRunner.placement, waterfallRunner.bidInfo, waterfallRunner.format, adUnit, WaterfallLoaderListener(waterfallRunner, 23))
                        // With no ad object, callback 3 is posted, this unit is marked skipped
                        // with an error, and a null result is reported.
                        if (internalAd == null) {
                            AdUtils.post(waterfallRunner.callbackHandler, WaterfallCallback(waterfallRunner, 3))
                            waterfallRunner.finishUnit(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, ErrorFactory.create("Can't create InternalAd"))
                            waterfallRunner.notifyResult(null)
                        } else {
                            // Extras are tagged only when a waterfall id is set.
                            if (!TextUtils.isEmpty(waterfallRunner.waterfallId)) {
                                internalAd.extras.put(
                                    "gam_waterfall_id",
                                    waterfallRunner.waterfallId
                                )
                                internalAd.extras.put("", adUnit.getAdUnitId())
                            }
                            val context = waterfallRunner.context
                            val loadListener = WaterfallLoadListener(
                                waterfallRunner
                            )
                            // The state task is posted to the ad's own handler, while the load
                            // runs on the background executor with the application context, not
                            // the runner's context.
                            AdUtils.post(internalAd.callbackHandler, AdStateTask(internalAd, 0))
                            val applicationContext = context.applicationContext
                            BackgroundExecutor.execute(b_2(internalAd, applicationContext, loadListener, 22))

                            // Load start is tracked right after the load is handed off, so it may
                            // be recorded before that background load finishes.
                            waterfallRunner.trackEvent(TrackEventType.AdUnitLoadStart, internalAd.adUnit, internalAd, null)
                        }
                    } catch (throwable: Throwable) {
                        // Any failure while creating or scheduling the ad marks the unit skipped
                        // with a wrapped error and reports a null result; nothing is rethrown.
                        var throwableLocal = throwable


                        AdUtils.logThrowable(throwableLocal)
                        waterfallRunner.finishUnit(
                            adUnit,
                            Waterfall.Result.AdUnit.Status.STATUS_SKIPPED,
                            ErrorFactory.create(
                                "Exception loading InternalAd object",
                                throwableLocal
                            )
                        )
                        waterfallRunner.notifyResult(null)
                    }
                } else {
                    // The unit is not worth loading, so it and every unit still pending are marked
                    // skipped without an error before the runner finishes.
                    AdUtils.post(waterfallRunner.callbackHandler, WaterfallCallback(waterfallRunner, 2))
                    waterfallRunner.finishUnit(
                        adUnit,
                        Waterfall.Result.AdUnit.Status.STATUS_SKIPPED,
                        null
                    )
                    // The cast assumes a ConcurrentLinkedQueue, whose iterator does not throw if
                    // the queue changes during the loop.
                    val skippedAdUnits = waterfallRunner.pendingUnits as ConcurrentLinkedQueue<Waterfall.Configuration.AdUnit>
                    for (skippedAdUnit in skippedAdUnits) {
                        waterfallRunner.finishUnit(
                            skippedAdUnit,
                            Waterfall.Result.AdUnit.Status.STATUS_SKIPPED,
                            null
                        )
                    }
                    waterfallRunner.finish()
                }
            }
            9 -> {
                val accessTokenAppId = target as AccessTokenAppId
                val appEvent = argument as AppEvent
                // Nothing happens when EventReporter is disabled in ErrorReporter, and any
                // throwable inside is reported rather than rethrown.
                if (!ErrorReporter.isDisabled(EventReporter::class.java)) {
                    try {
                        val store = EventReporter.store
                        synchronized(store) {
                            // The event is appended only when the store already has a list for
                            // this id; otherwise it is dropped.
                            val events = store[accessTokenAppId]
                            events?.add(appEvent)
                        }
                        val tag = EventLogger.TAG
                        // An immediate flush happens when the flush setting is not 2 and the store
                        // holds more than 100 events, for example 101. Otherwise a single flush is
                        // scheduled 15 seconds out unless one is already pending.
                        if (FlushSettings.current() != 2 &&
                            EventReporter.store.count() > 100) {
                            EventReporter.flush(FailureReason.EVENT_THRESHOLD)
                        } else if (EventReporter.flushFuture == null) {
                            val future: ScheduledFuture<*>? = EventReporter.scheduler.schedule(
                                EventReporter.flushTask,
                                15L, TimeUnit.SECONDS
                            )
                            // While this field is non-null, later events skip scheduling another
                            // flush.
                            EventReporter.flushFuture = future
                        }
                    } catch (e: Throwable) {
                        ErrorReporter.report(EventReporter::class.java, e)
                    }
                }
            }
            10 -> {
                val accessTokenAppId = target as AccessTokenAppId
                val appEventCollection = argument as AppEventQueue
                if (!ErrorReporter.isDisabled(EventReporter::class.java)) {
                    try {
                        // Kind 10 persists the queue for this id, with the same disabled check and
                        // error reporting as kind 9.
                        ViewBindings.persist(accessTokenAppId, appEventCollection)
                    } catch (e: Throwable) {
                        ErrorReporter.report(EventReporter::class.java, e)
                    }
                }
            }
            else -> {
                // Any other kind checks which kit classes can be loaded and logs an initialize
                // event only when that set differs from the saved bitmask.
                val context = target as Context
                val logger = argument as EventLogger
                val params = Bundle()
                var kitsBitmask = 0
                val kits = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                // This array must stay index-aligned with kits: entry i names the flag for class i
                // and bit i of the mask.
                val kitsStatuses = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )
                // One bit per kit class found on the classpath
                for (i in kits.indices) {
                    // If only the first and third classes load, the mask is 1 or 4 = 5, and params
                    // holds those two flags set to 1.
                    val kit = kits[i]
                    val kitStatus = kitsStatuses[i]
                    try {
                        // A class that is not found is ignored, which leaves its bit at 0 and its
                        // flag out of params.
                        Class.forName(kit)
                        params.putInt(kitStatus, 1)
                        kitsBitmask = kitsBitmask or (1 shl i)
                    } catch (e: java.lang.ClassNotFoundException) {
                    }
                }
                val preferences = context.getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    Context.MODE_PRIVATE
                )
                // With the default of 0, a first run that finds no kits logs nothing. The new mask
                // is saved before logging, so the same set is not reported again.
                if (preferences.getInt("kitsBitmask", 0) != kitsBitmask) {
                    preferences.edit().putInt("kitsBitmask", kitsBitmask).apply()
                    logger.logEvent(params, "fb_sdk_initialize")
                }
            }
        }
    }

}
