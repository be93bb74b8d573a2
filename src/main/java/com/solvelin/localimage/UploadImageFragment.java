/*
 * Collects the target baby, a title and a permission code for local photos, then hands the upload
 * to UploadImageService. The form starts from one of three argument sets: a baby id with one image
 * path, a baby id with an image list, or a baby list with image URIs that still have to be
 * resolved. The factories call setArguments, which copies the arguments into fields. onCreate then
 * restores saved state, resolves URIs into images and prepares the loader and adapter.
 * onViewCreated configures the views and finishes by calling refreshPermissionView. The helper
 * listeners read and write this fragment's package-visible fields directly.
 */
package com.solvelin.localimage;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvelin.account.ui.LoginActivity;
import com.solvelin.base.TitledFragment;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.forum.util.SpannableUtil;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.BabyRelations;

import java.io.File;
import java.util.ArrayList;

public class UploadImageFragment extends TitledFragment implements View.OnClickListener {

    ImageView imagePreview;

    private TextView countText;

    private Spinner babySpinner, secondarySpinner;

    /**
     * The babies offered in the spinner. BabyAdapter and BabySpinnerListener read it by index, so
     * it must stay aligned with the spinner positions.
     */
    ArrayList<BabyData> babies;

    private TextInputLayout titleLayout, extraLayout;

    private EditText titleInput, extraInput;

    /**
     * The id sent with every upload. It is taken from the arguments, or otherwise from the
     * selected baby in onViewCreated and BabySpinnerListener.
     */
    String babyId;

    private String imagePath, imageTitle;

    private int imagePrivacy;

    /**
     * Index into babies of the current choice. It is restored from saved state, replaced in
     * onViewCreated by the position of prevShareBabyId when found, and updated by
     * BabySpinnerListener.
     */
    int babySpinnerPos;

    /**
     * Stays 0 until PreviewLayoutListener has sized the preview, so the sizing runs only once for
     * each fragment instance.
     */
    int previewHeight;

    private BabyAdapter babyAdapter;

    /**
     * When non-empty, these images go up as a batch through uploadImages. When empty, the single
     * imagePath is uploaded instead.
     */
    private ArrayList<LocalImageData> images;

    private ArrayList<Uri> uris;

    private ImageLoader imageLoader;

    /**
     * Media-store columns read in loadSelectedImages. Indices 0 to 2 are read as id, display name
     * and file path, so the order must not change.
     */
    private static final String[] imageLoader2 = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATE_ADDED, };

    private Button cancelButton, submitButton;

    private ScrollView scrollView;

    LinearLayout previewContainer;

    private RadioGroup permissionGroup;

    /**
     * permission is the code applied to the images: 0, 1 or 3 from the radios, or -1 until one is
     * chosen. userPermission is 1000 or 1001 from computeUserPermission, and 0 means it has not
     * been computed yet.
     */
    int permission, userPermission;

    /**
     * The last code the user picked, read from prev_permission with 1 as the default. It is used
     * only while permission is still -1.
     */
    private int defaultPermission;

    private RadioButton privateRadio, shareRadio, publicRadio;

    private AnalyticsHelper statsTracker;

    /**
     * The id last stored by BabySpinnerListener, used to preselect that baby. It is an empty
     * string when none has been stored.
     */
    private String prevShareBabyId;

    SharedPreferences prefs;

    public UploadImageFragment() {
        super();
    }

    /**
     * A non-empty bid makes setArguments read image_path and image_list and skip any baby list.
     */
    public static UploadImageFragment newInstanceWithPath(int type, String bid, String imagePath) {
        UploadImageFragment fragment = new UploadImageFragment();
        Bundle args = new Bundle();
        args.putInt("user_permission", type);
        args.putString("bid", bid);
        args.putString("image_path", imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list is appended to the fragment's images. Because images is then non-empty, submitting
     * always takes the batch path.
     */
    public static UploadImageFragment newInstanceWithList(int type, String bid, ArrayList<LocalImageData> images) {
        UploadImageFragment fragment = new UploadImageFragment();
        Bundle args = new Bundle();
        args.putInt("user_permission", type);
        args.putString("bid", bid);
        args.putParcelableArrayList("image_list", images);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without bid, setArguments reads baby_list and uri_list. userPermission then comes out as 0,
     * so onViewCreated computes it from the selected baby's relations.
     */
    public static UploadImageFragment newInstanceWithBabies(ArrayList<BabyData> babies, ArrayList<Uri> uris) {
        UploadImageFragment fragment = new UploadImageFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("baby_list", babies);
        args.putParcelableArrayList("uri_list", uris);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With 1000 the form is forced to private (0) and all radios are disabled. With 1001 an unset
     * permission (-1) first takes the saved default, then the matching radio is checked. The
     * change listener is attached only after that check, so on the first call from onViewCreated,
     * restoring the choice does not rewrite prefs. In both cases the resulting code is pushed to
     * every image.
     */
    final void refreshPermissionView() {
        if (userPermission == 1000) {
            permission = 0;
            permissionGroup.check(R.id.private_radio);
            privateRadio.setEnabled(false);
            shareRadio.setEnabled(false);
            publicRadio.setEnabled(false);
            permissionGroup.setOnCheckedChangeListener(null);
        } else if (userPermission == 1001) {
            privateRadio.setEnabled(true);
            shareRadio.setEnabled(true);
            publicRadio.setEnabled(true);
            if (permission == -1) {
                permission = defaultPermission;
            }
            if (permission == 0) {
                permissionGroup.check(R.id.private_radio);
            } else if (permission == 1) {
                permissionGroup.check(R.id.share_radio);
            } else if (permission == 3) {
                permissionGroup.check(R.id.public_radio);
            }
            permissionGroup.setOnCheckedChangeListener(new PermissionCheckListener(this));
        }
        notifyImagesPermission();
    }

    /**
     * Sends one batch request. There is one comma-joined value string per image, in the order
     * given by key_array. A single image also carries the title. For example, babyId b7,
     * permission 1 and title Park give "b7,1,Park" with keys BabyId, Permission, Title, while two
     * images give "b7,1" twice with keys BabyId, Permission.
     */
    private void uploadImages(ArrayList<LocalImageData> images) {
        Intent intent = new Intent(this.getContext(), UploadImageService.class);
        intent.setAction("upload_multiple_images");

        intent.putExtra("url", "https://upload.example/myphoto");
        intent.putExtra("img_key", "Photo");
        String[] paramArray = null;

        int count = images.size();
        String[] paramValues = new String[count];
        if (count <= 1) {
            paramArray = new String[] { "BabyId", "Permission", "Title" };
            LocalImageData image = this.images.get(0);
            String title = this.imageTitle;
            paramValues[0] = this.babyId + "," + image.getPermission() + "," + title;
        } else {
            paramArray = new String[] { "BabyId", "Permission" };
            for (int i = 0; i < count; i++) {
                LocalImageData image = this.images.get(i);
                paramValues[i] = this.babyId + "," + image.getPermission();
            }
        }
        intent.putExtra("key_array", paramArray);
        intent.putExtra("multi_val_string_array", paramValues);
        intent.putParcelableArrayListExtra("image_list", images);
        getActivity().startService(intent);
    }

    /**
     * Overwrites each image's permission with the current code, so every image in a batch shares
     * one permission.
     */
    final void notifyImagesPermission() {
        int count = images.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                LocalImageData image = images.get(i);
                image.setPermission(permission);
            }
        }
    }

    /**
     * Returns 1001 only when the first relation of the selected baby whose title equals the
     * account id either also equals the baby's uid or is described as father or mother. No babies,
     * no matching relation or any other description gives 1000. For example, account a1 with a
     * relation titled a1 and described as mother gives 1001, while "aunt" gives 1000 unless the
     * baby's uid is a1. The host activity must be a LoginActivity, or the cast throws.
     */
    final int computeUserPermission() {
        if (babies == null || babies.size() == 0) {
            return 1000;
        }

        String accountName = ((LoginActivity) (getActivity())).getAccountId();
        BabyData item = babies.get(this.babySpinnerPos);
        String babyNickname = item.getUid();

        // check and return permitted for user with relations
        boolean hasPermission = false;
        for (BabyRelations relation : item.getRelations()) {
            if (relation.getTitle().equals(accountName)) {
                if (relation.getTitle().equals(babyNickname) || relation.getDescription().equals("father") || relation.getDescription().equals("mother")) {
                    hasPermission = true;
                }

                break;
            }
        }

        return hasPermission ? 1001 : 1000;
    }

    /**
     * Turns uris into selected LocalImageData only while images is still empty, so an
     * argument-supplied or restored list is not added to again. file URIs use their path directly
     * and get no id. content URIs are queried, and every returned row becomes an image with id,
     * name and path. URIs with any other scheme are skipped.
     */
    private void loadSelectedImages() {
        if (this.images.size() == 0) {
            int count = this.uris.size();
            ContentResolver resolver = getContext().getContentResolver();
            for (int i = 0; i < count; i++) {
                Uri uri = uris.get(i);
                if (uri.getScheme().equals("file")) {
                    File root = new File(uri.getPath());
                    LocalImageData image = new LocalImageData();
                    Log.e("UploadViaGalleryDialog", "name = " + root.getName() + ", path = " + root.getPath());
                    image.setName(root.getName());
                    image.setPath(root.getPath());
                    image.setSelected(true);
                    this.images.add(image);
                } else if (uri.getScheme().equals("content")) {
                    Cursor setCursor = resolver.query(uri, imageLoader2, null, null, null);
                    while (setCursor.moveToNext()) {
                        String imageId = setCursor.getString(setCursor.getColumnIndex(imageLoader2[0]));
                        String name = setCursor.getString(setCursor.getColumnIndex(imageLoader2[1]));
                        String path = setCursor.getString(setCursor.getColumnIndex(imageLoader2[2]));
                        LocalImageData image = new LocalImageData();
                        image.setId(imageId);
                        image.setName(name);
                        image.setPath(path);
                        image.setSelected(true);
                        this.images.add(image);
                    }
                    setCursor.close();
                }
            }
        }
    }

    /**
     * Closes the soft keyboard for whichever view currently has focus. It does nothing when the
     * fragment is detached or no view is focused.
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                View focusView = getActivity().getCurrentFocus();
                if (focusView != null) {
                    manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Uploads imagePath alone with parallel key and value arrays. Unlike the batch form, Title
     * comes before Permission, for example {"b7", "Park", "1"} for keys BabyId, Title, Permission.
     */
    private void uploadSingleImage() {

        Intent intent = new Intent(this.getContext(), UploadImageService.class);
        intent.setAction("upload_one_image");

        intent.putExtra("url", "https://upload.example/myphoto");
        intent.putExtra("img_key", "Photo");
        intent.putExtra("full_path", this.imagePath);

        String[] paramArray = new String[] { "BabyId", "Title", "Permission" };
        String title = this.imageTitle;
        String[] paramValues = new String[] { this.babyId, title, "" + this.permission };

        intent.putExtra("key_array", paramArray);
        intent.putExtra("val_array", paramValues);
        getActivity().startService(intent);
    }

    @Override
    public void onClick(View clickButton) {
        int id = clickButton.getId();
        if (id == R.id.button_ntm_cancel) {
            // Cancel only reports back through listener. clear_selected is true when the form was
            // opened for one path or holds exactly one image.
            if (listener != null) {
                Bundle b = new Bundle();
                if (!TextUtils.isEmpty(imagePath) || images.size() == 1) {
                    b.putBoolean("clear_selected", true);
                } else {
                    b.putBoolean("clear_selected", false);
                }
                listener.onTaskResultBundle(b);
            }

        } else if (id == R.id.button_ntm_ok) {
            // The title is read before choosing the path. A non-empty images list goes as a batch,
            // and an empty one uploads the single path. The success toast appears and the activity
            // finishes as soon as the service has been started.
            imageTitle = titleInput.getText().toString();

            int size = (images != null) ? images.size() : 0;
            if (size > 0) {
                uploadImages(images);
            } else {
                uploadSingleImage();
            }

            if (statsTracker != null) {
                String category = "photo_action";
                String action = "";
                String label = "";

                // A visible spinner means the form was opened with a baby list, and that decides
                // the action name.
                if (babySpinner.getVisibility() == View.VISIBLE) {
                    action = "upload_fr_share";
                } else {
                    action = "upload_fr_app";
                }

                // The label joins the locale and account id, for example "en_US_a1". The host must
                // be a LoginActivity.
                Configuration config = getResources().getConfiguration();
                String localeString = config.locale.toString();
                String accountId = ((LoginActivity) getActivity()).getAccountId();
                label = localeString + "_" + accountId;

                statsTracker.trackEvent(category, action, label, 0L);
            }

            Toast.makeText(getActivity(), R.string.msg_upload_photo_success, Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved defaults are read on every creation, before any saved instance state is restored.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        this.defaultPermission = this.prefs.getInt("prev_permission", 1);
        this.prevShareBabyId = this.prefs.getString("prev_share_baby_id", "");

        if (statsTracker == null) {
            statsTracker = new AnalyticsHelper(getContext(), R.xml.analytics_global_tracker);
        }

        if (savedInstanceState != null) {
            this.babyId = savedInstanceState.getString("bid");
            this.imagePath = savedInstanceState.getString("image_path");
            this.imagePrivacy = savedInstanceState.getInt("image_privacy");
            this.imageTitle = savedInstanceState.getString("image_title");
            this.babies = savedInstanceState.getParcelableArrayList("baby_list");
            this.images = savedInstanceState.getParcelableArrayList("image_list");
            this.uris = savedInstanceState.getParcelableArrayList("uri_list");
            this.babySpinnerPos = savedInstanceState.getInt("baby_spinner_pos");
            this.userPermission = savedInstanceState.getInt("user_permission");
            this.permission = savedInstanceState.getInt("authority");
        } else {
            // A fresh form starts with permission -1, so refreshPermissionView falls back to
            // defaultPermission.
            this.permission = -1;
        }

        // All three lists are made non-null here, because loadSelectedImages and the view setup
        // call size() on them without checks.
        if (this.babies == null) {
            this.babies = new ArrayList<BabyData>();
        }
        if (this.images == null) {
            this.images = new ArrayList<LocalImageData>();
        }
        if (this.uris == null) {
            this.uris = new ArrayList<Uri>();
        }
        this.loadSelectedImages();

        if (this.imageLoader == null) {
            this.imageLoader = new ImageLoader(getContext());
        }
        this.imageLoader.initCache(getActivity(), "tag_image_big_size", 10240);
        this.imageLoader.setPlaceholder(R.drawable.ic_nav_gallery);
        this.imageLoader.setSize(1920, 1080);
        if (this.babyAdapter == null) {
            this.babyAdapter = new BabyAdapter(this);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds views and wires the two buttons. Text, visibility and the spinner and radio
        // listeners are set in onViewCreated.
        View v = inflater.inflate(R.layout.fragment_upload_image, container, false);
        cancelButton = (Button) v.findViewById(R.id.button_ntm_cancel);
        submitButton = (Button) v.findViewById(R.id.button_ntm_ok);

        scrollView = (ScrollView) v.findViewById(R.id.ntm_scrollview);
        previewContainer = (LinearLayout) v.findViewById(R.id.image_preview_container);
        countText = (TextView) v.findViewById(R.id.image_count_text);
        babySpinner = (Spinner) v.findViewById(R.id.ntm_spinner_baby);
        secondarySpinner = (Spinner) v.findViewById(R.id.spinner_secondary);
        imagePreview = (ImageView) v.findViewById(R.id.image_preview_singular);

        titleLayout = (TextInputLayout) v.findViewById(R.id.ntm_layout_title);
        titleInput = (EditText) v.findViewById(R.id.ntm_input_title);
        extraLayout = (TextInputLayout) v.findViewById(R.id.et_extra);
        extraInput = (EditText) v.findViewById(R.id.ntm_input_extra);

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        permissionGroup = (RadioGroup) v.findViewById(R.id.ntm_radiogroup);
        privateRadio = (RadioButton) v.findViewById(R.id.private_radio);
        shareRadio = (RadioButton) v.findViewById(R.id.share_radio);
        publicRadio = (RadioButton) v.findViewById(R.id.public_radio);
        return v;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the title from titleInput, so the view must exist. The keys match those read back
        // in onCreate, with permission stored under authority.
        this.imageTitle = titleInput.getText().toString();

        outState.putString("image_title", this.imageTitle);
        outState.putString("bid", this.babyId);
        outState.putString("image_path", this.imagePath);
        outState.putInt("image_privacy", this.imagePrivacy);

        outState.putParcelableArrayList("baby_list", this.babies);
        outState.putParcelableArrayList("image_list", this.images);
        outState.putParcelableArrayList("uri_list", this.uris);
        outState.putInt("baby_spinner_pos", this.babySpinnerPos);
        outState.putInt("user_permission", this.userPermission);
        outState.putInt("authority", this.permission);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        getActivity().supportInvalidateOptionsMenu();
        secondarySpinner.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);

        int titleColor = getResources().getColor(R.color.text_sec_dark);
        int descColor = getResources().getColor(R.color.text_tersec_light);

        // set share radio button title and description text
        String shareOption = getString(R.string.share_option);
        // Each radio gets a size-16 title and a size-13 description on a second line, in two
        // different colors.
        SpannableStringBuilder combined = SpannableUtil.createStyledText(shareOption, 16, titleColor);

        String shareOption2 = getString(R.string.msg_share_option_baby_only);
        SpannableStringBuilder shareOption2Text = SpannableUtil.createStyledText("\n" + shareOption2, 13, descColor);
        combined.append(shareOption2Text);
        shareRadio.setText(combined);

        // set private radio button title and description text
        String privateOption = getString(R.string.private_option);
        SpannableStringBuilder combined2 = SpannableUtil.createStyledText(privateOption, 16, titleColor);

        String privateOption2 = getString(R.string.msg_private_option_uploader_only);
        SpannableStringBuilder privateOption2Text = SpannableUtil.createStyledText("\n" + privateOption2, 13, descColor);
        combined2.append(privateOption2Text);
        privateRadio.setText(combined2);

        // set public radio button title and description text
        String publicOption = getString(R.string.public_option);
        SpannableStringBuilder combined3 = SpannableUtil.createStyledText(publicOption, 16, titleColor);

        String publicOption2 = getString(R.string.msg_public_option_all_users);
        SpannableStringBuilder publicOption2Text = SpannableUtil.createStyledText("\n" + publicOption2, 13, descColor);
        combined3.append(publicOption2Text);
        publicRadio.setText(combined3);

        int imageCount = images.size();
        String countString;
        // More than one image shows only a count. Zero or one image shows the title field and the
        // preview instead.
        if (imageCount > 1) {

            countString = String.format(this.getString(R.string.msg_total_photos_selected), imageCount);

            countText.setText(countString);
            countText.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            imagePreview.setVisibility(View.GONE);
        } else {
            countText.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            imagePreview.setVisibility(View.VISIBLE);
        }

        int spinnerSize = babies.size();
        if (spinnerSize > 0) {
            // Preselects the baby last shared to, matched by getId(). If there is no match, the
            // saved spinner position is kept.
            if (!TextUtils.isEmpty(this.prevShareBabyId)) {
                int res = -1;
                for (int i = 0; i < spinnerSize; i++) {
                    BabyData baby = babies.get(i);
                    if (baby.getId().equals(this.prevShareBabyId)) {
                        res = i;
                        break;
                    }
                }
                if (res != -1) {
                    this.babySpinnerPos = res;
                }
            }

            babySpinner.setVisibility(View.VISIBLE);
            babySpinner.setAdapter(this.babyAdapter);

            // A bid from the arguments takes priority over the spinner. Otherwise the baby at the
            // chosen position is used.
            if (TextUtils.isEmpty(babyId)) {
                babyId = babies.get(this.babySpinnerPos).getId();
            }

            // Selects the stored position. BabySpinnerListener ignores an unchanged position, so
            // this is not treated as a new choice.
            babySpinner.setSelection(this.babySpinnerPos);
            this.babyAdapter.notifyDataSetChanged();
        } else {
            babySpinner.setVisibility(View.GONE);
        }

        babySpinner.setOnItemSelectedListener(new BabySpinnerListener(this));

        if (!TextUtils.isEmpty(this.imageTitle)) {
            titleInput.setText(this.imageTitle);
            titleInput.setSelection(imageTitle.length());
        }

        // set layout listener for dynamic preview height control
        previewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));

        // With exactly one image in the list, its path replaces imagePath for the preview. With
        // none, imagePath is used, and an empty path loads nothing.
        if (imagePreview.getVisibility() == View.VISIBLE) {
            String previewPath = this.imagePath;

            if (imageCount == 1) {
                LocalImageData io = images.get(0);
                previewPath = io.getPath();
            }

            if (!TextUtils.isEmpty(previewPath)) {
                imageLoader.loadImage(previewPath, imagePreview);
            }
        }

        // 0 means neither the arguments nor the saved state supplied a value.
        // computeUserPermission reads babySpinnerPos, which has been settled above.
        if (this.userPermission == 0) {
            this.userPermission = computeUserPermission();
        }

        refreshPermissionView();
    }

    /**
     * Copies the arguments into fields as soon as they are set. A non-empty bid selects the
     * single-path or image-list form, and otherwise the baby list and URIs are read. Lists are
     * appended to rather than replaced.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        this.userPermission = bundle.getInt("user_permission");
        this.babyId = bundle.getString("bid");

        if (!TextUtils.isEmpty(this.babyId)) {
            this.imagePath = bundle.getString("image_path");
            this.imagePrivacy = bundle.getInt("image_privacy");
            ArrayList<LocalImageData> images = bundle.getParcelableArrayList("image_list");

            if (images != null) {
                if (this.images == null) {
                    this.images = new ArrayList<LocalImageData>();
                }
                this.images.addAll(images);
            }
        } else {
            ArrayList<BabyData> babies = bundle.getParcelableArrayList("baby_list");
            if (babies != null) {
                if (this.babies == null) {
                    this.babies = new ArrayList<BabyData>();
                }
                this.babies.addAll(babies);
            }

            ArrayList<Uri> uris = bundle.getParcelableArrayList("uri_list");
            if (uris != null) {
                if (this.uris == null) {
                    this.uris = new ArrayList<Uri>();
                }
                this.uris.addAll(uris);
            }
        }
    }

}
