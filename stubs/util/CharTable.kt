// Stand-in for Glide's Util hex table: only the member this code reads.
package util

object CharTable {
    @JvmField
    val chars: CharArray = "0123456789abcdef".toCharArray()
}
