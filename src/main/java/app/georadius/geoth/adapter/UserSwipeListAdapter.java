package app.georadius.geoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.dao_class.UserListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists users: name, email and phone. userList is the caller's own list and is cleared and
 * refilled in place by filter. filterableUserList is a private copy used as the source for
 * filtering.
 */
public class UserSwipeListAdapter extends RecyclerView.Adapter<UserSwipeListAdapter.MyViewHolder> {
	List<UserListData> userList, filterableUserList;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView userNameTextView, emailTextView, phoneTextView;

		public MyViewHolder(View view) {
			super(view);
			userNameTextView = view.findViewById(R.id.userNameTextView);
			emailTextView = view.findViewById(R.id.emailTextView);
			phoneTextView = view.findViewById(R.id.phoneTextView);
		}
	}

	public UserSwipeListAdapter(Context context, List<UserListData> userList) {
		this.userList = userList;
		this.filterableUserList = new ArrayList<>();
		this.filterableUserList.addAll(userList);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user, viewGroup, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
		UserListData user = userList.get(i);
		myViewHolder.userNameTextView.setText(user.getUserName());
		myViewHolder.emailTextView.setText(user.getEmail());
		myViewHolder.phoneTextView.setText(user.getPhone());
	}

	@Override
	public int getItemCount() {
		return userList.size();
	}

	//Filter Adapter
	public void filter(String keyword) {
		// Case-insensitive substring match on the user name; an empty keyword restores every user.
		keyword = keyword == null ? "" : keyword.toLowerCase(Locale.getDefault());
		userList.clear();
		if (keyword.length() == 0) {
			userList.addAll(filterableUserList);
		} else {
			for (UserListData user : filterableUserList) {
				String userName = user.getUserName();
				if (userName != null && userName.toLowerCase(Locale.getDefault()).contains(keyword)) {
					userList.add(user);
				}
			}
		}
		notifyDataSetChanged();
	}
}
