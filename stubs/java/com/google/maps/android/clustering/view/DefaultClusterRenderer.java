// Stand-in for maps-utils' DefaultClusterRenderer (the real one needs a live Google map): draws every
// item as its own marker, letting a subclass set the marker options first, and remembers each
// marker's item.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private final GoogleMap map;
    private final Map<Marker, T> itemsByMarker = new LinkedHashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /** Removes the markers drawn last time, then draws one marker per item. */
    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        for (Marker marker : itemsByMarker.keySet()) {
            marker.remove();
        }
        itemsByMarker.clear();
        for (Cluster<T> cluster : clusters) {
            for (T item : cluster.getItems()) {
                MarkerOptions options = new MarkerOptions().position(item.getPosition());
                onBeforeClusterItemRendered(item, options);
                itemsByMarker.put(map.addMarker(options), item);
            }
        }
    }

    /** Called before an item's marker is added; subclasses set its icon, title and so on here. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** The item drawn as this marker, or null when the marker is not one of this renderer's. */
    public T getClusterItem(Marker marker) {
        return itemsByMarker.get(marker);
    }
}
