/*
 * Routes many unrelated callback interfaces through one object: an integer tag fixed at
 * construction picks the branch, and primary and secondary hold the two captured values that each
 * branch casts to the type it expects. Task continuations, completion listeners, message suppliers
 * and the component factory switch on the tag, while every other callback ignores it. The realtime
 * branch of then(task) drives one connection attempt: it stores the connection, resets retries and
 * backoff on HTTP 200 and starts listening, then always closes the streams, clears the in-progress
 * flag and schedules a reconnect. A tag paired with values of the wrong types fails with
 * ClassCastException at the cast.
 */
package app.dispatch2

import actions.ObjectAction
import app.ads2.ConsentCallback
import ads_mobile_sdk.ms2
import ads_mobile_sdk.u5_2
import ads_mobile_sdk.ze
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.MotionEvent
import androidx.fragment.app.w0_2
import apps.AppInstance
import bidding.BidSource
import cancellation.CancelListener
import collection.KeyedArrayMap
import com.applovin.impl.j5_2
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener
import com.applovin.mediation.adapters.UnityAdsMediationAdapter
import com.example.safevpn.ui.activity.MainActivity
import com.ralrero.protobuf.MessageOrBuilder
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.FirebaseCommonRegistrar
import com.unity3d.ads.IUnityAdsTokenListener
import components.InstanceFactory
import components.QualifiedKey
import config.ConfigCache
import config.ConfigContainer
import config.FetchHandler
import config.FetchMetadata
import config.RealtimeConnection
import app.core.SdkCallbacks
import crypto.KeyParameters
import crypto.PrimitiveFactory
import errors.FetchLimitException
import errors.ServerException
import events.Event
import events.EventSink
import files.FileCallback
import formats.PendingUpdate
import functions.Mapper
import futures.FutureCompleter
import futures.FutureResolver
import handlers.TaggedListener
import insets.NativeLayoutStyle
import io.bidmachine.AdRequest
import io.bidmachine.ApiRequest
import io.bidmachine.BidMachine
import io.bidmachine.BidMachineAd
import io.bidmachine.I0_2
import io.bidmachine.NetworkConfig
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URLConnection
import java.security.GeneralSecurityException
import java.util.Date
import java.util.concurrent.Executor
import jobs.CancellableJob
import keys.KeyData
import loading.FileLoader
import loading.LoadingSlave
import logging.MessageSupplier
import metrics.PlaybackEvent
import metrics.PlaybackMetricsListener
import platform.FeatureGate
import platform.SdkRuntime
import registry.ComponentLookup
import safety.CrashGuard
import services.AppService
import settings.AppSettings
import versions.VersionEntry

/**
 * Shared callback object: [tag] selects the behaviour, [primary] and [secondary] hold the captured values.
 */
class TaggedDispatcher : ConsentInformation.OnConsentInfoUpdateSuccessListener, MessageSupplier, FileCallback, CancelListener, OnCompleteListener<Any?>, FutureResolver, InstanceFactory, Mapper, IUnityAdsTokenListener, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, EventSink, ObjectAction {
	/**
	 * Branch selector read only by then(task), get, create and onComplete; any value not matched
	 * by their when branches falls to the default branch, which for create means every tag except
	 * 10.
	 */
	val tag: Int
	/**
	 * First captured value; its runtime type must match what the branch for tag expects, because
	 * each use casts it directly.
	 */
	val primary: Any?
	val secondary: Any?

	constructor(tag: Int, primary: Any?, secondary: Any?) {
		this.tag = tag
		this.primary = primary
		this.secondary = secondary
	}

	/**
	 * Takes the same three values in reverse order, with secondary limited to String?, and sets
	 * exactly the same fields as the first constructor.
	 */
	constructor(secondary: String?, primary: Any?, tag: Int) {
		this.tag = tag
		this.secondary = secondary
		this.primary = primary
	}

	/**
	 * Stores a completed task holding the container in the cache under the cache's monitor, so
	 * readers that synchronize on the cache see it, then returns a second completed task with the
	 * same container to the chain.
	 */
	override fun then(result: Any?): Task<Any?> {
		val cache = this.primary as ConfigCache
		val container = this.secondary as ConfigContainer
		synchronized(cache) {
			cache.cachedTask = Tasks.forResult(container)
		}
		return Tasks.forResult<Any?>(container)
	}

	override fun then(task: Task<Any?>): Any? {
		when (this.tag) {
			// Tag 14 removes the key from the map in the object's b field while holding that
			// object's lock, then passes the incoming task through unchanged.
			14 -> {
				val deduplicator = this.primary as com.google.firebase.messaging.h_2
				val key = this.secondary as String?
				synchronized(deduplicator) {
					(deduplicator.b as KeyedArrayMap<String?, Any?>).remove(key)
				}
				return task
			}
			// Tag 16 records the fetch outcome and returns the same task, so the chain continues
			// with its result or error.
			16 -> {
				saveFetchStatus(task)
				return task
			}
			// Tag 17 starts a fetch with 0L and the captured headers, and the task it returns
			// replaces the incoming one.
			17 -> {
				val headers = this.secondary as HashMap<String, String>
				return (this.primary as FetchHandler).fetch(task, 0L, headers)
			}
			else -> {
				// Opens the realtime stream, then schedules the next connection attempt.
				val connectTask = this.secondary as Task<*>
				val restClient = this.primary as RealtimeConnection
				val clock = restClient.clock
				// Declared outside try so the finally block can read them; a null responseCode
				// means the attempt failed before a status was read.
				var responseCode: Int? = null
				var responseStream: InputStream? = null
				var errorStream: InputStream? = null
				try {
					// A failed connect task is rethrown as an IOException so it takes the same
					// catch path as read errors.
					if (!connectTask.isSuccessful) {
						throw IOException(connectTask.exception)
					}
					val connection = connectTask.result as HttpURLConnection
					restClient.connection = connection
					responseStream = connection.inputStream
					errorStream = restClient.connection.errorStream
					responseCode = restClient.connection.responseCode
					// Only a 200 resets the retry budget to 8, resets the backoff and hands the
					// connection to a stream handler, and listen() runs before the finally block
					// closes the streams.
					if (responseCode == 200) {
						synchronized(restClient) {
							restClient.retriesRemaining = 8
						}
						restClient.metadata.updateBackoff(0, FetchMetadata.RESET_TIME)
						val handler = restClient.createStreamHandler(restClient.connection)
						restClient.streamHandler = handler
						handler.listen()
					}
				} catch (e: IOException) {
					// In the background the retry budget is reset quietly; in the foreground the
					// failure is only logged and the budget is left as it was.
					if (restClient.inBackground) {
						synchronized(restClient) {
							restClient.retriesRemaining = 8
						}
					} else {
						Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e)
					}
				} finally {
					// Runs on every outcome, including a failed connect where both streams are
					// still null.
					restClient.closeStreams(responseStream, errorStream)
					synchronized(restClient) {
						restClient.inProgress = false
					}
					// False when backgrounded, or when a code was read and isRetryableStatus
					// rejects it. For example, a foreground connect failure leaves the code null,
					// which gives true, so the backoff end time is computed from now.
					val backendIsUp = !(restClient.inBackground || (responseCode != null && !RealtimeConnection.isRetryableStatus(responseCode)))
					if (backendIsUp) {
						val lastFetchTime = Date(clock.currentTimeMillis())
						restClient.updateBackoffEndTime(lastFetchTime)
					}
					// Only a non-200 code with backendIsUp false takes the failure reconnect path,
					// and a 403 uses the text parsed from the error stream instead of the generic
					// message; a background attempt with no code still falls to reconnect().
					if (!backendIsUp && responseCode != null && responseCode != 200) {
						val errorMessage =
							String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode)
						val updatedErrorMessage = if (responseCode == 403) RealtimeConnection.parseErrorMessage(restClient.connection.errorStream) else errorMessage
						ServerException(responseCode, updatedErrorMessage, 0)
						restClient.reconnectAfterFailure()
					} else {
						restClient.reconnect()
					}
				}
				// References are dropped once the attempt is over, and the returned task carries
				// no value.
				restClient.connection = null
				restClient.streamHandler = null
				return Tasks.forResult<Any?>(null)
			}
		}
	}

	/**
	 * Writes the outcome under the metadata lock. Success stores -1 and the fetch time in millis,
	 * FetchLimitException stores 2 and any other exception stores 1. A failed task with no
	 * exception writes nothing, and every path returns the task unchanged.
	 */
	private fun saveFetchStatus(task: Task<Any?>): Any? {
		val fetchHandler = this.primary as FetchHandler
		val fetchTime = this.secondary as Date
		if (task.isSuccessful) {
			val metadata = fetchHandler.metadata
			synchronized(metadata.lock) {
				metadata.preferences.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.time).apply()
				return task
			}
		} else if (null != task.exception) {
			if (task.exception is FetchLimitException) {
				val metadata = fetchHandler.metadata
				synchronized(metadata.lock) {
					metadata.preferences.edit().putInt("last_fetch_status", 2).apply()
					return task
				}
			} else {
				val metadata = fetchHandler.metadata
				synchronized(metadata.lock) {
					metadata.preferences.edit().putInt("last_fetch_status", 1).apply()
					return task
				}
			}
		}
		return task
	}

	/**
	 * Builds a primitive from the key material and the serialized parameters; a
	 * GeneralSecurityException from the factory propagates to the caller.
	 */
	@Throws(GeneralSecurityException::class)
	fun encryptPayload(keyData: KeyData): Any? {
		return (this.primary as PrimitiveFactory).create(keyData.material(), (this.secondary as KeyParameters).serialize())
	}

	/**
	 * Forwards the incoming item with the captured object and touch event to the static s function
	 * and returns its result.
	 */
	override fun apply(input: Any?): Any? {
		val item = input as j5_2?
		return com.applovin.impl.sdk.ad.b_2.s(this.primary as com.applovin.impl.sdk.ad.b_2?, this.secondary as MotionEvent?, item)
	}

	/**
	 * Sends each event to both sinks, primary first; an exception from the first stops delivery to
	 * the second.
	 */
	override fun onEvent(event: Event) {
		(this.primary as EventSink).onEvent(event)
		(this.secondary as EventSink).onEvent(event)
	}

	/**
	 * Sets the loader and the ready file on the slave before running its onComplete hook, so the
	 * hook sees both; a null hook is skipped.
	 */
	override fun onFileReady(file: File) {
		val slave = this.primary as LoadingSlave
		slave.loader = this.secondary as FileLoader?
		slave.cacheFile = file
		slave.onComplete?.run()
	}

	override fun attachCompleter(completer: FutureCompleter): Any? {
		return ze.a(this.primary as Context?, this.secondary as u5_2?, completer)
	}

	/**
	 * Cancels the job first, then runs the second value's run().
	 */
	override fun onCancel() {
		(this.primary as CancellableJob).cancel()
		(this.secondary as w0_2).run()
	}

	/**
	 * Queues the app-id task at most once, and only when settings exist with featureEnabled set
	 * and the gate flag is set. Each CrashGuard check skips the step whose class is marked as
	 * crashing, and any throwable is handed to CrashGuard instead of escaping.
	 */
	fun launchIfEnabled() {
		val appId = this.secondary as String?
		if (!CrashGuard.isCrashing(FeatureStarter::class.java)) {
			val settings = this.primary as AppSettings?
			try {
				val enabled = settings != null && settings.featureEnabled
				val gateOpen: Boolean
				if (!CrashGuard.isCrashing(FeatureGate::class.java)) {
					// A gate that throws while loading is reported and then counts as closed.
					gateOpen = try {
						FeatureGate.INSTANCE.ensureLoaded()
						FeatureGate.enabledFlag.isSet()
					} catch (e: Throwable) {
						CrashGuard.handle(FeatureGate::class.java, e)
						false
					}
				} else {
					gateOpen = false
				}
				if (enabled && gateOpen) {
					val starter = FeatureStarter.INSTANCE
					if (CrashGuard.isCrashing(starter)) {
						return
					}
					try {
						// Starts only once per process.
						if (FeatureStarter.started) {
							return
						}
						// Set before the task is queued, so an exception from the executor still
						// leaves started true.
						FeatureStarter.started = true
						SdkRuntime.getExecutor().execute(AppIdTask(appId, 0))
					} catch (e: Throwable) {
						CrashGuard.handle(starter, e)
					}
				}
			} catch (e: Throwable) {
				CrashGuard.handle(FeatureStarter::class.java, e)
			}
		}
	}

	/**
	 * Tags 2, 7 and 23 format text, tags 21 to 26 otherwise delegate to static helpers, and any
	 * other tag returns "[secondary] " followed by I0_2.b applied to primary.
	 */
	override fun get(): Any? {
		when (this.tag) {
			2 -> {
				val source = this.primary as BidSource
				// Example: name "X", id 5 and secondary "timeout" give "X (5) - Header bidding
				// collect fail - timeout".
				return "${source.name} (${source.id}) - Header bidding collect fail - ${this.secondary}"
			}
			7 -> {
				// Example: primary 3 and secondary 2 give "Downgrade detected: 3 -> 2".
				return "Downgrade detected: ${this.primary} -> ${this.secondary}"
			}
			21 -> {
				return AdRequest.a(this.secondary as String?, this.primary as Double?)
			}
			22 -> {
				return AdRequest.d(this.primary as NetworkConfig?, this.secondary as String?)
			}
			23 -> {
				val h2 = this.primary as io.bidmachine.h_2
				return "processClosed (" + h2.l + ") - " + this.secondary
			}
			24 -> {
				return ApiRequest.a(this.primary as Throwable?, this.secondary as URLConnection?)
			}
			25 -> {
				return BidMachine.c(this.secondary as String?, this.primary as List<String?>?)
			}
			26 -> {
				return BidMachineAd.a(this.primary as BidMachineAd?, this.secondary as String?)
			}
			else -> {
				val json = I0_2.b(this.primary as MessageOrBuilder?)
				return String.format("[%s] %s", this.secondary as String?, json)
			}
		}
	}

	override fun create(container: ComponentLookup): Any? {
		// Any tag but 10 builds an AppService from the registered AppInstance and two executors
		// looked up by the captured qualified keys.
		if (this.tag != 10) {
			return AppService(container.get(AppInstance::class.java) as AppInstance?, container.getQualified(this.primary as QualifiedKey?) as Executor?, container.getQualified(this.secondary as QualifiedKey?) as Executor?)
		}
		// Tag 10 builds a VersionEntry named by secondary, whose value depends on the callback
		// kind: 4 gives the target SDK, 5 the min SDK, 6 the device type and anything else the
		// installer package.
		val context = container.get(Context::class.java) as Context
		val value: String
		when ((this.primary as SdkCallbacks).kind) {
			4 -> {
				val applicationInfo = context.applicationInfo
				// A missing applicationInfo yields an empty value rather than an error.
				value = if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
			}
			5 -> {
				val applicationInfo = context.applicationInfo
				value = if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
			}
			6 -> {
				// Features are checked in order, so a device reporting both television and watch
				// is tagged "tv"; if none match, the value is empty.
				value = if (context.packageManager.hasSystemFeature("android.hardware.type.television")) "tv"
				else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) "watch"
				else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) "auto"
				else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) "embedded"
				else ""
			}
			else -> {
				// When no installer is recorded for the package, the value is empty.
				val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
				value = if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
			}
		}
		return VersionEntry(this.secondary as String?, value)
	}

	/**
	 * Builds a pending track update only when the event has a period id; the session id comes from
	 * the tracker for the event's timeline and that id.
	 */
	override fun invoke(value: Any?) {
		val dsl = value as PlaybackMetricsListener
		val event = this.primary as PlaybackEvent
		val text = event.periodId
		if (null != text) {
			val view = this.secondary as NativeLayoutStyle
			// format must be non-null here, otherwise the !! throws NullPointerException.
			val lp = view.format!!
			val density = event.timeline
			val px = dsl.sessionTracker.sessionIdFor(density, text)
			val marginHorizontal = view.selectionReason
			val params = PendingUpdate(lp, marginHorizontal, px)
			// Track types 0 and 2 both go to the video slot, and any type outside 0 to 3 builds
			// the update and then discards it.
			when (view.trackType) {
				0, 2 -> {
					dsl.pendingVideoUpdate = params
				}
				1 -> {
					dsl.pendingAudioUpdate = params
				}
				3 -> {
					dsl.pendingTextUpdate = params
				}
			}
		}
	}

	override fun onComplete(task: Task<Any?>) {
		when (this.tag) {
			8 -> {
				(this.primary as ms2).a(this.secondary as TaskCompletionSource<Any?>?, task)
			}
			13 -> {
				(this.primary as com.google.firebase.messaging.g_2).a(this.secondary as Intent?)
			}
			else -> {
				// Any tag other than 8 and 13 treats the task as a review-info request: on success
				// it launches the review flow in the captured activity and attaches listeners
				// tagged 14 and 15, and on failure it only logs.
				if (task.isSuccessful) {
					val reviewInfo = task.result as ReviewInfo
					val flow = (this.primary as ReviewManager).launchReviewFlow(this.secondary as MainActivity, reviewInfo)
					flow.addOnCompleteListener(TaggedListener(14))
					flow.addOnFailureListener(TaggedListener(15))
				} else {
					Log.i("MyRatingTag", "showInAppRating: error")
				}
			}
		}
	}

	/**
	 * After the consent info update, asks the platform to load and show the form if required, and
	 * passes the dismissal, with or without a form error, to the callback.
	 */
	override fun onConsentInfoUpdateSuccess() {
		val callback = this.secondary as ConsentCallback
		val listener = ConsentForm.OnConsentFormDismissedListener { formError -> callback.onFormDismissed(formError) }
		UserMessagingPlatform.loadAndShowConsentFormIfRequired(this.primary as Activity?, listener)
	}

	/**
	 * Forwards the token, which may be null, together with the adapter and listener to the
	 * adapter's static a.
	 */
	override fun onUnityAdsTokenReady(token: String?) {
		UnityAdsMediationAdapter.a(this.primary as UnityAdsMediationAdapter?, this.secondary as MaxSignalCollectionListener?, token)
	}
}
