/*
 * Static helpers shared across the app: text span styling, ad-revenue reporting to Firebase
 * Analytics and AppsFlyer, systrace support, navigation guards, keyboard hiding, display and
 * time-zone checks, and a step-by-step path search over a nested integer map. Most helpers keep no
 * state. The exception is isTraceEnabled, which below API 29 caches a reflected Trace method and
 * tag value in companion fields on first use. Subclasses supply resolveValue, and lookupIfNotNull
 * calls it only for non-null keys. navigateIfDestination builds on findNavControllerOrNull, and
 * instantiateGlideModule reports constructor failures through throwModuleInstantiationError.
 */
package app.support

import app.dispatch.ValueHolder
import androidx.core.os.TraceCompat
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
import androidx.room.DatabaseConfiguration
import app.network.NetworkChecks
import com.applovin.mediation.MaxAd
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.bumptech.glide.module.GlideModule
import com.example.safevpn.SafeVpnApplication
import com.google.firebase.analytics.FirebaseAnalytics
import app.navigation.NavigationHelper
import androidx.navigation.NavController
import androidx.navigation.Navigation
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap

abstract class AppUtils {
    /**
     * Subclass-defined lookup; the companion reaches it only through lookupIfNotNull.
     */
    abstract fun resolveValue(key: String): Any?

    companion object {
        const val DEFAULT_FLAGS: Int = 0
        @JvmField var traceAvailable: Boolean = false
        @JvmField var setTagMethod: Method? = null
        // Reflected Trace.isTagEnabled, cached by isTraceEnabled on its first call below API 29;
        // it stays null if that lookup fails, so the lookup is retried on the next call.
        @JvmField var isTagEnabledMethod: Method? = null
        // Value of Trace.TRACE_TAG_APP, read in the same step as isTagEnabledMethod and passed to
        // it on every later call.
        @JvmField var traceTagApp: Long = 0
        @JvmField var traceReflectionFailed: Boolean = false

        @JvmStatic
        fun tintDrawable(drawable: Drawable, color: Int) {
            drawable.setTint(color)
        }

        @JvmStatic
        fun throwModuleInstantiationError(clazz: Class<*>, cause: ReflectiveOperationException): Nothing {
            // Declared as Nothing, so the catch blocks in instantiateGlideModule end there and
            // never fall through to the type check.
            throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", cause)
        }

        @JvmStatic
        fun lookupIfNotNull(receiver: AppUtils, key: String?): Any? {
            // A null key short-circuits to null without consulting the subclass.
            if (key == null) return null
            return receiver.resolveValue(key)
        }

        @JvmStatic
        fun applyUniqueSpan(text: SpannableStringBuilder, span: Any, start: Int, end: Int) {
            // Removes any span of the same class that already covers exactly this range with the
            // same flags, so calling this repeatedly replaces the span instead of stacking
            // duplicates.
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
            // Revenue goes in as a double with a fixed currency, and the ad unit, format and
            // network come straight from the MaxAd.
            val params = Bundle().apply {
                putString("ad_platform", "appLovin")
                putString("ad_unit_name", ad.adUnitId)
                putString("ad_format", ad.format.label)
                putString("ad_source", ad.networkName)
                putDouble("value", ad.revenue)
                putString("currency", "USD")
            }
            firebaseAnalytics.logEvent("ad_impression", params)
        }

        @JvmStatic
        fun beginTraceSection(tag: String) {
            // Trace.beginSection rejects names longer than 127 characters, so longer tags are cut
            // to their first 127.
            val safeSection = if (tag.length > 127) tag.substring(0, 127) else tag
            Trace.beginSection(safeSection)
        }

        @JvmStatic
        fun checkState(check: Boolean, errorMessage: String, vararg formatArgs: Any?) {
            if (!check) {
                // The message is formatted only when the check fails, so passing arguments costs
                // nothing on the success path.
                throw IllegalStateException(String.format(errorMessage, *formatArgs))
            }
        }

        @JvmStatic
        fun isHdrDisplaySupported(context: Context): Boolean {
            // A missing DisplayManager or display gives false instead of throwing.
            val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
            val display = displayManager?.getDisplay(0) ?: return false
            if (!display.isHdr) return false

            val hdrCapabilities = display.hdrCapabilities
            // The display must both report HDR and list type 1 among its supported HDR types.
            for (type in hdrCapabilities.supportedHdrTypes) {
                if (type == 1) return true
            }
            return false
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun collectEntriesBetween(region: ValueHolder, fromIndex: Int, toIndex: Int): List<Any>? {
            // Equal indices give an empty path rather than null.
            if (fromIndex == toIndex) return emptyList<Any>()

            var currentKey = fromIndex
            val ascending = toIndex > fromIndex
            val result = ArrayList<Any>()

            // Walks from fromIndex toward toIndex one hop at a time; each hop must move strictly
            // closer without passing toIndex.
            while (if (ascending) currentKey < toIndex else currentKey > toIndex) {
                // The holder's value is cast to a map from row key to a sorted map of target key
                // to entry.
                val levelMap = (region.value as LinkedHashMap<Int, TreeMap<Int, Any>>)[currentKey]
                var iterHolder: Pair<Map<Int, Any?>, Iterable<Int>>? = null
                if (levelMap != null) {
                    iterHolder = if (ascending) {
                        // Going up, keys are scanned largest first, so the farthest in-range key
                        // wins. For example, with fromIndex 1, toIndex 4 and row 1 holding keys 2
                        // and 4, key 4 is taken and the result is one entry.
                        Pair(levelMap, levelMap.descendingKeySet())
                    } else {
                        // Going down, keys are scanned smallest first, which again picks the
                        // farthest hop toward toIndex.
                        Pair(levelMap, levelMap.keys)
                    }
                }
                // No row for the current key means no path, reported as null.
                if (iterHolder == null) return null

                val map = iterHolder.first
                val keys = iterHolder.second
                var nextKey = -1
                var found = false

                for (key in keys) {
                    val inRange = if (ascending) {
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
                    // A row with no key inside the remaining range also ends the search with null,
                    // discarding partial results.
                    return null
                }
            }
            return result
        }

        @JvmStatic
        fun buildCountryFlagUrl(countryName: String?): String {
            // The name is lowercased with spaces turned into hyphens, so "United States" becomes
            // "united-states-of-america". A null name puts the text "null" into the path.
            val slug = countryName
                ?.lowercase(Locale.ROOT)
                ?.replace(" ", "-")
                ?.replace("united-states", "united-states-of-america")
            return "https://cdn.countryflags.com/thumbs/" + slug + "/flag-square-250.png"
        }

        @JvmStatic
        fun hideKeyboard(activity: FragmentActivity) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            var view = activity.currentFocus
            // With nothing focused, the content view's window token is used; a focused view first
            // loses focus so it does not reopen the keyboard.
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
            // These ids must match exactly, while the groups below match by prefix.
            val allowedZones = listOf("Asia/Tehran", "Asia/Qyzylorda")
            if (TimeZone.getDefault().id in allowedZones) return true

            // startsWith also accepts any id that begins with one of these names.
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
            // API 29 and above use TraceCompat; older levels fall back to reflection on hidden
            // Trace members.
            if (Build.VERSION.SDK_INT >= 29) {
                return TraceCompat.isEnabled()
            }
            try {
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE!!)
                }
                val result = isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
                return result
            } catch (e: Exception) {
                if (e is InvocationTargetException) {
                    // Exceptions thrown inside isTagEnabled are rethrown unwrapped, as a
                    // RuntimeException, rather than being swallowed.
                    throw if (e.cause is RuntimeException) e.cause as RuntimeException else RuntimeException(e.cause)
                }
                // Any other reflection failure is logged and treated as tracing disabled.
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
                return false
            }
        }

        @JvmStatic
        fun canLoadRange(config: DatabaseConfiguration, fromVersion: Int, toVersion: Int): Boolean {
            // True when migration is required and fromVersion is not exempt; when destructive
            // downgrade is allowed, a fromVersion above toVersion gives false.
            return config.isMigrationRequired(fromVersion, toVersion)
        }

        @JvmStatic
        fun isWithinHourWindow(minHours: Int, maxHours: Int, referenceTime: Long, timestamp: Long): Boolean {
            val diff = referenceTime - timestamp
            // Hours become milliseconds in Int arithmetic. With min 1 and max 3, diff must lie
            // between 3,600,000 and 10,800,000 inclusive.
            val minMillis = minHours * 3600000
            val maxMillis = maxHours * 3600000
            return minMillis <= diff && diff <= maxMillis
        }

        @JvmStatic
        fun instantiateGlideModule(moduleClassName: String) {
            // A missing class becomes IllegalArgumentException, while constructor failures below
            // become RuntimeException carrying the class.
            val clazz: Class<*> = try {
                Class.forName(moduleClassName)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }

            var module: Any? = clazz
            try {
                // Needs a public or accessible no-argument constructor; the created instance is
                // only type-checked, not returned.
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

            if (module !is GlideModule) {
                throw RuntimeException("Expected instanceof GlideModule, but found: $module")
            }
        }

        @JvmStatic
        fun sendAdRevenueToAppsFlyer(ad: MaxAd) {
            // The country is read from the application-wide value at send time.
            val userCountry = SafeVpnApplication.country
            val adRevenueData = AFAdRevenueData(
                ad.networkName,
                MediationNetwork.APPLOVIN_MAX,
                "USD",
                ad.revenue
            )
            // Extra fields ride alongside the revenue data in a single logAdRevenue call.
            val extraInfo = mutableMapOf<String, Any>("country" to userCountry)
            extraInfo["ad_unit"] = ad.adUnitId
            extraInfo["ad_type"] = ad.format.label
            extraInfo["placement"] = ad.networkPlacement
            AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, extraInfo)
            Log.i("Apps_flyer_tag", "event sent")
        }

        @JvmStatic
        fun findNavControllerOrNull(receiver: Fragment): NavController? {
            // Returns null for a detached fragment, a fragment without a view, or a view with no
            // NavController, so callers never see the lookup exception.
            if (!receiver.isAdded) return null
            val hostView = receiver.view ?: return null
            return try {
                Navigation.findNavController(hostView)
            } catch (ex: Exception) {
                null
            }
        }

        @JvmStatic
        fun navigateIfDestination(receiver: Fragment, destinationId: Int, actionId: Int) {
            val navController = findNavControllerOrNull(receiver) ?: return
            val currentEntry = navController.currentBackStackEntry
            val currentDestId = currentEntry?.destination?.id
            // Navigating only from the expected destination avoids running an action id that the
            // current destination does not define, which NavController would reject with an
            // exception.
            if (currentDestId != null && currentDestId == destinationId) {
                // The third argument is the NavOptions parameter of this navigate overload.
                navController.navigate(actionId, null, NetworkChecks.getSettingsStore())
            }
        }

        @JvmStatic
        fun highlightText(textView: TextView, fullText: String, keyword: String, color: Int) {
            val spannable = SpannableString(fullText)
            // Only the first case-sensitive occurrence is colored. An empty keyword matches at 0
            // and yields an empty span.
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
    }
}
