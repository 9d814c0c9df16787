// Stand-in for an ad SDK's error and payload types: only the members this code calls.
package adtypes

open class AdError(@JvmField val code: Int, @JvmField val message: String?)

open class BrokenCreativeEvent(@JvmField val reason: String?)

open class PrivacySheetParams(@JvmField val url: String?)
