// Stand-in for firebase-encoders-json's builder config and value context (both internal there): only the members this code calls.
package encoding

import android.util.JsonWriter
import java.io.Writer

class JsonEncoderConfig(
    @JvmField val objectEncoders: Map<Class<*>, (Any, JsonEncoderContext) -> Unit> = emptyMap(),
    @JvmField val valueEncoders: Map<Class<*>, (Any) -> String> = emptyMap(),
    @JvmField val fallbackEncoder: ((Any, JsonEncoderContext) -> Unit)? = null,
    @JvmField val ignoreNullValues: Boolean = false,
)

/** Writes values as JSON: registered encoders first, then maps, lists, arrays and plain values. */
class JsonEncoderContext(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, (Any, JsonEncoderContext) -> Unit>,
    private val valueEncoders: Map<Class<*>, (Any) -> String>,
    private val fallbackEncoder: ((Any, JsonEncoderContext) -> Unit)?,
    private val ignoreNullValues: Boolean,
) {
    @JvmField val jsonWriter = JsonWriter(writer)

    fun add(name: String, value: Any?): JsonEncoderContext {
        if (value == null && ignoreNullValues) return this
        jsonWriter.name(name)
        return add(value)
    }

    fun add(value: Any?): JsonEncoderContext {
        when (value) {
            null -> jsonWriter.nullValue()
            is String -> jsonWriter.value(value)
            is Boolean -> jsonWriter.value(value)
            is Number -> jsonWriter.value(value)
            is Map<*, *> -> { jsonWriter.beginObject(); value.forEach { (k, v) -> add(k.toString(), v) }; jsonWriter.endObject() }
            is Iterable<*> -> { jsonWriter.beginArray(); value.forEach { add(it) }; jsonWriter.endArray() }
            is Array<*> -> { jsonWriter.beginArray(); value.forEach { add(it) }; jsonWriter.endArray() }
            else -> {
                val valueEncoder = valueEncoders[value.javaClass]
                val objectEncoder = objectEncoders[value.javaClass] ?: fallbackEncoder
                // With no matching encoder and no fallback set, this stub writes the value's
                // toString as a JSON string, whereas the library's default fallback encoder throws
                // an EncodingException naming the type.
                when {
                    valueEncoder != null -> jsonWriter.value(valueEncoder(value))
                    objectEncoder != null -> { jsonWriter.beginObject(); objectEncoder(value, this); jsonWriter.endObject() }
                    else -> jsonWriter.value(value.toString())
                }
            }
        }
        return this
    }

    fun close() {
        jsonWriter.flush()
    }
}
