package app.analytics

import com.ralrero.protobuf.Struct
import com.ralrero.protobuf.Value
import conversion.ValueConverter

class StructFields {
    var label: String? = null
    var numericValue: Double? = null
    var structBuilder: Struct.Builder? = null

    fun addFields(fields: Map<String?, *>?) {
        // Initialize the builder if it's not already done.
        if (structBuilder == null) {
            structBuilder = Struct.newBuilder()
        }

        // The builder is reused across calls, so fields accumulate, and a repeated key takes the
        // latest value. Null values, and values the converter cannot handle, are skipped. A null
        // map only creates the builder.
        val builder = structBuilder!!
        if (fields != null) {
            for ((key, value) in fields) {
                var protoValue: Value? = null

                // Convert the Java object (value) to a protobuf Value
                if (value != null) {
                    // Pick the conversion by the value's type
                    protoValue = when (value) {
                        is Value -> value
                        is Value.Builder -> value.build()
                        // Otherwise delegate to the conversion helper
                        else -> ValueConverter.toValueBuilder(value)?.build()
                    }
                }

                // Add the field using the key and the converted Value object
                if (protoValue != null) {
                    builder.putFields(key, protoValue)
                }
            }
        }
    }
}
