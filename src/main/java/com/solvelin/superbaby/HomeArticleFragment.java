/*
 * Shows a short article list inside a card on the home screen, in one of three modes chosen
 * through newInstance: latest, hot or recommended. Latest and hot fetch JSON grid pages through
 * loadGrid, and ArticleGridResponseListener handles the replies. Recommended fetches a string
 * through loadRecommended, and RecommendResponseListener handles the reply. Those listeners fill
 * articles and set finishLoad; after that, two global-layout listeners fix the first image height
 * and the card height, once each. Data is fetched again on resume once more than thirty minutes
 * have passed since recLoadTime, and the articles, flags and timings survive recreation through
 * the saved state.
 */
package com.solvelin.superbaby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.solvelin.gigcasa.GigArticleActivity;
import com.solvelin.gigcasa.GigcasaActivity;
import com.solvelin.gigcasa.data.GigData;
import com.solvelin.image.AvatarLoaderProvider;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.net.LogHelper;

import java.util.ArrayList;

/**
 *
 * 文章網格
 *
 */
public class HomeArticleFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Time of the last load request in milliseconds; onResume compares it with the clock.
	 */
	private long recLoadTime;

	int orderBy; 

	/**
	 * Arguments without an order leave orderBy at 0, which matches no mode. Recommended mode reads
	 * its article list from the same arguments.
	 */
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		if(args != null){
			orderBy = args.getInt(KEY_ORDER_BY);
		}
		if(orderBy == ORDER_BY_REC){
			articles = args.getParcelableArrayList(KEY_ARTICLE_LIST);
		}
	}

	private static final String KEY_ORDER_BY = "order_by";

	private static final String KEY_ARTICLE_LIST = "article_list";

	private static final String KEY_LOAD_RECORD_TIME = "rec_load_time";

	private static final String KEY_FINISH_LOAD = "finish_load";

	private static final String KEY_FOOTER_HEIGHT = "footer_height";


	final static int ORDER_BY_LATEST = 1;

	final static int ORDER_BY_HOT = 2;

	final static int ORDER_BY_REC = 3;

	/**
	 * Set only when the activity implements ArticleHostListener; ArticleGridErrorListener reports
	 * failures to it.
	 */
	ArticleHostListener host;

	/**
	 * Extra card height for the more button and its spacing. CardHeightLayoutListener sets it, and
	 * it is zero in recommended mode.
	 */
	int footerHeight;

	private AnalyticsHelper tracker;

	private String catId;

	ArrayList<GigData> articles;

	ImageLoaderHelper imageLoader;

	ListView listView;

	CardView cardView;

	View footerView;

	/**
	 * Two thirds of the screen width, so a screen 1080 px wide gives 720. CardHeightLayoutListener
	 * zeroes it in recommended mode.
	 */
	int imageHeight;

	private SuperBabyApp app;

	private TextView moreButton;

	private TextView headerText;

	ArticleAdapter adapter;

	ProgressBar progressBar;

	/**
	 * Set by ArticleGridLayoutListener once the first image height has been applied.
	 */
	boolean gridSized;

	boolean cardHeightSet;

	/**
	 * Set by the response listeners once articles are filled; CardHeightLayoutListener waits for
	 * it.
	 */
	boolean finishLoad;

	public static HomeArticleFragment newInstance(int orderBy){
		HomeArticleFragment f = new HomeArticleFragment();

		Bundle args = new Bundle();
		args.putInt(KEY_ORDER_BY, orderBy);

		f.setArguments(args);
		return f;
	}

	private void loadRecommended(){
		String url = String.format("http://api.parenting.example/recommend/articles?profile_id=%s", "");

		StringRequest request = new StringRequest(url, new RecommendResponseListener(this), new RecommendErrorListener(this));
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	/**
	 * The request carries catId as its tag so onDestroy can cancel it. Hot mode orders by views
	 * and every other mode orders by date.
	 */
	final void loadGrid(int page){

		String locale = getResources().getConfiguration().locale.toString();

		String orderByString = (orderBy == ORDER_BY_HOT ? "views" : "date");

		String url = app.cdnBaseUrl + String.format("/grid/?page=%s&cat=%s&locale=%s&order_by=%s",
				page, catId, locale, orderByString);

		LogHelper.log(url);

		JsonArrayRequest latestRequest = new JsonArrayRequest(url, 
				new ArticleGridResponseListener(this),
				new ArticleGridErrorListener(this));
		latestRequest.setShouldCache(false);
		latestRequest.setTag((Object)catId);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(latestRequest);
	}

	public void refreshGrid(){

		// Fetches page 1 only when the views exist and no articles are held; otherwise it does
		// nothing.
		if(progressBar != null && listView != null && articles != null && articles.size() == 0){
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			loadGrid(1);
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof ArticleHostListener){
			host = (ArticleHostListener)activity;
		}
	}

	@Override
	public void onClick(View arg0) {
		if(arg0.getId() == R.id.text_more_list){

			int pos = 0;

			// Hot mode opens the article screen at position 1; every other mode opens it at
			// position 0.
			if(orderBy == ORDER_BY_HOT){
				tracker.trackEvent("btn_action", "home_hot_articles ", "", 0L);
				pos = 1;
			}else{
				tracker.trackEvent("btn_action", "home_more_articles", "", 0L);
			}
			Intent intent = new Intent(getActivity(), GigcasaActivity.class);
			intent.putExtra("intent_arg_fromforum", true);
			intent.putExtra("intent_arg_pos", pos);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (SuperBabyApp)SuperBabyApp.getInstance(getActivity());

		tracker = new AnalyticsHelper(getActivity(), R.xml.global_tracker);

		finishLoad = false;
		gridSized = false;
		cardHeightSet = false;
		int w = getResources().getDisplayMetrics().widthPixels;

		imageHeight = (int)(w * 2 / 3.0f);

		catId = SuperBabyApp.getInstance(getActivity()).rootCategoryId;

		if(adapter == null){
			adapter = new ArticleAdapter(this, getActivity());
		}

		// articles is always replaced here, either by the saved list or by a new empty one.
		if(savedInstanceState != null){
			articles = savedInstanceState.getParcelableArrayList(KEY_ARTICLE_LIST);
			finishLoad = savedInstanceState.getBoolean(KEY_FINISH_LOAD);
			footerHeight = savedInstanceState.getInt(KEY_FOOTER_HEIGHT);
			recLoadTime = savedInstanceState.getLong(KEY_LOAD_RECORD_TIME);
			orderBy = savedInstanceState.getInt(KEY_ORDER_BY);
		}else{
			articles = new ArrayList<GigData>();
			finishLoad = false;
			footerHeight = 0;
			recLoadTime = 0;
		}

		// imageLoader is assigned only when the host activity implements AvatarLoaderProvider, and
		// the call below needs it.
		if(getActivity() instanceof AvatarLoaderProvider){
			AvatarLoaderProvider provider = (AvatarLoaderProvider)getActivity();
			imageLoader = provider.getAvatarLoader();
		}

		imageLoader.setPlaceholders(w, imageHeight);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		View root = inflater.inflate(R.layout.fragment_home_article, null);

		cardView = (CardView)root.findViewById(R.id.card);

		progressBar = (ProgressBar)root.findViewById(R.id.progress_bar_loading);

		listView = (ListView)root.findViewById(R.id.list_view_articles);

		headerText = (TextView)root.findViewById(R.id.text_header);

		progressBar.setVisibility(View.VISIBLE);

		footerView = inflater.inflate(R.layout.view_more_button, null);

		moreButton = (TextView)footerView.findViewById(R.id.text_more_list);

		moreButton.setOnClickListener(this);

		// Recommended mode has no more button. The footer is added before setAdapter, which older
		// ListView versions require.
		if(orderBy != ORDER_BY_REC){
			listView.addFooterView(footerView, null, false);
		}

		listView.setFooterDividersEnabled(true);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		listView.setVerticalScrollBarEnabled(false);

		// The footer stays hidden until a response fills the list.
		footerView.setVisibility(View.INVISIBLE);

		// Both listeners stay registered and rely on their flags to act only once.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ArticleGridLayoutListener(this));

		cardView.getViewTreeObserver().addOnGlobalLayoutListener(new CardHeightLayoutListener(this));

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any queued grid requests tagged with catId.
		ImageLoaderManager.getInstance(getActivity()).cancelAll(catId);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Intent intent = new Intent(getActivity(), GigArticleActivity.class);

		// The article screen gets the whole list plus the tapped position.
		intent.putParcelableArrayListExtra("intent_arg_datalist", articles);
		intent.putExtra("intent_arg_page", 1);
		intent.putExtra("intent_arg_pos", arg2);
		intent.putExtra("intent_arg_catid", catId);
		intent.putExtra("intent_arg_issearchgrid", false);

		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		// 30 minutes is 1,800,000 ms. onViewCreated stamps recLoadTime when it starts a first
		// load, so the resume that follows does not load again.
		if(System.currentTimeMillis() - recLoadTime > 30 * 60 * 1000){

			if(orderBy != ORDER_BY_REC){
				loadGrid(1);
			}else{
				loadRecommended();
			}
			recLoadTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList(KEY_ARTICLE_LIST, articles);
		outState.putBoolean(KEY_FINISH_LOAD, finishLoad);
		outState.putInt(KEY_FOOTER_HEIGHT, footerHeight);
		outState.putLong(KEY_LOAD_RECORD_TIME, recLoadTime);
		outState.putInt(KEY_ORDER_BY, orderBy);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if(orderBy == ORDER_BY_LATEST){
			moreButton.setText(R.string.action_more_articles);
			headerText.setText(R.string.header_latest_articles);
		}else if(orderBy == ORDER_BY_HOT){
			moreButton.setText(R.string.action_more_hot_articles);
			headerText.setText(R.string.header_hot_articles);
		}else if(orderBy == ORDER_BY_REC){
			headerText.setText(R.string.header_recommended_articles);
		}


		// Articles already held, such as restored ones, are shown at once; an empty list starts a
		// load and stamps the time.
		if(articles.size() > 0){
			progressBar.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);

			if(orderBy == ORDER_BY_REC){
				footerView.setVisibility(View.INVISIBLE);
			}else{
				footerView.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}else{
			recLoadTime = System.currentTimeMillis();

			if(orderBy != ORDER_BY_REC){
				loadGrid(1);
			}else{
				loadRecommended();
			}
		}
	}

}
