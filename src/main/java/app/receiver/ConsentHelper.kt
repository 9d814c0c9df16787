package app.receiver

/** The Facebook SDK's server settings that the dialogs use. */
object ConsentHelper {
    @JvmStatic
    var facebookDomain: String = "facebook.com"

    /** The host of the SDK's web dialogs. */
    @JvmStatic
    fun dialogAuthority(): String = "m.$facebookDomain"

    /** Set by the screen in front (ConnectionSuccessFragment on start), replacing the previous one. */
    @JvmStatic
    var listener: (() -> Unit)? = null
}
