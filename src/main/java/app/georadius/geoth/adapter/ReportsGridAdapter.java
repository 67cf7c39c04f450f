/*
 * Supplies a grid of report tiles from three parallel lists, where the label list alone sets the
 * tile count. getView inflates item_report_tile only when no recycled view is offered, and keeps
 * that view's child lookups in a ViewHolder stored as the view's tag. Each call then sets the
 * tile's background colour, icon and label for its position.
 */
package app.georadius.geoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.georadius.artpowerlink.R;

import java.util.ArrayList;

/**
 * Grid of report tiles. The three lists run in parallel: entry n of each gives tile n its label,
 * its icon (a drawable id) and its background (a colour id).
 */
public class ReportsGridAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> reportsText;
	ArrayList<Integer> reportImageList, reportColorList;

	public class ViewHolder {
		View tileView;
		ImageView reportIconImageView;
		TextView reportLabelTextView;

		public ViewHolder(View view) {
			tileView = view;
			reportIconImageView = view.findViewById(R.id.reportIconImageView);
			reportLabelTextView = view.findViewById(R.id.reportLabelTextView);
		}
	}

	public ReportsGridAdapter(Context context, ArrayList<String> reportsText, ArrayList<Integer> reportImageList, ArrayList<Integer> reportColorList) {
		this.context = context;
		this.reportsText = reportsText;
		this.reportImageList = reportImageList;
		this.reportColorList = reportColorList;
	}

	@Override
	public int getCount() {
		// The count follows reportsText only, so the icon and colour lists must be at least as
		// long. For example, three labels with two colour ids make getView(2) throw
		// IndexOutOfBoundsException at reportColorList.get(2).
		return reportsText.size();
	}

	@Override
	public Object getItem(int position) {
		return reportsText.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever the lists change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_tile, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// The tag set when the view was inflated is read back here, so any convertView passed
			// in must have been built by this adapter.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three setters run on every call, so a recycled tile never keeps the previous tile's
		// colour, icon or label. The colour id is resolved through the stored context.
		viewHolder.tileView.setBackgroundColor(ContextCompat.getColor(context, reportColorList.get(position)));
		viewHolder.reportIconImageView.setImageResource(reportImageList.get(position));
		viewHolder.reportLabelTextView.setText(reportsText.get(position));
		return convertView;
	}
}
