// Stand-in for an ad SDK's VAST video request: only the members this code calls.
package vast

open class VastVideoRequest(@JvmField val url: String?)
