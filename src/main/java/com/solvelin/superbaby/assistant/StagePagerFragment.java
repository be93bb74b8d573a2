/*
 * Toolbar-and-tabs screen for one stage, with a baby spinner in the toolbar and one tab per week
 * or month. Stage, tab position, selected baby and baby list come from arguments, saved state or
 * setData. buildTabTitles sizes the tabs from the stage, updateBabySpinner shows the spinner or an
 * empty state, and setupPager opens tab pos. The toolbar also gets a back listener and a share
 * menu.
 */
package com.solvelin.superbaby.assistant;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.solvelin.baselib.ViewPagerFragment;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyData;

import java.util.ArrayList;

@SuppressWarnings("ConstantConditions")
public class StagePagerFragment extends ViewPagerFragment {

	BabyListAdapter spinnerAdapter;
	Spinner spinner;
	/**
	 * Selects the tab set, 1, 2 or 3. A value of 0 means no stage is set yet, and onViewCreated
	 * then skips the tabs.
	 */
	int stage;
	String[] tabTitles;
	AnalyticsHelper dialog;

	/**
	 * navPos is the spinner selection. pos is the pager page, refreshed from the pager when state
	 * is saved.
	 */
	int navPos;
	private ToggleCallback callback;
	ArrayList<BabyData> babyList = new ArrayList<>();

	private StagePagerAdapter pagerAdapter;
	private int pos;

	public static StagePagerFragment newInstance(int offset, int stage, int pos, ArrayList<BabyData> babyList) {
		StagePagerFragment fragment = new StagePagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("nav_pos", offset);
		bundle.putInt("stage", stage);
		bundle.putInt("pos", pos);
		bundle.putParcelableArrayList("baby_list", babyList);

		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Create and set up correct titles for the tab.
	 *
	 * @param stage which stage to build.
	 */
	private void buildTabTitles(int stage) {
		// Stage 1 gives 39 tabs for weeks 2 to 40. Stage 2 gives 12 tabs: a newborn tab, then
		// months 2 to 12. Stage 3 gives 24 tabs for months 13 to 36. Any other stage gives none.
		int titleSize = 0;
		if (stage == 1) {
			titleSize = 39;
		} else if (stage == 2) {
			titleSize = 12;
		} else if (stage == 3) {
			titleSize = 24;
		}
		tabTitles = new String[titleSize];

		// Sizing reads the parameter but the titles read the field; callers pass the field, so
		// both agree.
		for (int i = 0; i < tabTitles.length; i++) {
			// Skip 1 to start from week/month 2 and 13
			if (this.stage == 1) {
				tabTitles[i] = String.format(getString(R.string.string_stage_pregnancy_tab), i + 2);
			} else if (this.stage == 2) {
				if (i == 0) {
					tabTitles[i] = getString(R.string.string_stage_newborn_tab);
				} else {
					tabTitles[i] = String.format(getString(R.string.string_stage_monthly_tab), i + 1);
				}
			} else if (this.stage == 3) {
				tabTitles[i] = String.format(getString(R.string.string_stage_monthly_tab), i + 13);
			}
		}
	}

	public static StagePagerFragment newEmpty() {
		return new StagePagerFragment();
	}

	/**
	 * Unlike the milestone screen, even one baby gets the spinner. title is cleared after the add,
	 * so the spinner joins the toolbar once per view. An empty list shows the empty state and
	 * calls onBabyListEmpty(true).
	 */
	private void updateBabySpinner() {
		int size = babyList.size();
		if (size > 0) {
			spinner.setAdapter(spinnerAdapter);
			if (!TextUtils.isEmpty(title)) {
				toolbar.addView(spinner);
				title = "";
			}

			spinnerAdapter.notifyDataSetChanged();
			spinner.setSelection(navPos);
		} else {
			setLoadingState(false, true, false, false);
			if (callback != null) {
				callback.onBabyListEmpty(true);
			}
		}
	}

	private void setupPager() {
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setCurrentItem(pos);

		setLoadingState(false, false, true, true);
	}

	/**
	 * The list contents are replaced, then the titles, spinner and pager are rebuilt in that
	 * order.
	 */
	public void setData(int offset, ArrayList<BabyData> babies, int stage, int pos) {
		babyList.clear();
		babyList.addAll(babies);
		this.navPos = offset;
		this.stage = stage;
		this.pos = pos;

		buildTabTitles(this.stage);

		updateBabySpinner();
		setupPager();
	}

	public int getCurrentPage() {
		return viewPager.getCurrentItem();
	}

	public int getNavPos() {
		return navPos;
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);

		if (context instanceof ToggleCallback) {
			callback = (ToggleCallback) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (dialog == null) {
			dialog = new AnalyticsHelper(getActivity(), 2131034112);
		}
		if (savedInstanceState != null) {
			stage = savedInstanceState.getInt("stage");
			pos = savedInstanceState.getInt("pos");
			tabTitles = savedInstanceState.getStringArray("tab_title");
			navPos = savedInstanceState.getInt("nav_pos");
			babyList = savedInstanceState.getParcelableArrayList("baby_list");

		} else {
			// Only a fresh start sets title here; onViewCreated sets it again for every new view.
			title = getString(R.string.string_stage);
		}
		if (pagerAdapter == null) {
			pagerAdapter = new StagePagerAdapter(this, getChildFragmentManager());
		}
		if (spinnerAdapter == null) {
			spinnerAdapter = new BabyListAdapter(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Reads the current page so a recreated fragment reopens it.
		pos = viewPager.getCurrentItem();

		outState.putInt("stage", stage);
		outState.putInt("pos", pos);
		outState.putStringArray("tab_title", tabTitles);
		outState.putParcelableArrayList("baby_list", babyList);
		outState.putInt("nav_pos", navPos);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		title = getString(R.string.string_stage);

		// A spinner still attached to an earlier toolbar is replaced, since a view can have only
		// one parent.
		if (spinner == null || spinner.getParent() != null) {
			spinner = new Spinner(toolbar.getContext());
		}

		spinner.setOnItemSelectedListener(new BabySpinnerListener(this));
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPastelYellowDark));

		toolbar.setNavigationIcon(R.drawable.img_back_arrow);
		toolbar.setNavigationOnClickListener(new TimelineClickListener(this));
		toolbar.inflateMenu(R.menu.menu_share);
		toolbar.setOnMenuItemClickListener(new ShareMenuItemListener(this));

		updateBabySpinner();
		// Stage 0 means no data yet, so titles are not built. Unless tabTitles was restored from
		// saved state, it stays null and the pager is not set up.
		if (stage != 0) {
			buildTabTitles(stage);
		}

		if (tabTitles != null) {
			setupPager();
		}
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		if (args != null) {
			navPos = args.getInt("nav_pos");
			stage = args.getInt("stage");
			pos = args.getInt("pos");
			ArrayList<BabyData> data = args.getParcelableArrayList("baby_list");
			// Appends to the existing list.
			babyList.addAll(data);
		}
	}
}
