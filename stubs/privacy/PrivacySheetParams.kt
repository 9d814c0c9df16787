// Stand-in for an ad SDK's privacy sheet request: only the members this code calls.
package privacy

class PrivacySheetParams(@JvmField val url: String?) {
    override fun toString(): String = "PrivacySheetParams(url=$url)"
}
