// Stand-in for the OpenVPN engine (de.blinkt.openvpn): one entry of its log. Called members only.
package de.blinkt.openvpn.core;

public class LogItem {
    public Object[] args;
    public String message;
    public int resourceId;
    public int level;
    public int verbosityLevel;
    public long logTime;
}
