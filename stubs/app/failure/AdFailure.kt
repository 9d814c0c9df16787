// Stand-in for an ad SDK's failure event: only the members this code calls.
package app.failure

class AdFailure(val code: Int, val message: String)
