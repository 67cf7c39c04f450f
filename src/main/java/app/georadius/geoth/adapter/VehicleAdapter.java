package app.georadius.geoth.adapter;

import android.content.Context;

import java.util.List;

/**
 * Spinner adapter for the registration numbers; the same as AllVehicleAdapter.
 */
public class VehicleAdapter extends AllVehicleAdapter {

	public VehicleAdapter(Context context, List<String> items) {
		super(context, items);
	}
}
