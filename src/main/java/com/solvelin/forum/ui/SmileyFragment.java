/*
 * Hosts a one-page ViewPager of smileys. The fragment creates a SmileyPagerAdapter, which builds
 * an eight-column grid backed by SmileyGridAdapter and registers this fragment as the grid's click
 * listener. A tap on a cell reads that cell's smiley code from the grid's adapter and hands it to
 * the SmileyListener set through setSmileyListener.
 */
package com.solvelin.forum.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.solvelin.forum.R;

public class SmileyFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ViewPager viewPager;
	private SmileyPagerAdapter pagerAdapter;
	private SmileyListener listener;
	
	
	public static SmileyFragment newInstance() {
		SmileyFragment fragment = new SmileyFragment();
		return fragment;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pager adapter is created here, before onCreateView hands it to the ViewPager, so it
		// survives view recreation while the fragment instance lives.
		pagerAdapter = new SmileyPagerAdapter(this, getActivity());
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_smiley_layout, null);
		
		viewPager = (ViewPager)rootView.findViewById(R.id.SmileyViewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		
		return rootView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	
	public void setSmileyListener(SmileyListener listener) {
		this.listener = listener;
	}

	/**
	 * The adapter is taken from the clicked grid itself, so this works for whichever
	 * SmileyGridAdapter the pager built. The item is the smiley code string from
	 * SmileyGridAdapter.getItem, not the drawable name.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		String smileyText = (String)adapter.getItem(position);
		
		// Taps are dropped when no listener has been set.
		if(listener != null) {
			listener.onSmileySelected(smileyText);
		}
	}
}
