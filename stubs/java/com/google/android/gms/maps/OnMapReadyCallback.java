// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps needs Google Play services, which
// this host lacks): receives the map once SupportMapFragment.getMapAsync has it ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
