/*
 * Builds four equal square rectangles, each inset from one corner of a region, and analyzes each
 * against the bitmap at the same time, returning the results in corner order. The on-context
 * wrapper runs that block under withContext on the given context. Each async job gets that context
 * plus one new element from CoroutineElementFactory. An empty region starts no jobs and gives an
 * empty list.
 */
package app.imaging.crop

import android.graphics.Bitmap
import android.graphics.Rect
import concurrency.CoroutineElementFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** Runs [CropRegionsCoroutine] on [context]. */
internal fun TransitionWithCache.CropRegionsOnContextCoroutine(
    region: Rect,
    context: CoroutineContext,
    ba: Bitmap
) = suspend {
    // The scope lambda is passed as the withContext block, so the async children belong to that
    // scope and the call does not return until all of them have finished.
    withContext(context, CropRegionsCoroutine(region, context, ba))
}

/** Analyzes the four corner regions of [region] in parallel, each in its own async job. */
internal fun TransitionWithCache.CropRegionsCoroutine(
    region: Rect,
    context: CoroutineContext,
    ba: Bitmap
): suspend CoroutineScope.() -> List<*> = {
    val delegate = cornerLocator.delegate
    val regions = if (region.isEmpty) {
        // With no rectangles, awaitAll on an empty list returns an empty list at once.
        emptyList()
    } else {
        // Corners in order: top-left, top-right, bottom-left, bottom-right
        (0 until 4).map { corner ->
            val margin = delegate.scaler.scale(region.width(), region.height(), delegate.margin)
            // Margin and size are scaled from the full region for each corner, so all four squares
            // match; if margin scales to 10 and size to 20 in (0,0,100,100), corner 1 is
            // Rect(70,10,90,30).
            val size = delegate.scaler.scale(region.width(), region.height(), delegate.size)
            when (corner) {
                0 -> {
                    val left = region.left + margin
                    val top = region.top + margin
                    Rect(left, top, left + size, top + size)
                }
                1 -> {
                    val right = region.right - margin
                    val top = region.top + margin
                    Rect(right - size, top, right, top + size)
                }
                2 -> {
                    val left = region.left + margin
                    val bottom = region.bottom - margin
                    Rect(left, bottom - size, left + size, bottom)
                }
                else -> {
                    val right = region.right - margin
                    val bottom = region.bottom - margin
                    Rect(right - size, bottom - size, right, bottom)
                }
            }
        }
    }
    regions.map { rect ->
        async(context + CoroutineElementFactory.create()) {
            // awaitAll keeps list order, and if any analysis throws, the whole call fails.
            analyzeRegion(ba, rect)
        }
    }.awaitAll()
}
