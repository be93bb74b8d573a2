/*
 * Shows one baby's growth chart for one measurement type. The chart has five percentile curves,
 * which PercentileTask loads from a file picked by gender and type, and the baby's own points,
 * which are fetched from, saved to and deleted on a remote API through Volley. The listener
 * classes in this package call back into the fragment's package-private fields and methods. Both
 * the points and the view window use days since birth as their x values. The window index range
 * comes from updateRange or the options dialog and is reported to rangeListener. babyData and type
 * arrive through setArguments, and they and the lists survive recreation through
 * onSaveInstanceState and onCreate.
 */
package com.solvelin.superbaby.assistant;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.solvelin.chart.ChartSeries;
import com.solvelin.chart.ChartView;
import com.solvelin.base.TitledFragment;
import com.solvelin.json.LibUtils;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.GrowthData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class GrowthChartFragment extends TitledFragment implements DataEntryCallback {

	private TextView titleView;

	/**
	 * These are parallel percentile curves held as numeric strings, and index i is drawn at x = i.
	 * showPercentileLines walks all five lists up to p10List's size, so the other lists must be at
	 * least that long.
	 */
	ArrayList<String> p10List = new ArrayList<String>();
	ArrayList<String> p25List = new ArrayList<String>();
	ArrayList<String> p50List = new ArrayList<String>();
	ArrayList<String> p75List = new ArrayList<String>();
	ArrayList<String> p90List = new ArrayList<String>();

	/**
	 * In each entry getDate() holds the date (yyyy-MM-dd) and getData() holds the
	 * value, as plotGrowthData() and SaveResponseListener use them.
	 */
	ArrayList<GrowthData> growthDataList = new ArrayList<GrowthData>();

	/**
	 * Set from the arguments in setArguments, or restored in onCreate. Its birthday, gender and id
	 * are read throughout, so it must be non-null before onCreate runs.
	 */
	BabyData babyData;
	/**
	 * These hold the value and date of the save in flight. SaveGrowthRequest.getParams sends them,
	 * and SaveResponseListener reads them back to build the new entry.
	 */
	String data;
	String date;

	// index of the visible x range, set by updateRange() or the options dialog
	int range = 0;

	/**
	 * Holds 1, 2 or 3. It selects the axis setup and the percentile file suffix (_height, _weight,
	 * _head), and it goes into every request URL or body.
	 */
	int type;

	ChartView chartView;
	ChartSeries babySeries;
	ProgressBar progressBar;
	TextView emptyView;

	/**
	 * Kept so that onDestroy can cancel the percentile load.
	 */
	private PercentileTask loadTask;

	/**
	 * Filled in onCreate. The save and delete listeners set "edit_growth_data" to true here after
	 * a successful reply.
	 */
	SharedPreferences preferences;

	/**
	 * Days from babyData.getBirthday(), parsed as yyyy-MM-dd, to the given date; dates before it
	 * give negative offsets.
	 */
	private int daysSinceBirth(String date) {

		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dayOfBirth = null, today = null;

		// An empty birthday or date, or an unparseable one below, returns 0, so such a point lands
		// on the birth day.
		if (TextUtils.isEmpty(babyData.getBirthday()) || TextUtils.isEmpty(date)) {
			return 0;
		}

		try {
			dayOfBirth = sdf.parse(babyData.getBirthday());
			today = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}

		calendar.setTime(dayOfBirth);
		long millisOfBirth = calendar.getTimeInMillis();

		calendar.setTime(today);
		long millisOfDate = calendar.getTimeInMillis();

		long diffMilis = millisOfDate - millisOfBirth;
		// Integer division truncates toward zero, so 36 hours after birth gives 1 and 36 hours
		// before gives -1.
		int diffDays = (int) (diffMilis / (24 * 60 * 60 * 1000));

		return diffDays;
	}

	/**
	 * setArguments copies type and babyData into fields as soon as it is called, so both are set
	 * before onCreate.
	 */
	public static GrowthChartFragment newInstance(BabyData babyData, int type) {
		GrowthChartFragment fragment = new GrowthChartFragment();

		Bundle args = new Bundle();
		args.putParcelable("baby_data", babyData);
		args.putInt("type", type);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Maps type and range to the y range (step majorY, minY to maxY) and the x view window in days
	 * (step majorX, minX2, minX to maxX). The defaults on the next line apply wherever a branch
	 * leaves a value unchanged. Range 4 for types 1 and 2, and range 2 for type 3, switch the x
	 * unit to years.
	 */
	void updateChartAxes(int range) {

		float maxX = 1856f, majorX = 365.25f, minX = 0f, minX2 = 30.4375f;
		int minY, maxY, majorY = 2;

		if (this.type == 1) {

			chartView.setXAxisUnit(getString(R.string.x_axis_unit_day));

			if (range == 0) {
				// first 6 months
				minY = 45;
				maxX = 189.727f;
				majorY = 5;
				majorX = 30.4375f;
				maxY = 75;
			} else if (range == 1) {
				// first year
				minY = 45;
				minX2 = 60.875f;
				maxX = 379.454f;
				majorY = 5;
				majorX = 30.4375f;
				maxY = 80;
			} else if (range == 2) {
				// first two years
				majorY = 10;
				minY = 45;
				minX2 = 121.75f;
				maxX = 760.9375f;
				maxY = 95;
				majorX = 30.4375f;
			} else if (range == 3) {
				// from the second year on
				majorY = 10;
				// For example, type 1 with range 3 shows x from 730.5 (2 × 365.25) to the default
				// 1856, and y from 80 to 120 in steps of 10.
				minY = 80;
				minX2 = 182.625f;
				minX = 730.5f;
				maxY = 120;
				majorX = 30.4375f;
			} else if (range == 4) {
				// whole range in years
				chartView.setXAxisUnit(getString(R.string.x_axis_unit_year));

				majorY = 10;
				minY = 40;
				maxY = 125;

				minX2 = 365.25f;
			} else {
				majorX = 30.4375f;
				majorY = 5;
				maxY = 80;
				minY = 0;
			}

		} else if (this.type == 2) {

			chartView.setXAxisUnit(getString(R.string.x_axis_unit_day));

			if (range == 0) {
				maxX = 189.727f;
				minY = 2;
				majorY = 1;
				maxY = 10;
				majorX = 30.4375f;
			} else if (range == 1) {
				minX2 = 60.875f;
				maxX = 379.454f;
				minY = 2;
				majorY = 1;
				maxY = 12;
				majorX = 30.4375f;
			} else if (range == 2) {
				minX2 = 121.75f;
				maxX = 760.9375f;
				minY = 2;
				majorX = 30.4375f;
				maxY = 15;
			} else if (range == 3) {
				minY = 8;
				minX2 = 182.625f;
				minX = 730.5f;
				maxY = 24;
				majorX = 30.4375f;
			} else if (range == 4) {
				// whole range in years
				majorY = 4;
				chartView.setXAxisUnit(getString(R.string.x_axis_unit_year));

				maxY = 25;
				minY = 1;

				minX2 = 365.25f;
			} else {
				majorX = 30.4375f;
				majorY = 5;
				maxY = 80;
				minY = 0;
			}

		} else {

			// Every type other than 1 and 2 takes this branch. It has three ranges, which match
			// the three-item dialog shown for type 3.
			if (range == 0) {
				// first three months, in weeks
				minY = 31;
				maxY = 43;
				majorX = 7.102f;
				minX2 = 14.204f;
				maxX = 95.87701f;
				chartView.setXAxisUnit(getString(R.string.x_axis_unit_week));
			} else if (range == 1) {

				majorY = 5;
				minY = 31;
				maxY = 50;
				majorX = 30.4375f;
				minX2 = 121.75f;
				maxX = 760.9375f;
				chartView.setXAxisUnit(getString(R.string.x_axis_unit_day));

			} else if (range == 2) {

				majorY = 5;
				chartView.setXAxisUnit(getString(R.string.x_axis_unit_year));
				minY = 31;
				maxY = 55;
				minX2 = 365.25f;
			} else {
				majorX = 30.4375f;
				majorY = 5;
				maxY = 80;
				minY = 0;
			}

		}

		// setViewRange needs the final values of all branches, and invalidate redraws the view
		// with them.
		chartView.setYRange(majorY, majorY, minY, maxY);
		chartView.setViewRange(majorX, minX2, minX, maxX);
		chartView.invalidate();
	}

	/**
	 * Stores the value in data, where SaveGrowthRequest.getParams reads it along with date.
	 * onValueSaved therefore sets date before calling this.
	 */
	private void saveData(String data) {
		this.data = data;

		SaveGrowthRequest request = new SaveGrowthRequest(this,
				Request.Method.POST,
				"https://api.growthapp.example/babydata",
				new SaveResponseListener(this), new SaveErrorListener(this));
		// Caching is off, so each save reaches the server.
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);

	}

	/**
	 * Replaces the value at this date's day offset by calling setPoint. Float.parseFloat throws
	 * NumberFormatException on a non-numeric value.
	 */
	final void addChartPoint(String date, String data) {
		int xData = this.daysSinceBirth(date);
		babySeries.setPoint(xData, Float.parseFloat(data));
	}

	// returns true when the entry was added, false when the entry of the same date was updated
	boolean upsertGrowthData(GrowthData growthData) {
		// Matches on getDate(), so growthData must carry a non-null date; a
		// match only replaces getData(), the value.
		int n = growthDataList.size();
		boolean isAdd = false;
		int i = 0;

		for (; i < n; i++) {
			GrowthData growthData2 = growthDataList.get(i);

			if (growthData.getDate().equals(
					growthData2.getDate())) {
				// update
				growthData2.setData(growthData.getData());
				break;
			}
		}

		// i reaches n only when the loop finished without a match. An empty list (n = 0) therefore
		// always adds.
		if (i == n) {
			isAdd = true;
			growthDataList.add(growthData);
		}

		return isAdd;
	}

	/**
	 * Path is getProfileId()/type/getDate(); for entries built in SaveResponseListener
	 * that is babyData.getId(), type and the date.
	 */
	private void deleteGrowthData(GrowthData growthData) {

		String url = String.format(
				"https://api.growthapp.example/babydata/delete/%s/%s/%s",
				growthData.getProfileId(), type,
				growthData.getDate());
		// Because only listeners are passed, this StringRequest uses GET. Caching is off, so a
		// repeated delete still reaches the server.
		StringRequest request = new StringRequest(url,
				new DeleteResponseListener(this), new DeleteErrorListener(this));
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);

	}

	/**
	 * Puts the value into babySeries with insertPoint at the day offset of date. plotGrowthData
	 * and SaveResponseListener use it for entries that are new to the series.
	 */
	final void removeChartPoint(String date, String data) {

		int xData = this.daysSinceBirth(date);
		babySeries.insertPoint(xData, Float.parseFloat(data));

	}

	/**
	 * Sets the y unit, hard y limits and title for types 1 to 3; any other type keeps the chart's
	 * current values. Every type gets the same x limits of 0 to 1856 days.
	 */
	private void setupYAxis() {
		if (this.type == 1) {

			chartView.setYAxisUnit(getString(R.string.header_table_height_unit));
			chartView.setYLimits(40, 125);

			titleView.setText(R.string.growth_profile_height_toggle);

		} else if (this.type == 2) {

			chartView.setYAxisUnit(getString(R.string.header_table_weight_unit));
			chartView.setYLimits(1, 25);

			titleView.setText(R.string.growth_profile_weight_toggle);

		} else if (this.type == 3) {

			chartView.setYAxisUnit(getString(R.string.header_table_height_unit));
			chartView.setYLimits(30, 55);

			titleView.setText(R.string.header_table_head_circumference_unit);
		}

		chartView.setXLimits(0, 1856f);

	}

	/**
	 * File name is sex prefix plus type suffix, e.g. getGender() "2" and type 2 give
	 * "girl_weight"; unknown values leave that part empty.
	 */
	private void loadPercentiles() {

		// onDestroy cancels loadTask, so the field must point to the running task.
		loadTask = new PercentileTask(this);

		String dataFile = "";

		if (babyData.getGender().equals("1")) {
			dataFile = "boy";
		} else if (babyData.getGender().equals("2")) {
			dataFile = "girl";
		}

		switch (this.type) {
		case 1:
			dataFile += "_height";
			break;
		case 2:
			dataFile += "_weight";
			break;
		case 3:
			dataFile += "_head";
			break;
		default:
			break;
		}

		loadTask.execute(dataFile);
	}

	/**
	 * Builds the five percentile series, with the list index as x, and replaces everything on the
	 * chart with them.
	 */
	final void showPercentileLines() {

		ChartSeries p90Series = new ChartSeries("90th", getResources()
				.getColor(R.color.p90), false);
		ChartSeries p75Series = new ChartSeries("75th", getResources()
				.getColor(R.color.p75), false);
		ChartSeries p50Series = new ChartSeries("50th", getResources()
				.getColor(R.color.p50), false);
		ChartSeries p25Series = new ChartSeries("25th", getResources()
				.getColor(R.color.p25), false);
		ChartSeries p10Series = new ChartSeries("10th", getResources()
				.getColor(R.color.p10), false);

		int n = p10List.size();

		for (int i = 0; i < n; i++) {
			p90Series.addPoint(i, Float.parseFloat(p90List.get(i)));
			p75Series.addPoint(i, Float.parseFloat(p75List.get(i)));
			p50Series.addPoint(i, Float.parseFloat(p50List.get(i)));
			p25Series.addPoint(i, Float.parseFloat(p25List.get(i)));
			p10Series.addPoint(i, Float.parseFloat(p10List.get(i)));
		}

		// clearSeries also removes babySeries from the chart, so callers add babySeries back
		// afterwards, as onViewCreated does.
		chartView.clearSeries();
		chartView.addSeries(p90Series);
		chartView.addSeries(p75Series);
		chartView.addSeries(p50Series);
		chartView.addSeries(p25Series);
		chartView.addSeries(p10Series);
	}

	/**
	 * Does nothing until onCreate() has built babySeries, which needs a non-empty getBirthday().
	 */
	final void plotGrowthData() {
		if (babySeries == null) {
			return;
		}

		int n = growthDataList.size();

		for (int i = 0; i < n; i++) {
			GrowthData growthData = growthDataList.get(i);
			// Each entry goes through removeChartPoint, which inserts it into babySeries. The
			// series is not cleared here; onGrowthDataDeleted clears it before calling this.
			removeChartPoint(growthData.getDate(),
					growthData.getData());
		}
	}

	final void fetchGrowthData() {

		String url = String.format("https://api.growthapp.example/babydata/get/%s/%s",
				babyData.getId(), type);

		StringRequest request = new StringRequest(url, new GrowthFetchListener(this), new FetchErrorListener(this));
		request.setShouldCache(false);
		// This tag lets onDestroy cancel the fetch through cancelAll.
		request.setTag((Object) "load_growth_data");
		
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	/**
	 * Picks range from the day offsets of all entries and then applies it to the axes. maxX starts
	 * at 0 and minX at 1856, so an empty list keeps maxX at 0 and selects range 0.
	 */
	final void updateRange() {
		int maxX = 0;
		int minX = 1856;

		int n = growthDataList.size();
		int value = 0;

		for (int i = 0; i < n; i++) {
			value = daysSinceBirth(growthDataList.get(i).getDate());

			if (value > maxX) {
				maxX = value;
			}

			if (value < minX) {
				minX = value;
			}

		}

		// For type 3, offsets of 100 and 400 give maxX = 400, which is above 92.326 but not above
		// 730.5, so range is 1.
		if (this.type == 3) {
			if (maxX > 365.25f * 2f) {
				range = 2;
			} else {
				if (maxX > 92.326004f) {
					range = 1;
				} else {
					range = 0;
				}
			}
		} else {

			// For other types, the same offsets give range 2. Offsets of 400 and 800 give range 4,
			// because minX (400) is within 730.5. Offsets of 750 and 800 give range 3.
			if (maxX > 365.25f * 2f) {
				if (minX <= 365.25f * 2f) {
					range = 4;
				} else {
					range = 3;
				}

			} else {
				if (maxX > 365.25f) {
					range = 2;
				} else {
					if (maxX > 365.25f / 2f) {
						range = 1;
					} else {
						range = 0;
					}
				}
			}
		}

		// updateChartAxes must run before listeners are notified, so that they see the new window.
		updateChartAxes(range);
		notifyRangeChanged();
	}

	/**
	 * RangeClickListener turns the chosen item index straight into range, so each array's order
	 * must follow the range cases in updateChartAxes for that type.
	 */
	public void showOptionsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.title_growth_chart_view);

		int itemsId = R.array.growth_charts_options_6;
		if (type == 3) {
			itemsId = R.array.growth_charts_options_3;
		}

		builder.setItems(itemsId, new RangeClickListener(this));

		builder.create().show();
	}

	/**
	 * Notified by notifyRangeChanged and by RangeClickListener. It may stay null.
	 */
	ProfileCallback rangeListener;

	public void setRangeListener(ProfileCallback rangeListener) {
		this.rangeListener = rangeListener;
	}

	public int getRange() {
		return range;
	}

	public int getType() {
		return type;
	}

	public void notifyRangeChanged() {
		if (rangeListener != null) {
			rangeListener.onRangeChanged(this);
		}
	}

	/**
	 * Returns the live list, so a caller that changes it changes the data behind the chart.
	 */
	public ArrayList<GrowthData> getGrowthData() {
		return growthDataList;
	}

	/**
	 * True once the percentile load has filled p10List. onViewCreated uses the same test to decide
	 * whether to load.
	 */
	public boolean hasPercentileData() {
		return p10List.size() > 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reading preferences needs getActivity(), so this must run while the fragment is
		// attached.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// These keys must match the ones written in onSaveInstanceState. The restored babyData and
		// type overwrite the values from setArguments.
		if (savedInstanceState != null) {
			p10List = savedInstanceState.getStringArrayList("p10_list");
			p25List = savedInstanceState.getStringArrayList("p25_list");
			p50List = savedInstanceState.getStringArrayList("p50_list");
			p75List = savedInstanceState.getStringArrayList("p75_list");
			p90List = savedInstanceState.getStringArrayList("p90_list");
			range = savedInstanceState.getInt("range");
			type = savedInstanceState.getInt("type");
			babyData = savedInstanceState.getParcelable("baby_data");
			growthDataList = savedInstanceState
					.getParcelableArrayList("growth_data_list");
		} else {
			range = 0;
		}

		// The label falls back to the birth year of getBirthday() when getName() is empty.
		if (babySeries == null && !TextUtils.isEmpty(babyData.getBirthday())) {
			String name = babyData.getName();
			if (TextUtils.isEmpty(name)) {
				name = String.format(getString(R.string.text_growth_born_in),
						LibUtils.getYear(babyData.getBirthday()));
			}
			babySeries = new ChartSeries(name, getResources().getColor(
					R.color.heightLine), true);
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated with no parent.
		View view = inflater.inflate(R.layout.growth_table, null);
		titleView = (TextView) view.findViewById(R.id.growth_chart_unit);

		chartView = (ChartView) view.findViewById(R.id.chart_view);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		emptyView = (TextView) view.findViewById(R.id.text_empty_view);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancels the percentile task and any pending fetch. Save and delete requests carry no
		// tag, so they stay queued.
		if (loadTask != null) {
			loadTask.cancel(true);
		}

		ImageLoaderManager.getInstance(getActivity()).cancelAll("load_growth_data");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onGrowthDataDeleted(GrowthData data) {
		// The delete request is sent first, and the point is then removed locally whatever the
		// server replies. The series is cleared before replotting the shortened list, so removed
		// points do not linger.
		deleteGrowthData(data);
		chartView.clearSeriesData(babySeries);
		growthDataList.remove(data);
		plotGrowthData();
		updateRange();
		chartView.invalidate();
	}

	@Override
	public void onValueSaved(String data, String stringValue) {
		
		// Reports the tag "fmtag_growth_data" to the inherited listener before saving.
		if (this.listener != null) {
			this.listener.onTaskResultTagged("fmtag_growth_data", null);
		}
		
		// The first argument becomes the entry date and the second the value. Both must be set
		// before the request is queued.
		this.date = data;
		saveData(stringValue);
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the same keys that onCreate reads back.
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("p10_list", p10List);
		outState.putStringArrayList("p25_list", p25List);
		outState.putStringArrayList("p50_list", p50List);
		outState.putStringArrayList("p75_list", p75List);
		outState.putStringArrayList("p90_list", p90List);
		outState.putInt("range", range);
		outState.putInt("type", type);
		outState.putParcelable("baby_data", babyData);
		outState.putParcelableArrayList("growth_data_list", growthDataList);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Axes are set up before any data is drawn. range is 0 on a fresh start or the restored
		// value.
		setupYAxis();
		updateChartAxes(range);

		// With no percentiles yet, the chart stays hidden behind the progress bar while
		// loadPercentiles runs.
		if (p10List.size() == 0) {
			progressBar.setVisibility(View.VISIBLE);
			chartView.setVisibility(View.INVISIBLE);
			loadPercentiles();
		} else {
			showPercentileLines();
			progressBar.setVisibility(View.INVISIBLE);
			chartView.setVisibility(View.VISIBLE);

			int size = growthDataList.size();
			// plotGrowthData needs babySeries, and it returns early if onCreate could not build it
			// because the birthday was empty.
			plotGrowthData();

			if (size > 0) {
				emptyView.setVisibility(View.GONE);
				// babySeries is added after showPercentileLines has cleared the chart, and only
				// when there are entries, so the empty view stays visible otherwise.
				chartView.addSeries(babySeries);
			}
		}

	}

	@Override
	public void setArguments(Bundle arg) {
		super.setArguments(arg);
		// arg must be non-null. Reading it here sets type and babyData before onCreate runs.
		type = arg.getInt("type");
		babyData = arg.getParcelable("baby_data");
	}

}
