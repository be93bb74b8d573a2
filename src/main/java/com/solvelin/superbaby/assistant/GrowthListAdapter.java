/*
 * Feeds the data entry list straight from DataEntryFragment.growthData, so the fragment must call
 * notifyDataSetChanged after it changes that list. Each row shows a record's date and its value in
 * the fragment's current unit. Its remove button passes the row position to RemoveClickListener
 * for deletion.
 */
package com.solvelin.superbaby.assistant;

import android.content.Context;
import android.content.res.Resources;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.PhotoUtils;
import com.solvelin.superbaby.data.GrowthData;

public class GrowthListAdapter extends BaseAdapter {
	
	final DataEntryFragment fragment;
	private Resources resources;
	
	private ForegroundColorSpan highlightSpan;
	
	public GrowthListAdapter(DataEntryFragment fragment, Context context) {
		this.fragment = fragment;
		resources = context.getResources();
		highlightSpan = new ForegroundColorSpan(resources.getColor(R.color.primary));
	}
	
	public GrowthData getGrowthData(int position) {
		return fragment.growthData.get(position);
	}

	@Override
	public int getCount() {
		return fragment.growthData.size();
	}

	@Override
	public Object getItem(int position) {
		return getGrowthData(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so the listener and texts are set on every call and a reused row
		// never keeps its old position.
		if(convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
			convertView = inflater.inflate(R.layout.growth_data_row, null);
		}
		
		TextView dateText = (TextView)convertView.findViewById(R.id.row_date);
		TextView valueText = (TextView)convertView.findViewById(R.id.row_value);
		ImageButton removeButton = (ImageButton)convertView.findViewById(R.id.remove_button);
		removeButton.setBackgroundResource(fragment.backgroundResId);
		
		removeButton.setOnClickListener(new RemoveClickListener(this, position));
		
		
		GrowthData item = fragment.growthData.get(position);
		if(item != null) {
			// The first column shows getDate() and the value comes from getData().
			dateText.setText(item.getDate());
			String value = item.getData();
			
			// Stored values are in kg / cm; convert for display if needed
			if(fragment.dataType == 2) {
				if(fragment.unit.equals(fragment.getString(R.string.pound_unit))) {
					float f = Float.parseFloat(item.getData());
					value = String.format("%.2f", PhotoUtils.kgToPounds(f));
				}
			} else {
				if(fragment.unit.equals(fragment.getString(R.string.inch_unit))) {
					float f = Float.parseFloat(item.getData());
					value = String.format("%.2f", PhotoUtils.cmToInches(f));
				} 
			}
			valueText.setText(value + " " + fragment.unit);
		}
		return convertView;
	}
}
