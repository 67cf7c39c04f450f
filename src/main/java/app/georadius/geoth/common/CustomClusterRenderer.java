/*
 * Chooses the map marker for each vehicle cluster item when the clustering library renders that
 * item on its own. The library's DefaultClusterRenderer calls onBeforeClusterItemRendered with the
 * item and the MarkerOptions it is about to add. This override fills in the title, icon and
 * rotation from the item's registration number, status, vehicle type id and direction. The status
 * picks a color family of drawables and the type id picks the vehicle shape within it, with a car
 * icon as the fallback for unknown types. Any exception while reading the item is logged and
 * swallowed, leaving the options as far as they were filled.
 */
package app.georadius.geoth.common;

import android.content.Context;
import android.util.Log;

import app.georadius.artpowerlink.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Renders VehicleClusterItem markers; cluster bubbles keep the base renderer's look, since only
 * the single-item hook is overridden.
 */
public class CustomClusterRenderer extends DefaultClusterRenderer<VehicleClusterItem> {
    /**
     * Holds the context passed in at construction, kept alongside the map and manager that the
     * base class also receives.
     */
    private final Context mContext;
    GoogleMap map;
    ClusterManager<VehicleClusterItem> clusterManager;

    /**
     * The base renderer uses this map and manager to place and group markers; the same references
     * are also kept in fields here.
     */
    public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<VehicleClusterItem> clusterManager) {
        super(context, map, clusterManager);

        mContext = context;
        this.map = map;
        this.clusterManager=clusterManager;
    }

    /**
     * Runs before an item's marker is created, so the icon reflects the item's status, type and
     * direction at the moment this is called.
     */
    @Override
    protected void onBeforeClusterItemRendered(VehicleClusterItem vehicleClusterItem, MarkerOptions markerOptions) {
        // Every branch chains title, icon and rotation in that order. If the direction is null,
        // the title and icon are already set when unboxing fails in rotation and the catch logs
        // the error.
        try {

            // getStatus returns an Integer, so comparing it with 0 unboxes it. An item whose
            // status is null, such as one made with the two-argument constructor, throws here and
            // is only logged, leaving markerOptions as it arrived.
            if (vehicleClusterItem.getStatus() == 0) {
                // Status 0 uses the red or _0 drawables. Type ids 1 and 5 both map to red_car_map,
                // and ids outside 1 to 7 and 56 fall through to that same car icon. A null type id
                // throws on equalsIgnoreCase and lands in the catch before any option is set.
                if (vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "1"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.red_car_map)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "2"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_0)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "3"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_0)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "4"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.van_red)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "5"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.red_car_map)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "6"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_0)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "7"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_0)).rotation(vehicleClusterItem.getDirection());
                else if (vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase("56"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.police_red)).rotation(vehicleClusterItem.getDirection());

                else
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.red_car_map)).rotation(vehicleClusterItem.getDirection());


            } else if (vehicleClusterItem.getStatus() == 1) {
                // Status 1 mirrors the status 0 mapping with yellow or _1 drawables; for example,
                // type "3" gets bus_1, and unmatched type ids get yellow_car_map.
                if (vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "1"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.yellow_car_map)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "2"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_1)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "3"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_1)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "4"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.van_yellow)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "5"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.yellow_car_map)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "6"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_1)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "7"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_1)).rotation(vehicleClusterItem.getDirection());
                else if (vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase("56"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.police_yellow)).rotation(vehicleClusterItem.getDirection());
                else
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.yellow_car_map)).rotation(vehicleClusterItem.getDirection());

            } else if (vehicleClusterItem.getStatus() == 2) {
                // Status 2 uses green or _2 drawables; unlike the other statuses, type 5 and the
                // fallback use green_car while type 1 uses green_car_map.
                if (vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "1"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.green_car_map)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "2"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_2)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "3"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_2)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "4"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.van_green)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "5"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.green_car)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "6"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_2)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "7"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_2)).rotation(vehicleClusterItem.getDirection());
                else if (vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase("56"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.police_green)).rotation(vehicleClusterItem.getDirection());
                else
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.green_car)).rotation(vehicleClusterItem.getDirection());
            } else if (vehicleClusterItem.getStatus() == 4) {
                // Status 4 uses black or _4 drawables. Status 3, values above 4 and negative
                // values match no branch, so the marker keeps whatever options it arrived with.
                if (vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "1"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.black_car_map)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "2"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_4)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "3"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_4)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "4"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.van_black)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "5"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.black_car_map)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "6"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_4)).rotation(vehicleClusterItem.getDirection());
                else if(vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase( "7"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_4)).rotation(vehicleClusterItem.getDirection());
                else if (vehicleClusterItem.getVehicelTypeId().equalsIgnoreCase("56"))
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.police_black)).rotation(vehicleClusterItem.getDirection());
                else
                    markerOptions.title(vehicleClusterItem.getRegistrationNo()).icon(BitmapDescriptorFactory.fromResource(R.drawable.black_car_map)).rotation(vehicleClusterItem.getDirection());
            }
        }catch (Exception e){Log.e("Error","value"+e);}

    }
}
