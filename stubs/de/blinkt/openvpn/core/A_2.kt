// Stand-in for a config holder that R8 moved into the VPN engine's package: only the members this code calls.
package de.blinkt.openvpn.core

class A_2 {
    @JvmField
    val a: MutableMap<String, Any?> = HashMap()
}
