// Stand-in for the Daum map API (no registry here serves it): a marker holds what it is given.
package net.daum.mf.map.api;

import android.view.View;

/**
 * Setters only store what they are given; only the callout balloon is read elsewhere, by MapView,
 * which shows it as a child view.
 */
public class MapPOIItem {
    public enum MarkerType { CustomImage }

    private String itemName;
    private int tag;
    private MapPoint mapPoint;
    private MarkerType markerType;
    private int customImageResourceId;
    private boolean customImageAutoscale;
    private float anchorX, anchorY;
    View calloutBalloon;

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public void setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
    }

    public void setCustomImageResourceId(int resourceId) {
        this.customImageResourceId = resourceId;
    }

    public void setCustomImageAutoscale(boolean autoscale) {
        this.customImageAutoscale = autoscale;
    }

    public void setCustomImageAnchor(float x, float y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    public void setCustomCalloutBalloon(View balloon) {
        this.calloutBalloon = balloon;
    }
}
