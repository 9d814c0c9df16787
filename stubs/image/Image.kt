// Stand-in for an image loader's image helpers: only the members this code calls.
package image

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import engine.ResourceHandle

/** Thrown when a reader runs out of bytes. */
class EndOfStreamException : Exception("Unexpectedly reached end of a file")

/** Reads an image header byte by byte. */
interface ByteReader {
    @Throws(EndOfStreamException::class)
    fun readUnsignedShort(): Int

    @Throws(EndOfStreamException::class)
    fun readUnsignedByte(): Short

    fun read(count: Int, buffer: ByteArray): Int

    fun skip(l: Long): Long
}

/** A bitmap resource drawn as a BitmapDrawable over the given resources; the drawable is made on each get. */
class DrawableResource(
    private val resources: Resources,
    private val bitmap: ResourceHandle,
) : ResourceHandle {
    override fun get(): BitmapDrawable = BitmapDrawable(resources, bitmap.get() as Bitmap)
    override fun getSize(): Int = bitmap.getSize()
    override fun recycle() = bitmap.recycle()
}
