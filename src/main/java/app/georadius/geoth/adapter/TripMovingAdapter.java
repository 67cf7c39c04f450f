/*
 * Binds each TripMovingDatum to an item_moving_trip row, filling five text views from string
 * resources with the segment's values as format arguments. The rows only display data and have no
 * click handling or filtering. The list is read live from the caller, so changes to it need a
 * notify call.
 */
package app.georadius.geoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.dao_class.TripMovingDatum;

import java.util.List;

/**
 * Lists the moving segments of one trip: times, start and end location, distance and top speed.
 */
public class TripMovingAdapter extends RecyclerView.Adapter<TripMovingAdapter.MyViewHolder> {
	Context context;
	List<TripMovingDatum> tripMovingDataList;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		/**
		 * These views are looked up once per inflated row in the constructor, so binding a
		 * recycled row needs no findViewById.
		 */
		TextView tripDateTextView, startLocationTextView, endLocationTextView, distanceTextView, maxSpeedTextView;

		public MyViewHolder(View view) {
			super(view);
			tripDateTextView = view.findViewById(R.id.tripDateTextView);
			startLocationTextView = view.findViewById(R.id.startLocationTextView);
			endLocationTextView = view.findViewById(R.id.endLocationTextView);
			distanceTextView = view.findViewById(R.id.distanceTextView);
			maxSpeedTextView = view.findViewById(R.id.maxSpeedTextView);
		}
	}

	public TripMovingAdapter(Context context, List<TripMovingDatum> tripMovingDataList) {
		this.context = context;
		this.tripMovingDataList = tripMovingDataList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_moving_trip, viewGroup, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
		TripMovingDatum movingDatum = tripMovingDataList.get(i);
		// The range, from, to and distance lines reuse the trip list's string resources, so both
		// lists format those values the same way.
		myViewHolder.tripDateTextView.setText(context.getString(R.string.row_range, movingDatum.getStartDate(), movingDatum.getEndDate()));
		myViewHolder.startLocationTextView.setText(context.getString(R.string.row_from, movingDatum.getStartLocation()));
		myViewHolder.endLocationTextView.setText(context.getString(R.string.row_to, movingDatum.getEndLocation()));
		myViewHolder.distanceTextView.setText(context.getString(R.string.row_distance, movingDatum.getDistance()));
		// Only this line differs from the trip row: it shows the top speed through row_max_speed
		// instead of a duration.
		myViewHolder.maxSpeedTextView.setText(context.getString(R.string.row_max_speed, movingDatum.getMaxSpeed()));
	}

	@Override
	public int getItemCount() {
		// The count follows the list at the time of the call, so an emptied list shows no rows.
		return tripMovingDataList.size();
	}
}
