/*
 * Shows the user's vehicles from the search_json request in a RecyclerView, with a search box that
 * filters the adapter and pull-to-refresh that reloads it. A load runs on every onResume and on
 * each refresh, and a shimmer placeholder animates until the first response or failure hides it.
 * Each successful load replaces the list and the adapter and reapplies the current search text.
 * Window touches are blocked from the start of a load until a callback or the catch clears the
 * flag.
 */
package app.georadius.geoth.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.adapter.VehicleSwipeListAdapter;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.ReturnJson;
import app.georadius.geoth.dao_class.VehicleListData;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class VehicleListFragment extends Fragment {
    RecyclerView vehicleListRecyclerView;
    VehicleSwipeListAdapter mAdapter;
    FloatingActionButton addUserBtn;
    AVLoadingIndicatorView avi_progress;
    SwipeRefreshLayout pullToRefresh;
    private ShimmerFrameLayout mShimmerViewContainer;
    UserPreference userPreference;
    /**
     * Replaced rather than appended to on each successful load, so refreshes don't duplicate rows.
     */
    List<ReturnJson> vehicleDataList;

    public static VehicleListFragment newInstance(String param1, String param2) {
        VehicleListFragment fragment = new VehicleListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per instance; its DomainName, UserName and HashKey are read on every load.
        userPreference = new UserPreference(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_list, container, false);
        avi_progress = view.findViewById(R.id.avi_progress);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        vehicleListRecyclerView = (RecyclerView) view.findViewById(R.id.vehicleListRecyclerView);
        vehicleListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        SearchView searchView = view.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing before the first load completes changes nothing, but that text is applied
                // once the adapter is built.
                if (mAdapter != null) {
                    mAdapter.filter(newText);
                }
                return false;
            }

        });

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts a new request even if one from onResume is still running.
                loadVehicleData();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer restarts and the data reloads each time the screen resumes.
        mShimmerViewContainer.startShimmerAnimation();
        loadVehicleData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation while the screen is not in the foreground.
        mShimmerViewContainer.stopShimmerAnimation();
    }

    private void loadVehicleData() {
        try {
            // The progress indicator is hidden here, so the shimmer and the refresh spinner are
            // the visible loading state.
            avi_progress.setVisibility(View.GONE);
            // Window touches stay blocked until a callback clears the flag in onResponse or
            // onFailure, or the catch below does when the request can't be built.
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            ApiInterface apiService = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            String display = "search_json";
            Call<VehicleListData> vehicleListCall = apiService.getSearchVehicleData(display, userPreference.getData("UserName"), userPreference.getData("HashKey"));
            vehicleListCall.enqueue(new Callback<VehicleListData>() {
                @Override
                public void onResponse(Call<VehicleListData> call, Response<VehicleListData> response) {
                    // A missing body goes to onFailure, which shows the error and clears the
                    // refresh and touch state.
                    if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                    // Exceptions in handling the response are only logged.
                    try {
                        // The shimmer is stopped and hidden on the first response and stays hidden
                        // on later loads, since nothing sets it visible again.
                        avi_progress.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        getActivity().getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        if (response.body().getResult()==0) {
                            // The list and adapter are rebuilt on each load, and the search box's
                            // text is applied to the new adapter.
                            vehicleDataList = new ArrayList<>();
                            vehicleDataList.addAll(response.body().getData().getReturnJson());
                            mAdapter = new VehicleSwipeListAdapter(getActivity(), vehicleDataList);
                            vehicleListRecyclerView.setAdapter(mAdapter);
                            // Example: if the search box holds "AB" when a refresh completes, the
                            // new adapter is filtered by "AB" at once rather than showing every
                            // vehicle.
                            mAdapter.filter(((SearchView) getView().findViewById(R.id.searchView)).getQuery().toString());
                            pullToRefresh.setRefreshing(false);
                        } else {
                            // The refresh spinner is stopped on both outcomes so the gesture can
                            // be repeated.
                            pullToRefresh.setRefreshing(false);
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("error", "value" + e);
                    }

                }

                @Override
                public void onFailure(Call<VehicleListData> call, Throwable t) {
                    // Skips all view work once the fragment is detached.
                    if (!isAdded()) return;
                    avi_progress.setVisibility(View.GONE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    pullToRefresh.setRefreshing(false);
                    Objects.requireNonNull(getActivity()).getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Toast.makeText(getActivity(), getString(R.string.errorText), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Reached when the call can't be built or queued; touches are restored because no
            // callback will follow.
            Log.e("error", "value" + e);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
