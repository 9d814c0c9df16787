// Stand-in for AndroidX HandlerCompat's async handler factory: only the members this code calls.
package compat

import android.os.Handler
import android.os.Looper
import androidx.core.os.HandlerCompat

object AsyncHandlers {
    @JvmStatic
    fun create(looper: Looper): Handler = HandlerCompat.createAsync(looper)
}
