// Stand-in for an ads SDK's impression callback: only the members this code calls.
package impression

interface ImpressionListener {
    fun onRewardedImpression()
}
