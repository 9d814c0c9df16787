// Stand-in for the VPN engine's route address (an IPv6 network: address, prefix length, included flag): only the members this code calls.
package de.blinkt.openvpn.core

import java.math.BigInteger

class p_2 : Comparable<p_2> {
    @JvmField var a: BigInteger = BigInteger.ZERO
    @JvmField var b_4: Int = 0
    @JvmField var c: Boolean = false

    /** The first address of the network. */
    fun b(): BigInteger = hostBits(false)

    /** The last address of the network. */
    fun e(): BigInteger = hostBits(true)

    private fun hostBits(set: Boolean): BigInteger {
        var r = a
        for (i in 0 until 128 - b_4) r = if (set) r.setBit(i) else r.clearBit(i)
        return r
    }

    /** The two halves of this network, one prefix bit longer, with the same flag. */
    fun g(): Array<p_2> {
        val first = p_2().also { it.a = b(); it.b_4 = b_4 + 1; it.c = c }
        val second = p_2().also { it.a = first.a.add(BigInteger.ONE.shiftLeft(128 - first.b_4)); it.b_4 = b_4 + 1; it.c = c }
        return arrayOf(first, second)
    }

    override fun compareTo(other: p_2): Int {
        val comp = b().compareTo(other.b())
        if (comp != 0) return comp
        return other.b_4.compareTo(b_4)
    }

    override fun equals(other: Any?): Boolean = other is p_2 && b_4 == other.b_4 && b() == other.b()

    override fun hashCode(): Int = b().hashCode() * 31 + b_4
}
