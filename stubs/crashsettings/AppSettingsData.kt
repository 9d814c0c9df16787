// Stand-in for the crash reporter's app settings: only the members this code calls.
package crashsettings

open class AppSettingsData(@JvmField val status: String?, @JvmField val url: String?)
