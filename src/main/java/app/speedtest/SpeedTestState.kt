/*
 * Holds one test's URL, rate, timing and listener. The companion keeps the running and stop flags
 * and the byte total that every worker shares.
 */
package app.speedtest

import popup.ChatPopupHolder
import java.math.BigDecimal
import java.math.RoundingMode

class SpeedTestState {
    var url: String? = null
    var progress: Double = 0.0
    var elapsedSeconds: Double = 0.0
    var startTime: Long = 0L
    var listener: ChatPopupHolder? = null

    companion object {
        var running = false
        var stopped = false
        var bytesTransferred = 0

        // Rounds to two decimals; values BigDecimal can't hold give 0.0.
        fun roundMegabits(value: Double): Double {
            val bd = try {
                // A zero elapsed time gives NaN or infinity, which ends up as 0.0 here.
                BigDecimal(value)
            } catch (e: Exception) {
                return 0.0
            }
            return bd.setScale(2, RoundingMode.HALF_UP).toDouble()
        }
    }
}
