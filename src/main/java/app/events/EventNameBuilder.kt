package app.events

/**
 * The string joins the compiled code calls for event names and messages.
 */
object EventNameBuilder {
    /** Appends [value] and then [suffix] to [builder]: ("", "i_prem_4_home", "_cls_clk") gives "i_prem_4_home_cls_clk". */
    @JvmStatic
    fun concat(builder: StringBuilder, value: String?, suffix: String): String =
        builder.append(value).append(suffix).toString()

    @JvmStatic
    fun concat(prefix: String, value: String?): String = prefix + value

    /** The same join under the name the first premium screen calls. */
    @JvmStatic
    fun buildName(builder: StringBuilder, value: String?, suffix: String): String = concat(builder, value, suffix)

    /** The prefix comes second: (3, "Unknown Priority for value ") gives "Unknown Priority for value 3". */
    @JvmStatic
    fun concat(value: Int, prefix: String): String = prefix + value

    /** The same join under the name Encoding.toString calls. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: String?, suffix: String): String = concat(builder, value, suffix)
}
