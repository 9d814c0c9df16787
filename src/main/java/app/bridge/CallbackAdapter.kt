package app.bridge

import android.content.Context

/** PurchaseManager's preference store: the "billing_preferences" file. */
class CallbackAdapter(context: Context) {
    @JvmField val preferences: Any = context.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE)
}
