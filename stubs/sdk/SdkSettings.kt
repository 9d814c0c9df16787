// Stand-in for the Facebook SDK's user settings (auto-logging of app events): only the members this code calls.
package sdk

/** The SDK's settings holder. */
class SdkState private constructor() {
    @JvmField var autoLogEnabled = true

    companion object {
        @JvmField val instance = SdkState()
    }
}

object SdkSettings {
    @JvmStatic
    fun isAutoLogEnabled(): Boolean = SdkState.instance.autoLogEnabled
}
