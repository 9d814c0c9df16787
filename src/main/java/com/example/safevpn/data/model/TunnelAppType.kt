/*
 * Mutable pairing of a TunnelType mode with a count of apps.
 */
package com.example.safevpn.data.model

data class TunnelAppType (
    var tunnelType : TunnelType,
    var appsSize :Int
)
