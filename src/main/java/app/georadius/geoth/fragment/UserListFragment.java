/*
 * Lists the users returned by the server for the stored group, leaving out the logged-in user,
 * with a search box, pull-to-refresh and a button that opens UserAddActivity in add mode.
 * loadUserData runs on every onResume and on each pull-to-refresh. Each successful load builds a
 * new adapter, and the search listener filters whichever adapter is current. A shimmer placeholder
 * runs from onResume until a response or failure hides it.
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
import android.view.WindowManager;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.UserAddActivity;
import app.georadius.geoth.adapter.UserSwipeListAdapter;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.UserList;
import app.georadius.geoth.dao_class.UserListData;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserListFragment extends Fragment {
    UserSwipeListAdapter mAdapter;
    RecyclerView userListRecyclerView;
    FloatingActionButton addUserBtn;
    /**
     * Full list from the latest successful response, the logged-in user included.
     */
    List<UserListData> userListDataList;
    AVLoadingIndicatorView avi_progress;
    UserPreference userPreference;
    SearchView searchView;
    private ShimmerFrameLayout mShimmerViewContainer;
    SwipeRefreshLayout pullToRefresh;
    /**
     * The copy without the logged-in user; this is the list handed to the adapter.
     */
    List<UserListData> userListDataListSecond;

    public UserListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies the domain name, credentials, group id and current user id used by
        // loadUserData.
        userPreference = new UserPreference(getActivity());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_user_list, container, false);
        addUserBtn = (FloatingActionButton) view.findViewById(R.id.addUserBtn);
        pullToRefresh=(SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        mShimmerViewContainer = (ShimmerFrameLayout)view.findViewById(R.id.shimmer_view_container);
        userListRecyclerView = (RecyclerView)view.findViewById(R.id.userListRecyclerView);
        searchView=view.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering is delegated to the adapter built by the most recent successful load;
                // before one, there is nothing to filter.
                if (mAdapter != null) {
                    mAdapter.filter(newText);
                }
                return false;
            }
        });
        avi_progress = (AVLoadingIndicatorView) view.findViewById(R.id.avi_progress);
        userListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        addUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserAddActivity.class);
                // The "type" extra set to "Add" opens UserAddActivity for creating a user rather
                // than editing one.
                intent.putExtra("type", "Add");
                startActivity(intent);
            }
        });
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUserData();

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list after returning from UserAddActivity.
        mShimmerViewContainer.startShimmerAnimation();
        loadUserData();

    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    public void  loadUserData() {
        avi_progress.setVisibility(View.GONE);
        // requireNonNull throws if the fragment has no activity. Otherwise touch input stays
        // blocked until a callback clears the flag.
        Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ApiInterface apiService =
                ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Requests the users of the stored group with the stored credentials, using action
        // "search_user_json".
        Call<UserList> call = apiService.getUserList("search_user_json", userPreference.getData("UserName"), userPreference.getData("HashKey"), userPreference.getData("GroupId"));
        call.enqueue(new Callback<UserList>() {


            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {
                // A missing body is treated as a failure, so the loading views are hidden and the
                // general error text is shown.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                // Exceptions inside are logged and dropped, including the NullPointerException
                // from requireNonNull when the response arrives after the fragment has lost its
                // activity.
                try{
                    avi_progress.setVisibility(View.GONE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    if (response.body().getResult() == 0) {
                        userListDataList = new ArrayList<>();
                        userListDataListSecond = new ArrayList<>();
                        userListDataList.addAll(response.body().getData());
                        // leave the logged-in user out of the list
                        for (int i = 0; i < userListDataList.size(); i++)
                        {
                            // The match ignores letter case. For example, with three users
                            // returned and one matching the stored UserId, two rows are shown.
                            if (!userPreference.getData("UserId").equalsIgnoreCase(userListDataList.get(i).getUserid()))
                            {
                                userListDataListSecond.add(userListDataList.get(i));
                            }
                        }
                        // Each load builds a new adapter over the filtered copy, replacing the
                        // previous adapter, and applies the search box's text to it.
                        mAdapter = new UserSwipeListAdapter(getActivity(), userListDataListSecond);
                        userListRecyclerView.setAdapter(mAdapter);
                        mAdapter.filter(searchView.getQuery().toString());
                        // The pull-to-refresh indicator is cleared here, and on the paths below.
                        pullToRefresh.setRefreshing(false);
                    } else {
                        pullToRefresh.setRefreshing(false);
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }catch(Exception e){
                    Log.d("error","value"+e);
                }

            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t) {
                // A response arriving after detachment is ignored, since the views and window
                // belong to a screen that is gone.
                if (!isAdded()) return;
                avi_progress.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);
                Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // A timeout says the connection is slow; any other failure, an HTTP error status
                // among them, gives the general error message.
                if (t instanceof SocketTimeoutException) {
                    String msg = getString(R.string.internet_slow);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.errorText), Toast.LENGTH_LONG).show();
                }


            }
        });
    }

}
