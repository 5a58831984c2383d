// Stand-in for the Daum map API (no registry here serves it): draws no map. It keeps the items
// and circles it is given, and shows the callout balloon of each item on it as a child view.
package net.daum.mf.map.api;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final List<MapPOIItem> items = new ArrayList<>();
    private final List<MapCircle> circles = new ArrayList<>();
    private MapPoint center;
    private int zoomLevel;

    public MapView(Context context) {
        super(context);
    }

    public void setMapCenterPointAndZoomLevel(MapPoint point, int zoomLevel, boolean animated) {
        this.center = point;
        this.zoomLevel = zoomLevel;
    }

    public void zoomIn(boolean animated) {
        zoomLevel--;
    }

    public void zoomOut(boolean animated) {
        zoomLevel++;
    }

    public void addPOIItem(MapPOIItem item) {
        items.add(item);
        if (item.calloutBalloon != null) addView(item.calloutBalloon);
    }

    public void removePOIItem(MapPOIItem item) {
        if (items.remove(item) && item.calloutBalloon != null) removeView(item.calloutBalloon);
    }

    public void addCircle(MapCircle circle) {
        circles.add(circle);
    }

    public void removeAllCircles() {
        circles.clear();
    }

    public void removeAllPolylines() {
    }
}
