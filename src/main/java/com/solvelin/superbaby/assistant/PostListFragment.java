/*
 * Shows one tab's posts for a stage, fetched with Volley when no posts are held. stage and tabPos
 * come from arguments or saved state. onViewCreated either shows restored posts or starts
 * loadPosts, whose response and error listeners fill posts or the info text. The request is tagged
 * with stage and tab so that onDestroy can cancel it.
 */
package com.solvelin.superbaby.assistant;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.StringRequest;
import com.solvelin.baselib.BaseRecyclerFragment;
import com.solvelin.image.AvatarLoaderProvider;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.data.BabyPosts;

import java.util.ArrayList;

public class PostListFragment extends BaseRecyclerFragment {

	/**
	 * Replaced by PostsResponseListener and read by PostAdapter on each bind.
	 */
	ArrayList<BabyPosts> posts;

	PostAdapter adapter;
	/**
	 * Set only when the activity is an AvatarLoaderProvider.
	 */
	ImageLoaderHelper imageLoader;

	private int stage;
	private int tabPos;

	public static PostListFragment newInstance(int stage, int tabPos) {
		PostListFragment instance = new PostListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("stage", stage);
		bundle.putInt("tab_pos", tabPos);
		instance.setArguments(bundle);

		return instance;
	}

	/**
	 * The page number follows StagePagerFragment's tab titles. Stage 1 tab 0 asks for week 2,
	 * stage 2 tab 3 for month 4, and stage 3 tab 0 for month 13. Any other stage leaves the
	 * address empty.
	 */
	private void loadPosts() {
		String url = "";
		// The locale's string form, such as en_US, goes into the query.
		String locale = getResources().getConfiguration().locale.toString();
		if (stage == 1) {
			url = String.format("http://cdn.stageposts.example/stage/pregnancy/%s?locale=%s", tabPos + 2, locale);
		} else if (stage == 2) {
			url = String.format("http://cdn.stageposts.example/stage/baby/%s?locale=%s", tabPos + 1, locale);
		} else if (stage == 3) {
			url = String.format("http://cdn.stageposts.example/stage/baby/%s?locale=%s", tabPos + 13, locale);
		}

		StringRequest request = new StringRequest(url, new PostsResponseListener(this),
				new PostsErrorListener(this));
		// Stage 2 tab 3 gives the tag "2_3", the same string that onDestroy cancels.
		request.setTag((Object) (stage + "_" + tabPos));
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof AvatarLoaderProvider) {
			imageLoader = ((AvatarLoaderProvider) getActivity()).getAvatarLoader();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (adapter == null) {
			adapter = new PostAdapter(this, getActivity());
		}

		if (savedInstanceState != null) {
			stage = savedInstanceState.getInt("stage");
			tabPos = savedInstanceState.getInt("tab_pos");
			posts = savedInstanceState.getParcelableArrayList("post_list");
		} else {
			// A fresh start begins with an empty list, which makes onViewCreated fetch.
			posts = new ArrayList<>();
		}
		// Marks the list as having no next page; all posts come from the single request in
		// loadPosts.
		hasNextPage = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoaderManager.getInstance(getActivity()).cancelAll(stage + "_" + tabPos);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("stage", stage);
		outState.putInt("tab_pos", tabPos);
		outState.putParcelableArrayList("post_list", posts);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// Pull-to-refresh is off, so loadPosts runs only from onViewCreated.
		swipeRefreshLayout.setEnabled(false);

		if (posts.size() > 0) {
			updateVisibility(false, false, true);
			adapter.notifyDataSetChanged();
		} else {
			updateVisibility(false, true, false);
			loadPosts();
		}

	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		stage = args.getInt("stage");
		tabPos = args.getInt("tab_pos");
	}
}
