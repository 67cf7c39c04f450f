/*
 * Binds each alert of the given list to one row, reading the item at the bound position each time,
 * so the rows follow the list the adapter holds.
 */
package app.georadius.geoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.dao_class.AlertDatum;

import java.util.List;

/**
 * Lists the alerts found for a vehicle: type, registration, date, location and speed.
 */
public class AlertSearchAdapter extends RecyclerView.Adapter<AlertSearchAdapter.MyViewHolder> {
	/**
	 * Needed only to format the speed string.
	 */
	Context context;
	/**
	 * The caller's list itself; after changing it the caller must notify the adapter for the rows
	 * to update. It must not be null, since getItemCount reads its size.
	 */
	List<AlertDatum> alertDatumList;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView alertTypeTextView, registrationTextView, alertDateTextView, locationTextView, speedTextView;

		public MyViewHolder(View view) {
			super(view);
			alertTypeTextView = view.findViewById(R.id.alertTypeTextView);
			registrationTextView = view.findViewById(R.id.registrationTextView);
			alertDateTextView = view.findViewById(R.id.alertDateTextView);
			locationTextView = view.findViewById(R.id.locationTextView);
			speedTextView = view.findViewById(R.id.speedTextView);
		}
	}

	public AlertSearchAdapter(Context context, List<AlertDatum> alertDatumList) {
		this.context = context;
		this.alertDatumList = alertDatumList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alert_search, viewGroup, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
		AlertDatum alertDatum = alertDatumList.get(i);
		myViewHolder.alertTypeTextView.setText(alertDatum.getAlertType());
		myViewHolder.registrationTextView.setText(alertDatum.getRegistrationNo());
		myViewHolder.alertDateTextView.setText(alertDatum.getAlertDate());
		myViewHolder.locationTextView.setText(alertDatum.getLocation());
		// The speed goes into the row_speed string resource as its format argument, so the row's
		// wording comes from that resource.
		myViewHolder.speedTextView.setText(context.getString(R.string.row_speed, alertDatum.getSpeed()));
	}

	@Override
	public int getItemCount() {
		// Row count is the list size; an empty list shows no rows.
		return alertDatumList.size();
	}
}
