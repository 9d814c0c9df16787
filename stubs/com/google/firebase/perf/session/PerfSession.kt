// Stand-in for Firebase Performance's PerfSession: only the members this code calls.
package com.google.firebase.perf.session

import perfproto.SessionRecord

class PerfSession(@JvmField val a: String) {
    companion object {
        /** The sessions as records, or null when there are none. */
        @JvmStatic
        fun b(sessions: List<PerfSession>): Array<SessionRecord>? {
            if (sessions.isEmpty()) return null
            return Array(sessions.size) { SessionRecord(sessions[it].a) }
        }
    }
}
