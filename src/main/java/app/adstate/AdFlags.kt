package app.adstate

/** Ad flags shared across screens. */
object AdFlags {
    // Set when a rewarded ad is dismissed; ResetAdFlagCoroutine clears it about a second later.
    @Volatile
    var recentlyDismissed = false
}
