// Stand-in for Google Maps' Polyline (play-services-maps needs Google Play services, which this host
// lacks): one line on the in-memory GoogleMap; remove() takes it off that map's list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Polyline> livePolylines;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final boolean clickable;

    /** Made by GoogleMap.addPolyline; livePolylines is the map's list this line leaves on remove(). */
    public Polyline(PolylineOptions options, Collection<Polyline> livePolylines) {
        this.livePolylines = livePolylines;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        clickable = options.isClickable();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void remove() {
        livePolylines.remove(this);
    }
}
