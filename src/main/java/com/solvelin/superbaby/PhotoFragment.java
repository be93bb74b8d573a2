/*
 * Shows one photo in a pager page: it loads the photo's image into a zoomable view, shows the
 * photo's name and note, and keeps an info panel whose visibility follows the host toolbar. The
 * photo data arrives through the arguments bundle and is restored from saved state after
 * recreation. The image view reports load and zoom events back here, and zoom changes go on to the
 * host, which must be a PhotoActivity. The panel has three states: GONE disables it, while show,
 * hide and toggle move it between VISIBLE and INVISIBLE.
 */
package com.solvelin.superbaby;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvelin.image.AvatarLoaderProvider;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.imagepager.FixedZoomImageView;
import com.solvelin.imagepager.ImageStatusListener;
import com.solvelin.superbaby.data.PhotoData;

public class PhotoFragment extends Fragment implements ImageStatusListener {

    private PhotoData photoData;

    private FixedZoomImageView imageView;
    private ProgressBar progressBar;
    private LinearLayout controlsLayout;
    private TextView titleView;
    private TextView infoView;

    private ImageLoaderHelper imageLoader;

    /**
     * Puts the photo under the photo_data key. The setArguments override reads it back at once, so
     * photoData is set before onCreate.
     */
    public static PhotoFragment newInstance(PhotoData data) {

        PhotoFragment fragment = new PhotoFragment();

        Bundle bundle = new Bundle();

        bundle.putParcelable("photo_data", data);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Flips the panel between VISIBLE and INVISIBLE. A GONE panel stays GONE, so this method can't
     * switch a disabled panel back on.
     */
    public void toggleControls() {

        int visibility = controlsLayout.getVisibility();
        if (visibility == View.GONE) {
            return;
        }

        if (visibility == View.VISIBLE) {
            controlsLayout.setVisibility(View.INVISIBLE);
        } else {
            controlsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the title only when imagePath matches this page's photo path, so an update for
     * another photo is ignored. An empty title hides the view rather than showing blank text.
     */
    public void updateTitle(String imagePath, String title) {

        if (imagePath.equals(photoData.getPath())) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setText(null);
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a true requestLayout swaps the spinner for the image, refreshes the host's options menu
     * while the fragment is attached, and relayouts the view. A false value changes nothing.
     */
    @Override
    public void onImageChanged(boolean requestLayout) {
        if(requestLayout) {
            progressBar.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            if(getActivity() != null) {
                getActivity().supportInvalidateOptionsMenu();
            }
            imageView.requestLayout();
        }
    }

    /**
     * A null panel means the view hasn't been created yet, so nothing happens; a GONE panel is
     * left untouched.
     */
    public void hideControls() {
        if (controlsLayout == null) {
            return;
        }

        if (controlsLayout.getVisibility() == View.GONE) {
            return;
        } else {
            controlsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Like updateTitle, writes only when the path matches this page's photo. An empty info still
     * replaces the text.
     */
    public void updateInfo(String imagePath, String info) {

        if (imagePath.equals(photoData.getPath())) {
            infoView.setText(info);
        }
    }

    /**
     * Passes the zoom state to the host; the cast requires the host to be a PhotoActivity.
     */
    @Override
    public void onZoomStateChanged(boolean zoomedIn) {
        ((PhotoActivity)getActivity()).setZoomIn(zoomedIn);
    }

    public void showControls() {
        if (controlsLayout == null) {
            return;
        }

        if (controlsLayout.getVisibility() == View.GONE) {
            return;
        } else {
            controlsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Saved state, when present, replaces the photo set from the arguments. The loader is fetched
     * only when the host implements AvatarLoaderProvider; otherwise imageLoader stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            photoData = savedInstanceState.getParcelable("photo_data");
        }

        if (getActivity() instanceof AvatarLoaderProvider) {
            imageLoader = ((PhotoActivity) getActivity()).getAvatarLoader();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_photo, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        imageView = (FixedZoomImageView) view.findViewById(R.id.imageView);
        controlsLayout = (LinearLayout) view.findViewById(R.id.layout_info);
        titleView = (TextView) view.findViewById(R.id.textView_title);
        infoView = (TextView) view.findViewById(R.id.textView_info);

        // Registers this fragment for image status events and the host activity for gesture
        // events.
        imageView.setOnHandleImageStatusListener(this);
        imageView.setOnHandleGestureListener((PhotoActivity) getActivity());

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("photo_data", photoData);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts with the spinner shown and the image hidden; onImageChanged(true) reverses this
        // once the image is in.
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        imageView.setEnableStartMaxZoom(false);

        String imageUrl = BabyUtils.buildImageUrl(photoData.getPath(), 800);
        imageLoader.display(imageUrl, imageView);

        // Set title
        String title = photoData.getName();
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        String info = photoData.getNote();
        infoView.setText(info);

        // The panel starts in step with the host toolbar: VISIBLE when the toolbar is visible,
        // otherwise INVISIBLE, and never GONE.
        int visibility = ((PhotoActivity) getActivity()).getToolbarVisibility();
        if (visibility == View.VISIBLE) {
            controlsLayout.setVisibility(View.VISIBLE);
        } else {
            controlsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads photo_data as soon as arguments are set, so photoData is available right after
     * construction; args must not be null.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        photoData = args.getParcelable("photo_data");
    }
}
