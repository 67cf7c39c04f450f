package app.georadius.geoth.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.callBack.OnSelectVehicleListener;
import app.georadius.geoth.dao_class.AlertData;

import java.util.List;

/**
 * One check box per alert type, ticked when the alert type is selected. A tap only reports the
 * new state; the listener stores it in the AlertData and notifies this adapter.
 */
public class AlertMutiselectAdapter extends RecyclerView.Adapter<AlertMutiselectAdapter.MyViewHolder> {
	List<AlertData> alertDataList;
	OnSelectVehicleListener onSelectVehicleListener;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		CheckBox alertTypeCheckBox;

		public MyViewHolder(View view) {
			super(view);
			alertTypeCheckBox = view.findViewById(R.id.alertTypeCheckBox);
		}
	}

	public AlertMutiselectAdapter(List<AlertData> alertDataList, OnSelectVehicleListener onSelectVehicleListener) {
		this.alertDataList = alertDataList;
		this.onSelectVehicleListener = onSelectVehicleListener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alert_type_select, viewGroup, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
		AlertData alertData = alertDataList.get(i);
		myViewHolder.alertTypeCheckBox.setText(alertData.getAlertTypeName());
		myViewHolder.alertTypeCheckBox.setChecked(alertData.getSelectVehicle());
		// A click listener rather than a checked-change listener, so setChecked above reports
		// nothing.
		myViewHolder.alertTypeCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSelectVehicleListener != null) {
					onSelectVehicleListener.onSelectAlertType(i, myViewHolder.alertTypeCheckBox.isChecked());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return alertDataList == null ? 0 : alertDataList.size();
	}
}
