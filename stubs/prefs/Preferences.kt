// Stand-in for BidMachine's preference store: only the members this code calls.
package prefs

import android.content.Context
import android.content.SharedPreferences

class Preferences(private val store: SharedPreferences) {
    fun getString(key: String): String? = store.getString(key, null)

    fun putString(key: String, value: String) {
        store.edit().putString(key, value).apply()
    }

    companion object {
        @JvmStatic
        fun of(context: Context) = Preferences(context.getSharedPreferences("bidmachine_session", Context.MODE_PRIVATE))
    }
}
