/*
 * Fetches one device's location history for a chosen time range from the server, draws it on a
 * Google Map, and replays it by moving a vehicle marker from point to point. The Today, Yesterday
 * and Custom controls set fromDate and toDate, and getPolyLineCoordinates then sends the request.
 * On success it fills the parallel tripDatumList and coordinateList, and once the map is ready it
 * draws markers and speed-coloured segments. The play button starts a chain of Handler callbacks:
 * setAnimation, then animateCarMove, nextTurnAnimation, animateCarTurn and nextMoveAnimation,
 * which share mIndexCurrentPoint, playCar, the marker fields and the spinner's speed settings.
 * Playback reads googleMap and coordinateList, so it depends on a completed fetch.
 */
package app.georadius.geoth.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.RouteData;
import app.georadius.geoth.dao_class.TripDatum;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GooglePolyLineFragment extends Fragment implements AdapterView.OnItemSelectedListener, GoogleMap.OnMarkerClickListener {

    private OnFragmentInteractionListener mListener;

    /**
     * Map points of the last successful fetch, kept index for index with tripDatumList. Each
     * successful response replaces both lists rather than appending to them.
     */
    ArrayList<LatLng> coordinateList;
    GoogleMap googleMap;
    CardView toCardView, fromCardView;
    String workingHours, distance, registrationNo;
    DecimalFormat decimalFormat;
    ImageView startVehicle, bottomSheetImageView, trafficImageView, playCarImageView;
    TextView distanceTextView, customTextView, vehicle_AddressTextView, vehicle_DistanceTextView,
            noHistoryTextView, vehicle_registrationNoTextView, tipsTextView, todayTextView,
            vehicle_DateTimeTextView, yesterdayTextView;
    LinearLayout bottom_sheet;
    BottomSheetBehavior sheetBehavior;
    String trip, deviceId,vehicleTypeId;
    /**
     * marker moves along the segment that a play press starts or resumes on. marker2 turns and
     * moves from the next point onward. marker2 is removed and recreated each time playback
     * starts.
     */
    Marker marker, marker2;
    List<TripDatum> tripDatumList;
    Polyline polyline;
    FloatingActionButton map_view_fab;
    CameraPosition cameraPosition;
    /**
     * Index of the point the replay marker last reached. It survives a stop, so pressing play
     * again resumes from it. It returns to 0 when the last point is reached.
     */
    Integer mIndexCurrentPoint = 0;
    /**
     * playCar is true while a replay runs, and move frames check it each frame. checkFirstTime
     * becomes true after the first successful fetch and gates clearing the map. checkTraffic true
     * means traffic is off and the next tap turns it on. checkSatellite true means the next
     * map-type tap switches to satellite. cameraIsMoving lets only one follow-camera animation run
     * at a time.
     */
    Boolean isMarkerRotating = true,  playCar = false, checkFirstTime = false,
            checkTraffic = true, cameraIsMoving = false, checkSatellite = true;
    Spinner speedLimitSpinner;
    List<String> speedLimit;
    /**
     * Range bounds sent to the server as date-and-time text. getTodayDate and the Yesterday
     * handler write "yyyy-MM-dd HH:mm:ss", while the Custom pickers write unpadded parts. fromTime
     * and toTime hold only the time part, and date_time carries the picked date from the date
     * picker to the time picker.
     */
    String date_time = "", fromDate = "",toDate = "",
            fromTime = "", toTime = "";
    TextView fromDateTimeTextView, toDateTimeTextView;
    AVLoadingIndicatorView avi_progress;
    Bitmap mMarkerIcon;
    /**
     * zoom is the camera zoom used by setMapZoomLevel; it moves in steps of 2 between 10 and 18.
     * duration is the milliseconds one replay segment takes and also the length of camera
     * animations, and trun_duration is the milliseconds a turn takes. Spinner selections overwrite
     * both. segmentIndex is the polyline loop counter, kept as a field so it can be read after the
     * loop.
     */
    int mYear, mMonth, mDay, mHour, mMinute, zoom = 12, segmentIndex,
            duration = 2000, trun_duration = 80;
    /**
     * distanceVehicle accumulates metres in distanceMethod, and km_distance holds the same total
     * in kilometres. actual_distance is the server's total, which caps the value shown.
     */
    double distanceVehicle = 0.00, actual_distance, km_distance;
    float bearing = 0;
    /**
     * First point of the last successful fetch; setMapZoomLevel centres on it. Both are set before
     * googleMap is assigned, so a non-null googleMap means they are set.
     */
    Double latitude, longitude;
    LatLng latLng_origin, latLng_destination;
    UserPreference userPreference;
    SupportMapFragment mapFragment;

    /**
     * Only stores the device and vehicle type. decimalFormat "##.00" keeps two decimals and drops
     * a leading zero, so 3.456 formats as "3.46" and 0.5 as ".50".
     */
    public GooglePolyLineFragment(String deviceId, String vehicleTypeId) {
        decimalFormat = new DecimalFormat("##.00");
        this.deviceId = deviceId;
        this.vehicleTypeId = vehicleTypeId;
    }

    /**
     * Creates the preference store, which the request needs, before onCreateView runs.
     * onCreateView sets today's range again, so the range reflects the time the view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPreference = UserPreference.getInstance(getActivity());
        getTodayDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Looks up every view the response handler touches before the first fetch below is
        // started. The reply arrives asynchronously, so listeners can be attached after the call.
        View view = inflater.inflate(R.layout.fragment_google_poly_line, container, false);
        avi_progress = view.findViewById(R.id.avi_progress);
        avi_progress.setVisibility(View.GONE);
        speedLimitSpinner = view.findViewById(R.id.speedLimitSpinner);
        startVehicle = view.findViewById(R.id.startVehicle);
        bottom_sheet = view.findViewById(R.id.bottom_sheet);
        bottomSheetImageView = view.findViewById(R.id.bottomSheetImageView);
        ImageView zoomIn = view.findViewById(R.id.zoomIn);
        ImageView zoomOut = view.findViewById(R.id.zoomOut);

        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        customTextView = view.findViewById(R.id.customTextView);
        yesterdayTextView = view.findViewById(R.id.yesterdayTextView);

        toCardView = view.findViewById(R.id.toCardView);
        fromCardView = view.findViewById(R.id.fromCardView);
        todayTextView = view.findViewById(R.id.todayTextView);
        noHistoryTextView = view.findViewById(R.id.noHistoryTextView);
        vehicle_registrationNoTextView = view.findViewById(R.id.registrationTextView);
        vehicle_DistanceTextView = view.findViewById(R.id.vehicle_DistanceTextView);
        vehicle_AddressTextView = view.findViewById(R.id.vehicle_AddressTextView);
        vehicle_DateTimeTextView = view.findViewById(R.id.vehicle_DateTimeTextView);
        distanceTextView = view.findViewById(R.id.distanceTextView);
        tipsTextView = view.findViewById(R.id.tipsTextView);

        playCarImageView = view.findViewById(R.id.playCarImageView);
        trafficImageView = view.findViewById(R.id.taffic);
        map_view_fab = view.findViewById(R.id.map_view_fab);
        // The map is a child fragment of this layout. getMapAsync is called on it only after a
        // successful response.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.track_map);

        bottom_sheet.setVisibility(View.GONE);

        getTodayDate();

        getPolyLineCoordinates();

        // Items 0 to 3 map to the speed table in onItemSelected, so this list order must match it.
        speedLimitSpinner.setOnItemSelectedListener(this);
        // Spinner Drop down elements
        speedLimit = new ArrayList<>();
        speedLimit.add("1X");
        speedLimit.add("2X");
        speedLimit.add("3X");
        speedLimit.add("4X");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, speedLimit);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        speedLimitSpinner.setAdapter(dataAdapter);

        // Toggles replay. Stopping only flips playCar and the icon, and the running move frame
        // sees the flag on its next run and stops posting. Starting removes any previous marker2
        // and calls setAnimation. Any exception is caught here and resets playCar, for example
        // before the first fetch when coordinateList is null, or with fewer than two points.
        playCarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (playCar) {
                        playCarImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.play_car));
                        playCar = false;
                    } else {
                        playCar = true;
                        if (marker2 != null) {
                            marker2.remove();
                        }
                        setAnimation(googleMap, coordinateList);
                        playCarImageView.setImageDrawable(ContextCompat.getDrawable
                                (getActivity(), R.drawable.stop_icon));
                    }
                } catch (Exception e) {
                    Log.e("Error", "value" + e);
                    playCar = false;
                }
            }
        });


        // Picks the bitmap that animateCarMove and animateCarTurn rotate every frame and call
        // getWidth on. Types "1" and "5", any unknown id and a null id all share the car image.
        if (vehicleTypeId!=null) {
            if (vehicleTypeId.equalsIgnoreCase("1")) {
                mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.green_car_map);
            } else if (vehicleTypeId.equalsIgnoreCase("2")) {
                mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.truck_2);
            } else if (vehicleTypeId.equalsIgnoreCase("3")) {
                mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bus_2);
            } else if (vehicleTypeId.equalsIgnoreCase("4")) {
                mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.van_green);
            } else if (vehicleTypeId.equalsIgnoreCase("5")) {
                mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.green_car_map);
            } else if (vehicleTypeId.equalsIgnoreCase("6")) {
                mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bike_2);
            } else if (vehicleTypeId.equalsIgnoreCase("7")) {
                mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.scooty_2);
            } else if (vehicleTypeId.equalsIgnoreCase("56")) {
                mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.police_green);
            } else {
                mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.green_car_map);
            }
        }else {
            mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.green_car_map);
        }
        // Marks Today as selected, matching the range the first fetch uses.
        todayTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.dark_gray2));
        yesterdayTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.dark_gray));
        customTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.dark_gray));
        todayTextView.setTextColor(getResources().getColor(R.color.white));
        yesterdayTextView.setTextColor(getResources().getColor(R.color.dark_gray2));
        customTextView.setTextColor(getResources().getColor(R.color.dark_gray2));

        todayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three range buttons refuse to refetch while a replay runs. A new fetch
                // replaces coordinateList and tripDatumList, which the running animation reads by
                // index.
                if (!playCar) {
                    playCarImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.play_car));
                    todayTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.dark_gray2));
                    yesterdayTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.dark_gray));
                    customTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.dark_gray));
                    todayTextView.setTextColor(getResources().getColor(R.color.white));
                    yesterdayTextView.setTextColor(getResources().getColor(R.color.dark_gray2));
                    customTextView.setTextColor(getResources().getColor(R.color.dark_gray2));

                    // Resets the replay distance counters so distanceMethod starts from zero for
                    // the new range.
                    distanceVehicle = 0.0;
                    km_distance = 0.0;
                    getTodayDate();
                    getPolyLineCoordinates();
                } else {
                    Toast.makeText(getActivity(), getActivity()
                            .getString(R.string.pleaseStopYourvehicle), Toast.LENGTH_LONG).show();
                }
            }
        });

        yesterdayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!playCar) {
                    vehicle_AddressTextView.setText("-----");
                    vehicle_DateTimeTextView.setText("-----");
                    vehicle_DistanceTextView.setText("-----");
                    playCarImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.play_car));
                    todayTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.dark_gray));
                    yesterdayTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.dark_gray2));
                    customTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.dark_gray));

                    todayTextView.setTextColor(getResources().getColor(R.color.dark_gray2));
                    yesterdayTextView.setTextColor(getResources().getColor(R.color.white));
                    customTextView.setTextColor(getResources().getColor(R.color.dark_gray2));

                    // Fills fromDate with today's date first, so it can be parsed to find the day
                    // before.
                    getTodayDate();

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                    try {
                        // DateFormat.parse reads the "yyyy-MM-dd" start of "yyyy-MM-dd 00:00:00"
                        // and ignores the rest. If parsing fails, the catch leaves today's range
                        // from getTodayDate in place, and the fetch below still runs.
                        Date date = dateFormat.parse(fromDate);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Calendar.add crosses month and year boundaries, so the first day of a
                        // month gives the last day of the previous month.
                        calendar.add(Calendar.DATE, -1);
                        String yesterdayDate = dateFormat.format(calendar.getTime());

                        // Yesterday always covers the whole day, from 00:00:00 to 23:59:59.
                        fromTime = "00:00:00";
                        toTime = "23:59:59";
                        fromDate = yesterdayDate + " " + fromTime;
                        toDate = yesterdayDate + " " + toTime;

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    distanceVehicle = 0.0;
                    km_distance = 0.0;
                    Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);
                    getPolyLineCoordinates();
                } else {
                    Toast.makeText(getActivity(), getActivity()
                            .getString(R.string.pleaseStopYourvehicle), Toast.LENGTH_LONG).show();
                }
            }
        });

        customTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bounds are emptied before the playback check. The Custom dialog's pickers
                // are what fill them again.
                fromDate = "";
                toDate = "";
                if (!playCar) {
                    vehicle_AddressTextView.setText("-----");
                    vehicle_DateTimeTextView.setText("-----");
                    vehicle_DistanceTextView.setText("-----");
                    playCarImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.play_car));
                    todayTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.dark_gray));
                    yesterdayTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.dark_gray));
                    customTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.dark_gray2));
                    todayTextView.setTextColor(getResources().getColor(R.color.dark_gray2));
                    yesterdayTextView.setTextColor(getResources().getColor(R.color.dark_gray2));
                    customTextView.setTextColor(getResources().getColor(R.color.white));
                    distanceVehicle = 0.0;
                    km_distance = 0.0;
                    showDialog();

                } else {
                    Toast.makeText(getActivity(), getActivity()
                            .getString(R.string.pleaseStopYourvehicle), Toast.LENGTH_LONG).show();
                }
            }
        });


        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {}

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {}
        });



        bottomSheetImageView.setOnClickListener(v -> {
            // Any state other than expanded, including collapsed and hidden, is answered by
            // expanding.
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });


        trafficImageView.setOnClickListener(v -> {
            if (googleMap == null) return;
            // checkTraffic true means traffic is currently off, so this tap turns it on. The flag
            // is flipped after each switch.
            if (checkTraffic) {
                googleMap.setTrafficEnabled(true);
                trafficImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.traffic_icon));
                checkTraffic = false;
            } else {
                googleMap.setTrafficEnabled(false);
                checkTraffic = true;
                trafficImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.traffic_off));
            }

        });

        map_view_fab.setOnClickListener(v -> {
            if (googleMap == null) return;
            // Switching map type also turns traffic off and sets checkTraffic to true, keeping
            // that flag in line with the map.
            if (checkSatellite) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                googleMap.setTrafficEnabled(false);
                map_view_fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_standard));
                checkTraffic = true;
                checkSatellite = false;
            } else {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.setTrafficEnabled(false);
                map_view_fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_satellite));
                checkTraffic = true;
                checkSatellite = true;
            }
        });


        zoomIn.setOnClickListener(v -> {
            // Steps of 2 from the start value 12 reach 14, 16 and 18. At 18 the step is skipped,
            // but the camera is still re-animated.
            if (zoom < 18) {
                zoom += 2;
            }
            setMapZoomLevel();
        });

        zoomOut.setOnClickListener(v -> {
            // From 12, one tap reaches the floor of 10.
            if (zoom > 10) {
                zoom -= 2;
            }
            setMapZoomLevel();
        });
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Shows a non-cancelable dialog for a custom range. Each label opens a date picker and then a
     * time picker, which write both the label and fromDate or toDate. OK refetches only when both
     * labels are filled. It dismisses the dialog in every case, so a missing end means opening
     * Custom again.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.date_picker_layout);
        fromDateTimeTextView = dialog.findViewById(R.id.fromDateTimeTextView);
        toDateTimeTextView = dialog.findViewById(R.id.toDateTimeTextView);

        Button okButton = dialog.findViewById(R.id.okButton);
        Button cancelButton = dialog.findViewById(R.id.cancelButton);

        fromDateTimeTextView.setText("");
        toDateTimeTextView.setText("");

        fromDateTimeTextView.setOnClickListener(view -> {
            datePicker("From");
        });

        toDateTimeTextView.setOnClickListener(view -> {
            datePicker("To");
        });

        okButton.setOnClickListener(view -> {
            // The labels are checked, not fromDate and toDate. timePicker writes each label
            // together with its matching range field, so a filled label means that field is set.
            if (toDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), getActivity()
                        .getString(R.string.selectToDateAndTime), Toast.LENGTH_LONG).show();
            } else if (fromDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), getActivity()
                        .getString(R.string.selectFromDateAndTime), Toast.LENGTH_LONG).show();
            } else {
                getPolyLineCoordinates();
            }
            dialog.dismiss();
        });
        cancelButton.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i == 0) {
            duration = 1200;
            trun_duration = 100;
            Log.d("Car1", "Speed" + duration);
        } else if (i == 1) {
            duration = 800;
            trun_duration = 90;
            Log.d("Car2", "Speed" + duration);
        } else if (i == 2) {
            duration = 600;
            trun_duration = 75;
            Log.d("Car3", "Speed" + duration);
        } else if (i == 3) {
            duration = 450;
            trun_duration = 60;
            Log.d("Car4", "Speed" + duration);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //To get Today Date
    private void getTodayDate() {
        // Builds today's range from midnight to now. The same Calendar instant feeds both the date
        // and the time, so at 14:05:09 fromDate ends in "00:00:00" and toDate ends in "14:05:09".
        Calendar calendar = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        fromTime = "00:00:00";
        toTime = time.format(calendar.getTime());
        fromDate = date.format(calendar.getTime()) + " " + fromTime;
        toDate = date.format(calendar.getTime()) + " " + toTime;

        Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);
    }

    /**
     * Sends the history request for fromDate to toDate and renders the reply. The activity window
     * is made untouchable while loading. Each response branch and onFailure clear that flag again.
     */
    private void getPolyLineCoordinates() {
        try {
            // After the first successful fetch, the old drawing is removed before loading a new
            // one. On the first call googleMap is still null, so this step is skipped.
            if (checkFirstTime) {
                googleMap.clear();
                if (polyline != null) polyline.remove();
            } else {
                checkFirstTime = false;
            }
            avi_progress.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.
                    FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The base URL comes from the stored "DomainName". The request sends the fixed action
            // "map_history_json", the device id, both range bounds, and the stored user name and
            // hash key.
            ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            Call<RouteData> call = apiInterface.getPolyLineData("map_history_json", deviceId, fromDate,
                    toDate, userPreference.getData("UserName"), userPreference.getData("HashKey"));
            call.enqueue(new Callback<RouteData>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<RouteData> call, Response<RouteData> response) {
                    // An answer that comes after the screen has gone is dropped.
                    if (getActivity() == null) return;
                    try {
                        // Result 0 marks success; any other result shows the server's message. A
                        // null body throws here and lands in the catch below with the generic
                        // error toast.
                        if (response.body().getResult() == 0) {

                            tripDatumList = new ArrayList<>();
                            coordinateList = new ArrayList<>();
                            noHistoryTextView.setVisibility(View.GONE);
                            // The server total is parsed to a number for distanceMethod's cap and
                            // also kept as text for display. A non-numeric value throws into the
                            // catch.
                            actual_distance = Double.parseDouble(response.body().getData().getSumOfDistance());
                            distance = "<b>" + getActivity().getString(R.string.distance) + "</b> " + response.body().getData().getSumOfDistance() + "km ";
                            registrationNo= response.body().getData().getRegistrationNo() ;
                            trip = "<b>" + getActivity().getString(R.string.trips) + "</b> " +  response.body().getData().getTripCount();
                            workingHours = String.valueOf(response.body().getData().getTotalWorkingHours());
                            vehicle_registrationNoTextView.setText(registrationNo);
                            distanceTextView.setText(Html.fromHtml(distance));
                            tipsTextView.setText(Html.fromHtml(trip + "<b>" + getActivity().getString(R.string.time_text) + "</b> " + workingHours));
                            tripDatumList.addAll(response.body().getData().getTripData());
                            // Points without coordinates are dropped, so tripDatumList and
                            // coordinateList stay in step.
                            for (int i = tripDatumList.size() - 1; i >= 0; i--)
                                if (tripDatumList.get(i).getLatitude() == null || tripDatumList.get(i).getLongitude() == null) tripDatumList.remove(i);
                            // If no point survived the filter, get(0) throws
                            // IndexOutOfBoundsException. The catch then shows the no-history text
                            // instead of drawing.
                            latitude = tripDatumList.get(0).getLatitude();
                            longitude = tripDatumList.get(0).getLongitude();
                            bearing = Float.valueOf(tripDatumList.get(0).getDirection());

                            // Camera for the first point, used by animateCamera in onMapReady.
                            // Bearing 0 keeps north up, and tilt 45 angles the view.
                            cameraPosition = CameraPosition.builder()
                                    .target(new LatLng(latitude, longitude))
                                    .bearing(0)
                                    .zoom(zoom)
                                    .tilt(45)
                                    .build();

                            for (int i = 0; i < tripDatumList.size(); i++) {
                                Log.d("coordinate", "values" + i + " / " + tripDatumList.get(i).getLatitude() + " / " + tripDatumList.get(i).getLongitude());
                                // Points without coordinates were dropped above, so every point
                                // gets its coordinate here.
                                if (tripDatumList.get(i).getLatitude() != null && tripDatumList.get(i).getLongitude() != null) {
                                    coordinateList.add(new LatLng(tripDatumList.get(i).getLatitude(), tripDatumList.get(i).getLongitude()));
                                }
                            }

                            // Drawing waits for the map. The callback stores the map in the
                            // googleMap field for the controls and playback, and it reads
                            // tripDatumList and coordinateList as they are when it runs.
                            mapFragment.getMapAsync(new OnMapReadyCallback() {
                                @SuppressLint("LongLogTag")
                                @Override
                                public void onMapReady(GoogleMap googleMap) {
                                    // Clears whatever is on the map, including any playback
                                    // markers, before drawing this route.
                                    googleMap.clear();
                                    GooglePolyLineFragment.this.googleMap = googleMap;

                                    // This loop, and the segment loop below, index tripDatumList
                                    // and coordinateList with the same i; points without
                                    // coordinates were dropped from both.
                                    for (int i = 0; i < tripDatumList.size(); i++) {
                                        // Points with status 1 get an idle marker whose title is
                                        // HTML with start time, end time and place. The info
                                        // window adapter below renders that title.
                                        if (tripDatumList.get(i).getVehicleStatus() == 1) {
                                            googleMap.addMarker(new MarkerOptions()
                                                    .position(coordinateList.get(i))
                                                    .anchor(0.5f, 0.5f)
                                                    .title("<p> <b>" + getActivity().getString(R.string.fromtext) + " </b>" + tripDatumList.get(i).getStartDate() + " </p>" +
                                                            "<p> <b> " + getString(R.string.totext) + " </b> " + tripDatumList.get(i).getEndDate() + "<p>" +
                                                            "<p> <b>" + getActivity().getString(R.string.location) + " </b>" + tripDatumList.get(i).getPlace() + "<p>")
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.idle_map_icon)));
                                        }
                                    }

                                    // The start and end flags come from the first and last
                                    // coordinates; with a single point, both sit on it.
                                    googleMap.addMarker(new MarkerOptions()
                                            .position(coordinateList.get(0))
                                            .anchor(0.5f, 0.5f)
                                            .title(getString(R.string.startingPoint))
                                            .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_green_flag)));

                                    googleMap.addMarker(new MarkerOptions()
                                            .position(coordinateList.get(coordinateList.size() - 1))
                                            .anchor(0.5f, 0.5f)
                                            .title(getString(R.string.endingPoint))
                                            .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_red_flag)));
                                    // This camera animation reuses duration, so its length follows
                                    // the speed setting, such as 1200 ms when 1X is selected.
                                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), duration, null);
                                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                                    // Each segment gets its own polyline so it can have its own
                                    // colour; only the last one stays in the polyline field. The
                                    // colour comes from the speed at the segment's first point.
                                    // Speeds "72" then "40" make segment 0 red, and a speed of
                                    // exactly 60 stays green.
                                    for (segmentIndex = 0; segmentIndex < (coordinateList.size() - 1); segmentIndex++) {
                                        if (Double.valueOf(tripDatumList.get(segmentIndex).getSpeed()) > 60) {
                                            polyline = googleMap.addPolyline(new PolylineOptions().width(8).color(Color.RED).clickable(true)
                                                    .add(coordinateList.get(segmentIndex), coordinateList.get(segmentIndex + 1)));
                                        } else {
                                            polyline = googleMap.addPolyline(new PolylineOptions().width(8).color
                                                    (getActivity().getResources().getColor
                                                            (R.color.green_poly)).clickable(true)
                                                    .add(coordinateList.get(segmentIndex), coordinateList.get(segmentIndex + 1)));
                                        }

                                    }

                                    // segmentIndex is a field, not a local. After the loop above it equals
                                    // coordinateList.size() - 1 for any non-empty list (one point:
                                    // the loop never runs and segmentIndex stays 0). So this block runs
                                    // whenever drawing gets this far.
                                    if (segmentIndex == coordinateList.size() - 1) {
                                        avi_progress.setVisibility(View.GONE);
                                        bottom_sheet.setVisibility(View.VISIBLE);
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }

                                    // Returning null from getInfoWindow keeps the default frame,
                                    // and getInfoContents supplies the inside. Every marker's
                                    // title is parsed as HTML, so plain titles such as the flag
                                    // labels show as ordinary text.
                                    googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                        // Use default InfoWindow frame
                                        @Override
                                        public android.view.View getInfoWindow(Marker marker) {
                                            return null;
                                        }

                                        // Defines the contents of the InfoWindow
                                        @Override
                                        public android.view.View getInfoContents(Marker marker) {

                                            // Getting view from the layout file map_marker_info_window
                                            android.view.View v = ((LayoutInflater) getActivity()
                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                                                    inflate(R.layout.map_marker_info_window, null);
                                            try {
                                                TextView fromTextView = v.findViewById(R.id.fromTextView);
                                                TextView locationTextView = v.findViewById(R.id.locationTextView);
                                                // Errors while filling the view are logged, and the
                                                // inflated view is still returned.
                                                fromTextView.setText(Html.fromHtml(marker.getTitle()));
                                            } catch (Exception e) {
                                                Log.e("Error", "Value" + e);
                                            }
                                            // Returning the view containing InfoWindow contents
                                            return v;
                                        }
                                    });
                                }
                            });
                            // Records that a map now exists to clear on the next fetch. It
                            // restores touch right away, whether or not onMapReady has run yet.
                            checkFirstTime = true;
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else {
                            // On a server-side failure, shows its message and the no-history text,
                            // hides the loading indicator and restores touch.
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            noHistoryTextView.setVisibility(View.VISIBLE);
                            avi_progress.setVisibility(View.GONE);
                            bottom_sheet.setVisibility(View.VISIBLE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }

                    } catch (Exception e) {
                        Log.e("Error", "Value" + e);
                        Toast.makeText(getActivity(), getActivity().getString(R.string.errorText), Toast.LENGTH_LONG).show();
                        noHistoryTextView.setVisibility(View.VISIBLE);
                        avi_progress.setVisibility(View.GONE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }

                @Override
                public void onFailure(Call<RouteData> call, Throwable t) {
                    try {
                        // A timeout gets an extra slow-network toast. Every failure then shows the
                        // no-data text and toast and restores touch.
                        if (t instanceof SocketTimeoutException) {
                            String text = getActivity().getString(R.string.internet_slow);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                            }

                        }
                        avi_progress.setVisibility(View.GONE);
                        noHistoryTextView.setVisibility(View.VISIBLE);
                        bottom_sheet.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.noDatatext), Toast.LENGTH_LONG).show();
                        }
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    } catch (Exception ex) {
                        Log.e("Error", "value" + ex);
                    }
                }
            });
        } catch (Exception e) {
            Log.d("GetError", "Type" + e);
        }
    }

    /**
     * Starts or resumes replay on the given points. It places both markers at the first point and
     * zooms the camera there to level 16. It then animates marker over the current segment. It
     * needs at least two points and a non-null vehicleTypeId; otherwise it throws, and the play
     * click handler catches the exception.
     */
    public void setAnimation( GoogleMap myMap, final List < LatLng > directionPoint) {
        // The type id chooses the pair of icons, with marker added flat. Both icons are replaced
        // by rotated copies of mMarkerIcon as soon as each marker is animated.
        if(vehicleTypeId.equalsIgnoreCase("1") ) {
            marker = myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.red_car_map)).position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2= myMap.addMarker(new MarkerOptions()
                    .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.green_car_map))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));

        }else if (vehicleTypeId.equalsIgnoreCase("2") ) {
            marker=  myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_0)).position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2=myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_2))
                    .anchor(0.5f, 0.5f)
                    .position( directionPoint.get(0)));

        }else if (vehicleTypeId.equalsIgnoreCase("3") ) {
            marker= myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_0)).position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2= myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_2))
                    .anchor(0.5f, 0.5f)
                    .position( directionPoint.get(0)));

        }else if (vehicleTypeId.equalsIgnoreCase("4") ) {
            marker= myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.van_red)).position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2= myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.van_green))
                    .anchor(0.5f, 0.5f)
                    .position( directionPoint.get(0)));

        }else if(vehicleTypeId.equalsIgnoreCase("5")  ) {
            marker= myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.red_car_map)).position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));

            marker2= myMap.addMarker(new MarkerOptions()
                    .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.green_car_map))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));

        }else if (vehicleTypeId.equalsIgnoreCase("6") ) {
            marker= myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_2)).position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2= myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_2))
                    .anchor(0.5f, 0.5f)
                    .position( directionPoint.get(0)));

        }else if (vehicleTypeId.equalsIgnoreCase("7") ) {
            marker= myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_0)).position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2= myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_2))
                    .anchor(0.5f, 0.5f)
                    .position( directionPoint.get(0)));

        }else if (vehicleTypeId.equalsIgnoreCase("56") ) {
            marker= myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.police_red)).position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.police_green))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));

        }else {
            marker = myMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.red_car_map)).position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions()
                    .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.green_car_map))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        }

        myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(directionPoint.get(0),
                16));

        // Index 0 starts at the first segment. The last index restarts from 0 and resets the
        // distance counters. Any other index resumes with the segment after the point where the
        // last replay stopped. tripDatumList.size() equals coordinateList.size() after the null
        // filter in the response handler.
        if (mIndexCurrentPoint == 0){
            animateCarMove(marker, directionPoint.get(0), directionPoint.get(1),duration);
        }else if (mIndexCurrentPoint == (tripDatumList.size() - 1) ){
            mIndexCurrentPoint = 0;
            distanceVehicle = 0.0;
            km_distance = 0.0;
            animateCarMove(marker, directionPoint.get(0), directionPoint.get(1),duration);
        }else{
            animateCarMove(marker, directionPoint.get(mIndexCurrentPoint), directionPoint.get(mIndexCurrentPoint + 1),duration);
        }
    }

    /**
     * Moves a marker in a straight line of latitude and longitude from beginLatLng to endLatLng,
     * with one frame about every 16 ms, then hands over to nextTurnAnimation. The frames read the
     * duration field, not this parameter. The icon is rotated once up front to the segment's
     * bearing.
     */
    private void animateCarMove(final Marker marker, final LatLng beginLatLng, final LatLng endLatLng, final long duration) {
        // marker2 is shown for every move, including the segment where marker is the one moving.
        marker2.setVisible(true);
        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final Interpolator interpolator = new LinearInterpolator();

        // getAngle gives radians from -π to π, and this converts them to degrees. A segment due
        // east gives 90 and one due west gives -90.
        float finalAngle =(float) (180.0*getAngle(beginLatLng,endLatLng)/ Math.PI);
        Matrix matrix = new Matrix();
        matrix.postRotate(finalAngle);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap
                (mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), matrix, true)));

        // When playCar is false, a frame does nothing and posts no further frame.
        // mIndexCurrentPoint keeps the segment start for resuming.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playCar) {
                    // the current speed setting is read on every frame
                    Log.d("Car", "Speed" + GooglePolyLineFragment.this.duration);
                    long elapsed = SystemClock.uptimeMillis() - startTime;
                    // t grows from 0 with elapsed time. At 1X, 300 ms in gives t 0.25, placing the
                    // marker a quarter of the way along.
                    float t = interpolator.getInterpolation((float) elapsed / GooglePolyLineFragment.this.duration);
                    double lat = t * endLatLng.latitude + (1 - t) * beginLatLng.latitude;
                    double lng = t * endLatLng.longitude + (1 - t) * beginLatLng.longitude;
                    // A longitude jump above 170 degrees is treated as crossing the antimeridian,
                    // and the end longitude is moved by 360 toward the start. So 179 to -179 is
                    // interpolated as 179 to 181 rather than back across the globe.
                    if (Math.abs(endLatLng.longitude - beginLatLng.longitude) > 170.0) {
                        lng = t * (endLatLng.longitude - Math.signum(endLatLng.longitude - beginLatLng.longitude) * 360.0) + (1 - t) * beginLatLng.longitude;
                    }

                    marker.setPosition(new LatLng(lat, lng));
                    // Frames continue until t reaches 1; then nextTurnAnimation runs once from
                    // this callback.
                    if (t < 1.0) {
                        handler.postDelayed(this, 16);
                    } else {
                        nextTurnAnimation();
                    }
                }
            }
        });
    }

    /**
     * Advances to the next point and hides marker. If a further segment exists, it turns marker2
     * from the bearing of the segment just finished to the bearing of the next one. On reaching
     * the last point it ends replay and resets the index to 0. The label update at the end reads
     * tripDatumList at the index after any reset.
     */
    private void nextTurnAnimation() {
        mIndexCurrentPoint ++;
        marker.setVisible(false);
        // With 5 points, reaching index 1, 2 or 3 leads into a turn; reaching 4 ends playback
        // instead.
        if (mIndexCurrentPoint < coordinateList.size() - 1) {
            marker2.setVisible(true);
            LatLng previous = coordinateList.get(mIndexCurrentPoint-1);
            LatLng current = coordinateList.get(mIndexCurrentPoint);
            LatLng next = coordinateList.get(mIndexCurrentPoint + 1);
            float nextAngle =(float) (180.0*getAngle(previous,current)/ Math.PI);
            float finalAngle =(float) (180.0*getAngle(current,next)/ Math.PI);
            // The turn keeps the chain going. animateCarTurn calls nextMoveAnimation when done,
            // which starts the next animateCarMove on marker2.
            animateCarTurn(marker2, nextAngle, finalAngle, trun_duration);

        }

        // Reaching the last point stops replay and restores the play icon. It also resets the
        // distance counters for the next run.
        if (mIndexCurrentPoint == coordinateList.size()-1){
            mIndexCurrentPoint = 0;
            distanceVehicle = 0.0;
            km_distance = 0.0;
            playCarImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.play_car));
            playCar =false;
        }
        updateVehicleData(tripDatumList.get(mIndexCurrentPoint).getPlace(),tripDatumList.get(mIndexCurrentPoint).getSpeed(),
                tripDatumList.get(mIndexCurrentPoint).getEndDate());
    }

    /**
     * Shows the point's place, time and speed, and rewrites the summary labels from the strings
     * stored at fetch time. The speed text is joined with the km/h string before HTML parsing.
     * Errors are logged.
     */
    @SuppressLint("LongLogTag")
    private void updateVehicleData(String place, String speed, String endDate) {
        try {
            vehicle_AddressTextView.setText(Html.fromHtml(place));
            vehicle_DateTimeTextView.setText(Html.fromHtml(endDate));
            vehicle_DistanceTextView.setText(Html.fromHtml(speed + Objects.requireNonNull
                    (getActivity()).getString(R.string.kmphText)));
            vehicle_registrationNoTextView.setText(registrationNo);
            distanceTextView.setText(Html.fromHtml(distance));
            tipsTextView.setText(Html.fromHtml(trip + "<b>" + getActivity().getString(R.string.time_text) + "</b> " + workingHours));
        } catch (Exception e) {
            Log.e("error", "value" + e);
        }
    }

    /**
     * Rotates the icon linearly from nextAngle to finalAngle over trun_duration milliseconds,
     * drawing a rotated copy of mMarkerIcon each frame. These frames do not check playCar, so a
     * turn always finishes and then calls nextMoveAnimation. If replay was stopped, that move's
     * frames end at once.
     */
    private void animateCarTurn(Marker marker, float nextAngle, float finalAngle, long duration) {
        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final Interpolator interpolator = new LinearInterpolator();
        // The difference is used as it is, so turning from 10 to 50 degrees sweeps +40 over the
        // turn.
        float deltaAndgle = finalAngle - nextAngle;
        Matrix matrix = new Matrix();
        matrix.postRotate(nextAngle);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap
                (mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), matrix, true)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Car", "Speed" + trun_duration);
                long elapsed = SystemClock.uptimeMillis() - startTime;
                // With the 1X turn time of 100 ms, 50 ms in gives t 0.5, halfway between the two
                // angles.
                float t = interpolator.getInterpolation((float) elapsed / trun_duration);
                Matrix matrix = new Matrix();
                matrix.postRotate(nextAngle+deltaAndgle*t);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap
                        (mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), matrix, true)));
                // Every turn frame asks the camera to follow the current point, using the bearing
                // of the next segment. updateCamera ignores these requests while its own animation
                // runs.
                String angle =  String.valueOf(180.0*getAngle(coordinateList.get(mIndexCurrentPoint),coordinateList.get(mIndexCurrentPoint+1))/ Math.PI);
                updateCamera(coordinateList.get(mIndexCurrentPoint),angle);

                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else {
                    nextMoveAnimation();
                }
            }
        });
    }

    /**
     * Returns the initial great-circle bearing from beginLatLng to endLatLng in radians, clockwise
     * from north. From (0,0) to (0,1), y is sin of one degree and x is 0, so atan2 gives π/2,
     * which is east. From (0,0) to (1,0), y is 0 and x is positive, so the result is 0, which is
     * north.
     */
    private double getAngle(LatLng beginLatLng, LatLng endLatLng) {
        double f1 = Math.PI*beginLatLng.latitude/180.0;
        double f2 = Math.PI*endLatLng.latitude/180.0;
        double dl = Math.PI*(endLatLng.longitude - beginLatLng.longitude)/180.0;
        double y = Math.sin(dl)*Math.cos(f2);
        double x = Math.cos(f1)*Math.sin(f2) - Math.sin(f1)*Math.cos(f2)*Math.cos(dl);
        return Math.atan2(y, x);
    }

    /**
     * Continues movement on marker2 from the current point. At the last point nothing runs, which
     * ends the chain.
     */
    private void nextMoveAnimation() {
        if (mIndexCurrentPoint< coordinateList.size() - 1) {
            animateCarMove(marker2,coordinateList.get(mIndexCurrentPoint), coordinateList.get(mIndexCurrentPoint + 1),duration);

        }
    }

    //To select date to fetch polyline

    private void datePicker(String type) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // These values only seed the dialog with today, and setMaxDate below blocks any day after
        // now.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // The picker's month is 0-based, hence the +1. Parts are not zero padded, so
                    // month index 0 and day 7 give "-1-7" after the year. The time picker then
                    // opens with the same type.
                    date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    timePicker(type);
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Opens a 24-hour time picker starting at the current time and writes the chosen end of the
     * range. Any type other than "From" writes the To end.
     */
    private void timePicker(String type) {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        new TimePickerDialog(getActivity(), R.style.DialogThemeTime,
                (view, hour, minute) -> {
                    mHour = hour;
                    mMinute = minute;
                    // The label pads hour and minute to two digits, while fromTime and toTime
                    // below use the raw numbers. So 9:05 shows as "09:05" but is sent as "9:5:00".
                    DecimalFormat df = new DecimalFormat("00");
                    if (type.equalsIgnoreCase("From")) {
                        fromDateTimeTextView.setText(date_time + " " + df.format(mHour) + ":" +
                                df.format(mMinute) + " ");

                        fromTime = hour + ":" + minute + ":00";
                        fromDate = date_time + " " + fromTime;
                        Log.d("Select", "time" + fromDate + fromTime);
                    } else {
                        toDateTimeTextView.setText(date_time + " " + df.format(mHour) + ":" +
                                df.format(mMinute) + " ");
                        toTime = hour + ":" + minute + ":00";
                        toDate = date_time + " " + toTime;
                        Log.d("Select", "time" + toDate + toTime);
                    }

                }, mHour, mMinute, true).show();
    }

    /**
     * Re-centres on the route's first point at the current zoom, with bearing 0 and tilt 45, over
     * duration milliseconds. It does nothing before the map is ready.
     */
    public void setMapZoomLevel() {
        if (googleMap != null) {
            cameraPosition = CameraPosition.builder()
                    .target(new LatLng(latitude, longitude))
                    .bearing(0)
                    .zoom(zoom)
                    .tilt(45)
                    .build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), duration, null);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Draws a drawable at its intrinsic size into an ARGB_8888 bitmap for use as a marker icon.
     * Bitmap.createBitmap rejects a width or height of zero or less, so the drawable needs an
     * intrinsic size.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, @DrawableRes int vectorDrawableResourceId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableResourceId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Adds the straight-line distance in metres between two points to distanceVehicle, converts
     * the total to kilometres and shows it beside the summary. Once the running total passes the
     * server's total, the server's total is shown instead. Returns the running total in metres.
     */
    private double distanceMethod(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        Location startPoint = new Location("Starting");
        startPoint.setLatitude(startLatitude);
        startPoint.setLongitude(startLongitude);
        Location endPoint = new Location("Ending");
        endPoint.setLatitude(endLatitude);
        endPoint.setLongitude(endLongitude);
        double stepDistance = startPoint.distanceTo(endPoint);
        distanceVehicle = distanceVehicle + stepDistance;
        // Two steps of 750 m give distanceVehicle 1500 and km_distance 1.5, which displays as
        // "1.50".
        km_distance = distanceVehicle * 0.001;

        // With actual_distance 12.5 and km_distance 13.1, the label shows the raw double 12.5.
        // Otherwise it shows the two-decimal format.
        if (actual_distance < km_distance) {
            distanceTextView.setText(Html.fromHtml(distance + " (" + actual_distance + getActivity().getString(R.string.kmText) + ")"));
        } else {
            distanceTextView.setText(Html.fromHtml(distance + " (" + decimalFormat.format(km_distance) + getActivity().getString(R.string.kmText) + ")"));
        }
        return distanceVehicle;
    }

    /**
     * Points the camera at origin with the given bearing, keeping the current zoom and tilt, over
     * duration milliseconds. The bearing arrives as text and is parsed back to a float.
     */
    private void updateCamera(LatLng origin, String angle) {

        // Only one camera animation runs at a time, and requests arriving during one are dropped.
        // The flag is cleared when the animation finishes or is cancelled, so a later turn frame
        // can start the next one.
        if (cameraIsMoving == false){
            cameraIsMoving = true;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder(googleMap.getCameraPosition())
                            .target(origin)
                            .bearing(Float.parseFloat(angle))
                            .build());
            googleMap.animateCamera(cameraUpdate, duration, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    cameraIsMoving = false;
                }

                @Override  public void onCancel() {
                    cameraIsMoving = false;
                }
            });
        }

    }
}
