// Stand-in for the OpenVPN engine (de.blinkt.openvpn): its traffic history (per second, minute and
// hour). No tunnel runs here, so nothing is recorded into it. Called members only.
package de.blinkt.openvpn.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

public class TrafficHistory {
    public LinkedList<TrafficDatapoint> seconds = new LinkedList<>();
    public LinkedList<TrafficDatapoint> minutes = new LinkedList<>();
    public LinkedList<TrafficDatapoint> hours = new LinkedList<>();
    public TrafficDatapoint lastSecondPoint;
    public TrafficDatapoint lastMinutePoint;

    /** Total bytes in and out at one time. */
    public static final class TrafficDatapoint implements Parcelable {
        public final long timestamp;
        public final long in;
        public final long out;

        public TrafficDatapoint(long in, long out, long timestamp) {
            this.in = in;
            this.out = out;
            this.timestamp = timestamp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(timestamp);
            dest.writeLong(in);
            dest.writeLong(out);
        }

        public static final Creator<TrafficDatapoint> CREATOR = new Creator<TrafficDatapoint>() {
            @Override
            public TrafficDatapoint createFromParcel(Parcel source) {
                long timestamp = source.readLong();
                long in = source.readLong();
                return new TrafficDatapoint(in, source.readLong(), timestamp);
            }

            @Override
            public TrafficDatapoint[] newArray(int size) {
                return new TrafficDatapoint[size];
            }
        };
    }
}
