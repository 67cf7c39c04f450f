// Stand-in for Google Maps' CameraUpdate (play-services-maps needs Google Play services, which this
// host lacks): an opaque change that GoogleMap applies to its current camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** Returns the camera position this update leads to when the camera is at current. */
    abstract CameraPosition applyTo(CameraPosition current);
}
