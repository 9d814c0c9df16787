// Stand-in for Room's RoomSQLiteQuery (its binding arrays are private in Room 2.7): only the members this code calls.
package room

/** A query and its arguments; slot i (1-based) holds argument i, its type code in bindingTypes. */
class RoomQuery(@JvmField val sql: String, argCount: Int) {
    @JvmField val bindingTypes = IntArray(argCount + 1)
    @JvmField val longBindings = LongArray(argCount + 1)
    @JvmField val doubleBindings = DoubleArray(argCount + 1)
    @JvmField val stringBindings = arrayOfNulls<String>(argCount + 1)
    @JvmField val blobBindings = arrayOfNulls<ByteArray>(argCount + 1)
}
