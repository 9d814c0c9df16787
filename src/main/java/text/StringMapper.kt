package text

/**
 * Maps the request header parts that the servers call builds. The arguments it was given are
 * hidden (emptied), so it hands its input back unchanged.
 */
object StringMapper {
    fun map(value: String): String = value
}
