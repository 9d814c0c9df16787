package status

/** The states the home screen's connect button shows (HomeFragment.onConnectionStateChanged). */
enum class ConnectionStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
}
