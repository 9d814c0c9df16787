/*
 * Row types for an expandable server list: a country parent holds its servers as children.
 */
package com.example.safevpn.data.model

sealed class CountryServers {
    /**
     * isExpanded is a var, so the expanded state can change without copying.
     */
    data class ParentItem(
        val id: Int,
        val countriesCount: Int,
        val countryName: String,
        val servers: List<ServerItem>,
        var isExpanded: Boolean = false
    ) : CountryServers()

    data class ServerItem(
        val id: String,
        val cityName: String,
        val countryName: String,
        val serverLoad: Double,
        val isPremium: Boolean,
        val ipAddress: String,
        val port: Int,
        val serverType: String,
        val isLastChild: Boolean = false
    ) : CountryServers()
}
