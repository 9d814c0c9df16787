/*
 * Runs the system ping command against a host and turns its text output into result objects
 * emitted on the collector. Each output line is checked against every pattern in turn, and the
 * reply-time, loss-summary, rtt-summary and unreachable/unknown matches each emit as they appear,
 * so one run can emit several results. After the process exits, the collected reply times are
 * averaged through the pinger and emitted. Any exception becomes a single error result.
 */
package app.speedtest2

import android.util.Log
import app.speedtest2.result.PingErrorResult
import app.speedtest2.result.PingFailureResult
import app.speedtest2.result.PingSuccessResult
import app.speedtest2.result.PingTimeoutResult
import kotlinx.coroutines.flow.FlowCollector
import java.io.BufferedReader
import java.io.InputStreamReader

suspend fun ping(pinger: HostPinger, collector: FlowCollector<Any?>) {
    try {
        // The host comes from a system property and falls back to the default when that property
        // is unset.
        val pingHost = System.getProperty("safevpn.ping.host", "8.8.8.8")
        val pingCount = 4
        val allPingTimes = mutableListOf<Double>()
        val pingCmd = arrayOf("ping", "-c", pingCount.toString(), pingHost)
        val process = ProcessBuilder(*pingCmd).apply {
            // Merging stderr into stdout lets the same loop read error messages such as unknown
            // host.
            redirectErrorStream(true)
        }.start()
        BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
            for (line in reader.lineSequence()) {
                Log.d("SPEED_PING_TAG","Line: $line")
                if (line.contains("icmp_seq")) {
                    // For a reply line ending "time=14.2 ms", 14.2 is recorded; reply lines
                    // without time= are skipped.
                    val timeMatch = "time=([0-9.]+)".toRegex().find(line)
                    timeMatch?.let {
                        val pingTime = it.groupValues[1].toDouble()
                        allPingTimes.add(pingTime)
                    }
                }

    // Check for packet loss summary
                if (line.contains("packet loss")) {
                    val lossMatch = "([0-9.]+)% packet loss".toRegex().find(line)
                    lossMatch?.let {
                        val loss = it.groupValues[1]
                        collector.emit(PingFailureResult(loss))
                    }
                }
                // Example lines:
                // rtt min/avg/max/mdev = 14.123/15.678/17.234/1.234 ms
                // round-trip min/avg/max/stddev = 10.123/11.456/12.789/0.654 ms
                if (line.startsWith("rtt ") || line.startsWith("round-trip ")) {
                    // Splitting on "=" and then "/" puts the average at index 1; a missing or
                    // non-numeric part yields 0.0 instead of throwing.
                    val stats = line.split("=").getOrNull(1)?.trim()?.split("/")
                    val avgRtt = stats?.getOrNull(1)?.toDoubleOrNull() ?: 0.0
                    collector.emit(PingSuccessResult(avgRtt))
                }

                // Detect specific error messages (e.g., unreachable)
                if (line.contains("Unreachable") || line.contains("Unknown")) {
                    collector.emit(PingErrorResult("Server unreachable"))
                }
            }
        }
        // Runs only after the reader reaches end of output; it blocks until ping exits, and the
        // exit code is not checked.
        process.waitFor()
        // If no reply times were parsed, nothing is emitted here.
        if (allPingTimes.isNotEmpty()) {
            val avgPingTime = pinger.average(allPingTimes)
            collector.emit(PingTimeoutResult(avgPingTime))
        }

    } catch (e: Exception) {
        Log.e("SPEED_PING_TAG","Error: ${e.message}")
        collector.emit(PingErrorResult("Ping failed: ${e.message}"))
    }
}
