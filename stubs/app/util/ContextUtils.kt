// Stand-in for a crash-report library's internal file writer (app.util.ContextUtils, as the decompiled
// code names it). Called members only.
package app.util

import java.io.File

object ContextUtils {
    /** Where records go; the JVM's temporary folder unless a caller sets another. */
    @JvmStatic
    var directory: File = File(System.getProperty("java.io.tmpdir"), "records")

    /** Writes [content] to the file [name] in [directory]. */
    @JvmStatic
    fun writeFile(name: String, content: String) {
        directory.mkdirs()
        File(directory, name).writeText(content)
    }
}
