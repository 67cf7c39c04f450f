// Stand-in for Google Maps' BitmapDescriptor (play-services-maps needs Google Play services, which
// this host lacks): a marker image given either as a drawable resource id or as a Bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The drawable resource id, or 0 when the image was given as a bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
