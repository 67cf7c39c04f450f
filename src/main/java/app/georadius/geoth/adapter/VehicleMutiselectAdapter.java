package app.georadius.geoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.callBack.OnSelectVehicleListener;
import app.georadius.geoth.dao_class.ReturnJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One check box per vehicle, labelled with its registration and ticked when the vehicle is
 * selected. A tap only reports the new state; the listener stores it in the ReturnJson and
 * notifies this adapter.
 *
 * vehicleList is the caller's list and is never changed here; it may be null, which shows no
 * rows. The rows shown are shownIndexes, positions in vehicleList, so a tap reports the vehicle's
 * index in the caller's list even while a filter hides other vehicles.
 */
public class VehicleMutiselectAdapter extends RecyclerView.Adapter<VehicleMutiselectAdapter.MyViewHolder> {
	List<ReturnJson> vehicleList;
	List<Integer> shownIndexes = new ArrayList<>();
	OnSelectVehicleListener onSelectVehicleListener;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		CheckBox vehicleCheckBox;

		public MyViewHolder(View view) {
			super(view);
			vehicleCheckBox = view.findViewById(R.id.vehicleCheckBox);
		}
	}

	/**
	 * The callers pass "" as type; it does not change what the adapter does.
	 */
	public VehicleMutiselectAdapter(Context context, List<ReturnJson> vehicleList, OnSelectVehicleListener onSelectVehicleListener, String type) {
		this.vehicleList = vehicleList;
		this.onSelectVehicleListener = onSelectVehicleListener;
		showMatching("");
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vehicle_select, viewGroup, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
		final int index = shownIndexes.get(i);
		ReturnJson vehicle = vehicleList.get(index);
		myViewHolder.vehicleCheckBox.setText(vehicle.getRegistrationNo());
		myViewHolder.vehicleCheckBox.setChecked(vehicle.getSelectVehicle());
		// A click listener rather than a checked-change listener, so setChecked above reports
		// nothing.
		myViewHolder.vehicleCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSelectVehicleListener != null) {
					onSelectVehicleListener.onSelectVehicle(index, myViewHolder.vehicleCheckBox.isChecked());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return shownIndexes.size();
	}

	//Filter Adapter
	public void filter(String keyword) {
		showMatching(keyword);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the indexes of the vehicles whose registration contains the keyword, ignoring case. A
	 * null or empty keyword keeps every vehicle.
	 */
	private void showMatching(String keyword) {
		keyword = keyword == null ? "" : keyword.toLowerCase(Locale.getDefault());
		shownIndexes.clear();
		if (vehicleList == null) {
			return;
		}
		for (int n = 0; n < vehicleList.size(); n++) {
			String registrationNo = vehicleList.get(n).getRegistrationNo();
			if (keyword.length() == 0 || (registrationNo != null && registrationNo.toLowerCase(Locale.getDefault()).contains(keyword))) {
				shownIndexes.add(n);
			}
		}
	}
}
