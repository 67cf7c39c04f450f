/*
 * Binds vehicle records into RecyclerView rows that show registration, speed, distance, location,
 * fuel, tag, halt time, last update and coordinates. It also picks a status icon from device
 * status and vehicle type, plus ignition and sensor icons from the record's text fields. Binding
 * reads the shared displayed list by position, so whatever setListData or filter last put there is
 * what rows show. A row whose longitude is present opens GoogleMapDetailsActivity on tap, with the
 * vehicle's fields as extras, but only when InternetConnection reports a connection. Call
 * setListData, then notify the adapter, before filtering, because filter draws only from the copy
 * that setListData refreshes.
 */
package app.georadius.geoth.adapter;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.GoogleMapDetailsActivity;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.InternetConnection;
import app.georadius.geoth.dao_class.Vehicle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists live vehicles. liveDataList is the caller's own list and is cleared and refilled in place
 * by filter and setListData. filterableLiveDataList is a private copy of the loaded vehicles used
 * as the source for filtering.
 */
public class LiveDataAdapter extends RecyclerView.Adapter<LiveDataAdapter.MyViewHolder> {
	/**
	 * Holds the last animation built by setFadeAnimation; each call replaces it.
	 */
	TranslateAnimation anim;
	/**
	 * Both lists hold the same Vehicle objects, so a change to a vehicle shows in both; only their
	 * membership differs once a filter is applied.
	 */
	List<Vehicle> liveDataList, filterableLiveDataList;
	/**
	 * Supplies strings and drawables for binding, and starts the map screen on tap.
	 */
	FragmentActivity activity;
	/**
	 * Always prints six decimal places, with rounding, and needs no integer digit; for example
	 * 13.75634219 becomes "13.756342" and 0.5 becomes ".500000".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#.000000");

	/**
	 * Uses the adapter position as the id, so an item's id changes when filtering moves it to
	 * another position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Gives every position its own view type, so RecyclerView only reuses a holder for the same
	 * position and inflates a fresh row for each new position.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * Caches the row's child views once per inflated row, so binding doesn't look them up again.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView vicalNoTextView, speedTextView, distanceTextView, locationTextView, licenceCardTextView, fuelTextView,
				haltTimeTextView, coordinateTextView, lastUpdateTextView, expiredTextView;
		ImageView carImageView;
		ImageView keyImageView, AcImageView, doorImageView, ptoImageView;
		View leftSideView;
		LinearLayout main_layout;
		RelativeLayout view_layout;
		ProgressBar progressBar;

		/**
		 * Each lookup returns null if the inflated layout lacks that id, and binding would then
		 * fail inside its try block.
		 */
		public MyViewHolder(View view) {
			super(view);
			leftSideView = view.findViewById(R.id.leftSideView);
			vicalNoTextView = view.findViewById(R.id.vicalNoTextView);
			speedTextView = view.findViewById(R.id.speedTextView);
			distanceTextView = view.findViewById(R.id.distanceTextView);
			locationTextView = view.findViewById(R.id.locationTextView);
			licenceCardTextView = view.findViewById(R.id.licenceCardTextView);
			fuelTextView = view.findViewById(R.id.fuelTextView);
			carImageView = view.findViewById(R.id.carImageView);
			keyImageView = view.findViewById(R.id.keyImageView);
			AcImageView = view.findViewById(R.id.AcImageView);
			doorImageView = view.findViewById(R.id.doorImageView);
			haltTimeTextView = view.findViewById(R.id.haltTimeTextView);
			coordinateTextView = view.findViewById(R.id.coordinateTextView);
			lastUpdateTextView = view.findViewById(R.id.lastUpdateTextView);
			main_layout = view.findViewById(R.id.main_layout);
			view_layout = view.findViewById(R.id.view_layout);
			expiredTextView = view.findViewById(R.id.expiredImageView);
			progressBar = view.findViewById(R.id.progressBar);
			ptoImageView = view.findViewById(R.id.ptoImageView);
		}
	}

	/**
	 * Copies the given list's current contents into the filter source, so vehicles added to the
	 * caller's list later are not found by filter until setListData runs.
	 */
	public LiveDataAdapter(List<Vehicle> liveDataList, FragmentActivity activity) {
		this.activity = activity;
		this.liveDataList = liveDataList;
		// filter always rebuilds from this copy; setListData refreshes it with what it loads.
		this.filterableLiveDataList = new ArrayList<>();
		this.filterableLiveDataList.addAll(liveDataList);
	}

	/**
	 * Inflates with attachToRoot false because RecyclerView attaches the row itself.
	 */
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.livedata_list_layout, viewGroup, false);
		return new MyViewHolder(itemView);
	}

	/**
	 * Fills one row from liveDataList at position i, reading the list afresh for each field.
	 */
	@Override
	public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
		// Any exception, such as a null field or an unparsable coordinate, stops binding at that
		// step and is only logged, so the remaining views keep their earlier or layout values.
		try{
			myViewHolder.vicalNoTextView.setText(liveDataList.get(i).getRegistrationNo());
			// Appends the unit string straight after the value, so 45 becomes "45" followed by the
			// kmhText resource.
			myViewHolder.speedTextView.setText(liveDataList.get(i).getSpeed() + activity.getString(R.string.kmhText));
			myViewHolder.distanceTextView.setText(liveDataList.get(i).getTodayDistance() + activity.getString(R.string.kmText));
			// Location text is parsed as HTML, so tags in it are rendered rather than shown.
			myViewHolder.locationTextView.setText(Html.fromHtml(liveDataList.get(i).getLocation()));
			// A tank capacity of "0" shows the raw level with a percent sign, for example "62 %".
			// Any other capacity shows the record's prepared fuel text.
			if (liveDataList.get(i).getFuelTankCapacity().equalsIgnoreCase("0")) {
				myViewHolder.fuelTextView.setText(liveDataList.get(i).getFuelLevel() + " %");
			} else {
				myViewHolder.fuelTextView.setText(liveDataList.get(i).getFuelToShow());
			}
			// An empty tag shows a dash placeholder instead of a blank field.
			if (liveDataList.get(i).getDeviceTag().equalsIgnoreCase("")) {
				myViewHolder.licenceCardTextView.setText("-----");
			} else {
				myViewHolder.licenceCardTextView.setText(liveDataList.get(i).getDeviceTag());
			}
			if (liveDataList.get(i).getStatusTotalTime().equalsIgnoreCase("")) {
				myViewHolder.haltTimeTextView.setText("-----");
			} else {
				myViewHolder.haltTimeTextView.setText(liveDataList.get(i).getStatusTotalTime());
			}
			// Joins date and time with a comma and a space, for example "12/03, 14:05".
			myViewHolder.lastUpdateTextView.setText(liveDataList.get(i).getLastUpdateDate() + ", " + liveDataList.get(i).getLastUpdateTime());
			// Status picks the colour set: 0 red, 1 yellow, 2 green and 4 black. Any other status,
			// such as 3, leaves the image as it was.
			switch (liveDataList.get(i).getDeviceStatus()) {
				case 0:
					// A null type id, "1", "5" and any unlisted id all fall back to the plain car
					// icon in the status colour.
					if (liveDataList.get(i).getVehicleTypeId() != null) {
						if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("1")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_red));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("2")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.truck_red));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("3")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bus_red));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("4")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.van_red));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("5")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_red));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("6")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bike_red));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("7")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.scooty_red));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("58")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ambulance_red));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("56")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pcr_red));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("61")) {
					    	myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pickup_red));
					    } else {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_red));
						}
					} else {
						myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_red));
					}
					break;
				case 1:
					if (liveDataList.get(i).getVehicleTypeId() != null) {
						if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("1")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_yellow));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("2")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.truck_yellow));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("3")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bus_yellow));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("4")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.van_yellow));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("5")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_yellow));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("6")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bike_yellow));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("7")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.scooty_yellow));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("56")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pcr_yellow));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("61")) {
					    	myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pickup_yellow));
					    } else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("58")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ambulance_yellow));
						} else {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_yellow));
						}
					} else {
						myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_yellow));
					}
					break;
				case 2:
					if (liveDataList.get(i).getVehicleTypeId() != null) {
						if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("1")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_green));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("2")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.truck_green));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("3")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bus_green));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("4")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.van_green));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("5")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_green));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("6")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bike_green));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("7")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.scooty_green));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("56")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pcr_green));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("61")) {
					    	myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pickup_green));
					    } else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("58")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ambulance_green));
						} else {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_green));
						}
					} else {
						myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_green));
					}
					break;
				case 4:
					if (liveDataList.get(i).getVehicleTypeId() != null) {
						if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("1")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_black));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("2")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.truck_black));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("3")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bus_black));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("4")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.van_black));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("5")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_black));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("6")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bike_black));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("7")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.scooty_black));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("56")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pcr_black));
						} else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("61")) {
					    	myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pickup_black));
					    } else if (liveDataList.get(i).getVehicleTypeId().equalsIgnoreCase("58")) {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ambulance_black));
						} else {
							myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_black));
						}
					} else {
						myViewHolder.carImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_car_black));
					}
					break;
				// Unlisted statuses set no icon here.
				default:
					break;
			}
			// Only the exact text "1" (case ignored) counts as ignition on; anything else shows
			// the transparent key.
			if (liveDataList.get(i).getIgnitionStatus().equalsIgnoreCase("1")) {
				myViewHolder.keyImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ignition_blue));
			} else {
				myViewHolder.keyImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ignitiontrans));
			}
			// Tokens are not trimmed, so "pto, x" yields "pto" and " x", and a token with a
			// leading space never matches. A sensor string with no comma gives one token.
			List<String> sensorIcon = Arrays.asList(liveDataList.get(i).getSensorIcon().split(","));
			// Each matching token sets all three icons, so the last match wins. If no token
			// matches, the icons stay off.
			myViewHolder.ptoImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.pto_off));
			myViewHolder.AcImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.snowflaketrans));
			myViewHolder.doorImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.cardoortrans));
			// Each token is compared whole against three fixed values, and unmatched tokens change
			// nothing. For example, a sensor string of just "pto" sets pto_on and leaves the other
			// two icons transparent.
			for (int s = 0; s < sensorIcon.size(); s++) {
				if (sensorIcon.get(s).toString().equalsIgnoreCase("pto")) {
					myViewHolder.ptoImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.pto_on));
					myViewHolder.AcImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.snowflaketrans));
					myViewHolder.doorImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.cardoortrans));
				}
				if (sensorIcon.get(s).toString().equalsIgnoreCase("เปิดแอร์")) {
					myViewHolder.ptoImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.pto_off));
					myViewHolder.AcImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.snowflake_blue));
					myViewHolder.doorImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.cardoortrans));
				}
				if (sensorIcon.get(s).toString().equalsIgnoreCase("ประตู")) {
					myViewHolder.ptoImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.pto_off));
					myViewHolder.AcImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.snowflaketrans));
					myViewHolder.doorImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.cardoor_blue));
				}
			}
			// Only longitude is checked for null; a null or non-numeric latitude makes the Double
			// parse throw, so the click listener is not attached for that bind.
			if (liveDataList.get(i).getLongitude() != null) {
				// Both values are parsed and then formatted with the six-decimal pattern, for
				// example "13.756342 , 100.501765".
				myViewHolder.coordinateTextView.setText(decimalFormat.format(Double.valueOf(liveDataList.get(i).getLatitude())) + " , " + decimalFormat.format(Double.valueOf(liveDataList.get(i).getLongitude())));
				// The listener captures position i and reads the list again when tapped, so it
				// uses whatever vehicle sits at i at that moment.
				myViewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no connection the tap only shows a toast and nothing is started.
						if (InternetConnection.checkConnection(activity)) {
							myViewHolder.progressBar.setVisibility(View.VISIBLE);
							Intent intent = new Intent(activity, GoogleMapDetailsActivity.class);
							// Latitude and longitude are passed as returned; the remaining extras
							// go through String.valueOf, so a null value arrives as the text
							// "null".
							intent.putExtra("Latitude", liveDataList.get(i).getLatitude());
							intent.putExtra("Longitude", liveDataList.get(i).getLongitude());
							intent.putExtra("CarStatus", String.valueOf(liveDataList.get(i).getDeviceStatus()));
							intent.putExtra("RegistrationNo", String.valueOf(liveDataList.get(i).getRegistrationNo()));
							intent.putExtra("VoiceNo", String.valueOf(liveDataList.get(i).getVoiceNo()));
							intent.putExtra("DeviceSerial", String.valueOf(liveDataList.get(i).getDeviceSerial()));
							intent.putExtra("DeviceTag", String.valueOf(liveDataList.get(i).getDeviceTag()));
							intent.putExtra("DeviceId", String.valueOf(liveDataList.get(i).getDeviceId()));
							intent.putExtra("VehicleTypeId", String.valueOf(liveDataList.get(i).getVehicleTypeId()));
							intent.putExtra("deviceTypeId", String.valueOf(liveDataList.get(i).getDeviceTypeId()));
							// startActivity only queues the launch and returns, so the progress
							// bar is hidden again within the same tap.
							activity.startActivity(intent);
							myViewHolder.progressBar.setVisibility(View.GONE);
						} else {
							CustomToast.showToastMessageSecond(activity, activity.getString(R.string.checkInternetConnection));
						}
					}
				});
			} else {
				// Runs on every bind of a row without longitude, so scrolling such rows back into
				// view shows the toast again.
				CustomToast.showToastMessageSecond(activity, activity.getString(R.string.noDatatext));
			}
		}catch(Exception e){
			// Logs only the exception text under the tag "Error"; the row stays partly bound and
			// no error reaches the caller.
			Log.e("Error","value"+e);
		}
	}

	/**
	 * Slides the view horizontally from an x offset of 800 to -600 pixels over 7000 ms, then jumps
	 * back and repeats without end.
	 */
	private void setFadeAnimation(TextView subject)
	{
        // Offsets are absolute pixels relative to the view's own position, with no vertical
        // movement.
        anim= new TranslateAnimation(800,-600,0,0);
		anim.setDuration(7000);
		// RESTART replays from the start offset each cycle instead of reversing direction.
		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(Animation.INFINITE);
		subject.startAnimation(anim);
	}

	/**
	 * Counts the shared list, so a change the caller makes to that list changes the count only
	 * once the adapter is notified.
	 */
	@Override
	public int getItemCount() {
		return liveDataList.size();
	}

	//Filter Adapter
	public void filter(String keyword) {
		// keyword must not be null. Matching ignores case by lowercasing both sides in the default
		// locale; for example "AB" becomes "ab" and matches registration "xAB12".
		keyword = keyword.toLowerCase(Locale.getDefault());
		// Clearing first is safe because matches are taken from the filter copy, not from
		// liveDataList.
		liveDataList.clear();
		// An empty keyword restores every vehicle from the last load, in the same order.
		if (keyword.length() == 0) {
			liveDataList.addAll(filterableLiveDataList);
		} else
			for (Vehicle liveDataVO : filterableLiveDataList) {
				// This is a substring test on the registration number only, so each vehicle's
				// registration must be non-null or the loop throws.
				if (liveDataVO.getRegistrationNo().toLowerCase(Locale.getDefault()).contains(keyword)) {
					liveDataList.add(liveDataVO);
				}
			}
		// Redraws the whole list, because any number of rows may have changed.
		notifyDataSetChanged();
	}

	/**
	 * Replaces the caller's list contents in place without notifying the adapter, so the view only
	 * changes once the caller notifies it. The filter source is updated too.
	 */
	public void setListData(List<Vehicle> listData) {
		// listData must not be liveDataList itself; clearing would empty it before the copy and
		// leave both lists empty.
		liveDataList.clear();
		liveDataList.addAll(listData);
		filterableLiveDataList.clear();
		filterableLiveDataList.addAll(listData);
	}
}
