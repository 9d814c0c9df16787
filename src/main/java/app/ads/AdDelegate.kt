package app.ads

import android.app.Activity
import android.content.Context
import android.os.StatFs
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import app.codec.ContextCodecFactory
import app.ads2.InterstitialAds
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.chat_ai.ChatMessage
import com.example.safevpn.data.model.chat_ai.ChatSession
import com.example.safevpn.data.model.chat_ai.Role
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import java.io.File
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import app.navigation.NavigationHelper
import app.analytics.AnalyticsLogger
import app.storage.StorageStats

/**
 * kind records which role this instance serves. Each role's methods cast target to the type that
 * role needs, so calling a method from another role throws ClassCastException.
 */
class AdDelegate(
    var target: Any?,
    // Selects which of the roles below this instance serves.
    val kind: Int,
) : AdLoadCallback<InterstitialAd> {

    companion object {
        var cachedInstance: AdDelegate? = null

        fun ofUuid(value: UUID): AdDelegate? {
            val current = cachedInstance
            // Only one instance is cached. An equal UUID reuses it and any other UUID replaces it.
            // The cast assumes the cached instance holds a UUID target, as the ones made here do.
            if (current == null || (current.target as UUID) != value) {
                cachedInstance = AdDelegate(target = value, kind = 23)
            }
            return cachedInstance
        }

        fun ofCollectionItem(
            rowIndex: Int, rowSpan: Int,
            colIndex: Int, colSpan: Int,
            selected: Boolean,
        ): AdDelegate {
            // The fifth argument to obtain is the heading flag, which is always false here.
            return AdDelegate(
                target = AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex, rowSpan,
                    colIndex, colSpan,
                    false, selected,
                ),
                kind = 19,
            )
        }
    }

    /**
     * Each typed constructor pairs its argument with a fixed kind, which keeps the casts in that
     * role's methods valid.
     */
    constructor(context: Context) : this(
        target = ContextCodecFactory(context, 0.toByte()),
        kind = 9,
    )

    constructor(prefs: SharedPreference) : this(target = prefs, kind = 24)

    constructor(repository: LocalChatRepositoryImpl) : this(target = repository, kind = 25)

    constructor(targetDir: File) : this(target = targetDir, kind = 29)

    /**
     * Kinds 14 and 8 get a null target, and any kind not listed gets an AtomicBoolean(false).
     * (Kinds 12, 6, 7 and 11, the image-loader and ad-SDK roles, are left out here.)
     */
    constructor(kind: Int) : this(
        target = when (kind) {
            26 -> AtomicInteger(0)
            14 -> null
            8 -> null
            else -> AtomicBoolean(false)
        },
        kind = kind,
    )

    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Both the failure and the success path clear isLoading. A failure also drops any
        // previously loaded ad.
        InterstitialAds.interstitialAd = null
        InterstitialAds.isAdLoading = false
        Log.i(
            "interstitial_ad_log",
            "onAdFailedToLoad: Interstitial Ad Failed to load with error " + adError.message + " and " + adError.code
        )
        // In this role, target must be an Activity for the analytics calls.
        AnalyticsLogger.logAdFailed(target as Activity, adError.message)
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        InterstitialAds.interstitialAd = ad
        InterstitialAds.isAdLoading = false
        AnalyticsLogger.logAdLoaded(target as Activity, "admob_inter")
        Log.i("interstitial_ad_log", "onAdLoaded: Interstitial AD Loaded")
    }

    fun resetDailyDataIfNeeded(): Boolean {
        val now = System.currentTimeMillis()
        val prefs = target as SharedPreference
        val lastResetTime = prefs.getLastResetTime()
        // A stored time of 0 falls in 1970, so any current date triggers a reset.
        val lastResetDate = Instant.ofEpochMilli(lastResetTime).atZone(ZoneId.systemDefault()).toLocalDate()
        val today = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate()
        // This compares calendar dates in the device's current zone, not 24-hour spans. A reset at
        // 23:50 followed by a call at 00:05 resets again. A clock moved back to an earlier date
        // does not reset.
        if (today.isAfter(lastResetDate)) {
            prefs.setRemainingData(NavigationHelper.DAILY_DATA_ALLOWANCE)
            prefs.setLastResetTime(now)
            return true
        }
        return false
    }

    fun getStorageStats(): StorageStats? {
        return try {
            // StatFs throws on an invalid path. That, a non-File target, or any other Throwable
            // yields null.
            val stat = StatFs((target as File).getAbsolutePath())
            StorageStats(stat.getTotalBytes(), stat.getAvailableBytes())
        } catch (e: Throwable) {
            null
        }
    }

    fun hideKeyboard() {
        // A null target makes this a no-op.
        val view = target as View? ?: return
        val imm = view.getContext().getSystemService("input_method") as InputMethodManager
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

    // A chatId of -1 starts a new session; returns the session id, or -1 on failure.
    suspend fun insertChat(
        fromUser: Boolean,
        content: String,
        chatId: Long,
    ): Long {
        val repository = target as LocalChatRepositoryImpl
        return try {
            val now = System.currentTimeMillis()
            val sessionId = if (chatId != -1L) {
                chatId
            } else {
                val title = content.take(30)
                // Locale.US keeps the month abbreviation in English whatever the device locale.
                val date = SimpleDateFormat("dd MMM yyyy", Locale.US).format(now)
                val session = ChatSession(0L, now, title, date)
                // A new session's id comes from this insert, and the message is attached to that
                // id.
                repository.insertChatSession(session)
            }
            Log.d("INSERT_CHAT_TAG", "invoke: session id is $sessionId")
            val role = if (fromUser) Role.USER else Role.ASSISTANT
            // The message reuses the timestamp of any session created in this call.
            val message = ChatMessage(0L, sessionId, role, content, now)
            repository.insertChatMessage(message)
            sessionId
        } catch (e: Exception) {
            Log.e("INSERT_CHAT_TAG", "invoke: " + e.message)
            -1L
        }
    }
}
