/*
 * Recognizes the descriptors of the four listed serializers. isInlineType requires both the
 * descriptor's inline flag and membership in that fixed set, so any other inline descriptor
 * returns false.
 */
package app.serialization

import descriptors.SerialDescriptor

import serializers.UnsignedByteSerializer
import serializers.UnsignedIntSerializer
import serializers.UnsignedLongSerializer
import serializers.UnsignedShortSerializer

public object InlineClassUtils {

    public val inlineTypes: Set<SerialDescriptor> = setOf(
        UnsignedByteSerializer.descriptor,
        UnsignedLongSerializer.descriptor,
        UnsignedIntSerializer.descriptor,
        UnsignedShortSerializer.descriptor,
    )

    public fun isInlineType(g: SerialDescriptor): Boolean {
        return g.isInline && g in inlineTypes
    }
}
