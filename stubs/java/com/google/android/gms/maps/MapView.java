// Stand-in for Google Maps' MapView (play-services-maps needs Google Play services, which this host
// lacks): the app only uses it as a field type, so it is a plain FrameLayout.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context) {
        super(context);
    }
}
