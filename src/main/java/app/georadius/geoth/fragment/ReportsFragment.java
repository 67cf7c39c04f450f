/*
 * Builds a grid of report tiles from the permission list kept in user preferences, and opens the
 * matching report screen when a tile is tapped. onCreate fetches the preference store.
 * onCreateView then reads the "PermissionData" JSON, parses it with Gson into PermissionDatum
 * entries, and turns each known menu id into one label, one drawable and one color, appended to
 * three parallel lists. A ReportsGridAdapter is built over those lists. The click handler maps the
 * tapped label back to an activity by comparing it with the same string resources.
 */
package app.georadius.geoth.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.AlertReportsActivity;
import app.georadius.geoth.activity.CameraReportActivity;
import app.georadius.geoth.activity.DeviceCommandActivity;
import app.georadius.geoth.activity.DistansceReportActivity;
import app.georadius.geoth.activity.FleetUsageReportsActivity;
import app.georadius.geoth.activity.FuelReportActivity;
import app.georadius.geoth.activity.MapHistoryReport;
import app.georadius.geoth.activity.OverSpeedReportActivity;
import app.georadius.geoth.activity.TemperatureActivity;
import app.georadius.geoth.activity.TripReportActivity;
import app.georadius.geoth.adapter.ReportsGridAdapter;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.PermissionDatum;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReportsFragment extends Fragment {

    private GridView reportsGridView;
    /**
     * Tile labels, read by the adapter and by the click handler to pick the activity; index i here
     * matches index i in reportImageList and reportColorList.
     */
    ArrayList<String> reportsText;
    /**
     * Drawable ids for the tiles; this initial list is replaced with a fresh one on every
     * onCreateView call.
     */
    ArrayList<Integer> reportImageList=new ArrayList<>();

    /**
     * Assigned in onCreate, which runs before onCreateView reads the permissions from it.
     */
    UserPreference userPreference;

    /**
     * Nothing in this class assigns it, so onButtonPressed forwards only if a listener is set
     * elsewhere; onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Color resource ids, parallel to reportsText and reportImageList.
     */
    ArrayList<Integer> reportColorList=new ArrayList<>();

    LinearLayout alert_linear_layout,vehicle_distance_layout,over_speed_layout,fleet_usage_layout
            ,tempertature_layout,trips_layout,device_command_layout,map_history_layout,fuel_layout,camera_layout;

    public ReportsFragment() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here so the store is ready when onCreateView reads "PermissionData".
        userPreference = UserPreference.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.activity_reports, container, false);

        reportsGridView = view.findViewById(R.id.reportsGridView);


        Gson gsone = new Gson();
        String jsonterms = userPreference.getData("PermissionData");
        // The three lists are recreated on each view creation, so a recreated view does not keep
        // tiles from the previous one.
        reportsText = new ArrayList<>();
        reportImageList = new ArrayList<>();
        reportColorList = new ArrayList<>();

        // The anonymous TypeToken subclass keeps the generic type List<PermissionDatum>, so Gson
        // builds PermissionDatum objects rather than untyped maps.
        List<PermissionDatum> permissionData = gsone.fromJson(jsonterms, new TypeToken<List<PermissionDatum>>() {
        }.getType());

        // Each entry can match at most one of the menu ids below, since they are distinct strings.
        // An entry whose id matches none adds nothing, and a repeated id adds a second identical
        // tile. Tiles appear in permission-list order, not in the order of these checks.
        for (int i = 0;i<permissionData.size();i++) {
            // Every branch appends exactly one item to each of the three lists, which keeps them
            // the same length for the adapter; a new branch must do the same.
            if (permissionData.get(i).getMenuId().equals("76")) {
                reportsText.add(getString(R.string.alerts));
                reportImageList.add(R.drawable.ic_alert);
                reportColorList.add(R.color.red);
            }


            if (permissionData.get(i).getMenuId().equals("32")) {
                reportsText.add(getString(R.string.fleetUsage));
                reportImageList.add(R.drawable.ic_fleetusage_icon);
                reportColorList.add(R.color.blue);

            }


            if (permissionData.get(i).getMenuId().equals("30")) {
                reportsText.add(getString(R.string.mapHistory));
                reportImageList.add(R.drawable.ic_history_icon);
                reportColorList.add(R.color.red);

            }


            if (permissionData.get(i).getMenuId().equals("42")) {
                reportsText.add(getString(R.string.trips));
                reportImageList.add(R.drawable.ic_trip_icon);
                reportColorList.add(R.color.blue);

            }

            if (permissionData.get(i).getMenuId().equals("200")) {
                reportsText.add(getString(R.string.camera));
                reportImageList.add(R.drawable.ic_camera_icon);
                reportColorList.add(R.color.black);

            }

            if (permissionData.get(i).getMenuId().equals("228")) {
                reportsText.add(getString(R.string.devicesCommand));
                reportImageList.add(R.drawable.ic_device_command_icon);
                reportColorList.add(R.color.dark_gray2);

            }


            if (permissionData.get(i).getMenuId().equals("31")) {
                reportsText.add(getString(R.string.vehicalDistance));
                reportImageList.add(R.drawable.ic_distance_icon);
                reportColorList.add(R.color.icon2);

            }

            if (permissionData.get(i).getMenuId().equals("142")) {
                reportsText.add(getString(R.string.fuel_text));
                reportImageList.add(R.drawable.ic_fuel_icon);
                reportColorList.add(R.color.green);

            }

            if (permissionData.get(i).getMenuId().equals("45")) {
                reportsText.add(getString(R.string.overSpeed));
                reportImageList.add(R.drawable.ic_overspeed_icon);
                reportColorList.add(R.color.yellow);

            }

            if (permissionData.get(i).getMenuId().equals("63")) {
                reportsText.add(getString(R.string.temperature));
                reportImageList.add(R.drawable.ic_temperature_icon);
                reportColorList.add(R.color.icon);

            }

            // Runs on every pass of the loop, so the adapter set last wraps the lists after all
            // entries have been added. With an empty permission list, no adapter or click listener
            // is set and the grid stays empty.
            ReportsGridAdapter reportsGridAdapter = new ReportsGridAdapter(getContext(), reportsText, reportImageList, reportColorList);

            reportsGridView.setAdapter(reportsGridAdapter);

            // Also replaced on each pass; every version reads the shared reportsText field, so the
            // last one sees all tiles.
            reportsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The tapped tile is identified by its label text, so each label resource here
                    // must match the one used when the tile was added; a label with no matching
                    // branch opens nothing.
                    if (reportsText.get(position).toString().equals(getString(R.string.alerts))){
                        Intent intent=new Intent(getActivity(),AlertReportsActivity.class);
                        startActivity(intent);
                    }

                    if (reportsText.get(position).toString().equals(getString(R.string.fuel_text))){
                        Intent intent=new Intent(getActivity(),FuelReportActivity.class);
                        startActivity(intent);
                    }
                    if (reportsText.get(position).toString().equals(getString(R.string.fleetUsage))){
                        Intent intent=new Intent(getActivity(),FleetUsageReportsActivity.class);
                        startActivity(intent);
                    }

                    if (reportsText.get(position).toString().equals(getString(R.string.temperature))){
                        Intent intent=new Intent(getActivity(),TemperatureActivity.class);
                        startActivity(intent);
                    }

                    if (reportsText.get(position).toString().equals(getString(R.string.overSpeed))){
                        Intent intent=new Intent(getActivity(),OverSpeedReportActivity.class);
                        startActivity(intent);
                    }

                    if (reportsText.get(position).toString().equals(getString(R.string.vehicalDistance))){
                        Intent intent=new Intent(getActivity(),DistansceReportActivity.class);
                        startActivity(intent);
                    }

                    if (reportsText.get(position).toString().equals(getString(R.string.devicesCommand))){
                        Intent intent=new Intent(getActivity(),DeviceCommandActivity.class);
                        startActivity(intent);
                    }

                    if (reportsText.get(position).toString().equals(getString(R.string.camera))){
                        Intent intent=new Intent(getActivity(),CameraReportActivity.class);
                        // CameraReportActivity receives a "Pagetype" extra naming the page to
                        // show.
                        intent.putExtra("Pagetype", "Vehicle Gallery");
                        startActivity(intent);
                    }

                    if (reportsText.get(position).toString().equals(getString(R.string.trips))){
                        Intent intent=new Intent(getActivity(),TripReportActivity.class);
                        startActivity(intent);
                    }

                    if (reportsText.get(position).toString().equals(getString(R.string.mapHistory))){
                        Intent intent=new Intent(getActivity(),MapHistoryReport.class);
                        // As with the camera tile, a "Pagetype" extra is passed to the opened
                        // screen.
                        intent.putExtra("Pagetype", "Map History Report");
                        startActivity(intent);
                    }
                }
            });


        }





        return view;
    }

    /**
     * Forwards the URI to the listener, and does nothing when none is set.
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
        // Dropped on detach so the fragment keeps no reference to the host after it leaves.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
