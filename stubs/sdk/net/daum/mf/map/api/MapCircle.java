// Stand-in for the Daum map API (no registry here serves it): a circle holds what it is given.
package net.daum.mf.map.api;

public class MapCircle {
    private final MapPoint center;
    private final int radius, strokeColor, fillColor;
    private int tag;

    public MapCircle(MapPoint center, int radius, int strokeColor, int fillColor) {
        this.center = center;
        this.radius = radius;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
