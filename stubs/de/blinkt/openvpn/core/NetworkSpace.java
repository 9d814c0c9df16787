// Stand-in for the OpenVPN engine (de.blinkt.openvpn): the route entries of its network space. Only
// IPv6 routes (128-bit) are made by the program. Called members only.
package de.blinkt.openvpn.core;

import java.math.BigInteger;

public final class NetworkSpace {
    private NetworkSpace() {}

    /** A route: netAddress/networkMask, either included in the tunnel or cut out of it. */
    public static final class IpAddress implements Comparable<IpAddress> {
        public BigInteger netAddress;
        public int networkMask;
        public boolean included;

        public IpAddress() {}

        private IpAddress(BigInteger netAddress, int networkMask, boolean included) {
            this.netAddress = netAddress;
            this.networkMask = networkMask;
            this.included = included;
        }

        public BigInteger getFirstAddress() {
            return hostBits().not().and(netAddress);
        }

        public BigInteger getLastAddress() {
            return netAddress.or(hostBits());
        }

        private BigInteger hostBits() {
            return BigInteger.ONE.shiftLeft(128 - networkMask).subtract(BigInteger.ONE);
        }

        /** The two halves of this route, one bit longer each. */
        public IpAddress[] split() {
            IpAddress first = new IpAddress(getFirstAddress(), networkMask + 1, included);
            IpAddress second = new IpAddress(first.getLastAddress().add(BigInteger.ONE), networkMask + 1, included);
            return new IpAddress[]{first, second};
        }

        /** By first address, then the longer (more specific) mask first. */
        @Override
        public int compareTo(IpAddress other) {
            int byAddress = getFirstAddress().compareTo(other.getFirstAddress());
            if (byAddress != 0) return byAddress;
            return Integer.compare(other.networkMask, networkMask);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof IpAddress)) return false;
            IpAddress other = (IpAddress) o;
            return networkMask == other.networkMask && getFirstAddress().equals(other.getFirstAddress());
        }

        @Override
        public int hashCode() {
            return getFirstAddress().hashCode() * 31 + networkMask;
        }
    }
}
