package app.speedtest

import popup.ChatPopupHolder

/** Settings and running figures of one upload test; the companion is shared by all its workers. */
class UploadState {
    var url: String? = null
    var progress: Double = 0.0
    var elapsedSeconds: Double = 0.0
    var startTime: Long = 0L
    var listener: ChatPopupHolder? = null
    var threadCount = 10
    var maxSeconds = 8.0

    companion object {
        var stopped = false
        /** Kilobytes sent by all workers; each task resets it to zero when it starts. */
        var bytesTransferred = 0

        fun roundMegabits(value: Double) = SpeedTestState.roundMegabits(value)
    }
}
