package app.model

/** Which servers the country list shows. */
enum class ServerFilterType {
    ALL_SERVERS,
    GAMING,
    STREAMING
}
