// Stand-in for AndroidX core's view compat internals (ContentInfoCompat and its builder and
// Compat parts, WindowInsetsCompat, ViewCompat's view tags): only the members this code calls.
package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsets
import java.util.WeakHashMap

/** The platform content of a [ContentPayload]. */
interface ContentInfoSource {
    fun getContentInfo(): ContentInfo
    fun getClip2(): ClipData?
    fun getSource(): Int
    fun getFlags2(): Int
}

/** Content passed into a view (paste, drop, keyboard). */
class ContentPayload(@JvmField val compat: ContentInfoSource) {
    override fun toString(): String = compat.toString()
}

interface ContentInfoBuilder {
    fun setUri(p0: Uri?)
    fun setExtras(bundle: Bundle?)
    fun setFlags(flags: Int)
    fun build(): ContentPayload
}

/** Window insets as seen by a view. */
class WindowInsetsWrapper(insets: WindowInsets?) {
    @JvmField
    val impl = Impl(insets)

    @Suppress("DEPRECATION")
    fun topInset(): Int = impl.insets?.systemWindowInsetTop ?: 0

    override fun equals(other: Any?): Boolean = other is WindowInsetsWrapper && other.impl.insets == impl.insets

    override fun hashCode(): Int = impl.insets?.hashCode() ?: 0

    class Impl(@JvmField val insets: WindowInsets?) {
        fun isConsumed(): Boolean = insets?.isConsumed ?: false
    }
}

typealias WindowInsetsState = WindowInsetsWrapper

object ViewCompatHelper {
    /** Values that views carry under compat keys. */
    @JvmField
    val viewTags = WeakHashMap<View, Any?>()
}
