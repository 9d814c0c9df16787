package app.imaging.crop

import android.graphics.Bitmap

/** Hands [ba] to the owner's bitmap pool. */
internal fun TransitionWithCache.RecycleBitmapCoroutine(
    ba: Bitmap
) = suspend { bitmapPool.recycleBitmap(ba) }
