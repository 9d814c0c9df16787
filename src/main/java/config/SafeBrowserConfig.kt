package config

/** Browser switches. When the safe browser is enabled, its start page hides the offer card. */
object SafeBrowserConfig {
    @JvmStatic
    var isSafeBrowserEnabled: Boolean = false
}
