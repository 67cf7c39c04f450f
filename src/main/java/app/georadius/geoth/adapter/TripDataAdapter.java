/*
 * Binds each TripDatumList to an item_trip row, formatting its date range, locations, distance and
 * duration through string resources. Each row opens MovingTripActivity, passing the device id and
 * the trip's start and end dates. deviceId is fixed at construction and shared by every row. The
 * trip list is read live from the caller, so changes to it need a notify call from its owner.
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
import app.georadius.geoth.activity.MovingTripActivity;
import app.georadius.geoth.dao_class.TripDatumList;

import java.util.List;

/**
 * Lists the trips of one device. Tapping a trip opens its moving segments in MovingTripActivity.
 */
public class TripDataAdapter extends RecyclerView.Adapter<TripDataAdapter.MyViewHolder> {
	Context context;
	List<TripDatumList> tripDataList;
	String deviceId;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView tripDateTextView, startLocationTextView, endLocationTextView, distanceTextView, durationTextView;

		public MyViewHolder(View view) {
			super(view);
			tripDateTextView = view.findViewById(R.id.tripDateTextView);
			startLocationTextView = view.findViewById(R.id.startLocationTextView);
			endLocationTextView = view.findViewById(R.id.endLocationTextView);
			distanceTextView = view.findViewById(R.id.distanceTextView);
			durationTextView = view.findViewById(R.id.durationTextView);
		}
	}

	public TripDataAdapter(Context context, List<TripDatumList> tripDataList, String deviceId) {
		this.context = context;
		this.tripDataList = tripDataList;
		this.deviceId = deviceId;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_trip, viewGroup, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
		// The trip is final so the click listener keeps the trip bound at this moment. A recycled
		// holder gets a fresh listener on each bind, which replaces the old one.
		final TripDatumList trip = tripDataList.get(i);
		// row_range takes two format arguments, the start date then the end date.
		myViewHolder.tripDateTextView.setText(context.getString(R.string.row_range, trip.getStartDate(), trip.getEndDate()));
		myViewHolder.startLocationTextView.setText(context.getString(R.string.row_from, trip.getStartLocation()));
		myViewHolder.endLocationTextView.setText(context.getString(R.string.row_to, trip.getEndLocation()));
		myViewHolder.distanceTextView.setText(context.getString(R.string.row_distance, trip.getDistance()));
		myViewHolder.durationTextView.setText(context.getString(R.string.row_duration, trip.getDuration()));
		myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context viewContext = v.getContext();
				Intent intent = new Intent(viewContext, MovingTripActivity.class);
				// The three extras are keyed by plain strings, so the receiving screen has to read
				// the same keys.
				intent.putExtra("deviceId", deviceId);
				intent.putExtra("startDate", trip.getStartDate());
				intent.putExtra("endDate", trip.getEndDate());
				// Starting an activity from a context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK, otherwise Android throws. From an Activity, the new
				// screen joins the current task.
				if (!(viewContext instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				viewContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// The count is the list's current size, read on each call.
		return tripDataList.size();
	}
}
