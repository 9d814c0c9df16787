package app.ui.callbacks

import com.bumptech.glide.request.RequestOptions
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the flag of [slug] (a lowercased, hyphenated country name) into the connection report;
 * nothing is loaded without a selected server.
 */
class CountryIconLoader(
    private val slug: String?,
    private val fragment: ConnectionReportFragment,
    private val options: Ref.ObjectRef<RequestOptions>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (slug == null) return
        @Suppress("UNCHECKED_CAST")
        loadFlag(slug, fragment, options as Ref.ObjectRef<Any?>)
    }
}
