// Stand-in for the Daum map API (no registry here serves it): a point holds its coordinates.
package net.daum.mf.map.api;

public class MapPoint {
    private final double latitude, longitude;

    private MapPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static MapPoint mapPointWithGeoCoord(double latitude, double longitude) {
        return new MapPoint(latitude, longitude);
    }
}
