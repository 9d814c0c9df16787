/*
 * Two-valued mode, either using the tunnel or not, stored in TunnelAppType.
 */
package com.example.safevpn.data.model

enum class TunnelType {
    USING_TUNNEL,
    NOT_USING_TUNNEL
}
