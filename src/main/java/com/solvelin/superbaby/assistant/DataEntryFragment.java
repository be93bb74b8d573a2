/*
 * Screen for entering and listing one type of growth measurement (1, 2 or 3) for a baby. The user
 * picks a date through BabyDatePickerDialog, which fills date and dateButton, and types a value.
 * Save converts inch or pound input to cm or kg and hands the date and value to the
 * DataEntryCallback. GrowthListAdapter lists growthData; a row's remove button sets selectedIndex
 * and opens a confirm dialog, and a positive answer removes that entry and reports it.
 * UnitChangeListener keeps unit, its preference and the hint in step, and the arguments, entered
 * text and unit survive re-creation through the saved state.
 */
package com.solvelin.superbaby.assistant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvelin.base.TitledFragment;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.account.ui.LoginCallback;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.PhotoUtils;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.GrowthData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class DataEntryFragment extends TitledFragment implements View.OnClickListener, LoginCallback {
	
	/**
	 * 2 selects the weight units and weight preference; every other value uses the length units.
	 */
	public int dataType;
	public BabyData babyData;
	
	/**
	 * Text of the chosen day in yyyy-MM-dd, set by BabyDatePickerDialog; while empty or null,
	 * saving is refused.
	 */
	public String date;
	public String value;
	/**
	 * Display text of the current unit, compared against the unit string resources to choose a
	 * conversion.
	 */
	protected String unit;
	
	protected EditText valueInput;
	protected RadioGroup unitGroup;
	protected RadioButton lengthButton;
	protected RadioButton weightButton;
	
	protected Toolbar toolbar;
	protected TextView headerText;
	protected SharedPreferences preferences;
	
	public CardView cardView;
	public GrowthListAdapter adapter;
	/**
	 * GrowthListAdapter reads this list directly; setArguments and state restore replace the list
	 * object, not its contents.
	 */
	public ArrayList<GrowthData> growthData = new ArrayList<GrowthData>();
	
	public RelativeLayout dataContainer;
	public ListView listView;
	public TextView summaryText;
	private LinearLayout headerLayout;
	
	/**
	 * Rebuilt on each showDatePicker call; BabyDatePickerDialog reads the picked day from this
	 * field.
	 */
	DatePickerDialog datePickerDialog;
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
	Button dateButton;
	private Button saveButton;

	/**
	 * One pattern is used for parsing in showDatePicker and for formatting in
	 * BabyDatePickerDialog, so the date text round-trips.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Row index of the last remove button pressed, read by onPositive.
	 */
	public int selectedIndex;
	/**
	 * Theme's selectableItemBackground resource, applied to each row's remove button.
	 */
	int backgroundResId;
	
	private int pendingCount = 0;
	private DataEntryCallback callback;
	private AnalyticsHelper tracker;

	/**
	 * Reverses the caller's list in place before storing it, so the caller sees the new order too,
	 * e.g. [a, b, c] becomes [c, b, a]. The callback is kept in a field, not in the bundle, so an
	 * instance re-created by the system has no callback until setCallback is called.
	 */
	public static DataEntryFragment newInstance(int dataType, BabyData babyData, ArrayList<GrowthData> growthData, DataEntryCallback callback) {
		DataEntryFragment fragment = new DataEntryFragment();
		Bundle args = new Bundle();
		args.putInt("type", dataType);
		args.putParcelable("baby_data", babyData);
		Collections.reverse(growthData);
		args.putParcelableArrayList("growth_data_list", growthData);
		fragment.setArguments(args);
		fragment.setCallback(callback);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.save_date_btn) {
			showDatePicker();
		} else if(id == R.id.save_value_btn) {
			// Checks run in order: date chosen, value non-empty, value numeric. Each failure shows
			// a toast if the fragment is attached and returns without calling the callback.
			if(TextUtils.isEmpty(date)) {
				if(getActivity() != null) {
					Toast.makeText(getActivity(), R.string.alert_select_date, Toast.LENGTH_SHORT).show();
				}
				return;
			}
			
			value = valueInput.getText().toString().trim();
			if(TextUtils.isEmpty(value)) {
				if(getActivity() != null) {
					Toast.makeText(getActivity(), R.string.info_miss_data, Toast.LENGTH_SHORT).show();
				}
				return;
			}
			
			float f;
			try {
				// parseFloat accepts only a dot separator, so "3,5" fails and shows the
				// missing-data toast.
				f = Float.parseFloat(value);
			} catch (NumberFormatException e) {
				if(getActivity() != null) {
					Toast.makeText(getActivity(), R.string.info_miss_data, Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// Unconverted input is passed as typed, e.g. "3.50". Converted values are formatted
			// with two decimals in the US locale, so 25.4 becomes "25.40" with a dot whatever the
			// device locale.
			String valueStr = value;
			
			// Values are handed on in cm / kg
			if(unit.equals(getString(R.string.inch_unit))) {
				f = PhotoUtils.inchesToCm(f);
				valueStr = String.format(Locale.US, "%.2f", f);
			} else if(unit.equals(getString(R.string.pound_unit))) {
				f = PhotoUtils.poundsToKg(f);
				valueStr = String.format(Locale.US, "%.2f", f);
			}
			
			// With no callback, input is checked but nothing is passed on.
			if(callback != null) {
				callback.onValueSaved(date, valueStr);
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void showDatePicker() {
		// The picker opens on the previously chosen date if it parses, and on today otherwise.
		Date d = null;
		Calendar c = Calendar.getInstance();
		if(!TextUtils.isEmpty(date)) {
			try {
				d = dateFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			if(d != null) {
				c.clear();
				c.setTime(d);
			}
		}
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, which is what DatePickerDialog takes.
		int day = c.get(Calendar.DATE);
		
		datePickerDialog = new BabyDatePickerDialog(this, getActivity(), dateSetListener, year, month, day);
		
		// The earliest selectable day comes from babyData.getBirthday() parsed as yyyy-MM-dd. If
		// that does not parse, no minimum is set.
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				d = dateFormat.parse(babyData.getBirthday());
			} catch (ParseException e) {
				e.printStackTrace();
				d = null;
			}
			
			if(d != null) {
				c.clear();
				c.setTime(d);
				datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
			}
		}
		
		datePickerDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		tracker = new AnalyticsHelper(getContext(), R.xml.analytics_tracker);
		
		// The adapter is created once per instance and reused when the view is rebuilt.
		if(adapter == null) {
			adapter = new GrowthListAdapter(this, getActivity());
		}
		
		// Restored state replaces the arguments. date and value are only written when non-empty,
		// so they restore as null otherwise.
		if(savedInstanceState != null) {
			dataType = savedInstanceState.getInt("type");
			babyData = savedInstanceState.getParcelable("baby_data");
			growthData = savedInstanceState.getParcelableArrayList("growth_data_list");
			date = savedInstanceState.getString("date");
			value = savedInstanceState.getString("data");
			unit = savedInstanceState.getString("unit");
		} else {
			// A fresh instance takes its unit from the preferences, defaulting to the kg or cm
			// string; type 2 uses the weight key, and the other types use the length key.
			if(dataType == 2) {
				unit = preferences.getString("pref_key_weight_unit", getString(R.string.kg_unit));
			} else {
				unit = preferences.getString("pref_key_length_unit", getString(R.string.cm_unit));
			}
		}
		
		// Resolving with references followed yields the resource id of the theme's selectable
		// background drawable.
		TypedValue outValue = new TypedValue();
		getActivity().getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
		backgroundResId = outValue.resourceId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_data_entry, null);
		toolbar = (Toolbar) v.findViewById(R.id.toolbar);
		cardView = (CardView)v.findViewById(R.id.card_view);
		headerLayout = (LinearLayout) v.findViewById(R.id.data_header_layout);
		dataContainer = (RelativeLayout)v.findViewById(R.id.data_entry_container);
		summaryText = (TextView)v.findViewById(R.id.data_avg_text);
		listView = (ListView)v.findViewById(R.id.data_listview);
		
		dateButton = (Button)v.findViewById(R.id.save_date_btn);
		valueInput = (EditText)v.findViewById(R.id.value_edittext);
		saveButton = (Button)v.findViewById(R.id.save_value_btn);
		headerText = (TextView)v.findViewById(R.id.header_text);
		unitGroup = (RadioGroup)v.findViewById(R.id.unit_group);
		lengthButton = (RadioButton)v.findViewById(R.id.length_button);
		weightButton = (RadioButton)v.findViewById(R.id.weight_button);
		
		dateButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		listView.setAdapter(adapter);
		
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		hideKeyboard();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", dataType);
		outState.putParcelable("baby_data", babyData);
		outState.putParcelableArrayList("growth_data_list", growthData);
		// Empty date or value is not stored, so it comes back as null on restore.
		if(!TextUtils.isEmpty(date)) {
			outState.putString("date", date);
		}
		if(!TextUtils.isEmpty(value)) {
			outState.putString("data", value);
		}
		outState.putString("unit", unit);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		toolbar.setVisibility(View.GONE);
		
		updateHintText();
		
		int headerTextId = 0;
		int childId = 0;
		
		// For every type, lengthButton carries the metric unit and weightButton the imperial one;
		// UnitChangeListener relies on this order.
		if (dataType == 1) {
            childId = R.string.length_chart;
            headerTextId = R.string.ic_data_length;
            lengthButton.setText(R.string.cm_unit);
            weightButton.setText(R.string.inch_unit);
        } else if (dataType == 2) {
            childId = R.string.weight_chart;
            headerTextId = R.string.ic_data_weight;
            lengthButton.setText(R.string.kg_unit);
            weightButton.setText(R.string.pound_unit);
        } else if(dataType == 3) {
            childId = R.string.head_chart;
            headerTextId = R.string.ic_data_length;
            lengthButton.setText(R.string.cm_unit);
            weightButton.setText(R.string.inch_unit);
        }
		
		headerText.setText(headerTextId);
		
		// growth_chart_tip is filled with the baby's name and the chart name.
		String text = String.format(getString(R.string.growth_chart_tip), babyData.getName(), getString(childId));
		summaryText.setText(text);
		
		LogHelper.log("list size = " + growthData.size());
		// Either imperial unit checks the second button and anything else the first. The check
		// happens before the listener is attached, so it does not rewrite the unit or the
		// preference.
		if(unit.equals(getString(R.string.inch_unit))) {
			unitGroup.check(R.id.weight_button);
		} else if(unit.equals(getString(R.string.pound_unit))){
			unitGroup.check(R.id.weight_button);
		} else {
			unitGroup.check(R.id.length_button);
		}
		
		unitGroup.setOnCheckedChangeListener(new UnitChangeListener(this));
		
		// The card and list are shown only when there are records.
		if(growthData.size() > 0) {
			cardView.setVisibility(View.VISIBLE);
			dataContainer.setVisibility(View.VISIBLE);
			summaryText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
		} else {
			cardView.setVisibility(View.GONE);
			dataContainer.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(date)) {
			dateButton.setText(date);
		}
		if(!TextUtils.isEmpty(value)) {
			valueInput.setText(value);
			valueInput.setSelection(value.length());
		}
		
		getActivity().supportInvalidateOptionsMenu();
	}
	
	/**
	 * The hint depends on the type and on whether the unit is imperial; UnitChangeListener calls
	 * this again after each unit change.
	 */
	protected void updateHintText() {
		int resId = 0;
		
		if (dataType == 1) {
            resId = R.string.length_hint;
            if(unit.equals(getString(R.string.inch_unit))) {
            	resId = R.string.inch_hint;
            }
        } else if (dataType == 2) {
            resId = R.string.weight_hint;
            if(unit.equals(getString(R.string.pound_unit))) {
            	resId = R.string.pound_hint;
            }
        } else if(dataType == 3) {
            resId = R.string.head_hint;
            if(unit.equals(getString(R.string.inch_unit))) {
            	resId = R.string.head_inch_hint;
            }
        }
		
		valueInput.setHint(resId);
	}
	
	public void setCallback(DataEntryCallback callback) {
		this.callback = callback;
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(valueInput.getWindowToken(), 0);
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		dataType = args.getInt("type");
		babyData = args.getParcelable("baby_data");
		growthData = args.getParcelableArrayList("growth_data_list");
	}

	@Override
	public void onPositive(String tag) {
		// Only the delete dialog's tag acts. The entry at selectedIndex is removed, the list is
		// refreshed and the record is reported; with no callback, nothing is removed.
		if(tag.equals("dlgtag_del_data") && callback != null) {
			GrowthData data = growthData.get(selectedIndex);
			// remove(Object) drops the first element equal to data.
			growthData.remove(data);
			adapter.notifyDataSetChanged();
			
			callback.onGrowthDataDeleted(data);
			getActivity().supportInvalidateOptionsMenu();
		}
	}

	@Override
	public void onNegative(String tag) {
	}

	@Override
	public void onNeutral(String tag) {
	}

	@Override
	public void onItemSelected(String tag, int position, String item) {
		
	}

	@Override
	public void onConfirm(String tag, String value) {
		
	}

	/**
	 * Returns 0 when the list is null, as after a restore whose bundle lacked the list.
	 */
	public int getDataCount() {
		if(growthData != null) {
			return growthData.size();
		}
		
		return 0;
	}
	
	/**
	 * Acts only when records exist. The tracking call needs the host to be a LoginActivity, and an
	 * export dialog already showing under the same tag is left as is.
	 */
	public void showExportDialog() {
		if(growthData.size() > 0) {
			if(tracker != null) {
				String accountId = ((LoginActivity)getActivity()).getAccountId();
				tracker.trackEvent("btn_action", "export_data_2", accountId, 0L);
			}
			
			CommonDialogFragment f = (CommonDialogFragment)getFragmentManager().findFragmentByTag("dlg_tag_export_format");
	        if(f == null) {
	        	String title = getString(R.string.export_data_format);
	        	String[] choices = getResources().getStringArray(R.array.export_type_choices);
	        	f = CommonDialogFragment.newInstance("dlg_tag_export_format", title, choices, true);
	        	f.show(getFragmentManager(), "dlg_tag_export_format");
	        }
		}
	}

	/**
	 * A confirm dialog already present, such as one kept across re-creation, is reused, and this
	 * fragment is set again as its callback so the answer reaches onPositive.
	 */
	void showDeleteConfirm() {
		CommonDialogFragment f = (CommonDialogFragment)getFragmentManager().findFragmentByTag("dlgtag_del_data");
		if(f == null) {
			f = CommonDialogFragment.newInstance("dlgtag_del_data", 2, null, getString(R.string.delete_growth_data_confirm), false);
			f.setCallback(this);
			f.show(getFragmentManager(), "dlgtag_del_data");
		} else {
			f.setCallback(this);
		}
	}
}
