/*
 * Shows the user's baby profiles in a card list, with an empty-state view and a progress bar that
 * replace the card when there are none. The list arrives from outside through showBabies or comes
 * back from saved state, and the host activity, as RefreshCallback, is asked to refetch it. Each
 * time the progress bar is shown, a check task is queued five seconds ahead; depending on state it
 * either refetches through the host or falls back to the cached list. A tap on a row opens
 * MyBabyActivity. A tap on the empty view adds a baby or retries. A confirmed delete dialog sends
 * a request for the selected baby.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.account.ui.LoginCallback;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.mybaby.MyBabyActivity;

import java.util.ArrayList;

public class BabyListFragment extends Fragment implements LoginCallback,View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Restored from and saved to the instance state under baby_list, together with state.
	 */
	ArrayList<BabyData> babies;
	
	/**
	 * Adapter position that onPositive reads to choose the baby the delete request targets.
	 */
	int selectedPos;
	
	BabyListAdapter adapter;
	
	ListView listView;
	
	CardView cardView;
	
	RelativeLayout container;
	
	ImageLoaderHelper imageLoader;
	
	private AnalyticsHelper tracker;

	boolean needsRefresh;
	
	private TextView footerText;

	private ImageView emptyIcon;

	private TextView emptyText;

	private ProgressBar progressBar;
	
	private RefreshCallback emptyListener;
	
	/**
	 * Load state: 0 at first, 1, or one of the STATE_ constants. It is saved as load_baby_state
	 * and checked by reloadIfEmpty and onClick.
	 */
	private int state;

	View emptyView;
	
	private SelectionCallback callback;
	
	private ActionMarker dialogListener;
	
	/**
	 * Queued by setProgressVisibility(VISIBLE) and removed by setProgressVisibility(INVISIBLE).
	 */
	private Runnable checkTask = new BabyListCheckTask(this);
	
	/**
	 * Sends the given id to the babyprofile endpoint, uncached, through the shared request queue.
	 * The reply goes to DeleteBabyCallback and errors go to NoOpErrorListener.
	 */
	private void loadProfile(String profileName){
		String url = "http://api.parenting.example/babyprofile/" + profileName;
		// method 3 is an HTTP DELETE
		StringRequest myRequest = new StringRequest(3, url, new DeleteBabyCallback(this), new NoOpErrorListener(this));
		myRequest.setShouldCache(false);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(myRequest);
	}
	
	/**
	 * Leaves the empty view showing, because setLoading(false) hides the progress bar and reveals
	 * the empty view.
	 */
	public void clearBabies(){
		babies.clear();
		adapter.notifyDataSetInvalidated();
		cardView.setVisibility(View.GONE);
		setLoading(false);
		needsRefresh = true;
	}
	
	/**
	 * removeCallbacks drops every pending post of checkTask, so repeated VISIBLE calls leave
	 * nothing queued once the bar is hidden. GONE neither posts nor removes.
	 */
	public void setProgressVisibility(int visibility){
		progressBar.setVisibility(visibility);
		if(visibility == View.VISIBLE){
			progressBar.postDelayed(checkTask, 5000);
		}else if(visibility == View.INVISIBLE){
			progressBar.removeCallbacks(checkTask);
		}
	}
	
	
	@Override
	public void onItemSelected(String tag, int which, String value) {
	}

	@Override
	public void onConfirm(String tag, String message) {
	}


	private static final int STATE_LOADED_EMPTY = 2;
	private static final int STATE_LOADED_NON_EMPTY = 3;
	private static final int STATE_LOADING = 4;
	private static final int STATE_LOADING_ERROR = 5;

	
	/**
	 * A null list counts as empty: state becomes STATE_LOADED_EMPTY and the empty view replaces
	 * the card. Hiding the progress bar here also cancels the pending check.
	 */
	public void showBabies(ArrayList<BabyData> babyList){
		
		int prevSize = babies.size();
		
		int size = babyList != null ? babyList.size() : 0;
		
		if(size > 0){
			state = STATE_LOADED_NON_EMPTY;
		}else{
			state = STATE_LOADED_EMPTY;
		}
		
		if(prevSize > 0){
			babies.clear();
		}
		if(babyList != null){
			babies.addAll(babyList);
		}
		
		adapter.notifyDataSetInvalidated();
		
		setProgressVisibility(View.INVISIBLE);
		needsRefresh = true;
		if(size > 0){
			if(!cardView.isShown()){
				cardView.setVisibility(View.VISIBLE);
			}
			
			if(emptyView.isShown()){
				emptyView.setVisibility(View.INVISIBLE);
			}
		}else{
			cardView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows either the progress bar or the empty view, never both. Passing true also queues the
	 * five-second check.
	 */
	public void setLoading(boolean isLoading){
		if(isLoading){
			setProgressVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
		}else{
			setProgressVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Does nothing when the list is empty, so a caller with no data keeps its current views.
	 */
	public void showCachedBabies(){
		
		int size = babies != null ? babies.size() : 0;
		
		if(size > 0){
			
			needsRefresh = true;
			adapter.notifyDataSetInvalidated();
			emptyView.setVisibility(View.INVISIBLE);
			
			setProgressVisibility(View.INVISIBLE);
			if(!cardView.isShown()){
				cardView.setVisibility(View.VISIBLE);
			}
			
			if(emptyView.isShown()){
				emptyView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setState(int state){
		this.state = state;
	}
	
	
	/**
	 * Examples: state 0 or STATE_LOADING returns at once. An empty list in state 1 or
	 * STATE_LOADING_ERROR shows the spinner, sets STATE_LOADING and asks the host to refetch, but
	 * only if the host is a RefreshCallback. Every other case, including STATE_LOADED_EMPTY, goes
	 * to showCachedBabies.
	 */
	public void reloadIfEmpty(){
		if(state == STATE_LOADING || state == 0){
			return;
		}
		
		int size = babies != null ? babies.size() : 0;
		 
		if(size == 0 && (state == 1 || state == STATE_LOADING_ERROR)){
			
			if(emptyListener != null){
				setLoading(true);
				state = STATE_LOADING;
				emptyListener.onRefresh();
			}
		}else{
			showCachedBabies();
		}
	}
	
	@Override
	public void onNegative(String tag) {
	}
	
	/**
	 * Only the dialog tagged dlgtag_delete acts here; the other dialog callbacks are empty.
	 */
	@Override
	public void onPositive(String tag) {
		
		if(tag.equals("dlgtag_delete")){
			
			loadProfile(adapter.getBaby(selectedPos).getId());
		}
	}

	
	public int getState(){
		return state;
	}


	@Override
	public void onNeutral(String tag) {
	}


	/**
	 * Each host interface is optional. A host that is not a SelectionCallback makes empty-view
	 * taps do nothing outside the error state.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		if(activity instanceof SelectionCallback){
			callback = (SelectionCallback) activity;
		}
		
		if(activity instanceof ActionMarker){
			dialogListener = (ActionMarker)activity;
		}
	}


	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		
		if(id == R.id.empty_view_note){
			
			// A tap on the empty view retries after an error. Otherwise it calls the host's
			// onAddBabyRequested.
			if(state == STATE_LOADING_ERROR){
				
				reloadIfEmpty();
				
			}else{
				
				if(callback != null){
					callback.onAddBabyRequested();
				}
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracker = new AnalyticsHelper(getActivity(), R.xml.global_tracker);

		// The list and state survive recreation. A fresh start uses an empty list and state 0, and
		// reloadIfEmpty ignores state 0.
		if(savedInstanceState != null){
			babies = savedInstanceState.getParcelableArrayList("baby_list");
			state = savedInstanceState.getInt("load_baby_state");
		}else{
			babies = new ArrayList<BabyData>();
			state = 0;
		}
		
		// The null checks create the adapter and the image loader only on this instance's first
		// onCreate.
		if(adapter == null){
			adapter = new BabyListAdapter(this, getActivity());
		}
		
		if(imageLoader == null){
			imageLoader = new ImageLoaderHelper(getActivity(), "mybaby", R.drawable.img_circle_bg, 0);
		}
		
		int avatarSize = getResources().getDimensionPixelSize(R.dimen.mybaby_avatar_size);
		imageLoader.setPlaceholders(avatarSize, avatarSize);
		imageLoader.setCrossFade(false);
		
		needsRefresh = true;
		
		if(getActivity() instanceof RefreshCallback){
			emptyListener = (RefreshCallback)getActivity();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		

		View root = inflater.inflate(R.layout.fragment_baby_list, container, false);
		
		this.container = (RelativeLayout)root.findViewById(R.id.fragment_container);
		
		
		emptyView = root.findViewById(R.id.empty_view_note);
		emptyIcon = (ImageView)root.findViewById(R.id.empty_view_icon);
		emptyText = (TextView)root.findViewById(R.id.empty_view_text);
		
		emptyView.setOnClickListener(this);
		
		progressBar = (ProgressBar)root.findViewById(R.id.progress_bar_babies);
		
		cardView = (CardView)root.findViewById(R.id.card_view_babies);
		
		footerText = (TextView)root.findViewById(R.id.text_baby_footer);
		
		footerText.setVisibility(View.GONE);
		
		listView = (ListView)root.findViewById(R.id.list_view_babies);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		int h = getResources().getDimensionPixelSize(R.dimen.search_bar_height);
		
		// Passes the search bar height to LayoutHeightListener, which watches the container's
		// layouts.
		this.container.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this, h));
		
		return root;
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		tracker.trackScreen("/babyprofile");
		
		Intent showBabyIntent = new Intent(getActivity(), MyBabyActivity.class);
		// The detail screen gets the whole list plus the tapped position, not just one baby.
		showBabyIntent.putExtra("intent_arg_pos", arg2);
		showBabyIntent.putExtra("intent_babydata_list", babies);
		
		startActivity(showBabyIntent);
		
	}


	@Override
	public void onResume() {
		super.onResume();

	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putParcelableArrayList("baby_list", babies);
		outState.putInt("load_baby_state", state);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		emptyIcon.setImageResource(R.drawable.ic_baby_black);
		emptyText.setText(R.string.no_baby_hint);
		
		// Picks the card or the empty view from the list as restored. The progress bar starts
		// hidden, which also cancels any queued check.
		int size = babies.size();
		if(size == 0){
			cardView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			cardView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		
		setProgressVisibility(View.INVISIBLE);
		
	}


	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);

	}
	
	
}
