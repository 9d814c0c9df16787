// Stand-in for an ad SDK's placeholder/creative data types: only the members this code calls.
package app.creativedata

/** Where a placeholder comes from (its request). */
open class PlaceholderSource(val placementId: String = "")

/** Why a creative could not be shown. */
enum class CreativeError { BROKEN, EXPIRED, UNKNOWN }

/** What a placeholder shows in place of an ad. */
class PlaceholderData(val title: String? = null, val text: String? = null)
