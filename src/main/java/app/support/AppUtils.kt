package app.support

import app.tree.BranchNode
import app.tree.LeafNode
import app.tree.TreeNode
import app.extractor.TrackStats
import app.extractor.WavChunkHeader
import app.dispatch.ValueHolder
import app.intrinsics.ContinuationRunner
import app.intrinsics.CoroutineSingletons
import app.continuation.SuspendFunctionMarker
import app.input.ExtractorInput
import app.concurrent.CoroutineLauncher
import app.concurrent.ResultFailure
import app.tracing.TraceCompat
import app.scope.Continuation2
import android.content.Context
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.Trace
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.room.f_2
import app.network.NetworkChecks
import app.logging.SdkLogger
import com.applovin.mediation.MaxAd
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.example.safevpn.SafeVpnApplication
import com.google.firebase.analytics.FirebaseAnalytics
import app.parser.WavParserException
import app.analytics.AnalyticsLogger
import app.media.MediaLog
import app.media.ParsableByteArray
import app.ignite.IgniteInfo
import app.navigation.NavigationHelper
import app.navgraph.NavController
import app.diagnostics.AppLogger
import app.sdk.FacebookContextProvider
import app.sdk.LoggingBehavior
import app.trackselection.TrackSelection
import app.strings.EventNameBuilder
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import org.json.JSONObject

abstract class AppUtils {
    abstract fun resolveValue(key: String): Any?
    abstract fun tryInsertNode(node: TreeNode?, key: Any?, value: Any?): Boolean
    abstract fun tryMergeNodes(node: TreeNode?, left: LeafNode, right: LeafNode): Boolean
    abstract fun swapNodes(first: BranchNode?, second: BranchNode?)
    abstract fun assignOwner(node: BranchNode?, owner: Thread?)
    abstract fun tryMergeSiblings(node: TreeNode?, left: BranchNode?, right: BranchNode?): Boolean

    companion object {
        const val DEFAULT_FLAGS: Int = 0
        @JvmField var traceAvailable: Boolean = false
        @JvmField var setTagMethod: Method? = null
        @JvmField var isTagEnabledMethod: Method? = null
        @JvmField var traceTagApp: Long = 0
        @JvmField var traceReflectionFailed: Boolean = false

        @JvmStatic
        fun tintDrawable(drawable: Drawable, color: Int) {
            drawable.setTint(color)
        }

        // Skips chunks until one with the given id is found and returns its header.
        @JvmStatic
        @Throws(WavParserException::class)
        fun skipToChunk(chunkId: Int, input: ExtractorInput, scratch: ParsableByteArray): WavChunkHeader {
            var header = WavChunkHeader.peek(input, scratch)
            var id = header.id
            // The loop ends only on a matching id; otherwise it continues until a skip or peek
            // throws.
            while (id != chunkId) {
                Log.w("WavHeaderReader", "Ignoring unknown WAV chunk: $id")
                val size = header.size
                // Each skip covers the 8-byte header plus the body, plus one pad byte when the
                // size is odd. For example, size 5 skips 14 bytes.
                var bytesToSkip = 8L + size
                if (size % 2L != 0L) {
                    bytesToSkip = 9L + size
                }
                // skipFully takes an Int, so any skip above Int.MAX_VALUE is rejected rather than
                // truncated.
                if (bytesToSkip > 2147483647L) {
                    throw WavParserException.forMessage("Chunk is too large (~2GB+) to skip; id: $id")
                }
                input.skipFully(bytesToSkip.toInt())
                header = WavChunkHeader.peek(input, scratch)
                id = header.id
            }
            return header
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun runSuspendBlock(outerDeferred: Continuation2, parent: Continuation2?, block: Function2<*, *, *>): Any? {
            // A thrown exception becomes a ResultFailure, so it takes the same completion path as
            // a normal result instead of escaping here.
            val result = try {
                if (block !is SuspendFunctionMarker) {
                    ContinuationRunner.startBlock(block, parent, outerDeferred)
                } else {
                    (block as Function2<Any?, Any?, Any?>).invoke(parent, outerDeferred)
                }
            } catch (t: Throwable) {
                ResultFailure(false, t)
            }
            // A suspended block returns at once, without tryComplete being called.
            if (result === CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
            val awaited = outerDeferred.tryComplete(result)
            // Completion is still pending, so the caller stays suspended.
            if (awaited === CoroutineLauncher.PENDING_STATE) {
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
            // A failure result is rethrown as its original cause, not as the wrapper.
            if (awaited is ResultFailure) {
                throw awaited.cause
            }
            return CoroutineLauncher.unwrapState(awaited)
        }

        @JvmStatic
        fun throwModuleInstantiationError(clazz: Class<*>, cause: ReflectiveOperationException): Nothing {
            throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", cause)
        }

        @JvmStatic
        fun lookupIfNotNull(receiver: AppUtils, key: String?): Any? {
            // A null key returns null without calling resolveValue.
            if (key == null) return null
            return receiver.resolveValue(key)
        }

        @JvmStatic
        fun parseIgniteInfo(root: JSONObject): IgniteInfo {
            // Missing "data" or "features" leaves the empty version and false.
            var igniteVersion = ""
            var hasGetProperty = false

            try {
                if (root.has("data")) {
                    val data = root.optJSONObject("data")
                    if (data != null) {
                        igniteVersion = data.optString("igniteVersion", "")
                        if (data.has("features")) {
                            val features = data.optJSONArray("features")
                            if (features != null) {
                                // Features are scanned from last to first, and the scan stops at
                                // the first one whose type matches GET_PROPERTY, ignoring case.
                                var i = features.length() - 1
                                while (i >= 0) {
                                    val feature = features.optJSONObject(i)
                                    if (feature.has("type") &&
                                        "GET_PROPERTY".equals(feature.optString("type", ""), true)) {
                                        hasGetProperty = true
                                        break
                                    }
                                    i--
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.logError("IgniteVersionParser: exception on parse: %s", e.message)
            }

            return IgniteInfo(2, igniteVersion, hasGetProperty)
        }

        @JvmStatic
        fun applyUniqueSpan(text: SpannableStringBuilder, span: Any, start: Int, end: Int) {
            // getSpans returns every span of this class that overlaps the range, but only one with
            // the same start, end and flags is removed. Repeated calls therefore replace the span
            // instead of stacking copies.
            for (existing in text.getSpans(start, end, span.javaClass)) {
                if (text.getSpanStart(existing) == start &&
                    text.getSpanEnd(existing) == end &&
                    text.getSpanFlags(existing) == 33
                ) {
                    text.removeSpan(existing)
                }
            }
            text.setSpan(span, start, end, 33)
        }

        @JvmStatic
        fun logMaxAdRevenue(ad: MaxAd, firebaseAnalytics: FirebaseAnalytics) {
            val params = Bundle().apply {
                putString("ad_platform", "appLovin")
                putString("ad_unit_name", ad.adUnitId)
                putString("ad_format", ad.format.label)
                putString("ad_source", ad.networkName)
                putDouble("value", ad.revenue)
                // Currency is always sent as USD, with the revenue passed through as reported.
                putString("currency", "USD")
            }
            firebaseAnalytics.logEvent("ad_impression", params)
        }

        @JvmStatic
        fun beginTraceSection(tag: String) {
            // Trace.beginSection rejects names longer than 127 characters, so longer tags are cut
            // to the first 127.
            val safeSection = if (tag.length > 127) tag.substring(0, 127) else tag
            Trace.beginSection(safeSection)
        }

        @JvmStatic
        fun isRiffWave(input: ExtractorInput): Boolean {
            val scratchOrDataBitArray = ParsableByteArray(8)
            val chunkId = WavChunkHeader.peek(input, scratchOrDataBitArray).id
            // Only these two chunk ids are accepted; the next 4 bytes are then read into the same
            // scratch buffer, reset to position 0, as the form type.
            if (chunkId == 1380533830 || chunkId == 1380333108) {
                input.peekFully(scratchOrDataBitArray.data, 0, 4, false)
                scratchOrDataBitArray.setPosition(0)
                val formType = scratchOrDataBitArray.readInt()
                if (formType == 1463899717) {
                    return true
                }
                MediaLog.warn("WavHeaderReader", "Unsupported form type: $formType")
                return false
            }
            return false
        }

        @JvmStatic
        fun checkState(check: Boolean, errorMessage: String, vararg formatArgs: Any?) {
            if (!check) {
                // The message is formatted only when the check fails.
                throw IllegalStateException(String.format(errorMessage, *formatArgs))
            }
        }

        @JvmStatic
        fun summarizeSelection(selection: TrackSelection): TrackStats {
            val now = SystemClock.elapsedRealtime()
            val length = selection.length()
            var count = 0
            for (i in 0 until length) {
                // Counts the entries excluded at the current elapsed-realtime instant.
                if (selection.isExcluded(i, now)) count++
            }
            return TrackStats(1, 0, length, count)
        }

        @JvmStatic
        fun isHdrDisplaySupported(context: Context): Boolean {
            val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
            val display = displayManager?.getDisplay(0) ?: return false
            if (!display.isHdr) return false

            val hdrCapabilities = display.hdrCapabilities
            // Only display 0 is checked, and only HDR type 1 counts as supported.
            for (type in hdrCapabilities.supportedHdrTypes) {
                if (type == 1) return true
            }
            return false
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun collectEntriesBetween(region: ValueHolder, fromIndex: Int, toIndex: Int): List<Any>? {
            if (fromIndex == toIndex) return emptyList<Any>()

            var currentKey = fromIndex
            val ascending = toIndex > fromIndex
            val result = ArrayList<Any>()

            while (if (ascending) currentKey < toIndex else currentKey > toIndex) {
                val levelMap = (region.value as LinkedHashMap<Int, TreeMap<Int, Any>>)[currentKey]
                var iterHolder: Pair<Map<Int, Any?>, Iterable<Int>>? = null
                if (levelMap != null) {
                    // Ascending walks read keys from largest down, so each hop takes the largest
                    // key in (current, toIndex]; descending walks take the smallest key in
                    // [toIndex, current). For example, from 0 to 5 with keys {2, 4, 7} under 0,
                    // the hop goes to 4.
                    iterHolder = if (ascending) {
                        Pair(levelMap, levelMap.descendingKeySet())
                    } else {
                        Pair(levelMap, levelMap.keys)
                    }
                }
                if (iterHolder == null) return null

                val map = iterHolder.first
                val keys = iterHolder.second
                var nextKey = -1
                var found = false

                for (key in keys) {
                    val inRange = if (ascending) {
                        // Every accepted key is capped by toIndex, so currentKey never passes it
                        // and the loop ends exactly on toIndex.
                        currentKey + 1 <= key && key <= toIndex
                    } else {
                        toIndex <= key && key < currentKey
                    }
                    if (inRange) {
                        result.add(map[key]!!)
                        nextKey = key
                        found = true
                        break
                    }
                }

                if (found) {
                    currentKey = nextKey
                } else {
                    return null
                }
            }
            return result
        }

        @JvmStatic
        fun buildCountryFlagUrl(countryName: String?): String {
            // For example, "United States" becomes "united-states-of-america"; other spaces become
            // hyphens.
            val slug = countryName
                ?.lowercase(Locale.ROOT)
                ?.replace(" ", "-")
                ?.replace("united-states", "united-states-of-america")
            return EventNameBuilder.concat("https://cdn.countryflags.com/thumbs/", slug, "/flag-square-250.png")
        }

        @JvmStatic
        fun hideKeyboard(activity: FragmentActivity) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            var view = activity.currentFocus
            // With nothing focused, the content view supplies the window token; a focused view is
            // unfocused first.
            if (view == null) {
                view = activity.findViewById(android.R.id.content)
            } else {
                view.clearFocus()
            }
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        }

        // Returns true when the default time zone is one of the listed regions.
        @JvmStatic
        fun isRestrictedTimeZone(): Boolean {
            val allowedZones = listOf("Asia/Tehran", "Asia/Qyzylorda")
            // The two listed ids must match exactly, while the groups below match by prefix, so
            // any id starting with one of them also counts.
            if (TimeZone.getDefault().id in allowedZones) return true

            if (TimeZone.getDefault().id.startsWith("Asia/Shanghai") ||
                TimeZone.getDefault().id.startsWith("Asia/Hong_Kong") ||
                TimeZone.getDefault().id.startsWith("Asia/Macau") ||
                TimeZone.getDefault().id.startsWith("Asia/Urumqi") ||
                TimeZone.getDefault().id.startsWith("Asia/Ulaanbaatar") ||
                TimeZone.getDefault().id.startsWith("Asia/Chongqing") ||
                TimeZone.getDefault().id.startsWith("Asia/Harbin") ||
                TimeZone.getDefault().id.startsWith("Asia/Beijing")
            ) return true

            if (TimeZone.getDefault().id.startsWith("Asia/Ashgabat") ||
                TimeZone.getDefault().id.startsWith("Asia/Turkmenistan") ||
                TimeZone.getDefault().id.startsWith("Asia/Ashkhabad")
            ) return true

            if (TimeZone.getDefault().id.startsWith("Asia/Pyongyang") ||
                TimeZone.getDefault().id.startsWith("Asia/Seoul")
            ) return true

            return false
        }

        @JvmStatic
        fun isTraceEnabled(): Boolean {
            // API 29 and up use TraceCompat; older versions look up the hidden tag check by
            // reflection.
            if (Build.VERSION.SDK_INT >= 29) {
                return TraceCompat.isEnabled()
            }
            try {
                // The field and method are looked up once and cached in the companion. If the
                // lookup throws, the method stays null and the lookup is retried on the next call.
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE!!)
                }
                val result = isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
                return result
            } catch (e: Exception) {
                // An exception thrown inside isTagEnabled is rethrown unwrapped when it is a
                // RuntimeException. Other reflection failures are logged and reported as tracing
                // disabled.
                if (e is InvocationTargetException) {
                    throw if (e.cause is RuntimeException) e.cause as RuntimeException else RuntimeException(e.cause)
                }
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
                return false
            }
        }

        @JvmStatic
        fun canLoadRange(config: f_2, fromVersion: Int, toVersion: Int): Boolean {
            // Returns true only when k is set and fromVersion is absent from m, with a null m
            // counting as absent; when l is set, a fromVersion above toVersion returns false
            // first.
            if (fromVersion > toVersion && config.l) return false
            val noMigrationFrom = config.m
            if (config.k && (noMigrationFrom == null || !noMigrationFrom.contains(fromVersion))) {
                return true
            }
            return false
        }

        @JvmStatic
        fun isWithinHourWindow(minHours: Int, maxHours: Int, referenceTime: Long, timestamp: Long): Boolean {
            // Both bounds are inclusive, and a timestamp later than referenceTime gives a negative
            // diff. For example, 1 to 24 hours accepts a diff from 3,600,000 to 86,400,000 ms.
            val diff = referenceTime - timestamp
            val minMillis = minHours * 3600000
            val maxMillis = maxHours * 3600000
            return minMillis <= diff && diff <= maxMillis
        }

        @JvmStatic
        fun instantiateGlideModule(moduleClassName: String) {
            // An unknown class name becomes an IllegalArgumentException that keeps the original
            // cause.
            val clazz: Class<*> = try {
                Class.forName(moduleClassName)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }

            var module: Any? = clazz
            // Each reflective construction failure is rethrown with the class name attached.
            try {
                module = clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwModuleInstantiationError(clazz, e)
            } catch (e: IllegalAccessException) {
                throwModuleInstantiationError(clazz, e)
            } catch (e: NoSuchMethodException) {
                throwModuleInstantiationError(clazz, e)
            } catch (e: InvocationTargetException) {
                throwModuleInstantiationError(clazz, e)
            }

            throw RuntimeException("Expected instanceof GlideModule, but found: $module")
        }

        @JvmStatic
        fun sendAdRevenueToAppsFlyer(ad: MaxAd) {
            val userCountry = SafeVpnApplication.country
            val adRevenueData = AFAdRevenueData(
                ad.networkName,
                MediationNetwork.APPLOVIN_MAX,
                "USD",
                ad.revenue
            )
            // The country comes from the application object; ad details are added to the same map.
            val extraInfo = mutableMapOf<String, Any>("country" to userCountry)
            extraInfo["ad_unit"] = ad.adUnitId
            extraInfo["ad_type"] = ad.format.label
            extraInfo["placement"] = ad.networkPlacement
            AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, extraInfo)
            Log.i("Apps_flyer_tag", "event sent")
        }

        @JvmStatic
        fun findNavControllerOrNull(receiver: Fragment): NavController? {
            // Returns null for a detached fragment, a fragment without a view, or a failed lookup,
            // instead of throwing.
            if (!receiver.isAdded) return null
            val hostView = receiver.view ?: return null
            return try {
                NavigationHelper.findNavController(hostView)
            } catch (ex: Exception) {
                null
            }
        }

        @JvmStatic
        fun navigateIfDestination(receiver: Fragment, destinationId: Int, actionId: Int) {
            // Does nothing when the fragment has no usable NavController.
            val navController = findNavControllerOrNull(receiver) ?: return
            val currentEntry = navController.backStack.peekLast()
            val currentDestId = currentEntry?.let { it.destination.id }
            // Navigates only while the top back-stack entry is destinationId, so a repeat call
            // after leaving that destination does nothing.
            if (currentDestId != null && currentDestId == destinationId) {
                navController.navigate(actionId, null, NetworkChecks.getSettingsStore())
            }
        }

        @JvmStatic
        fun highlightText(textView: TextView, fullText: String, keyword: String, color: Int) {
            val spannable = SpannableString(fullText)
            // Only the first case-sensitive match is coloured; with no match, the plain text is
            // set.
            val index = fullText.indexOf(keyword, startIndex = 0, ignoreCase = false)
            if (index != -1) {
                val endIndex = index + keyword.length
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    index,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textView.setText(spannable)
            } else {
                textView.setText(fullText)
            }
        }

        @JvmStatic
        fun saveCloudBridgeCredentials(map: HashMap<String, Any?>) {
            val context = FacebookContextProvider.getApplicationContext()
            val sharedPrefs = context.getSharedPreferences(
                "com.facebook.sdk.CloudBridgeSavedCredentials", 0
            ) ?: return

            val datasetToken = map["dataset_id"]
            val hostUrl = map["endpoint"]
            val accessToken = map["access_key"]

            // All three values are needed; if any one is missing, nothing is written.
            if (datasetToken == null || hostUrl == null || accessToken == null) return

            val editor = sharedPrefs.edit()
            editor.putString("dataset_id", datasetToken.toString())
            editor.putString("endpoint", hostUrl.toString())
            editor.putString("access_key", accessToken.toString())
            // apply() writes asynchronously, so a read right after this may still see old values.
            editor.apply()

            // The access key itself is kept out of the log.
            SdkLogger.log(
                LoggingBehavior.APP_EVENTS, "B3.d",
                " \n\nSaving Cloudbridge settings from saved Prefs: \n================\n DATASETID: %s\n URL: %s \n ACCESSKEY: %s \n\n ",
                datasetToken, hostUrl, "***"
            )
        }
    }
}
