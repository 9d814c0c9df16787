// Stand-in for BidMachine's ad load/show failure: only the members this code calls.
package adfailure

open class AdFailure(@JvmField val code: Int, @JvmField val message: String?)
