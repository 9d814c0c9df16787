// Stand-in for an SDK's session store: only the members this code calls.
package session

enum class SessionType { GENERAL }

class Session(val id: String)

class SessionDataResult(val session: Session)

class SessionRepository {
    var sessionData: SessionDataResult? = null
    var needsReset = false

    /** The session id and type of the last load. */
    var loadedId: String? = null
        private set
    var loadedType: SessionType? = null
        private set

    /** Forgets the last loaded session. */
    fun reset() {
        loadedId = null
        loadedType = null
    }

    companion object {
        @JvmStatic
        fun load(repository: SessionRepository, id: String, type: SessionType) {
            repository.loadedId = id
            repository.loadedType = type
        }
    }
}
