/*
 * Toolbar-and-tabs screen that shows milestone pages for one baby chosen from a list. The baby
 * list and selected position come from arguments, saved state or setBabies. updateBabySpinner then
 * chooses between a spinner, a plain title or an empty state, and setupPager opens the tab that
 * matches the selected baby's age in months. The spinner and pager adapters read babyList,
 * selectedPos, ageMonths and whenTitles from this fragment directly.
 */
package com.solvelin.superbaby.assistant;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;

import com.solvelin.baselib.ViewPagerFragment;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.DateUtils;
import com.solvelin.superbaby.data.BabyData;

import java.util.ArrayList;

@SuppressWarnings("ConstantConditions")
public class MilestoneFragment extends ViewPagerFragment {

	private BabySpinnerAdapter spinnerAdapter;
	private MilestonePagerAdapter pagerAdapter;
	private Spinner babySpinner;
	private ToggleCallback callback;

	ArrayList<BabyData> babyList = new ArrayList<>();
	/**
	 * Holds one tab title per ageMonths entry, filled in onCreate or restored from saved state.
	 */
	String[] whenTitles = new String[10];
	int selectedPos;

	// pre-determined months since the baby's birthday.
	int[] ageMonths = {2, 4, 6, 9, 12, 18, 24, 36, 48, 60};

	/**
	 * The list is copied into a new ArrayList before it goes into the arguments, under the same
	 * keys that setArguments reads.
	 */
	public static MilestoneFragment newInstance(int offset, ArrayList<BabyData> babyList) {
		MilestoneFragment instance = new MilestoneFragment();
		Bundle bundle = new Bundle();

		bundle.putInt("nav_pos", offset);
		ArrayList<BabyData> newList = new ArrayList<>();
		newList.addAll(babyList);
		bundle.putParcelableArrayList("baby_list", newList);

		instance.setArguments(bundle);
		return instance;
	}

	public static MilestoneFragment newEmpty() {
		return new MilestoneFragment();
	}

	/**
	 * Two or more babies get the spinner, and title is cleared after the spinner is added so later
	 * calls skip the add. One baby shows the title. No babies shows the empty state and calls
	 * onBabyListEmpty(false).
	 */
	private void updateBabySpinner() {
		int babySize = babyList.size();
		if (babySize > 1) {
			babySpinner.setAdapter(spinnerAdapter);
			if (!TextUtils.isEmpty(title)) {
				title = "";
				toolbar.addView(babySpinner);
			}

			spinnerAdapter.notifyDataSetChanged();
			babySpinner.setSelection(selectedPos);
		} else if (babySize == 1) {
			toolbar.setTitle(title);
		} else {
			setLoadingState(false, true, false, false);
			if (callback != null) {
				callback.onBabyListEmpty(false);
			}
		}
	}

	private void setupPager() {
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		tabLayout.setupWithViewPager(viewPager);

		int agePage = findAgePageIndex();
		viewPager.setCurrentItem(agePage);

		setLoadingState(false, false, true, true);
	}

	/***
	 * Determine which tab page should be shown to a specific age.
	 * @return The tab index of this tab.
	 */
	private int findAgePageIndex() {
		// Ages past the last entry (over 60 months) end on the last tab. An empty value from
		// getBirthday leaves tab 0.
		int lastIndex = 0;

		String birthDay = babyList.get(selectedPos).getBirthday();
		if (!TextUtils.isEmpty(birthDay)) {
			// Example: an age of 7 months returns index 3, the first entry (9) that is not below
			// the age; an age of exactly 2 months returns 0.
			int age = DateUtils.getMonthsSince(birthDay);
			for (int i = 0; i < ageMonths.length; i++) {
				if (ageMonths[i] >= age) {
					return i;
				}

				if (lastIndex == 0 && i == ageMonths.length-1) {
					lastIndex = ageMonths.length-1;
				}
			}
		}
		return lastIndex;
	}

	/**
	 * New babies are appended to whatever babyList already holds, then the spinner and pager are
	 * refreshed.
	 */
	public void setBabies(int position, ArrayList<BabyData> babyArray) {
		selectedPos = position;
		babyList.addAll(babyArray);
		updateBabySpinner();
		setupPager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getString(R.string.string_milestone);

		if (savedInstanceState != null) {
			selectedPos = savedInstanceState.getInt("nav_pos");
			babyList = savedInstanceState.getParcelableArrayList("baby_list");
			whenTitles = savedInstanceState.getStringArray("when_titles");

		} else {
			int size = ageMonths.length;
			for (int i = 0; i < size; i++) {
				// 9 months gives the months text with 9, 18 keeps its full 18 months, and 24 gives
				// the plural years text with 2.
				int month = (ageMonths[i] % 12);
				int year = ageMonths[i] / 12;

				if (year == 0) {
					if (month > 0) {
						whenTitles[i] = String.format(getString(R.string.string_months), month);
					}
				} else {
					if (month > 0) {
						whenTitles[i] = String.format(getString(R.string.string_months), ageMonths[i]);
					} else {
						whenTitles[i] = getResources().getQuantityString(R.plurals.string_plural_years, year, year);
					}
				}
			}
		}

		// Each adapter is created once and keeps a reference to this fragment.
		if (spinnerAdapter == null) {
			spinnerAdapter = new BabySpinnerAdapter(this);
		}

		if (pagerAdapter == null) {
			pagerAdapter = new MilestonePagerAdapter(this, getChildFragmentManager());
		}

		if (getActivity() instanceof ToggleCallback) {
			callback = (ToggleCallback) getActivity();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("nav_pos", selectedPos);
		outState.putParcelableArrayList("baby_list", babyList);
		outState.putStringArray("when_titles", whenTitles);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (babySpinner == null) {
			babySpinner = new Spinner(toolbar.getContext());
		}

		babySpinner.setOnItemSelectedListener(new MilestoneSpinnerListener(this));
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPastelYellowDark));

		toolbar.setNavigationIcon(R.drawable.img_back_arrow);
		toolbar.setNavigationOnClickListener(new MilestoneNavListener(this));

		updateBabySpinner();

		// The pager is set up only when babies are present, because MilestonePagerAdapter.getItem
		// reads babyList at selectedPos.
		if (babyList.size() > 0) {
			setupPager();
		}
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// The list reference is replaced, not appended to.
		if (args != null) {
			selectedPos = args.getInt("nav_pos");
			babyList = args.getParcelableArrayList("baby_list");
		}
	}
}
