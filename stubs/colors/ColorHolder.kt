// Stand-in for an SDK's indexed colour slots: only the members this code calls.
package colors

class ColorHolder(size: Int) {
    private val updated = BooleanArray(size)

    fun update(index: Int) {
        updated[index] = true
    }
}
