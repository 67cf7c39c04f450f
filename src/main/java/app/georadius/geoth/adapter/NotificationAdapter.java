/*
 * Binds each notification record to a row showing its title, message, registration and date, each
 * text set exactly as the record gives it.
 */
package app.georadius.geoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.dao_class.NotificationData;

import java.util.List;

/**
 * Lists the app notifications: title, message, registration and date.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
	/**
	 * The caller's list itself, not a copy; the caller must notify the adapter after changing it,
	 * and it must not be null since getItemCount reads its size.
	 */
	List<NotificationData> notificationDataList;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView titleTextView, messageTextView, registrationTextView, dateTextView;

		public MyViewHolder(View view) {
			super(view);
			titleTextView = view.findViewById(R.id.titleTextView);
			messageTextView = view.findViewById(R.id.messageTextView);
			registrationTextView = view.findViewById(R.id.registrationTextView);
			dateTextView = view.findViewById(R.id.dateTextView);
		}
	}

	/**
	 * The context argument is not kept; only the list is stored.
	 */
	public NotificationAdapter(Context context, List<NotificationData> notificationDataList) {
		this.notificationDataList = notificationDataList;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification, viewGroup, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
		// Position i indexes the list directly, so the list order is the row order.
		NotificationData notificationData = notificationDataList.get(i);
		myViewHolder.titleTextView.setText(notificationData.getTitle());
		myViewHolder.messageTextView.setText(notificationData.getMessage());
		myViewHolder.registrationTextView.setText(notificationData.getRegistrationNo());
		myViewHolder.dateTextView.setText(notificationData.getDate());
	}

	@Override
	public int getItemCount() {
		// An empty list shows no rows.
		return notificationDataList.size();
	}
}
