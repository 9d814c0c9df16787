// Stand-in for the value list the compiler emits for an int-valued enum: only the members this code calls.
package enums

object EnumValues {
    /** The values 1..count of an enum with count entries. */
    @JvmStatic
    fun ordinals(count: Int): IntArray = IntArray(count) { it + 1 }
}
