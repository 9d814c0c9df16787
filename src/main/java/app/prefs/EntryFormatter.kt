/*
 * Formats one preference entry as an indented "name = value" line, printing byte arrays element by
 * element.
 */
package app.prefs

object EntryFormatter : (Map.Entry<PreferenceKey<*>, Any?>) -> String {

    override fun invoke(entry: Map.Entry<PreferenceKey<*>, Any?>): String = entry.value.let { value ->
        val text = if (value is ByteArray) value.contentToString() else entry.value.toString()
        "  " + entry.key.name + " = " + text
    }
}
