/*
 * Shows the user's notifications one server page at a time, with first, previous, next, last and
 * page-picker buttons plus pull-to-refresh. loadPage records the requested page and queues a JSON
 * request. Its NotificationListListener or NotificationListErrorListener then writes straight into
 * this fragment's package-private fields and views. Clicking a row posts a mark-as-read request
 * and then routes by type, to the listener for posts or to the host's NotificationCallback. The
 * list, the paging state and a pending friend approval survive recreation through the saved-state
 * bundle.
 */
package com.solvelin.forum.notification;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvelin.base.TitledFragment;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.forum.R;
import com.solvelin.forum.ResultCallback;
import com.solvelin.forum.commonview.OnRefreshListener;
import com.solvelin.forum.commonview.PullToRefreshLayout;
import com.solvelin.forum.data.NotificationData;
import com.solvelin.image.ImageLoaderManager;

import java.util.ArrayList;

public class NotificationFragment extends TitledFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener{

    /**
     * The %s placeholder receives the page number; for example, page 3 gives a URL ending in
     * &page=3.
     */
    private static final String NOTIFICATION_LIST_URL = "http://api.service.example/user/notification?clear_newprompt=1&page=%s";
    private static final String NOTIFICATION_READ_URL = "http://api.service.example/user/readnotification";

    
    private ProgressBar progressBar;
    ListView listView;
    NotificationAdapter adapter;
    ArrayList<NotificationData> notifications;
    private NotificationData selectedData;


    private ImageButton firstPageBtn, nextPageBtn, lastPageBtn, prevPageBtn;
    private Button postBtn;
    Button curPageBtn;
    private ImageView divider;
    /**
     * The 1-based page being shown. loadPage sets it before the response arrives, so the listeners
     * see the requested page.
     */
    int currentPage;
    int totalCount;
    /**
     * NotificationListListener computes this as total divided by 30, rounded up; a new fragment
     * starts at 1.
     */
    int maxPage;
    
    private ResultCallback resultCallback;
    private NotificationCallback itemCallback;

    public Object[] spans = new Object[2];
    public Object[] textSpans = new Object[1];
	private StyleSpan boldSpan;
	private ForegroundColorSpan themeColorSpan, textColorSpan;
    
    PullToRefreshLayout refreshLayout;
    TextView infoText;
    /**
     * Index of the friend-request row that was last clicked; approveSelectedFriend reads it.
     */
    int selectedPosition;
    /**
     * onRefresh sets this, and NotificationListListener clears it once it has completed the
     * pull-to-refresh.
     */
    boolean refreshing;
    private int clickedPosition;

    
    /**
     * This class uses three combinations: loading (progress bar only), list (refresh layout and
     * list), and message (infoText only). INVISIBLE keeps each hidden view's layout space.
     */
    final void setVisibilities(boolean infoVisible, boolean progressbarVisible, boolean refreshVisible, boolean listVisible){
        infoText.setVisibility(infoVisible? View.VISIBLE:View.INVISIBLE);
        progressBar.setVisibility(progressbarVisible? View.VISIBLE:View.INVISIBLE);
        refreshLayout.setVisibility(refreshVisible? View.VISIBLE:View.INVISIBLE);
        listView.setVisibility(listVisible? View.VISIBLE:View.INVISIBLE);
    }   

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NotificationFragment.
     */
    public static NotificationFragment newInstance() {
        NotificationFragment fragment = new NotificationFragment();

        return fragment;
    }

    public NotificationFragment() {
        // Required empty public constructor
    }
    

    /**
     * The page number and label change before the request is sent. Until NotificationListListener
     * reruns updatePageButtons, the page buttons reflect the old list and the old maxPage.
     */
    private void loadPage(int pageNum){
        currentPage = pageNum;
        updatePageButtons(currentPage);
        curPageBtn.setText(String.format(getString(R.string.text_page_num), currentPage));

        String urlToRequest = String.format(NOTIFICATION_LIST_URL, pageNum);
        com.android.volley.toolbox.JsonObjectRequest jsonObjectReq = new com.android.volley.toolbox.JsonObjectRequest(urlToRequest, null,
                new NotificationListListener(this), new NotificationListErrorListener(this));
        // Caching is turned off so that every page load, including a refresh of the same page,
        // goes to the network.
        jsonObjectReq.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(jsonObjectReq);
    }
    
    /**
     * Posts the notification id to the read endpoint. The reply matters only when result_code asks
     * for a login, and a failure only produces a toast.
     */
    private void markAsRead(String nid) {
        com.android.volley.toolbox.StringRequest stringRequest = new MarkReadRequest(this, 1,
                NOTIFICATION_READ_URL, new MarkReadListener(this),
                new MarkReadErrorListener(this), nid);
        stringRequest.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    
    /**
     * Enables buttons from currentPage and maxPage. For example, with maxPage 4, page 1 enables
     * only next and last, page 4 enables only first and previous, and page 2 enables all four. An
     * empty list disables all four, and a page below 1 leaves them as they were.
     */
    void updatePageButtons(int currentPage){
        if(notifications.size() > 0) {
            if (currentPage == 1) {
                firstPageBtn.setEnabled(false);
                prevPageBtn.setEnabled(false);
                if (maxPage == 1) {
                    nextPageBtn.setEnabled(false);
                    lastPageBtn.setEnabled(false);
                } else {
                    nextPageBtn.setEnabled(true);
                    lastPageBtn.setEnabled(true);
                }
            } else if (currentPage > 1) {
                if (currentPage == maxPage) {
                    firstPageBtn.setEnabled(true);
                    prevPageBtn.setEnabled(true);
                    nextPageBtn.setEnabled(false);
                    lastPageBtn.setEnabled(false);
                } else {
                    firstPageBtn.setEnabled(true);
                    prevPageBtn.setEnabled(true);
                    nextPageBtn.setEnabled(true);
                    lastPageBtn.setEnabled(true);
                }
            }
        }else{
            firstPageBtn.setEnabled(false);
            prevPageBtn.setEnabled(false);
            nextPageBtn.setEnabled(false);
            lastPageBtn.setEnabled(false);

        }
    }
    
    /**
     * Looks up the dialog by tag first, so a dialog that is already showing, such as one the
     * FragmentManager restored after recreation, is not shown twice.
     */
    private void showApproveDialog(String username){
        CommonDialogFragment dialogFragment = (CommonDialogFragment)getFragmentManager().findFragmentByTag("dlg_tag_approve_friend");
        if(dialogFragment == null) {
        	dialogFragment = CommonDialogFragment.newInstance("dlg_tag_approve_friend", 
        			2, null, 
        			String.format(getString(R.string.text_dlg_msg_approve_friend), username), true);
        	dialogFragment.show(getFragmentManager(), "dlg_tag_approve_friend");
        }
    }

    @Override
    public void onRefresh() {
        // Keeps the list visible while the refresh layout shows its own indicator, and always
        // reloads page 1.
        refreshing = true;
        setVisibilities(false, false, true, true);
        loadPage(1);
    }

    /**
     * Ignores a request for the page already shown. Any other value goes to loadPage unchecked, so
     * callers must pass a page from 1 to maxPage.
     */
    public void goToPage(int pageNum){
        if(pageNum != currentPage){
            setVisibilities(false, true, false, false);
            loadPage(pageNum);
        }
    }

    public void approveFriend(String fuid){
        com.android.volley.toolbox.StringRequest jsonObjectReq = new ApproveRequest (this, 1,
                "http://api.service.example/friend/approve", new FriendRequestResponseListener(this),
                new FriendRequestErrorListener(this), fuid);
        jsonObjectReq.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(jsonObjectReq);
    }

    public void approveSelectedFriend(){
        // onItemClick sets selectedPosition on a friend-request row, and it must still index
        // notifications when this runs.
        String fuid = notifications.get(selectedPosition).getFromUid();
        approveFriend(fuid);
    }

    public void clearSelectedData(){
        selectedData = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both callbacks are optional. If the activity does not implement one, that callback stays
        // null, and every use checks for null.
        if(activity instanceof ResultCallback){
            resultCallback = (ResultCallback)activity;
        }
        if(activity instanceof NotificationCallback){
            itemCallback = (NotificationCallback)activity;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // First and last reload even when that page is already shown, while previous and next stay
        // within 1 to maxPage.
        if (id == R.id.IncludeFirstPageBtn) {
            setVisibilities(false, true, false, false);
            loadPage(1);
        } else if (id == R.id.IncludePrevPageBtn) {
            int newPageNum = currentPage - 1;
            if (newPageNum >= 1) {
                setVisibilities(false, true, false, false);
                loadPage(newPageNum);
            }
        } else if (id == R.id.IncludeNextPageBtn) {
            int newPageNum = currentPage + 1;
            if (newPageNum <= maxPage) {
                setVisibilities(false, true, false, false);
                loadPage(newPageNum);
            }
        } else if (id == R.id.IncludeLastPageBtn) {
            int newPageNum = maxPage;
            setVisibilities(false, true, false, false);
            loadPage(newPageNum);
        } else if (id == R.id.IncludeCurPageBtn) {
            if (resultCallback != null) {
                String title = getString(R.string.text_dlg_title_skippage);
                // Labels run from 1 to maxPage; for example, maxPage 3 gives {"1", "2", "3"}. The
                // host activity receives them under the dialog tag.
                String[] data = new String[maxPage];
                for (int i = 0; i < maxPage; i++)
                    data[i] = String.valueOf(i + 1);

                resultCallback.onResult("dlg_tag_goto_pm_page", title, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Spans are created here because they need resources, which are available once the
        // fragment is attached.
        boldSpan = new StyleSpan(Typeface.BOLD);
        themeColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_forum_theme));
        textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_notify_context_text));
        spans[0] = boldSpan;
        spans[1] = themeColorSpan;
        textSpans[0] = textColorSpan;

        if(notifications == null) notifications = new ArrayList<NotificationData>();
        if(adapter == null) adapter = new NotificationAdapter(this, getActivity());

        if (savedInstanceState != null) {
            // A restored list replaces the one created above. The keys match those written in
            // onSaveInstanceState.
            notifications = savedInstanceState
                    .getParcelableArrayList("notify_list");

            totalCount = savedInstanceState.getInt("notify_num");
            maxPage = savedInstanceState.getInt("max_page");
            currentPage = savedInstanceState.getInt("cur_page");
            selectedPosition = savedInstanceState.getInt("cur_select_pos");
            selectedData = savedInstanceState.getParcelable("notification_data");

        }else {
            // A new fragment starts on page 1 of 1 until the first response sets maxPage.
            currentPage = 1;
            maxPage = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification_layout,
                null);

        refreshLayout = (PullToRefreshLayout)view.findViewById(R.id.NotificationRefreshLayout);
        refreshLayout.setPullDownText(R.array.text_array_pulldown);
        refreshLayout.setOnRefreshListener(this);
        
        infoText = (TextView)view.findViewById(R.id.NotificationInfoTextView);
        progressBar = (ProgressBar) view.findViewById(R.id.NotificationProgressbar);
        
        listView = (ListView)view.findViewById(R.id.NotificationListView);
        listView.setDrawSelectorOnTop(true);
        
        firstPageBtn = (ImageButton) view.findViewById(R.id.IncludeFirstPageBtn);
        prevPageBtn = (ImageButton) view.findViewById(R.id.IncludePrevPageBtn);
        curPageBtn = (Button) view.findViewById(R.id.IncludeCurPageBtn);
        nextPageBtn = (ImageButton) view.findViewById(R.id.IncludeNextPageBtn);
        postBtn = (Button) view.findViewById(R.id.IncludePostBtn);
        lastPageBtn = (ImageButton) view.findViewById(R.id.IncludeLastPageBtn);
        divider = (ImageView) view.findViewById(R.id.IncludeDivider);
        
        // All five paging controls route to onClick, which tells them apart by view id. postBtn
        // gets no listener and is hidden in onViewCreated.
        firstPageBtn.setOnClickListener(this);
        prevPageBtn.setOnClickListener(this);
        nextPageBtn.setOnClickListener(this);
        lastPageBtn.setOnClickListener(this);
        curPageBtn.setOnClickListener(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Every click marks the notification read on the server, whatever its type.
        NotificationData item = adapter.getNotification(position);
        markAsRead(item.getId());

        if(item.getType().equals("post")){
            clickedPosition = position;

            // The new flag is also cleared locally, so the row redraws as read without a reload.
            notifications.get(clickedPosition).setNewFlag("0");
            adapter.notifyDataSetChanged();
            String postId;
            if(item.getSubType().equals("post")){
                // Here target must hold comma-separated values, and the post id is the second one;
                // for example, "12,345" gives "345".
                String[] params = item.getTarget().split(",");
                postId = params[1];
            }else {
                postId = item.getTarget();
            }
            // The args carry the host activity's simple class name and the post id; nothing is
            // sent when listener is null.
            Bundle args = new Bundle();
            args.putString("from_activity", this.getActivity().getClass().getSimpleName());
            args.putString("forum_pid", postId);
            if(listener != null){
                listener.onTaskResult("activity_tag_post_notify", args);
            }
        } else if(item.getType().equals("friend")){
            // Only the friendrequest subtype is forwarded, and its new flag is not cleared
            // locally. Other friend notifications are only marked read.
            if(item.getSubType().equals("friendrequest")){
                // Remembered so that approveSelectedFriend can find the requester's uid.
                selectedPosition = position;
                if(itemCallback != null){
                    itemCallback.onNotification(item);
                }
            }
        }else {
            // Any type other than post or friend clears its flag and goes straight to the host's
            // NotificationCallback.
            clickedPosition =  position;

            notifications.get(clickedPosition).setNewFlag("0");
            adapter.notifyDataSetChanged();
            if(itemCallback != null){
                itemCallback.onNotification(item);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("notify_list", notifications);
        outState.putInt("cur_page", currentPage);
        outState.putInt("max_page", maxPage);
        outState.putInt("notify_num", totalCount);
        outState.putInt("cur_select_pos", selectedPosition);
        // Saved only when set, so after a restore it is null unless an approval was pending.
        if(selectedData != null){
            outState.putParcelable("notification_data", selectedData);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().supportInvalidateOptionsMenu();
        if(maxPage > 1){
            curPageBtn.setEnabled(true);
        }else {
            curPageBtn.setEnabled(false);
        }
        
        curPageBtn.setText(String.format(getString(R.string.text_page_num), currentPage));
        updatePageButtons(currentPage);
        postBtn.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        // A list restored from saved state is shown as is; otherwise page 1 is fetched while the
        // progress bar shows.
        if(notifications.size() > 0){
            setVisibilities(false, false, true, true);
        }else{
            setVisibilities(false, true, false, false);
            loadPage(1);
        }

        // A pending friend request, taken from the arguments or the saved state, reopens the
        // approval dialog.
        if(selectedData != null){
        	showApproveDialog(selectedData.getFromUsername());
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reads the notification to approve from the arguments. When restoring, onCreate later
        // replaces it with the saved value, which may be null.
        selectedData = args.getParcelable("notification_data");
    }
}
