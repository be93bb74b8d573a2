/*
 * Shows a baby's photo album as a paged three-column grid and lets the signed-in user select and
 * batch-delete photos or start uploads. Pages are fetched with Volley requests. Their listeners
 * append to the shared photos list and switch between the status, progress and list views. The
 * adapter, listeners and delete request read this fragment's package-private fields directly.
 * Selection is kept in three places that must stay in step: each PhotoData's favorite flag, the
 * selectedIds list of paths, and selectedCount. babyData must arrive through setArguments or saved
 * state before onCreate, which derives userPermission from it.
 */
package com.solvelin.superbaby.mybaby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.baselib.OnItemLongClickListener;
import com.solvelin.baselib.SpaceItemDecoration;
import com.solvelin.baselib.ToolbarScrollFragment;
import com.solvelin.baselib.ToolbarScrollListener;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.localimage.LocalImageActivity;
import com.solvelin.localimage.LocalImageData;
import com.solvelin.localimage.UploadCallback2;
import com.solvelin.localimage.UploadImageConfigDialog;
import com.solvelin.localimage.UploadImageService;
import com.solvelin.localimage.UploadingDialogFragment;
import com.solvelin.superbaby.BabyUtils;
import com.solvelin.superbaby.PhotoActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.BabyRelations;
import com.solvelin.superbaby.data.PhotoData;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class BabyPhotoFragment extends ToolbarScrollFragment implements ActionMode.Callback, OnItemLongClickListener, UploadCallback2 {

    PhotoAdapter adapter;
    /**
     * Backing list for the grid. The adapter, the page response listener and the PhotoActivity
     * result all read it or change it in place, so it is cleared and refilled rather than swapped
     * out, except when saved state restores it.
     */
    ArrayList<PhotoData> photos;
    SelectionModeListener selectionListener;
    /**
     * selectStarted decides checkbox visibility in PhotoAdapter. selectMode switches taps from
     * opening a photo to toggling selection, and it also makes updateDeleteMenu do nothing. Both
     * are set together when selection starts and cleared in onDestroyActionMode.
     */
    boolean selectStarted;
    boolean selectMode;
    int selectedCount;
    /**
     * 1001 lets the user select any photo; 1000 allows only photos whose location equals
     * currentUserId. It stays 0 when onCreate finds no matching relation, and then no photo is
     * selectable.
     */
    int userPermission;
    String currentUserId;

    /**
     * Paths of the selected photos. DeletePhotosRequest trims and sends them. Finishing the action
     * mode does not clear this list.
     */
    ArrayList<String> selectedIds;
    ImageLoaderHelper imageLoader;
    ActionMode actionMode;

    private LinearLayout statusLayout;
    private ImageView statusImage;

    private BabyData babyData;
    /**
     * Set in onActivityResult and consumed in onResume, which opens the upload dialog there.
     */
    private boolean uploadReturned;
    private String newPhotoPath;
    private ArrayList<LocalImageData> uploadImages;

    /**
     * The lists are created here so they exist before onCreate, which may replace them from saved
     * state.
     */
    public BabyPhotoFragment() {
        photos = new ArrayList<>();
        selectedIds = new ArrayList<>();
        uploadImages = new ArrayList<>();
    }

    /**
     * setArguments is overridden below, so babyData is filled from this bundle as soon as the
     * arguments are attached.
     */
    public static BabyPhotoFragment newInstance(BabyData babyData) {
        BabyPhotoFragment fragment = new BabyPhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable("baby_data", babyData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each returned id is matched against the trimmed path of each loaded photo. The break removes
     * at most one photo per id, and ids with no match are ignored. Afterwards the list scrolls to
     * the top and the delete menu is recomputed, because canDelete depends on which photos remain.
     */
    void removeDeletedPhotos(String[] photoIds) {
        for (String photoId : photoIds) {
            for (int n = 0; n < photos.size(); n++) {
                PhotoData photo = photos.get(n);
                String path = photo.getPath();
                String id = BabyUtils.trimToTwoParts(path);
                if (id.equals(photoId)) {
                    photos.remove(photo);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        updateDeleteMenu();
    }

    /**
     * Hands the same id array to UploadImageService under the action del_upload_records.
     */
    void removeUploadRecords(String[] photoIds) {
        Intent delRecordsIntent = new Intent(getContext(), UploadImageService.class);
        delRecordsIntent.setAction("del_upload_records");
        delRecordsIntent.putExtra("upload_id", photoIds);
        getActivity().startService(delRecordsIntent);
    }

    /**
     * Chooses the plural form for count and substitutes the count into it; for 3 the plural form
     * is used with 3 inserted.
     */
    private String getSelectedTitle(int count) {
        return getResources().getQuantityString(R.plurals.selected_items_fmt, count, count);
    }

    private void deleteFile(String filename) {
        File file = new File(filename);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The URL comes from showToolbar. Caching is off so every page is fetched from the server. The
     * tag lets onDestroy and onRefresh cancel pending page loads.
     */
    private void loadPhotos(int pageNo) {
        String url = showToolbar(pageNo);
        PhotoListResponseListener responseListener = new PhotoListResponseListener(this);
        PhotoListErrorListener errorListener = new PhotoListErrorListener(this);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url, responseListener, errorListener);
        request.setShouldCache(false);
        request.setTag((Object) "req_get_photos");
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Only the empty-album hint shows the status image; any other message hides it.
     */
    final void showEmptyMessage(int messageResId) {
        if (messageResId == R.string.empty_hint_img) {
            statusImage.setVisibility(View.VISIBLE);
            infoText.setText(messageResId);
        } else {
            statusImage.setVisibility(View.GONE);
            infoText.setText(messageResId);
        }
    }

    /**
     * Resets the inherited paging state to page 1 and refetches. The list is emptied before the
     * response appends to it, and the adapter is not notified here.
     */
    final void reloadPhotos() {
        photos.clear();
        currentPage = 1;
        loadedPage = 0;
        previousTotal = 0;
        hasNextPage = true;
        loading = true;
        loadPhotos(currentPage);
    }

    /**
     * Looked up by tag first, so repeated taps do not stack confirmation dialogs.
     */
    private void showDeleteDialog() {
        CommonDialogFragment dlg = (CommonDialogFragment) getFragmentManager().findFragmentByTag("delete_photos");
        if (dlg == null) {
            dlg = CommonDialogFragment.newInstance("delete_photos",
                    2, null, getString(R.string.confirm_del_photos), false);
            dlg.show(getFragmentManager(), "delete_photos");
        }
    }

    /**
     * Method 1 is Volley's POST. The body comes from DeletePhotosRequest.getParams, which reads
     * selectedIds when the request is sent.
     */
    private void requestDelete() {
        com.android.volley.toolbox.StringRequest req = new DeletePhotosRequest(this, 1, "http://api.example/myphoto/delete_batch",
                new DeletePhotosResponseListener(this), new DeletePhotosErrorListener(this));
        req.setShouldCache(false);
        // 10-second timeout, no retries and a backoff multiplier of 1. A timeout goes to
        // DeletePhotosErrorListener, which reloads the list.
        req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1f));
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(req);
    }

    private void showDeleteWaitDialog() {
        CommonDialogFragment dlg = (CommonDialogFragment) getFragmentManager().findFragmentByTag("delete_wait");
        if (dlg == null) {
            dlg = CommonDialogFragment.newInstance("delete_wait",
                    getString(R.string.wait), false);
            dlg.show(getFragmentManager(), "delete_wait");
        }
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even when a Volley callback arrives after the
     * fragment state has been saved.
     */
    final void dismissDeleteWaitDialog() {
        CommonDialogFragment dlg = (CommonDialogFragment) getFragmentManager().findFragmentByTag("delete_wait");
        if (dlg != null) {
            dlg.dismissAllowingStateLoss();
        }
    }

    /**
     * For 1000, the result is true as soon as one loaded photo's location equals currentUserId.
     * For 1001 it is always true. Any other value gives false; for example, 1000 with none of the
     * user's own photos loaded disables the delete menu.
     */
    private boolean canDelete() {
        if (userPermission == 1000) {
            for (PhotoData data : photos) {
                if (data.getLocation().equals(currentUserId)) {
                    return true;
                }
            }
        } else if (userPermission == 1001) {
            return true;
        }
        return false;
    }

    /**
     * Skipped during selection, because there the menu stays disabled until onDestroyActionMode
     * re-enables it.
     */
    final void updateDeleteMenu() {
        if (!selectMode) {
            MenuItem deleteItem = toolbar.getMenu().findItem(R.id.menu_delete);
            if (canDelete()) {
                deleteItem.setEnabled(true);
            } else {
                deleteItem.setEnabled(false);
            }
        }
    }

    @Override
    public void updateVisibility(boolean status, boolean progress, boolean list) {
        statusLayout.setVisibility(status ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(list ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the upload configuration dialog for the single file at newPhotoPath, with the baby id,
     * album path and two tags. It does nothing if such a dialog is already showing.
     */
    public void hideToolbar() {
        if (!UploadImageConfigDialog.isDialogShown(getFragmentManager())) {
            String babyId = babyData.getId();
            String serverPath = getString(R.string.album_photo);
            ArrayList<String> tags = new ArrayList<>();
            tags.add(getString(R.string.tag_my_baby));
            tags.add(getString(R.string.tag_my_photo));

            UploadImageConfigDialog dialog = UploadImageConfigDialog.newInstance(babyId, serverPath, tags, newPhotoPath);
            dialog.displayDialog(getFragmentManager());
        }
    }

    @Override
    public void onItemLongClick(int position, View view) {
        PhotoData photoData = photos.get(position);
        if (userPermission == 1001 || (userPermission == 1000 && photoData.getLocation().equals(currentUserId))) {
            if (!selectMode) {
                toolbar.getMenu().findItem(R.id.menu_delete).setEnabled(false);
                toolbar.getMenu().findItem(R.id.menu_refresh).setEnabled(false);

                selectStarted = true;

                selectMode = true;
                selectedCount = 1;
                selectedIds.clear();
                // This first rebind happens after selectStarted is set, so the checkboxes appear
                // before the pressed photo is marked.
                adapter.notifyDataSetChanged();

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                actionMode = activity.startSupportActionMode(this);
                if (selectionListener != null) {
                    selectionListener.onSelectModeChanged(true);
                }

                photoData.setFavorite(true);
                selectedIds.add(photoData.getPath());
                adapter.notifyDataSetChanged();
                actionMode.setTitle(getSelectedTitle(selectedCount));
            }
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        super.onItemClick(position, view);
        if (!selectMode) {
            Intent photoIntent = new Intent(getActivity(), PhotoActivity.class);
            photoIntent.putExtra("intent_pos", position);
            photoIntent.putExtra("intent_photo_list", photos);
            photoIntent.putExtra("intent_user_permission", userPermission);
            startActivityForResult(photoIntent, 3);
        } else {
            PhotoData photoData = photos.get(position);
            if (userPermission == 1000 && !photoData.getLocation().equals(currentUserId)) {
                return;
            }
            // The favorite flag, selectedIds and selectedCount change together, so the title count
            // stays equal to the list size.
            if (photoData.isFavorite()) {
                photoData.setFavorite(false);
                selectedIds.remove(photoData.getPath());
                --selectedCount;
            } else {
                photoData.setFavorite(true);
                selectedIds.add(photoData.getPath());
                ++selectedCount;
            }

            adapter.notifyDataSetChanged();
            actionMode.setTitle(getSelectedTitle(selectedCount));
        }
    }

    @Override
    public void onUploadError(String s) {
        dismissUploadDialog();
        if (!TextUtils.isEmpty(s)) {
            Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUploadsComplete(ArrayList<String> paths) {
        if (uploadImages != null) {
            uploadImages.clear();
        }
        dismissUploadDialog();
        reloadPhotos();
        Toast.makeText(getContext(), R.string.upload_ok, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadSuccess(String s) {
        dismissUploadDialog();
        JSONObject resultJson = LibUtils.parseJsonObject(s);
        LibUtils.getJsonString(resultJson, "UpostId");
        reloadPhotos();
        Toast.makeText(getContext(), R.string.upload_ok, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the list URL for the baby id and the page number; page 2 puts page=2 in the query.
     */
    protected String showToolbar(int pageNo) {
        String fmt = "http://api.example/myphoto?bid=%s&page=%s";
        return String.format(fmt, babyData.getId(), pageNo);
    }

    public void dismissUploadDialog() {
        UploadingDialogFragment dlg = (UploadingDialogFragment) getFragmentManager().findFragmentByTag("dlg_tag_uploading");
        if (dlg != null) {
            dlg.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void onLoadMore(int pageNo) {
        super.onLoadMore(pageNo);
        loadPhotos(pageNo);
    }

    /**
     * Multi-image version of hideToolbar: the same dialog, built from a list of local images
     * instead of one path.
     */
    public void startUpload(ArrayList<LocalImageData> imageDataList) {
        if (!UploadImageConfigDialog.isDialogShown(getFragmentManager())) {
            String babyId = babyData.getId();
            String serverPath = getString(R.string.album_photo);
            ArrayList<String> tags = new ArrayList<>();
            tags.add(getString(R.string.tag_my_baby));
            tags.add(getString(R.string.tag_my_photo));

            UploadImageConfigDialog dialog = UploadImageConfigDialog.newInstance(babyId, serverPath, tags, imageDataList);
            dialog.displayDialog(getFragmentManager());
        }
    }

    /**
     * Finishing the action mode clears the favorite flags but leaves selectedIds intact, so the
     * request still sends them. Nothing is sent when the list is empty.
     */
    public void deleteSelected() {
        if (actionMode != null) {
            actionMode.finish();
        }
        if (selectedIds.size() > 0) {
            showDeleteWaitDialog();
            requestDelete();
        }
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    public int getUserPermission() {
        return userPermission;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.select_all:
                int itemTotal = photos.size();
                if (userPermission == 1000) {
                    itemTotal = 0;
                    for (PhotoData data : photos) {
                        if (data.getLocation().equals(currentUserId)) {
                            itemTotal++;
                        }
                    }
                }
                if (selectedIds.size() < itemTotal) {
                    selectedIds.clear();
                    for (PhotoData data : photos) {
                        if (userPermission == 1000 && !data.getLocation().equals(currentUserId)) {
                            continue;
                        }
                        data.setFavorite(true);
                        selectedIds.add(data.getPath());
                    }
                } else {
                    selectedIds.clear();
                    for (PhotoData data : photos) {
                        data.setFavorite(false);
                    }
                }
                selectedCount = selectedIds.size();
                mode.setTitle(getSelectedTitle(selectedCount));
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete:
                // The confirmation dialog opens only when something is selected.
                if (selectedCount > 0) {
                    showDeleteDialog();
                }
                break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2) {
            // OK with data: the file at newPhotoPath is deleted and uploadImages takes the
            // returned image list. OK without data: the new file is media-scanned and uploadImages
            // is emptied, so onResume opens the single-file dialog. Any other result deletes the
            // file.
            if (resultCode == Activity.RESULT_OK) {
                uploadReturned = true;
                if (intent != null) {
                    deleteFile(newPhotoPath);
                    ArrayList<LocalImageData> dataList = intent.getParcelableArrayListExtra("intent_selected_image_list");
                    if (uploadImages == null) {
                        uploadImages = new ArrayList<>();
                    } else {
                        uploadImages.clear();
                    }
                    uploadImages.addAll(dataList);
                } else {
                    LocalImageActivity.scanNewPhoto(getActivity(), newPhotoPath);
                    uploadImages.clear();
                }
            } else {
                deleteFile(newPhotoPath);
            }
        } else if (requestCode == 3 && intent != null) {
            ArrayList<PhotoData> returnList = intent.getParcelableArrayListExtra("intent_photo_list");
            // A non-empty returned list replaces the grid. An empty one leaves the grid empty and
            // shows the no-result message.
            if (returnList.size() > 0) {
                photos.clear();
                photos.addAll(returnList);
                adapter.notifyDataSetChanged();
            } else {
                photos.clear();
                infoText.setText(R.string.no_search_result);
                updateVisibility(true, false, false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUserId = ((LoginActivity) getActivity()).getAccountId();
        if (savedInstanceState != null) {
            babyData = savedInstanceState.getParcelable("baby_data");
            newPhotoPath = savedInstanceState.getString("new_photo_path");
            uploadImages = savedInstanceState.getParcelableArrayList("upload_list");
            photos = savedInstanceState.getParcelableArrayList("photo_list");
            selectedCount = savedInstanceState.getInt("selected_num");
            selectedIds = savedInstanceState.getStringArrayList("del_list");
        } else {
            selectedCount = 0;
        }
        // Created only when absent. The click listeners are attached each time.
        if (imageLoader == null) {
            imageLoader = new ImageLoaderHelper(getActivity(), "my_photo_thumb", 10240, R.drawable.empty_photo_90, 0);
        }
        if (adapter == null) {
            adapter = new PhotoAdapter(this, getContext());
        }
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        // The host activity is told about selection mode only if it implements
        // SelectionModeListener.
        if (getActivity() instanceof SelectionModeListener) {
            selectionListener = (SelectionModeListener) getActivity();
        }

        // 获取登录用户在当前孩子的权限
        String phone = ((LoginActivity) getActivity()).getAccountId();
        String nickName = babyData.getUid();
        ArrayList<BabyRelations> childrenList = babyData.getRelations();
        for (BabyRelations relation : childrenList) {
            String title = relation.getTitle();
            if (title.equals(phone)) {
                if (title.equals(nickName) ||
                        relation.getDescription().equals("father") ||
                        relation.getDescription().equals("mother")) {
                    userPermission = 1001;
                } else {
                    userPermission = 1000;
                }
                break;
            }
        }
        Log.e("BabyPhotoFragment", "mUserPermission = " + userPermission);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = mode.getMenuInflater();
        menuInflater.inflate(R.menu.menu_select_mode, menu);
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_album, container, false);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        statusLayout = (LinearLayout) view.findViewById(R.id.status_layout);
        statusImage = (ImageView) view.findViewById(R.id.status_image);
        infoText = (TextView) view.findViewById(R.id.info_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.swipe_refresh_pull_distance));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        scrollListener2 = new ToolbarScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener2);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoaderManager.getInstance(getActivity()).cancelAll("req_get_photos");
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        selectMode = false;
        selectStarted = false;

        for (PhotoData photo : photos) {
            photo.setFavorite(false);
        }
        adapter.notifyDataSetChanged();

        toolbar.getMenu().findItem(R.id.menu_delete).setEnabled(true);
        toolbar.getMenu().findItem(R.id.menu_refresh).setEnabled(true);
        actionMode = null;

        if (selectionListener != null) {
            selectionListener.onSelectModeChanged(false);
        }

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(getSelectedTitle(selectedCount));
        return false;
    }

    @Override
    public void onRefresh() {
        ImageLoaderManager.getInstance(getActivity()).cancelAll("req_get_photos");
        reloadPhotos();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uploadReturned) {
            if (uploadImages.size() > 0) {
                startUpload(uploadImages);
            } else if (!TextUtils.isEmpty(newPhotoPath)) {
                hideToolbar();
            }
            uploadReturned = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("baby_data", babyData);
        outState.putParcelableArrayList("upload_list", uploadImages);
        outState.putString("new_photo_path", newPhotoPath);
        outState.putParcelableArrayList("photo_list", photos);
        outState.putInt("selected_num", selectedCount);
        outState.putStringArrayList("del_list", selectedIds);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setEnabled(false);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));
        toolbar.inflateMenu(R.menu.menu_photo);
        toolbar.setOnMenuItemClickListener(new PhotoMenuClickListener(this));

        int position = getResources().getDimensionPixelSize(R.dimen.photo_album_item_space);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        int spaceSizePixel = getResources().getDimensionPixelSize(R.dimen.photo_album_item_space);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(spaceSizePixel);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        // Cell height can only be known after layout, so the listener sets it once the
        // RecyclerView has a width.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnWidthListener(this, position));

        if (photos.size() > 0) {
            updateVisibility(false, false, true);
            adapter.notifyDataSetChanged();
        } else {
            updateVisibility(false, true, false);
            loadPhotos(currentPage);
        }

        updateDeleteMenu();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        babyData = args.getParcelable("baby_data");
    }
}
