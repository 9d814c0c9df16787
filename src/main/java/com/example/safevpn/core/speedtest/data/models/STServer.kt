package com.example.safevpn.core.speedtest.data.models

/** One speed-test server from the server list: its test URL, position and operator. */
data class STServer(
    val url: String?,
    val lat: String? = null,
    val lon: String? = null,
    val name: String? = null,
    val sponsor: String? = null,
)
