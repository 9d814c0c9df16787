package app.stats

/** Traffic figures of the running tunnel as the engine broadcasts them. */
data class ConnectionStats(
    val download: String,
    val upload: String,
    val duration: String
)
