// Stand-in for maps-utils' ClusterItem, pre-3.2 form without getZIndex (the real library needs a live
// Google map): one item the ClusterManager places on the map.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
