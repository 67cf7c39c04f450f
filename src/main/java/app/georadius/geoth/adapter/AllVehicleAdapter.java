package app.georadius.geoth.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter over plain strings. It keeps the caller's list, not a copy.
 */
public class AllVehicleAdapter extends ArrayAdapter<String> {

	public AllVehicleAdapter(Context context, List<String> items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
