// Stand-in for an ad SDK's ad lifecycle events: only the members this code calls.
package adstate

enum class AdEvent { Clicked, Expired, Finished }
