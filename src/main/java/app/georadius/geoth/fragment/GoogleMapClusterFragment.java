/*
 * Shows a fleet's vehicles as clustered markers on a Google map inside DashboardActivity, filtered
 * by a device status code, and fills the activity's per-status count labels. The constructor takes
 * views owned by the activity. onCreateView inflates the layout and asks for the map
 * asynchronously; once the map is ready it calls getLiveData and registers a refresh listener that
 * clears the map and reloads with a new status. getLiveData builds a fresh ClusterManager, posts a
 * "track" request with stored credentials through Retrofit, then plots the matching vehicles and
 * moves the camera. The fields deviceStatus, latitude/longitude and googleMap are shared between
 * these callbacks, and getLiveData needs both the ready map and the views found in onCreateView.
 */
package app.georadius.geoth.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.DashboardActivity;
import app.georadius.geoth.activity.GoogleMapDetailsActivity;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.callBack.OnPageRefreshListener;
import app.georadius.geoth.common.CustomClusterRenderer;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.InternetConnection;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.common.VehicleClusterItem;
import app.georadius.geoth.dao_class.LiveTracking;
import app.georadius.geoth.dao_class.VehicleLiveData;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The count labels and tab/filter layouts passed to the constructor belong to the hosting
 * activity, so this fragment writes counts into them and switches their clickability directly.
 */
public class GoogleMapClusterFragment extends Fragment implements ClusterManager.OnClusterClickListener<VehicleClusterItem>{
    ImageView closeDetailsImageView;
    TextView vehicalDetailsTextView;
    RelativeLayout vehicalDetailLayout;
    AVLoadingIndicatorView avi_progress;
    SupportMapFragment mapFragment;
    MapView mapView;
    GoogleMap googleMap;

    private OnFragmentInteractionListener mListener;
    /**
     * These strings are forwarded by the details-text click handler as extras, under the same keys
     * that the info-window handler fills from a tapped cluster item.
     */
    String latitudes, longitudes, carStatus,registrationNo,voiceNo,deviceSerial,deviceTag,deviceId,vehicelTypeId;

    List<VehicleLiveData> liveDataList;
    List<VehicleLiveData> liveDataListAllData;

    /**
     * These hold the coordinate of the last vehicle that was plotted and are used as the camera
     * target after every load. If no vehicle has ever been plotted, the camera goes to (0.0, 0.0).
     */
    Double latitude = 0.0, longitude = 0.0;
    /**
     * A true value means the next tap turns that feature on. checkTraffic true means traffic gets
     * enabled, and checkSatellite true means the map switches to hybrid.
     */
    Boolean checkTraffic = true, checkSatellite = true;
    UserPreference userPreference;

    FloatingActionButton traffic_fab, map_view_fab;
    MarkerManager.Collection normalMarkersCollection;

    ClusterManager<VehicleClusterItem> mClusterManager;

    //view item
    TextView movingTextView, idleTextView, stoppedTextView, noDataTextView, allDataTextView;
    DashboardActivity dashboardActivity;
    /**
     * This is the status filter applied to each response. The value 5 keeps every vehicle, and any
     * other value keeps only the vehicles whose getDevice_status matches it.
     */
    Integer deviceStatus;
    RelativeLayout mapRLayout, liveRLayout, dashboardRLayout;
    RelativeLayout movingLayout, idleLayout, stoppedLayout, noDataLayout, allDataLayout;
    public GoogleMapClusterFragment(TextView movingTextView, TextView idleTextView, TextView stoppedTextView, TextView noDataTextView, TextView allDataTextView, DashboardActivity dashboardActivity, String deviceStatus, RelativeLayout dashboardRLayout, RelativeLayout liveRLayout, RelativeLayout mapRLayout, RelativeLayout movingLayout, RelativeLayout idleLayout, RelativeLayout stoppedLayout, RelativeLayout noDataLayout, RelativeLayout allDataLayout) {
        this.movingTextView = movingTextView;
        this.idleTextView = idleTextView;
        this.stoppedTextView = stoppedTextView;
        this.noDataTextView = noDataTextView;
        this.allDataTextView = allDataTextView;
        this.dashboardActivity = dashboardActivity;
        // Integer.valueOf throws NumberFormatException on a non-numeric string, so the caller must
        // pass a numeric status such as "5".
        this.deviceStatus = Integer.valueOf(deviceStatus);
        this.mapRLayout = mapRLayout;
        this.liveRLayout = liveRLayout;
        this.dashboardRLayout = dashboardRLayout;

        this.movingLayout = movingLayout;
        this.idleLayout = idleLayout;
        this.stoppedLayout = stoppedLayout;
        this.noDataLayout = noDataLayout;
        this.allDataLayout = allDataLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLiveData reads DomainName, UserName and HashKey from this preference store, so it has
        // to exist before the map becomes ready.
        userPreference = new UserPreference(getActivity());

        // This is only a warning; the view and the live-data request still go ahead when there is
        // no connection.
        if (!InternetConnection.checkConnection(getActivity())) {
            CustomToast.showToastMessageSecond(getActivity(),getString(R.string.checkInternetConnection));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_google_map_cluster, container, false);

        //map
        avi_progress = (AVLoadingIndicatorView) view.findViewById(R.id.avi_progress);
        vehicalDetailLayout = (RelativeLayout) view.findViewById(R.id.vehicalDetailLayout);
        vehicalDetailsTextView = (TextView) view.findViewById(R.id.vehicalDetailsTextView);
        closeDetailsImageView = (ImageView)view.findViewById(R.id.closeDetailsImageView);
        traffic_fab = (FloatingActionButton) view.findViewById(R.id.traffic_fab);
        map_view_fab = (FloatingActionButton) view.findViewById(R.id.map_view_fab);

        // The map fragment is looked up in the child fragment manager because it is declared
        // inside this fragment's own layout, under track_map.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.track_map);

        // googleMap is assigned only in this callback, so the map-type and traffic buttons do
        // nothing until the map is ready.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap = mMap;
                // The map is cleared before the first load so that only the markers of the new
                // cluster manager are shown.
                mMap.clear();

                getLiveData(mMap);

                ((DashboardActivity) getActivity()).setFragmentRefreshListener(new OnPageRefreshListener() {
                    @Override
                    public void onVehicalStatus(String status) {
                        // Old markers are cleared here because getLiveData creates a new
                        // ClusterManager and does not remove the previous manager's items.
                        mMap.clear();
                        // The status arrives as a string and is parsed the same way as in the
                        // constructor; for example, "5" shows every vehicle on the next load.
                        deviceStatus = Integer.valueOf(status);
                        getLiveData(mMap);
                    }


                    @Override
                    public void onEvent() {

                    }

                    @Override
                    public void onNotificationStatus(String notificationStatus, int position, String appId, String alertType) {

                    }

                });
            }
        });
        //listener
        closeDetailsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Opens the details screen with whatever values the string fields hold, using the same
        // extra keys as the info-window path.
        vehicalDetailsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),GoogleMapDetailsActivity.class);
                intent.putExtra("Latitude",latitudes);
                intent.putExtra("Longitude",longitudes);
                intent.putExtra("CarStatus",carStatus);
                intent.putExtra("RegistrationNo",registrationNo);
                intent.putExtra("VoiceNo",voiceNo);
                intent.putExtra("DeviceSerial",deviceSerial);
                intent.putExtra("DeviceTag",deviceTag);
                intent.putExtra("DeviceId",deviceId);
                intent.putExtra("VehicleTypeId",vehicelTypeId);

                getActivity().startActivity(intent);
            }
        });

        // traffic_fab
        traffic_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //checking map
                if (googleMap == null) return;
                // Each tap flips between the two states. For example, the first tap turns traffic
                // on and shows traffic_icon; the second tap turns it off and shows traffic_off.
                if (checkTraffic) {
                    googleMap.setTrafficEnabled(true);
                    traffic_fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.traffic_icon));
                    checkTraffic = false;
                } else {
                    googleMap.setTrafficEnabled(false);
                    traffic_fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.traffic_off));
                    checkTraffic = true;
                }
            }
        });

        // map_view_fab
        map_view_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //checking map
                if (googleMap == null) return;
                // Switching the map type always turns traffic off and resets the traffic icon and
                // flag, so both buttons stay consistent. For example, with traffic on, a tap here
                // gives a hybrid map with traffic off and checkTraffic set back to true.
                if (checkSatellite) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    googleMap.setTrafficEnabled(false);
                    map_view_fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_standard));
                    traffic_fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.traffic_off));
                    checkTraffic = true;
                    checkSatellite = false;
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.setTrafficEnabled(false);
                    traffic_fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.traffic_off));
                    map_view_fab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_satellite));
                    checkTraffic = true;
                    checkSatellite = true;
                }
            }
        });
        // The tabs and filters stay disabled until the live-data request is answered or fails, so a
        // new status or page can't be chosen mid-load.
        dashboardRLayout.setClickable(false);
        liveRLayout.setClickable(false);
        mapRLayout.setClickable(false);
        movingLayout.setClickable(false);
        idleLayout.setClickable(false);
        stoppedLayout.setClickable(false);
        noDataLayout.setClickable(false);
        allDataLayout.setClickable(false);
        return view;
    }

    /**
     * This forwards the uri only while a listener is set; onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Each call shows the progress indicator and builds a new ClusterManager, then rebinds the
     * map's camera, marker and info-window listeners to it, so the previous manager stops
     * receiving events. Objects.requireNonNull throws if the fragment is no longer attached.
     */
    private void getLiveData(GoogleMap mMap) {
        //progress visible
        avi_progress.setVisibility(View.VISIBLE);
        mClusterManager = new ClusterManager<VehicleClusterItem>(Objects.requireNonNull(getActivity()), mMap);
        // The camera-idle listener lets the manager recluster after every pan or zoom. Routing
        // marker and info-window clicks to the manager lets its cluster and item listeners below
        // fire.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        mMap.setOnInfoWindowClickListener(mClusterManager);
        // Items are added later in the response handler without another cluster() call. They are
        // drawn when the camera animation there ends and the idle listener set above makes the
        // manager recluster.
        mClusterManager.cluster();

        final CustomClusterRenderer renderer = new CustomClusterRenderer(getActivity(), mMap, mClusterManager);
        // The renderer is set before any item is added, so every marker is drawn by
        // CustomClusterRenderer.
        mClusterManager.setRenderer(renderer);

        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<VehicleClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<VehicleClusterItem> cluster) {
                // A zoom level above the map's maximum is clamped by the map, so tapping a cluster
                // zooms in as far as the map allows. Returning false leaves the click unconsumed.
                CameraUpdate cu = CameraUpdateFactory.zoomTo(mMap.getMaxZoomLevel() + 4);
                mMap.animateCamera(cu);
                return false;
            }
        });

        mClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterItem>() {
            @Override
            public void onClusterItemInfoWindowClick(VehicleClusterItem vehicleClusterItem) {
                // The extras come from the tapped item's own fields, under the same keys the
                // details-text handler uses.
                Intent intent = new Intent(getActivity(),GoogleMapDetailsActivity.class);
                intent.putExtra("Latitude",vehicleClusterItem.getLatitude());
                intent.putExtra("Longitude",vehicleClusterItem.getLongitude());
                intent.putExtra("CarStatus",vehicleClusterItem.getCarStatus());
                intent.putExtra("RegistrationNo",vehicleClusterItem.getRegistrationNo());
                intent.putExtra("VoiceNo",vehicleClusterItem.getVoiceNo());
                intent.putExtra("DeviceSerial",vehicleClusterItem.getDeviceSerial());
                intent.putExtra("DeviceTag",vehicleClusterItem.getDeviceTag());
                intent.putExtra("DeviceId",vehicleClusterItem.getDeviceId());
                intent.putExtra("VehicleTypeId",vehicleClusterItem.getVehicelTypeId());
                startActivity(intent);
            }
        });

        // The base URL is built from the stored DomainName. The request body is a JSON object with
        // action "track" plus the stored user name and hash key.
        ApiInterface api = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        JsonObject object = new JsonObject();
        object.addProperty("action", "track");
        object.addProperty("user_name", userPreference.getData("UserName"));
        object.addProperty("hash_key", userPreference.getData("HashKey"));

        Call<LiveTracking> liveTrackingCall = api.liveTrackingData(object);
        // Retrofit on Android delivers these callbacks on the main thread, which is why views and
        // the map are updated directly inside them.
        liveTrackingCall.enqueue(new Callback<LiveTracking>() {
            @Override
            public void onResponse(Call<LiveTracking> call, Response<LiveTracking> response) {
                // A missing body is routed to onFailure, so the progress indicator, error toast,
                // camera move and re-enabling happen on that single path; the return stops the
                // success handling from running as well.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                avi_progress.setVisibility(View.GONE);
                try {
                    // A result of 0 is the success path. Any other value shows the server's
                    // message. A non-numeric coordinate throws and lands in the catch below, which
                    // shows the error message; the remaining markers and the camera move are skipped.
                    if (response.body().getResult() == 0) {
                        response.body().getData().getUserStatus();
                        // Both lists are rebuilt on every response, so vehicles from an earlier
                        // load do not accumulate.
                        liveDataList = new ArrayList<>();
                        liveDataListAllData = new ArrayList<>();

                        liveDataListAllData.addAll(response.body().getData().getVehicles());
                        // For example, with deviceStatus 2 and vehicles whose statuses are 1, 2
                        // and 2, the loop keeps the last two; with 5, all three are kept.
                        if (deviceStatus == 5) {
                            liveDataList.addAll(liveDataListAllData);
                        } else {
                            for (int i = 0; i < liveDataListAllData.size(); i++) {
                                if (liveDataListAllData.get(i).getDevice_status() == deviceStatus) {
                                    liveDataList.add(liveDataListAllData.get(i));
                                }
                            }
                        }
                        // The counts come from the server's totals, not from the filtered list, so
                        // the labels show every status whatever filter is active.
                        movingTextView.setText(String.valueOf(response.body().getData().getMovingCount()));
                        idleTextView.setText(String.valueOf(response.body().getData().getIdlingCount()));
                        stoppedTextView.setText(String.valueOf(response.body().getData().getStoppedCount()));
                        noDataTextView.setText(String.valueOf(response.body().getData().getUnreachableCount()));
                        allDataTextView.setText(String.valueOf(response.body().getData().getTotal()));
                        for (int i = 0; i < liveDataList.size(); i++) {

                            // Vehicles with a null latitude or longitude are not plotted, and they
                            // do not change the camera target held in latitude/longitude.
                            if (liveDataList.get(i).getLat() != null && liveDataList.get(i).getLong() != null) {
                                latitude = Double.valueOf(liveDataList.get(i).getLat());
                                longitude = Double.valueOf(liveDataList.get(i).getLong());

                                Log.d("Value", "ClusterSize" + i + " / " + liveDataList.get(i).getLat() + " / " + liveDataList.get(i).getLat());
                                new VehicleClusterItem(Double.valueOf(liveDataList.get(i).getLat()), Double.valueOf(liveDataList.get(i).getLong()));

                                // The item carries its coordinates both as doubles, for its map
                                // position, and as the raw strings. It also carries the status
                                // both as a number and as a string. The info-window handler reads
                                // these values back as extras.
                                VehicleClusterItem clsItem = new VehicleClusterItem(Double.valueOf(liveDataList.get(i).getLat()), Double.valueOf(liveDataList.get(i).getLong()),
                                        liveDataList.get(i).getRegistrationNo(), liveDataList.get(i).getSpeed(), liveDataList.get(i).getDevice_status(), liveDataList.get(i).getDirection(),
                                        liveDataList.get(i).getLat(),liveDataList.get(i).getLong(),String.valueOf(liveDataList.get(i).getDevice_status()),
                                        liveDataList.get(i).getVoiceNo(),liveDataList.get(i).getSerial(),liveDataList.get(i).getTag(),
                                        liveDataList.get(i).getDeviceId(),liveDataList.get(i).getVehicleTypeId());
                                mClusterManager.addItem(clsItem);
                            }
                        }


                        // The camera flies to the last plotted vehicle at zoom 10 with a 45-degree
                        // tilt over 3000 ms. If the filter matched no vehicle with coordinates, it
                        // goes to the previous target instead.
                        CameraPosition cameraPosition = CameraPosition.builder().target(new LatLng(latitude, longitude)).zoom(10).bearing(0).tilt(45).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, null);
                    } else {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        // A non-zero result still moves the camera, using whatever coordinate
                        // latitude/longitude held before.
                        CameraPosition cameraPosition = CameraPosition.builder().target(new LatLng(latitude, longitude)).zoom(10).bearing(0).tilt(45).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, null);
                    }
                } catch (Exception e) {
                    Log.d("Value", "ClusterSize" + e);
                    if (getActivity() != null)
                        CustomToast.showToastMessageSecond(getActivity(), getString(R.string.errorText));
                }

                // Once the request has finished, the dashboard and live tabs and all five status
                // filters become clickable again, while mapRLayout is kept non-clickable.
                dashboardRLayout.setClickable(true);
                liveRLayout.setClickable(true);
                mapRLayout.setClickable(false);

                movingLayout.setClickable(true);
                idleLayout.setClickable(true);
                stoppedLayout.setClickable(true);
                noDataLayout.setClickable(true);
                allDataLayout.setClickable(true);
            }

            @Override
            public void onFailure(Call<LiveTracking> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                if (getActivity() != null)
                    CustomToast.showToastMessageSecond(getActivity(), getString(R.string.errorText));

                // The failure path also moves the camera to the last known coordinate, here over
                // 2000 ms.
                CameraPosition cameraPosition = CameraPosition.builder().target(new LatLng(latitude, longitude)).zoom(10).bearing(0).tilt(45).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);

                // As after a response, the tabs and filters disabled in onCreateView are enabled
                // again.
                dashboardRLayout.setClickable(true);
                liveRLayout.setClickable(true);
                mapRLayout.setClickable(false);

                movingLayout.setClickable(true);
                idleLayout.setClickable(true);
                stoppedLayout.setClickable(true);
                noDataLayout.setClickable(true);
                allDataLayout.setClickable(true);
            }
        });
    }


    /**
     * Callback contract for the host; onButtonPressed is the only place in this class that calls
     * it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void addVhicleItems() {

    }

    /**
     * Returns false so the click is not consumed. getLiveData installs its own cluster-click
     * listener on each new ClusterManager.
     */
    @Override
    public boolean onClusterClick(Cluster<VehicleClusterItem> cluster) {
        return false;
    }
}
