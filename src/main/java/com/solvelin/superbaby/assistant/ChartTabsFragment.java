/*
 * Hosts a tabbed pager of growth charts for one baby and builds the options menu around the chart
 * that is current. The baby data and starting tab arrive through setArguments and survive
 * re-creation through the saved state. ChartPagerAdapter sets currentChart when a page becomes
 * primary, and ChartPageChangeListener records currentPos; both then call refreshOptionsMenu, so
 * onPrepareOptionsMenu retitles the range item and sets the edit item's enabled state. Menu
 * actions open the current chart's options dialog, or pass its data to the host activity's
 * DataEditListener for editing.
 */
package com.solvelin.superbaby.assistant;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.chart.ChartViewPager;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyData;

public class ChartTabsFragment extends Fragment implements ProfileCallback {
	
	private TabLayout tabLayout;
	private ChartViewPager viewPager;
	
	private ChartPagerAdapter pagerAdapter;
	private DataEditListener listener;
	
	BabyData babyData;
	/**
	 * Tab title string ids in page order; the array length sets the page count, so it must line up
	 * with the adapter's positions 0 to 2.
	 */
	int[] tabTitleIds = {R.string.length_chart, R.string.weight_chart, R.string.head_chart};
	
	/**
	 * Tab index to show. It is read from the arguments or saved state, updated by
	 * ChartPageChangeListener, and applied in onViewCreated.
	 */
	int currentPos = 0;
	/**
	 * Stays null until the adapter makes a page primary; the menu code checks for this.
	 */
	GrowthChartFragment currentChart;
	
	/**
	 * Without "current_pos" in the bundle, setArguments reads 0, so the first tab opens.
	 */
	public static ChartTabsFragment newInstance(BabyData babyData) {
		ChartTabsFragment f = new ChartTabsFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("baby_data", babyData);
		f.setArguments(bundle);
		return f;
	}
	
	public static ChartTabsFragment newInstance(BabyData babyData, int currentItem) {
		ChartTabsFragment f = new ChartTabsFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("baby_data", babyData);
		bundle.putInt("current_pos", currentItem);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement DataEditListener, listener stays null and the edit
		// action does nothing.
		if(activity instanceof DataEditListener){
			listener = (DataEditListener)activity;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state replaces the values that setArguments took from the arguments bundle.
		if(savedInstanceState != null) {
			currentPos = savedInstanceState.getInt("current_pos");
			babyData = savedInstanceState.getParcelable("baby_data");
		}
		setHasOptionsMenu(true);
		// The adapter is made once per instance and is reused when the view is rebuilt.
		if(pagerAdapter == null) {
			pagerAdapter = new ChartPagerAdapter(this, getChildFragmentManager());
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.chart_menu, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_chart_tabs, null);
		tabLayout = (TabLayout)v.findViewById(R.id.view_chart_tab);
		
		viewPager = (ChartViewPager)v.findViewById(R.id.view_chart_pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(0);
		
		return v;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		if (id == R.id.detail_option) {
			if(currentChart != null) {
				currentChart.showOptionsDialog();
			}
		} else if(id == R.id.edit_data) {
			if(listener != null) {
				// The current chart is passed as the DataEntryCallback, so values saved or deleted
				// in the edit dialog reach that chart.
				listener.showEditDialog(currentChart.getType(), babyData, currentChart.getGrowthData(), currentChart);
			}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		
		MenuItem optionsItem = menu.findItem(R.id.detail_option);
		MenuItem editItem = menu.findItem(R.id.edit_data);
		
		if(currentChart != null) {
			int type = currentChart.getType();
			int range = currentChart.getRange();
			
			Resources res = getResources();
			String[] rangeItems;
			// Type 3 uses the length range labels and other types use the weight range labels. The
			// chart's range is an index into that array, so range 2 shows the third label.
			if(type == 3) {
				rangeItems = res.getStringArray(R.array.length_chart_range);
			} else {
				rangeItems = res.getStringArray(R.array.weight_chart_range);
			}
			
			String rangeTitle = rangeItems[range];
			optionsItem.setTitle(rangeTitle);
			
			// Editing is allowed only when the chart has percentile data, and it stays disabled
			// while no chart is current.
			if(currentChart.hasPercentileData()) {
				editItem.setEnabled(true);
			} else {
				editItem.setEnabled(false);
			}
			
		} else {
			editItem.setEnabled(false);
		}
		
		super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Invalidating the menu makes the framework call onPrepareOptionsMenu again.
	 */
	final void refreshOptionsMenu() {
		ActivityCompat.invalidateOptionsMenu(getActivity());
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("current_pos", currentPos);
		outState.putParcelable("baby_data", babyData);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		int colorBg = getResources().getColor(R.color.primary);
		int colorFg = getResources().getColor(R.color.primary_text);
		int normalColor = getResources().getColor(R.color.accent);
		
		tabLayout.setBackgroundColor(colorBg);
		tabLayout.setTabTextColors(colorFg, normalColor);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		
		ViewCompat.setElevation(tabLayout, 5.0F);
		tabLayout.setSelectedTabIndicatorColor(normalColor);
		
		// The tabs are linked to the pager before the listener is added. setCurrentItem runs last,
		// so a move to a restored tab fires onPageSelected, which updates currentPos and the menu.
		tabLayout.setupWithViewPager(viewPager);
		
		viewPager.addOnPageChangeListener(new ChartPageChangeListener(this, tabLayout));
		viewPager.setCurrentItem(currentPos);
		
	}
	
	@Override
	public void onRangeChanged(GrowthChartFragment fragment) {
		// Range changes from charts other than the one shown, such as neighbouring pages kept
		// alive by the pager, do not touch the menu.
		if(fragment.equals(currentChart)) {
			refreshOptionsMenu();
		}
	}
	
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// The fields are filled as soon as arguments are set, before onCreate runs; getInt returns
		// 0 when "current_pos" is absent.
		babyData = args.getParcelable("baby_data");
		currentPos = args.getInt("current_pos");
	}

	/**
	 * Needs the view: viewPager is only assigned in onCreateView.
	 */
	public int getCurrentPosition() {
		return viewPager.getCurrentItem();
	}
	
}
