/*
 * Lets a user pick a new avatar from the camera or gallery, crop it and hand it to an upload task,
 * for the user's own profile or for a baby profile. A click on the image or the select button
 * opens a chooser dialog. Its choice starts a camera or gallery activity, that result opens a crop
 * dialog, and the crop dialog's onCropped callback builds the upload parameters. The mode in
 * fromWhich, set from arguments or saved state, decides the default image, the avatar URL shown
 * and the upload endpoint. Skip, Next and toolbar back each report to the host through
 * onProfileStepDone(null).
 */
package com.solvelin.forum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.account.ui.LoginCallback;
import com.solvelin.forum.commonview.ProfileImage;
import com.solvelin.image.ImageLoaderHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AvatarEditFragment extends Fragment
        implements View.OnClickListener, LoginCallback, CropListener {

    AvatarEditCallback listener;
    private Toolbar toolbar;
    private ProfileImage avatarImage;
    private Button selectButton;
    Button skipButton, nextButton;

    private ImageLoaderHelper imageLoader;

    private String imagePath;
    /**
     * Receives onProfileStepDone(null) from Skip, Next and toolbar back; it stays null when the
     * host does not implement ErrorCallback, and those clicks then do nothing.
     */
    ErrorCallback hostCallback;

    boolean enableSkip = true;

    /**
     * Mode code: 3 is the baby avatar and 1 edits the profile avatar from a given URL; any other
     * value makes loadAvatar build the account avatar URL.
     */
    int fromWhich; // from profile or from baby profile
    private String title;
    String babyId;
    private String uploadUrl;
    String avatarUrl;

    public static AvatarEditFragment newInstance(){
        return new AvatarEditFragment();
    }

    /**
     * Only the mode is stored, so setArguments finds no avatar_url and mode 1 from here leaves
     * avatarUrl null and shows no remote image.
     */
    public static AvatarEditFragment newInstanceFrom(int from){
        AvatarEditFragment f = new AvatarEditFragment();
        Bundle b = new Bundle();
        b.putInt("from_which", from);
        f.setArguments(b);
        return f;
    }

    public static AvatarEditFragment newInstanceWithAvatar(String url){
        AvatarEditFragment f = new AvatarEditFragment();
        Bundle args = new Bundle();
        args.putInt("from_which", 1);
        args.putString("avatar_url", url);
        f.setArguments(args);
        return f;
    }

    // new instance for baby avatar edit
    public static AvatarEditFragment newBabyInstance(String title, String babyId, String uploadUrl, String url){
        // Mode 3 carries the toolbar title, the baby id, the endpoint onCropped uploads to, and
        // the current avatar URL.
        AvatarEditFragment f = new AvatarEditFragment();
        Bundle args = new Bundle();
        args.putInt("from_which", 3); // from baby profile
        args.putString("title", title);
        args.putString("id", babyId);
        args.putString("upload_url", uploadUrl);
        args.putString("avatar_url", url);
        f.setArguments(args);
        return f;
    }

    private void showCropDialog(int type, String path){
        // The tag lookup keeps a repeated result from stacking a second crop dialog; an existing
        // dialog keeps its listener, which onViewCreated re-links after recreation.
        AvatarEditDialog dlg = (AvatarEditDialog) getFragmentManager().findFragmentByTag("dlg_tag_crop_photo");
        if (dlg == null){
            dlg = AvatarEditDialog.newInstance(type, path);
            dlg.setCropListener(this);
            dlg.show(getFragmentManager(), "dlg_tag_crop_photo");
        }
    }

    private void openGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * The file is created before launch so its path is known. EXTRA_OUTPUT makes the camera write
     * there, and onActivityResult later reads that path from imagePath under request code 1.
     */
    private void openCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createImageFile();
        if (file == null){
            Toast.makeText(getActivity(), R.string.text_toast_cannot_create_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    /**
     * Creates an empty file in the public Pictures folder named JPEG_ plus a yyyyMMdd_HHmmss
     * timestamp and an underscore, to which createTempFile adds a random part and .jpg. On
     * IOException it returns null and imagePath keeps its old value.
     */
    private File createImageFile(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = sdf.format(new Date());
        String imageName = "JPEG_" + timeStamp + "_";

        File imageFile = null;
        try {
            File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            storageDir.mkdirs();
            imageFile = File.createTempFile(imageName, ".jpg", storageDir);
        } catch (IOException ex){
            ex.printStackTrace();
        }
        if (imageFile != null)
            imagePath = imageFile.getAbsolutePath();

        return imageFile;
    }

    private void notifyMediaScanner(){
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imagePath);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Returns early until onCreate has built the loader. The account URL ends with '#' and the
     * current milliseconds, so it differs on every call. Modes 3 and 1 replace it with avatarUrl,
     * and an empty or null result leaves the default image in place.
     */
    final void loadAvatar(){
        if (imageLoader == null) return;
        // The cast runs whenever an activity is attached, even in modes 1 and 3, so the host must
        // then be a LoginActivity.
        String url = String.format("http://www.example/uc_server/avatar.php?uid=%s&size=big",
                        getActivity() != null ? ((LoginActivity)getActivity()).getAccountId() : "") + "#" + System.currentTimeMillis();
        if (fromWhich == 3) url = avatarUrl;
        else if (fromWhich == 1) url = avatarUrl;
        if (!TextUtils.isEmpty(url)) imageLoader.display(url, avatarImage);
    }

    /**
     * Receives the crop box and source path from the crop dialog. A null bitmap is ignored, and a
     * width under 200 shows a too-small toast with no upload.
     */
    @Override
    public void onCropped(Bitmap b, int l, int t, int w, int h, String imagePath) {
        if (b == null) return;
        if (w < 200){
            Toast.makeText(getActivity(), R.string.text_toast_avatar_small, Toast.LENGTH_SHORT).show();
            return;
        }
        LogHelper.log("------start upload avatar------");
        LogHelper.log("l = " + l + ", t = " + t + ", w = " + w + ", h = " + h);
        // Upload parameters: index 0 is the endpoint (the baby upload URL in mode 3, the fixed
        // user endpoint otherwise), 1 to 4 are left, top, width and height as strings, and 5 is
        // the source path. For example, l=10, t=20, w=300, h=300 gives {url, "10", "20", "300",
        // "300", path}.
        String[] p = new String[6];
        if (fromWhich == 3) p[0] = uploadUrl;
        else p[0] = "http://api.example/user/updateavatar";
        p[1] = "" + l;
        p[2] = "" + t;
        p[3] = "" + w;
        p[4] = "" + h;
        p[5] = imagePath;
        new AvatarUploadTask(this, b).execute(p);
    }

    @Override
    public void onItemSelected(String tag, int which, String text) {
        if (tag.equals("dlg_tag_select_photo")){
            if (which == 0){
                openCamera(); // take photo
            } else {
                openGallery(); // select from gallery
            }
        }
    }

    @Override
    public void onConfirm(String tag, String text) {

    }

    public void showSelectPhotoDialog(){
        CommonDialogFragment dialog = (CommonDialogFragment) getFragmentManager()
                .findFragmentByTag("dlg_tag_select_photo");
        if (dialog == null){
            dialog = CommonDialogFragment.newInstance(
                "dlg_tag_select_photo",
                getString(R.string.text_upload_avatar),
                getResources().getStringArray(R.array.array_dlg_select_photo_option),
                true);
            dialog.show(getFragmentManager(), "dlg_tag_select_photo");
        }
        // The callback is set on both paths, so a chooser restored after recreation reports to
        // this instance.
        dialog.setCallback(this);
    }

    @Override
    public void onNeutral(String tag) {

    }

    @Override
    public void onPositive(String tag) {

    }

    @Override
    public void onNegative(String tag) {

    }

    /**
     * Request code 1 is the camera: the file already holds the photo, so it is passed to the media
     * scanner and then cropped from imagePath as type 1. Request code 2 is the gallery: the picked
     * content URI goes to the crop dialog as a string with type 2. Cancelled results do nothing.
     */
    @Override
    public void onActivityResult(int rc, int result, Intent data){
        super.onActivityResult(rc, result, data);
        if (rc == 1){
            if (result == Activity.RESULT_OK){
                notifyMediaScanner();
                showCropDialog(1, imagePath);
            }
        } else if (rc == 2){
            if (result == Activity.RESULT_OK){
                Uri uri = data.getData();
                showCropDialog(2, uri.toString());
            }
        }
    }

    @Override
    public void onAttach(Activity a){
        super.onAttach(a);
        if (a instanceof ErrorCallback) hostCallback = (ErrorCallback) a;
        if (a instanceof AvatarEditCallback) listener = (AvatarEditCallback) a;
    }

    /**
     * The avatar image and the select button both open the chooser, and Skip and Next both report
     * the step done with null.
     */
    @Override
    public void onClick(View v){
        int vid = v.getId();
        if (vid == R.id.AvatarProfileImage){
            showSelectPhotoDialog();
        } else if (vid == R.id.SkipBtn){
            if (hostCallback != null){
                hostCallback.onProfileStepDone(null);
            }
        } else if (vid == R.id.NextBtn){
            if (hostCallback != null){
                hostCallback.onProfileStepDone(null);
            }
        } else if (vid == R.id.AvatarSelectBtn){
            showSelectPhotoDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Saved state overrides arguments. The baby fields are read back only in mode 3, which
        // matches what onSaveInstanceState writes when a baby id exists.
        if (savedInstanceState != null){
            enableSkip = savedInstanceState.getBoolean("enable_skip_btn");
            fromWhich = savedInstanceState.getInt("from_which", 1);
            if (fromWhich == 3){
                title = savedInstanceState.getString("title");
                babyId = savedInstanceState.getString("id");
                uploadUrl = savedInstanceState.getString("upload_url");
                avatarUrl = savedInstanceState.getString("avatar_url");
            }
            imagePath = savedInstanceState.getString("image_path");
        } else {
            enableSkip = true;
        }

        // For a fresh instance, setArguments has already set fromWhich by this point. The loader
        // is built once per instance.
        int defaultImgRes = R.drawable.ic_btn_login;
        if (fromWhich == 3) defaultImgRes = R.drawable.ic_default_baby_avatar;
        if (imageLoader == null){
            imageLoader = new ImageLoaderHelper(getActivity(), "avatar", defaultImgRes, 0);
            imageLoader.setPlaceholder(getResources().getDimensionPixelSize(R.dimen.dp200));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup vg, Bundle b){
        View v = inf.inflate(R.layout.fragment_editavatar_layout, null);

        toolbar = (Toolbar) v.findViewById(R.id.AvatarToolbar);
        avatarImage = (ProfileImage) v.findViewById(R.id.AvatarProfileImage);
        avatarImage.setOnClickListener(this);

        skipButton = (Button) v.findViewById(R.id.SkipBtn);
        nextButton = (Button) v.findViewById(R.id.NextBtn);
        selectButton = (Button) v.findViewById(R.id.AvatarSelectBtn);

        nextButton.setText(R.string.text_btn_done);
        skipButton.setVisibility(View.GONE);

        nextButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);

        v.setClickable(true);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);

        outState.putBoolean("enable_skip_btn", enableSkip);
        outState.putInt("from_which", fromWhich);
        // Baby fields are written only when a baby id exists, and the title only in mode 3.
        // image_path is always saved, so a camera result that arrives after recreation still finds
        // its file.
        if (!TextUtils.isEmpty(babyId)){
            outState.putString("id", babyId);
            outState.putString("upload_url", uploadUrl);
            outState.putString("avatar_url", avatarUrl);
        }
        outState.putString("image_path", imagePath);
        if (fromWhich == 3) outState.putString("title", title);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState){
        super.onViewCreated(v, savedInstanceState);

        // The toolbar is shown only when an AppCompat host has no action bar of its own; for other
        // hosts it keeps its layout visibility.
        if (getActivity() instanceof AppCompatActivity){
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab == null){
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new AvatarToolbarClickListener(this));
        if (!TextUtils.isEmpty(title)) toolbar.setTitle(title);

        // In mode 3 the baby placeholder is set now, and loadAvatar below may replace it. With no
        // avatar URL yet, the select button asks for a first upload.
        if (fromWhich == 3){
            if (TextUtils.isEmpty(avatarUrl)) selectButton.setText(R.string.text_upload_babay_avatar);
            avatarImage.setImageResource(R.drawable.ic_default_baby_avatar);
        }

        // Dialogs the fragment manager restores after recreation are re-linked here so their
        // results reach this instance.
        CommonDialogFragment dialog = (CommonDialogFragment) getFragmentManager()
                .findFragmentByTag("dlg_tag_select_photo");
        if (dialog != null)
            dialog.setCallback(this);

        AvatarEditDialog cropDialog = (AvatarEditDialog) getFragmentManager()
                .findFragmentByTag("dlg_tag_crop_photo");
        if (cropDialog != null) cropDialog.setCropListener(this);

        // start loading avatar
        loadAvatar();

        ActivityCompat.invalidateOptionsMenu(getActivity());
    }

    /**
     * Fills the mode fields as soon as arguments arrive, before onCreate picks the default image;
     * args must not be null. Mode 3 reads all baby fields, mode 1 only the avatar URL, and a
     * missing mode counts as 1.
     */
    @Override
    public void setArguments(Bundle args){
        super.setArguments(args);
        fromWhich = args.getInt("from_which", 1);
        if (fromWhich == 3){
            title = args.getString("title");
            babyId = args.getString("id");
            uploadUrl = args.getString("upload_url");
            avatarUrl = args.getString("avatar_url");
        } else if (fromWhich == 1){ // if change avatar on profile
            avatarUrl = args.getString("avatar_url");
        }
    }
}
