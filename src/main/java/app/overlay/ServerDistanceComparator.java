/*
 * Orders speed-test servers by their distance in kilometres from a user position, calling the view
 * model's distanceKm for both sides of every comparison.
 */
package app.overlay;

import com.example.safevpn.core.speedtest.data.models.STServer;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ServerDistanceComparator implements Comparator {

    public final SpeedTestViewModel locator;

    /**
     * The user's latitude and longitude, fixed at construction and used by every comparison.
     */
    public final double userLat;

    public final double userLon;

    public ServerDistanceComparator(SpeedTestViewModel speedTestViewModel, double d, double d2) {
        this.locator = speedTestViewModel;
        this.userLat = d;
        this.userLon = d2;
    }

    @Override
    public final int compare(Object T, Object T2) {
        // servers without coordinates are treated as lying at 0,0
        STServer server = (STServer) T;
        String lat = server.getLat();
        // A missing coordinate counts as 0.0, while a non-numeric string makes parseDouble throw
        // NumberFormatException out of compare.
        double latitude = lat != null ? Double.parseDouble(lat) : 0.0;
        String lon = server.getLon();
        double longitude = lon != null ? Double.parseDouble(lon) : 0.0;
        Double distance = locator.distanceKm(userLat, userLon, latitude, longitude);
        STServer server2 = (STServer) T2;
        String lat2 = server2.getLat();
        double latitude2 = lat2 != null ? Double.parseDouble(lat2) : 0.0;
        String lon2 = server2.getLon();
        double longitude2 = lon2 != null ? Double.parseDouble(lon2) : 0.0;
        // compareValues puts the nearer server first and treats a null distance as smaller than
        // any number.
        return ComparisonsKt.compareValues(distance, locator.distanceKm(userLat, userLon, latitude2, longitude2));
    }
}
