/*
 * Moves a map marker from one coordinate to another over a timed linear animation while the camera
 * follows it. On each animator frame, the elapsed fraction is turned into a position by the nested
 * LinearFixed interpolator. The marker is placed and rotated there, and a camera animation
 * centered on it is started with the given bearing. startcarAnimation and startcarAnimation2 run
 * the same loop: the first enforces a minimum duration and zooms to 16, and the second uses the
 * duration as given and zooms to 14. Both must be called on a thread with a Looper, as
 * ValueAnimator requires.
 */
package app.georadius.geoth.common;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class CarMoveAnimation {

    /**
     * The direction is applied unchanged as both the marker rotation and the camera bearing for
     * the whole move; it is not recomputed from source and destination.
     */
    public static void startcarAnimation(final Marker carMarker, final GoogleMap mMap,final LatLng source, final LatLng desti, int duration, final float direction, final GoogleMap.CancelableCallback callback) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);

        // Any duration under 3000 ms, including zero or a negative value, becomes 3000, so 1200
        // gives a three-second move while 4500 is kept.
        if(duration==0||duration<3000)
            duration=3000;

        valueAnimator.setDuration(duration);
        final LatLngInterpolatorNew latLngInterpolator = new LatLngInterpolatorNew.LinearFixed();
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The fraction runs from 0 at the start to 1 at the end, and with the linear
                // interpolator it grows evenly with elapsed time.
                float v = valueAnimator.getAnimatedFraction();
                double lng = v * desti.longitude + (1 - v)
                        * source.longitude;
                double lat = v * desti.latitude + (1 - v)
                        * source.latitude;

                // The marker position comes from the interpolator, which also handles moves across
                // the 180th meridian.
                final LatLng newPos = latLngInterpolator.interpolate(v, source, desti);
                carMarker.setPosition(newPos);
                // Centering the anchor makes the rotation pivot around the middle of the icon
                // rather than its bottom edge.
                carMarker.setAnchor(0.5f, 0.5f);
                carMarker.setRotation(direction);

                // When a callback is given, it is attached to every per-frame camera animation, so
                // it can receive a finish or cancel call for each frame rather than one for the
                // whole move.
                if(callback!=null) {
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition
                            (new CameraPosition.Builder()
                                    .target(newPos)
                                    .bearing(direction)
                                    .zoom(16f)
                                    .build()),callback);
                }else {

                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(newPos)
                            .bearing(direction)
                            .zoom(16f)
                            .build()));
                }

            }

        });

        valueAnimator.start();
    }

    /**
     * Runs the same per-frame marker and camera loop as startcarAnimation, but uses the duration
     * exactly as passed and zooms the camera to 14 instead of 16.
     */
    public static void startcarAnimation2(final Marker carMarker, final GoogleMap mMap,final LatLng source, final LatLng desti, int duration, final float direction, final GoogleMap.CancelableCallback callback) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);


        // With no lower bound here, a zero duration makes the animator jump straight to the end
        // position.
        valueAnimator.setDuration(duration);
        final LatLngInterpolatorNew latLngInterpolator = new LatLngInterpolatorNew.LinearFixed();
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float v = valueAnimator.getAnimatedFraction();
                double lng = v * desti.longitude + (1 - v)
                        * source.longitude;
                double lat = v * desti.latitude + (1 - v)
                        * source.latitude;

                final LatLng newPos = latLngInterpolator.interpolate(v, source, desti);
                carMarker.setPosition(newPos);
                carMarker.setAnchor(0.5f, 0.5f);
                carMarker.setRotation(direction);

                if(callback!=null) {
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition
                            (new CameraPosition.Builder()
                                    .target(newPos)
                                    .bearing(direction)
                                    .zoom(14f)
                                    .build()),callback);
                }else {

                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(newPos)
                            .bearing(direction)
                            .zoom(14f)
                            .build()));
                }

            }

        });

        valueAnimator.start();
    }

    /**
     * Computes the initial compass bearing from the first point to the second. It converts degrees
     * to radians, applies the atan2 great-circle bearing formula, and maps the result into the
     * range 0 to 360 degrees.
     */
    private static double bearingBetweenLocations(LatLng latLng1,LatLng latLng2) {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // atan2 yields -180 to 180 degrees; adding 360 and taking the remainder maps, for example,
        // -90 to 270 and 45 to 45.
        brng = (brng + 360) % 360;

        return brng;
    }

    public interface LatLngInterpolatorNew {
        public LatLng interpolate(float fraction, LatLng a, LatLng b);

        /**
         * Interpolates latitude linearly and longitude along the shorter way around the globe.
         */
        public class LinearFixed implements LatLngInterpolatorNew {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // For example, latitude at fraction 0.25 going from 10 to 30 is 10 + 20 * 0.25 =
                // 15.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Example: from 170 to -170 the raw delta is -340, and adding 360 gives 20, so
                    // at fraction 0.5 the longitude is 180 rather than 0.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

}
