// Stand-in for Firebase Performance's trace protos: only the members this code calls.
package perfproto

/** A session id as sent with a trace. */
class SessionRecord(val sessionId: String)

/** A finished trace as sent: name, start and duration in microseconds, counters, subtraces, attributes, sessions. */
class TraceRecord private constructor(builder: Builder) {
    val name: String = builder.name
    val startTime: Long = builder.startTime
    val duration: Long = builder.duration
    val counters: Map<String, Long> = LinkedHashMap(builder.counters)
    val subtraces: List<TraceRecord> = ArrayList(builder.subtraces)
    val attributes: Map<String, String> = LinkedHashMap(builder.attributes)
    val sessions: List<SessionRecord> = ArrayList(builder.sessions)

    class Builder {
        internal var name = ""
        internal var startTime = 0L
        internal var duration = 0L
        internal val counters = LinkedHashMap<String, Long>()
        internal val subtraces = ArrayList<TraceRecord>()
        internal val attributes = LinkedHashMap<String, String>()
        internal val sessions = ArrayList<SessionRecord>()

        fun setName(name: String) = apply { this.name = name }
        fun setStartTime(micros: Long) = apply { startTime = micros }
        fun setDuration(micros: Long) = apply { duration = micros }
        fun putCounter(count: Long, name: String) = apply { counters[name] = count }
        fun addSubtrace(trace: TraceRecord) = apply { subtraces.add(trace) }
        fun putAllAttributes(values: Map<String, String>) = apply { attributes.putAll(values) }
        fun addAllSessions(values: List<SessionRecord>) = apply { sessions.addAll(values) }
        fun build(): TraceRecord = TraceRecord(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
