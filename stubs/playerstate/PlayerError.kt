// Stand-in for an ad SDK's video player error: only the members this code calls.
package playerstate

open class PlayerError(@JvmField val message: String?)
