package com.example.safevpn.core.speedtest.data.models

/** The user's network provider and position as the speed-test config reports them. */
data class STProvider(val name: String?, val isp: String?, val lat: String?, val lon: String?)
