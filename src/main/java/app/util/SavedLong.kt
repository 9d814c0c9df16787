package app.util

import android.content.Context

/** A long from the app's preference file (SharedPreference's "SafeVPNPreference"); 0 when unset. */
fun Context.getSavedLong(key: String): Long =
    getSharedPreferences("SafeVPNPreference", Context.MODE_PRIVATE).getLong(key, 0L)
