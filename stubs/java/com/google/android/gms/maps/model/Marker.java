// Stand-in for Google Maps' Marker (play-services-maps needs Google Play services, which this host
// lacks): one marker on the in-memory GoogleMap; remove() takes it off that map's list.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> liveMarkers;
    private final String title;
    private final boolean flat;
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotation;
    private float anchorU;
    private float anchorV;
    private boolean visible = true;

    /** Made by GoogleMap.addMarker; liveMarkers is the map's list this marker leaves on remove(). */
    public Marker(MarkerOptions options, Collection<Marker> liveMarkers) {
        this.liveMarkers = liveMarkers;
        title = options.getTitle();
        flat = options.isFlat();
        position = options.getPosition();
        icon = options.getIcon();
        rotation = options.getRotation();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latLng;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFlat() {
        return flat;
    }

    public void remove() {
        liveMarkers.remove(this);
    }
}
