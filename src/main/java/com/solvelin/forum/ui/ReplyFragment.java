/*
 * Drives a compose screen that starts a forum thread, replies to a thread, quotes a post, or edits
 * a topic or post, with the mode fixed by the static factories and read back in setArguments. Each
 * picked or shot image gets a path in imagePaths, a thumbnail in attachLayout and an upload
 * through AttachmentUploader, whose completions return through onUploaded into attachIds. Sending
 * checks the title and body, then submits at once, or, while uploads still run, sets
 * readySendReply and shows a waiting dialog so the final upload callback submits instead. The
 * smiley panel is a child fragment toggled against the soft keyboard. onSaveInstanceState and
 * onCreate carry the mode fields and the four id and path arrays across recreation.
 */
package com.solvelin.forum.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.solvelin.base.TitledFragment;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.net.LogHelper;
import com.solvelin.forum.R;
import com.solvelin.forum.util.BitmapUtil;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click, touch, smiley and upload listener, so every button, both edit fields, the
 * smiley grid and the uploader report back into this one instance and share its fields.
 */
public class ReplyFragment extends TitledFragment implements
        View.OnClickListener, View.OnTouchListener, SmileyListener,
        UploadListener {


    /**
     * Tag set on reply and edit submissions so that onDestroy can cancel them together; the
     * edit-fetch request is not tagged.
     */
    private static final String TAG_REPLY_TASK = "tag_reply";
    /**
     * Keys for the saved-instance bundle; the arrays are stored as plain string arrays and
     * renumbered from 0 on restore.
     */
    private static final String KEY_ATTACH_ID_ARRAY = "attach_id_array";
    private static final String KEY_IMAGE_PATH_ARRAY = "image_path_array";
    private static final String KEY_READY_FOR_SEND = "ready_send_reply";
    private static final String KEY_ADD_ATTACH_ID_ARRAY = "add_aid_array";
    private static final String KEY_DEL_ATTACH_ID_ARRAY = "del_aid_array";
    private static final String KEY_IMAGE_PATH = "image_path";
    /* 任务标识 */
    private static final int REQUEST_PHOTO_SHOOT = 1;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera result from a gallery pick.
     */
    private static final int REQUEST_PHOTO_PICK = 2;

    /* bundle key */
    private static final String KEY_REPLY_TYPE = "reply_type";
    /**
     * Keys shared by the factory arguments and the saved-instance bundle, so both paths fill the
     * same fields.
     */
    private static final String KEY_FORUM_ID = "fid";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SUBJECT = "subject";
    private static final String KEY_THREAD_ID = "tid";
    private static final String KEY_POST_ID = "pid";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_FLOOR = "floor";
    private static final String KEY_QUOTE = "quote";
    private static final String KEY_POSTER_INFO = "poster_info";
    private static final String KEY_THREAD_TITLE = "thread_title";
    private static final String KEY_REGION = "region";
    /**
     * Fragment tags used to find an existing dialog or smiley grid first, so a second tap or a
     * recreation does not add a duplicate.
     */
    private static final String DIALOG_SELECT_PHOTO = "dlg_tag_select_photo";
    private static final String FRAGMENT_SMILEY_GRID = "fm_tag_smiley_grid";
    private static final String DIALOG_WAITING = "Waiting";

    /* 回复类型定义 */
    private static final int TYPE_NEW_THREAD = 1;
    /**
     * Reply modes: the two edit modes fetch the post and submit an edit, the other three submit a
     * new post; the two reply modes show the info line instead of a title field.
     */
    private static final int TYPE_THREAD_REPLY = 2;
    private static final int TYPE_POST_QUOTE = 3;
    private static final int TYPE_EDIT_TOPIC = 4;
    private static final int TYPE_EDIT_POST = 5;

    /**
     * Forum the post belongs to; null for the region and floor-edit factories, which never put it
     * in the arguments.
     */
    String forumId;
    String threadId;
    String postId;
    String subject;
    /**
     * Selects which argument and state keys are read, how onViewCreated lays out the screen, and
     * whether send calls submitReply or submitEdit.
     */
    int replyType;
    /**
     * Floor number of the post being edited; newFloorReply treats floor 1 as the topic itself.
     */
    int floor;
    String quote;


    /**
     * Snapshot of the body text, refreshed from contentEditText at send, on smiley insertion and
     * on save; a non-empty value on view creation skips the edit fetch.
     */
    String message;
    /**
     * Set to 0 in onCreate and read by the smiley toggle to judge whether the keyboard is covering
     * the lower part of the window.
     */
    int windowHeight;
    /**
     * True while a send waits for uploads to finish; saved with the instance so the pending send
     * outlives recreation.
     */
    private boolean readySendReply;
    /**
     * Path of the most recent camera or gallery image; createImageFile sets it before the camera
     * starts, and it is saved so onActivityResult can still find the file after recreation.
     */
    private String imagePath;
    /**
     * imagePaths and attachIds are kept in matching order: a path per attached image, an id per
     * image whose upload has finished.
     */
    SparseArray<String> imagePaths;
    SparseArray<String> attachIds;
    /**
     * Ids uploaded during an edit, keyed by insertion count; nothing removes from it, so its size
     * is always the next free key.
     */
    SparseArray<String> addedAttachIds;
    /**
     * Ids of already-uploaded images the user removed during an edit, keyed by insertion count
     * like addedAttachIds.
     */
    SparseArray<String> deletedAttachIds;

    /**
     * Uploader looked up per fragment manager in onCreate; its listener is set to this fragment
     * only at the end of onViewCreated.
     */
    private AttachmentUploader imageUploader;
    private ImageLoaderHelper imageLoader;

    /**
     * Set when the smiley panel was requested while the keyboard was up, so the keyboard is hidden
     * first and the panel is left to be shown afterwards; cleared in onCreate.
     */
    boolean smileyPending;
    /**
     * Height kept free below the operation bar when judging keyboard state, three times the dp48
     * dimension.
     */
    private int reservedHeight;
    private Toolbar toolbar;
    private TextView infoTextView;
    private TextInputLayout titleInputLayout;
    private TextInputLayout contentInputLayout;
    private LinearLayout opLayout;
    private LinearLayout attachLayout;
    private HorizontalScrollView attachScroll;
    private FrameLayout smileyFrame;
    private ImageButton smileyButton;
    private ImageButton addImageButton;
    EditText contentEditText;
    EditText titleEditText;
    Button sendButton;
    /**
     * Host activity as a PostCallback, or null when the activity does not implement it.
     */
    PostCallback callback;
    TextView quoteTextView;
    private String posterInfo;
    private String replyThreadTitle;
    String region;


    /**
     * Opens the editor for an existing post: floor 1 maps to TYPE_EDIT_TOPIC and any other floor
     * to TYPE_EDIT_POST, e.g. floor 5 gives an edit of that post without a title field.
     */
    public static ReplyFragment newFloorReply(int floor, String pid) {
        ReplyFragment fragment = new ReplyFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_FLOOR, floor);
        args.putString(KEY_POST_ID, pid);
        if (floor == 1) {
            args.putInt(KEY_REPLY_TYPE, TYPE_EDIT_TOPIC);
        } else {
            args.putInt(KEY_REPLY_TYPE, TYPE_EDIT_POST);
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Starts a new thread in the given forum with an empty title.
     */
    public static ReplyFragment newForumReply(String fid) {
        ReplyFragment fragment = new ReplyFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_REPLY_TYPE, TYPE_NEW_THREAD);
        args.putString(KEY_FORUM_ID, fid);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Starts a new thread with a preset title; setArguments does not read KEY_TITLE itself.
     */
    public static ReplyFragment newReplyWithTitle(String title, String fid) {
        ReplyFragment fragment = new ReplyFragment();

        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_REPLY_TYPE, TYPE_NEW_THREAD);
        args.putString(KEY_FORUM_ID, fid);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Replies to a thread; the title is only used for the info line above the editor.
     */
    public static ReplyFragment newThreadReply(String fid, String tid,
                                               String title) {
        ReplyFragment fragment = new ReplyFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_REPLY_TYPE, TYPE_THREAD_REPLY);
        args.putString(KEY_FORUM_ID, fid);
        args.putString(KEY_THREAD_ID, tid);
        args.putString(KEY_THREAD_TITLE, title);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Replies quoting a post; the quote is reduced by stripQuote before storing, so it must be
     * non-null.
     */
    public static ReplyFragment newPostQuoteReply(String fid, String tid,
                                                  String pid, String info, String quote) {
        ReplyFragment fragment = new ReplyFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_REPLY_TYPE, TYPE_POST_QUOTE);
        args.putString(KEY_FORUM_ID, fid);
        args.putString(KEY_THREAD_ID, tid);
        args.putString(KEY_POST_ID, pid);
        args.putString(KEY_POSTER_INFO, info);
        String newQuote = stripQuote(quote);
        args.putString(KEY_QUOTE, newQuote);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Shows the soft keyboard only if the view actually took focus and the fragment is still
     * attached.
     */
    void showKeyboard(View v) {
        if (v.requestFocus()) {
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Starts a new thread in a region rather than a forum; forumId stays null and region is read
     * back in setArguments.
     */
    public static ReplyFragment newRegionReply(String title, String region) {
        ReplyFragment fragment = new ReplyFragment();

        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_REPLY_TYPE, TYPE_NEW_THREAD);
        args.putString(KEY_REGION, region);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Hides the keyboard through whichever view currently has focus, since the window token comes
     * from that view; with no focused view it only logs.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else {
            LogHelper.log("v == null");
        }
    }

    /**
     * Removes the grid fragment so the next showSmileyPanel builds a fresh one, and hides the
     * frame even when no fragment was found.
     */
    private void hideSmileyPanel() {
        SmileyFragment fragment = (SmileyFragment) getChildFragmentManager()
                .findFragmentByTag(FRAGMENT_SMILEY_GRID);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(fragment).commit();
        }
        smileyFrame.setVisibility(View.GONE);
    }

    /**
     * Drops every run from '<' to the next '>' with no angle bracket inside, then keeps at most
     * 100 characters; e.g. "<b>hi</b> there" becomes "hi there", and a 150-character quote becomes
     * its first 100 characters plus "...".
     */
    private static String stripQuote(String quote) {
        quote = quote.replaceAll("<[^<>]*>", "");
        int len = quote.length();
        if (len > 100) {
            quote = quote.substring(0, 100) + "...";
        } else {
            quote = quote.substring(0, len);
        }

        return quote;
    }

    /**
     * Adds the grid only when none is attached and only then shows the frame; the listener is set
     * in both cases so a grid restored by the framework also reports to this instance.
     */
    final void showSmileyPanel() {
        SmileyFragment fragment = (SmileyFragment) getChildFragmentManager()
                .findFragmentByTag(FRAGMENT_SMILEY_GRID);
        if (fragment == null) {
            fragment = SmileyFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.ReplySmileyFrameLayout, fragment,
                    FRAGMENT_SMILEY_GRID);
            transaction.commit();
            smileyFrame.setVisibility(View.VISIBLE);
        }
        fragment.setSmileyListener(this);
    }

    /**
     * Posts a new reply or thread; method 1 is Volley's POST, caching is off, and the tag lets
     * onDestroy cancel it.
     */
    private void submitReply() {
        StringRequest request = new ReplyRequest(this, 1,
                "http://forum.example/post", new ReplySuccessListener(this), new ReplyErrorListener(this));
        request.setShouldCache(false);
        request.setTag((Object) TAG_REPLY_TASK);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(
                request);
    }

    /**
     * Appends with a key one past the current largest key, which keyAt(size - 1) gives because
     * SparseArray keeps keys sorted; e.g. keys {0, 2} after a removal make the new key 3, so order
     * follows insertion.
     */
    private void addImagePath(String imagePath) {
        int sz = imagePaths.size();
        if (imagePaths.size() == 0) {
            imagePaths.put(0, imagePath);
        } else {
            int lastKey = imagePaths.keyAt(sz - 1);
            imagePaths.put(lastKey + 1, imagePath);
        }
    }

    /**
     * Broadcasts the captured file to the media scanner so it appears in the gallery.
     */
    private void scanMediaFile() {
        Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(new File(imagePath));
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PHOTO_PICK);
    }

    /**
     * createImageFile both returns the file and sets imagePath, and the camera writes into that
     * file through EXTRA_OUTPUT; with no file only a toast is shown.
     */
    final void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = createImageFile();
        if (photoFile == null) {
            Toast.makeText(getActivity(),
                    R.string.text_toast_cannot_create_folder,
                    Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, REQUEST_PHOTO_SHOOT);
        }
    }

    /**
     * File.createTempFile puts random digits between the timestamp prefix and ".jpg", so two shots
     * in one second still get distinct names; the mkdirs result is ignored and any IOException
     * yields null.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = null;
        try {
            File storageDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            storageDir.mkdirs();
            image = File.createTempFile(imageFileName, /* prefix */
                    ".jpg", /* suffix */
                    storageDir /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        // imagePath changes only when a file was created, so a failed attempt leaves the previous
        // path in place.
        if (image != null) {
            imagePath = image.getAbsolutePath();
        }

        return image;
    }

    /**
     * Shows the wait dialog only if none with that tag is present, so repeated sends do not stack
     * dialogs.
     */
    private void showWaitingDialog() {
        FragmentManager fg = getFragmentManager();
        String waitMsg = getString(R.string.text_please_wait);
        CommonDialogFragment dlgFragment = (CommonDialogFragment) fg
                .findFragmentByTag(DIALOG_WAITING);
        if (dlgFragment == null) {
            dlgFragment = CommonDialogFragment.newInstance(DIALOG_WAITING,
                    waitMsg, false);
            dlgFragment.show(fg, DIALOG_WAITING);
        }
    }

    /**
     * Uses dismissAllowingStateLoss because it can be called from an upload callback that arrives
     * after the state has been saved.
     */
    final void dismissWaitingDialog() {
        FragmentManager fm = getFragmentManager();
        CommonDialogFragment dlgFragment = (CommonDialogFragment) fm
                .findFragmentByTag(DIALOG_WAITING);
        if (dlgFragment != null) {
            dlgFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Submits an edit of postId; method 2 is Volley's PUT, with the same no-cache and cancel tag
     * as submitReply.
     */
    private void submitEdit() {
        String url = "http://forum.example/post/" + postId;
        StringRequest request = new PostRequest(this, 2,
                url, new ResultCodeListener(this), new PostErrorListener(this));
        request.setShouldCache(false);
        request.setTag((Object) TAG_REPLY_TASK);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(
                request);

    }
    /**
     * Returns true only when it closed the panel, resetting the button icon; the add-image branch
     * hides the keyboard only when this returns false.
     */
    public boolean closeSmileyIfShown() {
        if (smileyFrame.isShown()) {
            smileyButton.setImageResource(R.drawable.ic_keyboard_alt);
            hideSmileyPanel();
            return true;
        }

        return false;

    }
    /**
     * Loads the post being edited; Volley sends a GET because the request body is null, and the
     * request is not tagged, so onDestroy does not cancel it.
     */
    public void fetchPostForEdit() {
        String url = String.format("http://forum.example/post/%s/edit",
                postId);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new ReplyResponseListener(this), new ReplyErrorListener2(this));
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(
                request);

    }
    /**
     * Replaces the current selection with the smiley and puts the cursor just after it; e.g.
     * "abcd" with characters 1 to 3 selected becomes "a" + smiley + "d" with the cursor at 1 plus
     * the smiley length. setSelection must follow setText, which resets the cursor.
     */
    @Override
    public void onSmileySelected(String smiley) {
        // 在光标处插入表情
        message = contentEditText.getText().toString();
        int start = contentEditText.getSelectionStart();
        int end = contentEditText.getSelectionEnd();
        int length = message.length();
        String firstHalf = message.substring(0, start);
        String secondHalf = message.substring(end, length);
        StringBuilder sb = new StringBuilder(firstHalf);
        sb.append(smiley);
        int newCursorPosition = sb.length();
        sb.append(secondHalf);

        message = sb.toString();
        contentEditText.setText(message);
        contentEditText.setSelection(newCursorPosition);

    }

    /**
     * Builds one thumbnail per call, appended at the end so its child index matches the path's
     * position in imagePaths; the remove button carries the path as its tag for onClick.
     */
    public void addAttachmentView(String imagePath) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.attachlist_item_layout, null);
        ImageView thumbImageView = (ImageView) view
                .findViewById(R.id.AttachItemImageView);
        ImageButton removeImageButton = (ImageButton) view
                .findViewById(R.id.AttachItemRemoveBtn);
        // Remote (http) paths load through the image loader; local files are decoded down-sampled
        // against the dp240 size.
        if (imagePath.matches("http://.*")) {
            imageLoader.display(imagePath, thumbImageView);
        } else {
            Bitmap bitmap = BitmapUtil.decodeFileByRatio(
                    imagePath,
                    getResources().getDimensionPixelSize(
                            R.dimen.dp240));
            thumbImageView.setImageBitmap(bitmap);
        }

        removeImageButton.setOnClickListener(this);
        removeImageButton.setTag(imagePath);
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(
                0,
                0,
                getResources().getDimensionPixelSize(
                        R.dimen.dp8), 0);
        attachLayout.addView(view, lp);
        if (!attachScroll.isShown()) {
            attachScroll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUploaded(String attachId) {
        // Locked on attachIds, the same lock the remove branch of onClick takes, so an id is never
        // added while an image is being removed.
        synchronized (attachIds) {
            int k = 0;
            int sz = attachIds.size();
            if (sz > 0) {
                // Next key is one past the largest, keeping ids in completion order at the same
                // positions as their images in imagePaths.
                k = attachIds.keyAt(sz - 1) + 1;
            }
            attachIds.put(k, attachId);
            // In edit modes the new id is also tracked in addedAttachIds, apart from the ids
            // already on the post.
            if (replyType == TYPE_EDIT_POST || replyType == TYPE_EDIT_TOPIC) {
                k = addedAttachIds.size();
                addedAttachIds.put(k, attachId);
                // If send was pressed while uploads were still running, the upload that gives every
                // attached image its id closes the waiting dialog and starts the submission.
                if (readySendReply && attachIds.size() >= imagePaths.size()) {
                    readySendReply = false;
                    LogHelper.log("addIdArraySize = " + k);
                    dismissWaitingDialog();
                    submitEdit();
                }
            } else {
                // Same deferred-send check for new posts; e.g. with 3 images and 2 ids, the third
                // upload makes 3 >= 3, clears the flag and submits.
                if (readySendReply && attachIds.size() >= imagePaths.size()) {
                    readySendReply = false;
                    dismissWaitingDialog();
                    submitReply();
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PHOTO_SHOOT:
                if (resultCode == Activity.RESULT_OK) {
                    // Add to the gallery
                    scanMediaFile();

                    addImagePath(imagePath);
                    addAttachmentView(imagePath);
                    if (imageUploader != null) {
                        imageUploader.uploadAttachment(getActivity(),
                                imagePath);
                    }
                } else {
                    // A cancelled shot leaves behind the empty file created before the camera
                    // started, so it is deleted here.
                    if (!TextUtils.isEmpty(imagePath)) {
                        File f = new File(imagePath);
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }
                break;
            case REQUEST_PHOTO_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver()
                            .query(selectedImage, filePathColumn, null, null,
                                    null);
                    if (cursor != null) {
                        // Only the last row's path is kept, which is the picked image when the
                        // query returns one row.
                        while (cursor.moveToNext()) {
                            imagePath = cursor.getString(cursor
                                    .getColumnIndex(filePathColumn[0]));

                        }
                        cursor.close();
                        // Nothing is added when the query returns no cursor.
                        addImagePath(imagePath);
                        addAttachmentView(imagePath);
                        if (imageUploader != null) {
                            imageUploader.uploadAttachment(getActivity(),
                                    imagePath);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The callback stays null when the host does not implement PostCallback.
        if (activity instanceof PostCallback) {
            callback = (PostCallback) activity;
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ReplySendBtn) {
            // 如果是新主题或编辑主题，必须有主题
            if (replyType == TYPE_NEW_THREAD || replyType == TYPE_EDIT_TOPIC) {
                subject = titleEditText.getText().toString().trim();
                if (TextUtils.isEmpty(subject)
                        || (subject != null && subject.length() < 4)) {
                    Toast.makeText(getActivity(),
                            R.string.text_toast_title_to_short,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // 回复不能小于3个字符
            message = contentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(message)
                    || (message != null && message.length() < 3)) {
                Toast.makeText(getActivity(),
                        R.string.text_toast_message_to_short,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // With uploads pending the send is deferred to onUploaded; otherwise it submits at
            // once according to the mode.
            if (!imageUploader.allTasksFinished()) {
                readySendReply = true;
                showWaitingDialog();
            } else {
                if (replyType == TYPE_EDIT_POST
                        || replyType == TYPE_EDIT_TOPIC) {
                    LogHelper.log("submit edit post");
                    submitEdit();
                } else {
                    submitReply();
                }
            }
            // Reached on both the immediate and the deferred path, so further taps on send are
            // ignored; this method never makes it clickable again.
            sendButton.setClickable(false);
        } else if (viewId == R.id.ReplyAddSmileyBtn) {
            if (smileyFrame.isShown()) {
                smileyButton.setImageResource(R.drawable.ic_keyboard_alt);
                showKeyboard(contentEditText);
                hideSmileyPanel();
            } else {
                smileyButton.setImageResource(R.drawable.ic_keyboard);
                // If the operation bar sits above this line the keyboard is taken to be open; e.g.
                // windowHeight 1920, reservedHeight 432 and a 144-pixel button give 1344, so a bar
                // top of 900 hides the keyboard first and defers the panel.
                int bench = windowHeight - reservedHeight
                        - smileyButton.getHeight();
                if (opLayout.getTop() < bench) {
                    smileyPending = true;
                    hideKeyboard();
                } else {
                    showSmileyPanel();
                }
            }
        } else if (viewId == R.id.ReplyAddImageBtn) {
            if (!closeSmileyIfShown()) {
                hideKeyboard();
            }
            FragmentManager fm = getFragmentManager();
            CommonDialogFragment dialog = (CommonDialogFragment) fm
                    .findFragmentByTag(DIALOG_SELECT_PHOTO);
            if (dialog == null) {
                String dialogTitle = getString(R.string.text_dlg_title_upload_attachment);
                Resources res = getResources();
                String[] options = res
                        .getStringArray(R.array.array_dlg_select_photo_option);
                dialog = CommonDialogFragment.newInstance(
                        DIALOG_SELECT_PHOTO, dialogTitle, options, true);
                dialog.show(fm, DIALOG_SELECT_PHOTO);
            }

            // The callback is set even on a dialog that already existed, since one restored by the
            // framework would otherwise report to nobody.
            dialog.setCallback(new SelectPhotoListener(this));
        } else if (viewId == R.id.AttachItemRemoveBtn) {
            synchronized (attachIds) {
                String imagePath = (String) v.getTag();
                // Removal assumes the same position n names one image in imagePaths and the
                // thumbnail row. The uploader has tasks only for local images, and the post's own
                // http pictures loaded for an edit come first, so the image's task is at n less
                // the http pictures before it. Any change that reorders one of these without the
                // others removes the wrong attachment. attachIds gets an entry only when an upload
                // finishes, and uploads finish one at a time in the order the images were added,
                // so image n has an id only while n < attachIds.size().
                int n = imagePaths.indexOfValue(imagePath);
                boolean uploaded = n < attachIds.size();
                if (uploaded && (replyType == TYPE_EDIT_POST || replyType == TYPE_EDIT_TOPIC)) {
                    int k = deletedAttachIds.size();
                    deletedAttachIds.put(k, attachIds.valueAt(n));
                }
                imagePaths.remove(imagePaths.keyAt(n));
                if (uploaded) {
                    attachIds.remove(attachIds.keyAt(n));
                }
                if (!imagePath.matches("http://.*")) {
                    // Counts remote paths still before position n; e.g. [remote, remote, local,
                    // local] removing the last leaves remote = 2 and cancels uploader task 1.
                    int remote = 0;
                    for (int i = 0; i < n; i++) {
                        if (imagePaths.valueAt(i).matches("http://.*")) {
                            remote++;
                        }
                    }
                    imageUploader.cancelTask(n - remote);
                }
                attachLayout.removeViewAt(n);
                // INVISIBLE keeps the strip's space when the last thumbnail goes, unlike the GONE
                // used when the view is built with no images.
                if (attachLayout.getChildCount() == 0) {
                    attachScroll.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arrays are created only when null, so an instance that already holds them keeps its
        // contents.
        if (imagePaths == null) {
            imagePaths = new SparseArray<>();
        }

        if (attachIds == null) {
            attachIds = new SparseArray<>();
        }
        if (addedAttachIds == null) {
            addedAttachIds = new SparseArray<>();
        }
        if (deletedAttachIds == null) {
            deletedAttachIds = new SparseArray<>();
        }

        if (savedInstanceState != null) {
            // Restores the same per-mode fields that onSaveInstanceState wrote; TYPE_EDIT_TOPIC
            // has no branch here and keeps whatever setArguments already set.
            replyType = savedInstanceState.getInt(KEY_REPLY_TYPE);
            forumId = savedInstanceState.getString(KEY_FORUM_ID);
            message = savedInstanceState.getString(KEY_MESSAGE);
            if (replyType == TYPE_NEW_THREAD) {
                subject = savedInstanceState.getString(KEY_SUBJECT);
            } else if (replyType == TYPE_THREAD_REPLY) {
                threadId = savedInstanceState.getString(KEY_THREAD_ID);
                replyThreadTitle = savedInstanceState.getString(KEY_THREAD_TITLE);
            } else if (replyType == TYPE_POST_QUOTE) {
                threadId = savedInstanceState.getString(KEY_THREAD_ID);
                postId = savedInstanceState.getString(KEY_POST_ID);
                posterInfo = savedInstanceState.getString(KEY_POSTER_INFO);
                quote = savedInstanceState.getString(KEY_QUOTE);
            } else if (replyType == TYPE_EDIT_POST) {
                floor = savedInstanceState.getInt(KEY_FLOOR);
                postId = savedInstanceState.getString(KEY_POST_ID);
            }
            // 恢复附件图片路径
            String[] pathArray = savedInstanceState
                    .getStringArray(KEY_IMAGE_PATH_ARRAY);
            // Restored keys run 0..n-1 in saved order, so paths and ids line up by position again.
            if (pathArray != null) {
                int k = 0;
                for (String p : pathArray) {
                    imagePaths.put(k, p);
                    k++;
                }
            }

            String[] aidArray = savedInstanceState
                    .getStringArray(KEY_ATTACH_ID_ARRAY);
            if (aidArray != null) {
                int k = 0;
                for (String p : aidArray) {
                    attachIds.put(k, p);
                    k++;
                }
            }

            String[] addaidArray = savedInstanceState
                    .getStringArray(KEY_ADD_ATTACH_ID_ARRAY);
            if (addaidArray != null) {
                int k = 0;
                for (String p : addaidArray) {
                    addedAttachIds.put(k, p);
                    k++;
                }
            }

            String[] delaidArray = savedInstanceState
                    .getStringArray(KEY_DEL_ATTACH_ID_ARRAY);
            if (delaidArray != null) {
                int k = 0;
                for (String p : delaidArray) {
                    deletedAttachIds.put(k, p);
                    k++;
                }
            }

            // 恢复提交回复状态
            readySendReply = savedInstanceState.getBoolean(KEY_READY_FOR_SEND,
                    false);
            imagePath = savedInstanceState.getString(KEY_IMAGE_PATH);
        } else {
            readySendReply = false;
        }
        reservedHeight = getResources().getDimensionPixelSize(
                R.dimen.dp48) * 3;
        smileyPending = false;
        windowHeight = 0;
        // Fetched on every creation so the uploader in use is the one bound to the current
        // fragment manager.
        imageUploader = AttachmentUploader
                .getInstance(getFragmentManager());

        // 初始化图片加载器
        if (imageLoader == null) {
            imageLoader = new ImageLoaderHelper(getActivity(), "post_image",
                    R.drawable.ic_empty, 0);
        }

        int sz = getResources()
                .getDimensionPixelSize(R.dimen.dp96);
        imageLoader.setPlaceholder(sz);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reply_layout, null);
        toolbar = (Toolbar) view.findViewById(R.id.ReplyToolbar);
        infoTextView = (TextView) view.findViewById(R.id.ReplyInfoTextView);
        titleInputLayout = (TextInputLayout) view
                .findViewById(R.id.ReplyTitleInputLayout);
        titleEditText = (EditText) view.findViewById(R.id.ReplyTitleEditText);
        // Touch listeners on both fields let onTouch switch the smiley button on only for the body
        // field.
        titleEditText.setOnTouchListener(this);
        quoteTextView = (TextView) view.findViewById(R.id.ReplyQuoteTextView);
        quoteTextView.setVisibility(View.GONE);
        contentInputLayout = (TextInputLayout) view
                .findViewById(R.id.ReplyContentInputLayout);
        contentEditText = (EditText) view
                .findViewById(R.id.ReplyContentEditText);
        contentEditText.setOnTouchListener(this);
        sendButton = (Button) view.findViewById(R.id.ReplySendBtn);
        sendButton.setOnClickListener(this);
        smileyFrame = (FrameLayout) view
                .findViewById(R.id.ReplySmileyFrameLayout);
        smileyButton = (ImageButton) view
                .findViewById(R.id.ReplyAddSmileyBtn);
        smileyButton.setOnClickListener(this);
        smileyButton.setVisibility(View.GONE);
        addImageButton = (ImageButton) view
                .findViewById(R.id.ReplyAddImageBtn);
        addImageButton.setOnClickListener(this);
        opLayout = (LinearLayout) view.findViewById(R.id.ReplyOpLayout);
        attachScroll = (HorizontalScrollView) view
                .findViewById(R.id.ReplyAttachScrollView);
        attachScroll.setVisibility(View.INVISIBLE);
        attachLayout = (LinearLayout) view
                .findViewById(R.id.ReplyAttachLayout);
        ((ViewGroup) view)
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new LayoutListener(this, view));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        ImageLoaderManager.getInstance(getActivity())
                .cancelAll(TAG_REPLY_TASK);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_REPLY_TYPE, replyType);
        outState.putString(KEY_FORUM_ID, forumId);
        if (replyType == TYPE_NEW_THREAD) {
            // Only the new-thread mode reads the title from its field here; the other modes save
            // fields set from arguments.
            subject = titleEditText.getText().toString();
            outState.putString(KEY_SUBJECT, subject);
        } else if (replyType == TYPE_THREAD_REPLY) {
            outState.putString(KEY_THREAD_ID, threadId);
            outState.putString(KEY_THREAD_TITLE, replyThreadTitle);
        } else if (replyType == TYPE_POST_QUOTE) {
            outState.putString(KEY_THREAD_ID, threadId);
            outState.putString(KEY_POST_ID, postId);
            outState.putString(KEY_POSTER_INFO, posterInfo);
            outState.putString(KEY_QUOTE, quote);
        } else if (replyType == TYPE_EDIT_POST) {
            outState.putInt(KEY_FLOOR, floor);
            outState.putString(KEY_POST_ID, postId);
        }
        message = contentEditText.getText().toString();
        outState.putString(KEY_MESSAGE, message);
        String[] attachIdArray;
        int sz = attachIds.size();
        // Values are saved in key order without their keys, e.g. keys {0, 2, 5} become a 3-element
        // array restored as keys {0, 1, 2}.
        if (sz > 0) {
            attachIdArray = new String[sz];
            for (int i = 0; i < sz; i++) {
                attachIdArray[i] = attachIds.valueAt(i);
            }
            outState.putStringArray(KEY_ATTACH_ID_ARRAY, attachIdArray);
        }
        sz = imagePaths.size();
        if (sz > 0) {
            String[] pathArray = new String[sz];
            for (int i = 0; i < sz; i++) {
                pathArray[i] = imagePaths.valueAt(i);
            }
            outState.putStringArray(KEY_IMAGE_PATH_ARRAY, pathArray);
        }
        outState.putBoolean(KEY_READY_FOR_SEND, readySendReply);
        outState.putString(KEY_IMAGE_PATH, imagePath);

        // The added and deleted id lists matter only to edits, so other modes do not save them.
        if (replyType == TYPE_EDIT_POST || replyType == TYPE_EDIT_TOPIC) {
            sz = addedAttachIds.size();
            if (sz > 0) {
                String[] aidArray = new String[sz];
                for (int i = 0; i < sz; i++) {
                    aidArray[i] = addedAttachIds.valueAt(i);
                }
                outState.putStringArray(KEY_ADD_ATTACH_ID_ARRAY, aidArray);
            }

            sz = deletedAttachIds.size();
            if (sz > 0) {
                String[] aidArray = new String[sz];
                for (int i = 0; i < sz; i++) {
                    aidArray[i] = deletedAttachIds.valueAt(i);
                }
                outState.putStringArray(KEY_DEL_ATTACH_ID_ARRAY, aidArray);
            }
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View v = view;
        int viewId = v.getId();
        if (viewId == R.id.ReplyTitleEditText) {
            smileyButton.setEnabled(false);
            if (smileyFrame.isShown()) {
                smileyButton
                        .setImageResource(R.drawable.ic_keyboard_alt);
                hideSmileyPanel();
            }
        } else if (viewId == R.id.ReplyContentEditText) {
            smileyButton.setEnabled(true);
            if (smileyFrame.isShown()) {
                smileyButton
                        .setImageResource(R.drawable.ic_keyboard_alt);
                hideSmileyPanel();
            }
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty title defaults to the edit label for new-thread and edit modes and to the reply
        // label for the two reply modes.
        if (TextUtils.isEmpty(title)) {
            if (replyType != TYPE_THREAD_REPLY && replyType != TYPE_POST_QUOTE) {
                title = getString(R.string.text_btn_edit);
            } else {
                title = getString(R.string.text_btn_reply);
            }
        }
        // The fragment's own toolbar is shown only when the host has no support action bar; with a
        // host that is not an AppCompatActivity its visibility is left as inflated.
        if (getActivity() instanceof AppCompatActivity) {
            if (((AppCompatActivity) getActivity()).getSupportActionBar() == null) {
                toolbar.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(title)) {
                    toolbar.setTitle(title);
                }
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                toolbar.setNavigationOnClickListener(new SubmitClickListener(this));
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }


        // 配置 UI
        String infoText;
        if (replyType == TYPE_NEW_THREAD) {
            infoTextView.setVisibility(View.GONE);
            titleInputLayout.setVisibility(View.VISIBLE);
            titleInputLayout
                    .setHint(getString(R.string.text_hint_topic_title));
            contentInputLayout
                    .setHint(getString(R.string.text_hint_topic_content));
            sendButton.setText(R.string.text_btn_newthread);
            if (!TextUtils.isEmpty(subject)) {
                titleEditText.setText(subject);
            }
            titleEditText.requestFocus();
            showKeyboard(titleEditText);
            smileyButton.setEnabled(false);
        } else if (replyType == TYPE_EDIT_POST) {
            infoText = String.format(getString(R.string.text_edit_post), floor);
            infoTextView.setText(infoText);
            infoTextView.setVisibility(View.VISIBLE);
            sendButton.setText(R.string.text_btn_submit);
            contentInputLayout
                    .setHint(getString(R.string.text_btn_reply));
            if (TextUtils.isEmpty(quote)) {
                quoteTextView.setVisibility(View.GONE);
            } else {
                quoteTextView.setText(quote);
                quoteTextView.setVisibility(View.VISIBLE);
            }
            titleInputLayout.setVisibility(View.GONE);
            // A restored body is shown as is; only a first opening with no body fetches the post
            // from the server.
            if (!TextUtils.isEmpty(message)) {
                contentEditText.setText(message);
                contentEditText.setSelection(message.length());
                contentEditText.requestFocus();
                showKeyboard(contentEditText);
            } else {
                fetchPostForEdit();
            }
        } else if (replyType == TYPE_EDIT_TOPIC) {
            infoText = getString(R.string.text_edit_topic);
            infoTextView.setText(infoText);
            quoteTextView.setVisibility(View.GONE);
            infoTextView.setVisibility(View.VISIBLE);
            titleInputLayout
                    .setHint(getString(R.string.text_hint_topic_title));
            titleInputLayout.setVisibility(View.VISIBLE);
            sendButton.setText(R.string.text_btn_submit);
            contentInputLayout
                    .setHint(getString(R.string.text_hint_topic_content));
            if (!TextUtils.isEmpty(subject)) {
                titleEditText.setText(subject);
            }
            if (!TextUtils.isEmpty(message)) {
                contentEditText.setText(message);
                contentEditText.setSelection(message.length());
                contentEditText.requestFocus();
                showKeyboard(contentEditText);
            } else {
                fetchPostForEdit();
            }
        } else {
            titleInputLayout.setVisibility(View.GONE);
            infoTextView.setVisibility(View.VISIBLE);
            contentInputLayout.setHint("");
            sendButton.setText(R.string.text_btn_reply);
            infoText = "";
            if (replyType == TYPE_THREAD_REPLY) {
                infoText = String.format(
                        getString(R.string.text_reply_topic), replyThreadTitle);
            } else if (replyType == TYPE_POST_QUOTE) {
                infoText = String.format(
                        getString(R.string.text_reply_floor), posterInfo);
                quoteTextView.setVisibility(View.VISIBLE);
                quoteTextView.setText(quote);
            }
            infoTextView.setText(infoText);
            contentEditText.requestFocus();
            showKeyboard(contentEditText);
        }
        // Runs for every mode, so a restored body also reaches the new-thread and reply modes.
        if (!TextUtils.isEmpty(message)) {
            contentEditText.setText(message);
        }
        // 附图图片
        int sz = imagePaths.size();
        if (sz > 0) {
            attachScroll.setVisibility(View.VISIBLE);
            // Thumbnails are rebuilt only into an empty strip, building them in imagePaths order
            // so child indexes match positions.
            if (attachLayout.getChildCount() == 0) {
                int n = 0;
                while (n < sz) {
                    addAttachmentView(imagePaths.valueAt(n));
                    ++n;
                }
            }

        } else {
            attachScroll.setVisibility(View.GONE);
        }
        // Set last, so upload callbacks arrive only once the views they update exist.
        imageUploader
                .setListener(this);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        replyType = args.getInt(KEY_REPLY_TYPE);
        forumId = args.getString(KEY_FORUM_ID);
        if (replyType == TYPE_THREAD_REPLY) {
            threadId = args.getString(KEY_THREAD_ID);
            replyThreadTitle = args.getString(KEY_THREAD_TITLE);
        } else if (replyType == TYPE_POST_QUOTE) {
            threadId = args.getString(KEY_THREAD_ID);
            postId = args.getString(KEY_POST_ID);
            posterInfo = args.getString(KEY_POSTER_INFO);
            quote = args.getString(KEY_QUOTE);
        } else if (replyType == TYPE_EDIT_POST) {
            floor = args.getInt(KEY_FLOOR);
            postId = args.getString(KEY_POST_ID);
        } else if (replyType == TYPE_EDIT_TOPIC) {
            floor = args.getInt(KEY_FLOOR);
            postId = args.getString(KEY_POST_ID);
        } else if (replyType == TYPE_NEW_THREAD) {
            region = args.getString(KEY_REGION);
        }
    }
}
