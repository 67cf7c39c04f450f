package app.georadius.geoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.callBack.OnPageRefreshListener;
import app.georadius.geoth.dao_class.NotificationSettingData;

import java.util.List;

/**
 * One row per alert type: its name, its active hours and a switch that is on when the app
 * notification is "1". The switch never changes the data itself: a tap is reported to the
 * listener and the switch goes back to the stored state until the listener updates the data and
 * notifies this adapter.
 */
public class NotificationSettingAdapter extends RecyclerView.Adapter<NotificationSettingAdapter.MyViewHolder> {
	Context context;
	List<NotificationSettingData> notificationSettingDataList;
	OnPageRefreshListener onPageRefreshListener;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView alertTypeNameTextView, activeTimeTextView;
		Switch notificationSwitch;

		public MyViewHolder(View view) {
			super(view);
			alertTypeNameTextView = view.findViewById(R.id.alertTypeNameTextView);
			activeTimeTextView = view.findViewById(R.id.activeTimeTextView);
			notificationSwitch = view.findViewById(R.id.notificationSwitch);
		}
	}

	public NotificationSettingAdapter(Context context, List<NotificationSettingData> notificationSettingDataList, OnPageRefreshListener onPageRefreshListener) {
		this.context = context;
		this.notificationSettingDataList = notificationSettingDataList;
		this.onPageRefreshListener = onPageRefreshListener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification_setting, viewGroup, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
		NotificationSettingData settingData = notificationSettingDataList.get(i);
		myViewHolder.alertTypeNameTextView.setText(settingData.getAlertType());
		myViewHolder.activeTimeTextView.setText(context.getString(R.string.row_range, settingData.getActiveTimeStart(), settingData.getActiveTimeEnd()));
		myViewHolder.notificationSwitch.setChecked(isOn(settingData));
		// A click listener rather than a checked-change listener, so setChecked above reports
		// nothing.
		myViewHolder.notificationSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotificationSettingData tapped = notificationSettingDataList.get(i);
				boolean on = isOn(tapped);
				// The status names the current state: "in_active" asks the listener to configure
				// an alert that is off, "active" to switch off one that is on.
				String status = on ? "active" : "in_active";
				if (onPageRefreshListener != null) {
					onPageRefreshListener.onNotificationStatus(status, i, tapped.getAppId(), tapped.getAlertType());
				}
				myViewHolder.notificationSwitch.setChecked(on);
			}
		});
	}

	private static boolean isOn(NotificationSettingData settingData) {
		return "1".equals(settingData.getAppNotification());
	}

	@Override
	public int getItemCount() {
		return notificationSettingDataList.size();
	}
}
