package app.bundle

import android.os.Bundle
import androidx.core.os.bundleOf

/** Navigation arguments: a Bundle holding one string. */
object BundleFactory {
    @JvmStatic
    fun create(key: String, value: String): Bundle = bundleOf(key to value)
}
