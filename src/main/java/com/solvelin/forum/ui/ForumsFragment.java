/*
 * Shows the forum list and tells the host activity which forum was tapped. The list is loaded once
 * from the service as a JSON array, unless a saved list exists. It lives in the forums field, is
 * shared with ForumsAdapter and the two Volley listeners, and is saved into the instance-state
 * bundle so a recreated fragment skips the request. setViewState switches between the info text,
 * the progress bar and the list. A banner ad is created with the view and is paused, resumed and
 * destroyed along with the fragment.
 */
package com.solvelin.forum.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvelin.forum.R;
import com.solvelin.forum.data.ForumData;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;

import java.util.ArrayList;

public class ForumsFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Set only when the attached activity implements OnForumSelectedListener; otherwise taps do
	 * nothing.
	 */
	private OnForumSelectedListener listener;
	ArrayList<ForumData> forums;
	ForumsAdapter adapter;
	ImageLoaderHelper imageLoader;
	
	private ListView listView;
	private ProgressBar progressBar;
	TextView infoText;
	
	private LinearLayout adLayout;
	private AdView adView;
	private AdRequest.Builder adRequestBuilder;
	
	private String versionName;
	
	public static ForumsFragment newInstance() {
		ForumsFragment fragment = new ForumsFragment();
		return fragment;
	}
	
	/**
	 * Each flag picks VISIBLE or INVISIBLE, so hidden views keep their layout space. Every call in
	 * this class and its listeners passes exactly one true flag.
	 */
	final void setViewState(boolean isInfoShow, boolean isLoading, boolean isListShow) {
		infoText.setVisibility(isInfoShow ? View.VISIBLE : View.INVISIBLE);
		progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
		listView.setVisibility(isListShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The request goes onto the shared ImageLoaderManager queue, tagged so onDestroy can cancel
	 * it. Caching is off, so every load reaches the network. The locale and the app version are
	 * sent as query values.
	 */
	public void loadForums() {
		String url = String.format("http://service.example/forum/forums?locale=%s&version=%s",
				getResources().getConfiguration().locale.toString(),
				versionName);
		ForumsSuccessListener listener = new ForumsSuccessListener(this);
		ForumsErrorListener errorListener = new ForumsErrorListener(this);
		com.android.volley.toolbox.JsonArrayRequest request = new com.android.volley.toolbox.JsonArrayRequest(url,
				listener, errorListener);
		request.setShouldCache(false);
		request.setTag((Object) "ForumsListReq");
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity instanceof OnForumSelectedListener) {
			listener = (OnForumSelectedListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the list saved in onSaveInstanceState. onViewCreated then finds it
			// non-empty and shows it without a new request.
			forums = savedInstanceState.getParcelableArrayList("forums_list");
		} else {
			forums = new ArrayList<ForumData>();
		}
		if(adapter == null){
			// The adapter reads forums directly, so it is created only after the list has been set
			// above.
			adapter = new ForumsAdapter(ForumsFragment.this, getActivity());
		}
		if(imageLoader == null){
			imageLoader = new ImageLoaderHelper(getActivity(), "forum", R.drawable.ic_launcher, 0);
		}
		PackageInfo pInfo = null;
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// versionName is used later in the query string that loadForums builds.
		versionName = pInfo.versionName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_forums_layout, null);
		infoText = (TextView) rootView.findViewById(R.id.ForumsInfoTextView);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.ForumsProgressBar);
		listView = (ListView) rootView.findViewById(R.id.ForumsListView);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		adLayout = (LinearLayout) rootView.findViewById(R.id.ForumAdLayout);
		adView = new AdView(getActivity());
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		adRequestBuilder = new AdRequest.Builder();
		AdRequest  adRequest = adRequestBuilder.build();
		adLayout.addView(adView);
		adView.loadAd(adRequest);

		return rootView;
	}

	@Override
	public void onDestroy() {
		// The ad view is destroyed before the superclass call. Any list request still pending is
		// cancelled by its tag.
		adView.destroy();
		super.onDestroy();
		ImageLoaderManager.getInstance(getActivity()).cancelAll("ForumsListReq");
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows are disabled by the adapter, so only forum rows arrive here. Their id and
		// name are passed to the host listener.
		ForumData data = adapter.getForum(position);
		if(data != null){
			String fid = data.getFid();
			String name = data.getName();
			if (listener != null) {
				listener.onForumSelected(fid, name);
			}
		}
	}

	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("forums_list", forums);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// An empty list, whether new or restored empty, triggers a load with the spinner shown. A
		// restored non-empty list is shown at once.
		if (forums.size() > 0) {
			setViewState(false, false, true);
		} else {
			setViewState(false, true, false);
			loadForums();
		}
	}

}
