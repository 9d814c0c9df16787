// Stand-in for an image loader's load options: only the members this code calls.
package options

/** Options of one load, by name. */
class LoadOptions {
    private val values = HashMap<String, Any?>()

    operator fun get(name: String): Any? = values[name]

    operator fun set(name: String, value: Any?) {
        values[name] = value
    }
}
