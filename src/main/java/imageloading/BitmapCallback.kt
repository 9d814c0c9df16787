package imageloading

import android.graphics.Bitmap

/** Result of a bitmap load. */
interface BitmapCallback {
    fun onBitmapLoaded(bitmap: Bitmap)

    fun onFailed()
}
