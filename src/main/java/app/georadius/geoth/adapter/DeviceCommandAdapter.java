/*
 * Binds each device command record to a row of four texts taken straight from the record, with no
 * formatting.
 */
package app.georadius.geoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.dao_class.DcDatum;

import java.util.List;

/**
 * Lists the commands sent to devices: registration, command, sent date and status.
 */
public class DeviceCommandAdapter extends RecyclerView.Adapter<DeviceCommandAdapter.MyViewHolder> {
	/**
	 * The caller's list itself, not a copy; the caller must notify the adapter after changing it,
	 * and it must not be null since getItemCount reads its size.
	 */
	List<DcDatum> dcDatumList;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView registrationTextView, commandTextView, sentDateTextView, statusTextView;

		public MyViewHolder(View view) {
			super(view);
			registrationTextView = view.findViewById(R.id.registrationTextView);
			commandTextView = view.findViewById(R.id.commandTextView);
			sentDateTextView = view.findViewById(R.id.sentDateTextView);
			statusTextView = view.findViewById(R.id.statusTextView);
		}
	}

	/**
	 * The context argument is not kept; only the list is stored.
	 */
	public DeviceCommandAdapter(Context context, List<DcDatum> dcDatumList) {
		this.dcDatumList = dcDatumList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_command, viewGroup, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
		// Position i indexes the list directly, so the list order is the row order.
		DcDatum dcDatum = dcDatumList.get(i);
		myViewHolder.registrationTextView.setText(dcDatum.getRegistrationNo());
		myViewHolder.commandTextView.setText(dcDatum.getCommand());
		myViewHolder.sentDateTextView.setText(dcDatum.getSentDate());
		myViewHolder.statusTextView.setText(dcDatum.getStatus());
	}

	@Override
	public int getItemCount() {
		// An empty list shows no rows.
		return dcDatumList.size();
	}
}
