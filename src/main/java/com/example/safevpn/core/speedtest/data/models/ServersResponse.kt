/*
 * Pairs the provider the config reports with its server list, which may be null.
 */
package com.example.safevpn.core.speedtest.data.models

data class ServersResponse(val provider: STProvider, val servers: List<STServer>?)
