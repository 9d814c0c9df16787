package app.storage

/** Total and available bytes of one file system, as read through StatFs. */
class StorageStats(val totalBytes: Long, val availableBytes: Long) {

    // The share of the file system still free, 0.0 when its size is unknown.
    val availableRatio: Double
        get() = if (totalBytes > 0) availableBytes.toDouble() / totalBytes else 0.0
}
