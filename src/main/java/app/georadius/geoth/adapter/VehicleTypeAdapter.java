package app.georadius.geoth.adapter;

import android.content.Context;

import java.util.List;

/**
 * Spinner adapter for the vehicle type names; the same as AllVehicleAdapter.
 */
public class VehicleTypeAdapter extends AllVehicleAdapter {

	public VehicleTypeAdapter(Context context, List<String> items) {
		super(context, items);
	}
}
