package app.speedtest2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Ping use case: each call runs one ping and emits its results (see [ping]). */
class HostPinger {
    operator fun invoke(): Flow<Any?> = flow { ping(this@HostPinger, this) }

    fun average(times: List<Double>): Double = times.average()
}
