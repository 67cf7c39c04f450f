/*
 * Shows each vehicle in an item_vehicle row and narrows the shown rows by registration number. The
 * constructor copies the caller's list once into filterableVehicleList. filter then rebuilds the
 * caller's list from that copy, so the caller's list must be mutable. Vehicles added to the
 * caller's list after construction are not in the copy and drop out at the next filter call. Each
 * row opens VehicleEditActivity.
 */
package app.georadius.geoth.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.VehicleEditActivity;
import app.georadius.geoth.dao_class.ReturnJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists vehicles: registration, then serial, tag and voice number. vehicleList is the caller's own
 * list and is cleared and refilled in place by filter. filterableVehicleList is a private copy
 * used as the source for filtering. Tapping a row opens the vehicle edit screen.
 */
public class VehicleSwipeListAdapter extends RecyclerView.Adapter<VehicleSwipeListAdapter.MyViewHolder> {
	Context context;
	List<ReturnJson> vehicleList, filterableVehicleList;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView registrationTextView, vehicleDetailsTextView;

		public MyViewHolder(View view) {
			super(view);
			registrationTextView = view.findViewById(R.id.registrationTextView);
			vehicleDetailsTextView = view.findViewById(R.id.vehicleDetailsTextView);
		}
	}

	public VehicleSwipeListAdapter(Context context, List<ReturnJson> vehicleList) {
		this.context = context;
		this.vehicleList = vehicleList;
		this.filterableVehicleList = new ArrayList<>();
		// This snapshot is the filter source. Later changes to the caller's list do not reach it.
		this.filterableVehicleList.addAll(vehicleList);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vehicle, viewGroup, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
		ReturnJson vehicle = vehicleList.get(i);
		myViewHolder.registrationTextView.setText(vehicle.getRegistrationNo());
		// row_vehicle_details takes three arguments in this order: serial, tag, then voice number.
		myViewHolder.vehicleDetailsTextView.setText(context.getString(R.string.row_vehicle_details,
				vehicle.getDeviceSerial(), vehicle.getDeviceTag(), vehicle.getVoiceNo()));
		myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context viewContext = v.getContext();
				Intent intent = new Intent(viewContext, VehicleEditActivity.class);
				intent.putExtra("type", "Edit");
				// Starting from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK,
				// otherwise startActivity throws.
				if (!(viewContext instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				viewContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return vehicleList.size();
	}

	//Filter Adapter
	public void filter(String keyword) {
		// Case-insensitive substring match on the registration number; an empty keyword restores
		// every vehicle.
		keyword = keyword == null ? "" : keyword.toLowerCase(Locale.getDefault());
		// Clearing first is only possible because filterableVehicleList is a separate copy. Had
		// the constructor stored the same list, this clear would also empty the filter source.
		vehicleList.clear();
		if (keyword.length() == 0) {
			vehicleList.addAll(filterableVehicleList);
		} else {
			for (ReturnJson vehicle : filterableVehicleList) {
				String registrationNo = vehicle.getRegistrationNo();
				// For example, the keyword "Ab" becomes "ab" and matches "XAB-12", which
				// lowercases to "xab-12". A vehicle with a null registration is kept only when the
				// keyword is empty.
				if (registrationNo != null && registrationNo.toLowerCase(Locale.getDefault()).contains(keyword)) {
					vehicleList.add(vehicle);
				}
			}
		}
		// This is a full refresh, because filtering can add or remove any number of rows.
		notifyDataSetChanged();
	}
}
