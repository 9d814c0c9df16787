// Stand-in for the media3 copy's MimeTypes helpers: only the members this code calls.
package mimetypes

object MimeTypeChecks {
    /** True for an "image/..." MIME type. */
    @JvmStatic
    fun isImage(mimeType: String?): Boolean = mimeType != null && mimeType.substringBefore('/') == "image"
}
