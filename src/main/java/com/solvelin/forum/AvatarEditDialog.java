/*
 * Shows a dialog fragment in which the user picks a square crop region of one picture, given
 * either as a file path or as a content Uri. newInstance stores the source in arguments, and
 * setArguments sorts it into imagePath or imageUri by imageFrom. Once the dialog is shown,
 * DialogShowListener calls setupCropView, which decodes the picture with a power-of-two sample
 * size, passes it through BitmapUtil.rotateByExif and gives it to the CropImage view. Pressing OK
 * runs submitCrop, which scales the view's crop corners and reports them to the CropListener.
 */
package com.solvelin.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.forum.commonview.CropImage;
import com.solvelin.forum.util.BitmapUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AvatarEditDialog extends AppCompatDialogFragment {
    /**
     * Reads outWidth and outHeight from a bounds-only decode and returns the sample size for the
     * pixel decode. It stays 1 unless a dimension exceeds the request, then doubles while both
     * halved dimensions divided by it still exceed the request. Example: 4000x3000 with request
     * 1000x750 gives halves 2000 and 1500; at 1 both exceed, so it becomes 2; at 2, 1000 and 750
     * no longer exceed, so 2 is returned and the picture decodes at about 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽/高
        final int originalH = options.outHeight;
        final int originalW = options.outWidth;

        // 实际采样大小
        int inSampleSize = 1;

        if (originalH > reqHeight || originalW > reqWidth) {
            final int halfH = originalH / 2;
            final int halfW = originalW / 2;

            // 计算最大的inSampleSize的值，该值是2的幂
            while ((halfH / inSampleSize) > reqHeight && (halfW / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Both source kinds use the "image_path" key; setArguments runs inside this call and stores
     * the string as a path for 1 or a Uri for 2.
     */
    public static AvatarEditDialog newInstance(int imageFrom, String imagePath) {
        AvatarEditDialog dialog = new AvatarEditDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("image_from", imageFrom);
        bundle.putString("image_path", imagePath);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Called by ConfirmClickListener just before dismiss. Corners are multiplied by getCropScale;
     * the width is the truncated x difference times the scale and is reported as both width and
     * height. Example: corners (10.6, 20.2) and (210.9, 220.4) with scale 1.5 give x=16, y=30,
     * w=(210-10)*1.5=300. The bitmap reported follows the same preference as the one displayed,
     * processedBitmap first. Without a listener nothing is sent.
     */
    final void submitCrop() {
        if (originalBitmap != null || processedBitmap != null) {
            PointF topLeft = cropImage.getCropLeftTop();
            PointF bottomRight = cropImage.getCropRightBottom();

            float scaleFactor = cropImage.getCropScale();

            int x = Math.round(topLeft.x * scaleFactor);
            int y = Math.round(topLeft.y * scaleFactor);

            int w = (int) bottomRight.x - (int) topLeft.x;
            w = Math.round(w * scaleFactor);

            if (cropListener != null) {
                if (processedBitmap != null) {
                    cropListener.onCropped(processedBitmap,
                            x,
                            y,
                            w,
                            w,
                            imagePath);
                } else {
                    cropListener.onCropped(originalBitmap,
                            x,
                            y,
                            w,
                            w,
                            imagePath);
                }
            }
        }
    }

    /**
     * Reads the MediaStore DATA column into imagePath, using the last row if several match. It
     * then opens the Uri twice, because the bounds pass consumes the first stream and the pixel
     * pass needs a fresh one. A null cursor skips loading. A stream that cannot be opened is
     * logged, and that pass is skipped.
     */
    private void loadImageFromUri(Uri u, int screenWidth, int screenHeight) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(u, proj, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();

            InputStream input = null;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try {
                input = context.getContentResolver().openInputStream(u);
                BitmapFactory.decodeStream(input, new Rect(-1, -1, -1, -1), opts);
                imageWidth = opts.outWidth;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 计算InSampleSize
            int inSampleSize = calculateInSampleSize(opts, screenWidth, screenHeight);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = inSampleSize;
            opts.inPurgeable = true;

            try {
                input = context.getContentResolver().openInputStream(u);
                originalBitmap = BitmapFactory.decodeStream(input, new Rect(-1, -1, -1, -1), opts);

                processedBitmap = BitmapUtil.rotateByExif(originalBitmap, imagePath);
                if (processedBitmap != null) {
                    cropImage.setImageBitmap(processedBitmap);
                } else {
                    cropImage.setImageBitmap(originalBitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same two-pass decode as loadImageFromUri, reading the file directly; rotateByExif gets the
     * imagePath field, which setupCropView also passes in as imgPath.
     */
    private void loadImageFromPath(String imgPath, int screenWidth, int screenHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, opts);
        imageWidth = opts.outWidth;

        // 计算InSampleSize
        int inSampleSize = calculateInSampleSize(opts, screenWidth, screenHeight);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSampleSize;
        opts.inPurgeable = true;

        originalBitmap = BitmapFactory.decodeFile(imgPath, opts);

        processedBitmap = BitmapUtil.rotateByExif(originalBitmap, imagePath);
        if (processedBitmap != null) {
            cropImage.setImageBitmap(processedBitmap);
        } else {
            cropImage.setImageBitmap(originalBitmap);
        }
    }

    /**
     * Called from DialogShowListener after the dialog appears. Before layout the crop view can
     * report a width or height of 0, so the display size is used for that side when sizing the
     * decode. A non-null processedBitmap is reused without decoding. Otherwise imageFrom picks the
     * loader, and any value other than 1 or 2 loads nothing. The crop settings are applied on
     * every call, with imageWidth from the latest bounds pass.
     */
    final void setupCropView() {
        int screenH = cropImage.getHeight();
        int screenW = cropImage.getWidth();

        if (screenW == 0) {
            screenW = getResources().getDisplayMetrics().widthPixels;
        }

        if (screenH == 0) {
            screenH = getResources().getDisplayMetrics().heightPixels;
        }

        if (processedBitmap != null) {
            cropImage.setImageBitmap(processedBitmap);
        } else {
            if (imageFrom == 1) {
                loadImageFromPath(imagePath, screenW, screenH);
            } else if (imageFrom == 2) {
                loadImageFromUri(Uri.parse(imageUri), screenW, screenH);
            }
        }

        cropImage.setCropRatio(2, 2, 1.0f);
        cropImage.setCropSize(imageWidth, 300, 300);
    }

    /**
     * The listener lives only in this field and is not saved, so after re-creation it must be set
     * again; submitCrop skips the callback while it is null.
     */
    public void setCropListener(CropListener listener) {
        cropListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // loadImageFromUri uses this activity's content resolver, and onCreateDialog inflates with
        // it.
        context = activity;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 14 and up gets a title-less device-default dialog theme; lower versions pass 0 so
        // the default theme is used.
        if (Build.VERSION.SDK_INT >= 14) {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        } else {
            setStyle(STYLE_NO_TITLE, 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state replaces what setArguments set; imageUri is read only for Uri sources,
        // matching onSaveInstanceState.
        if (savedInstanceState != null) {
            imageFrom = savedInstanceState.getInt("image_from");
            imagePath = savedInstanceState.getString("image_path");

            if (imageFrom == 2) {
                imageUri = savedInstanceState.getString("image_uri");
            }
        }

        View layout = LayoutInflater.from(context).inflate(R.layout.dlg_fragment_edit_avatar_layout, null);
        cropImage = layout.findViewById(R.id.AvatarCropImage);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.text_upload_avatar);
        builder.setView(layout);
        builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));

        Dialog dialog = builder.create();

        dialog.setOnShowListener(new DialogShowListener(this));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the source description is saved; the bitmaps are not, so a re-created dialog
        // decodes the picture again in setupCropView.
        super.onSaveInstanceState(outState);
        outState.putInt("image_from", imageFrom);
        outState.putString("image_path", imagePath);

        if (imageFrom == 2) {
            outState.putString("image_uri", imageUri);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Runs from newInstance before the fragment is shown; if imageFrom is neither 1 nor 2,
        // neither field is set.
        imageFrom = args.getInt("image_from");
        if (imageFrom == 1) {
            imagePath = args.getString("image_path");
        } else if (imageFrom == 2) {
            imageUri = args.getString("image_path");
        }
    }

    private Context context;
    private CropImage cropImage;

    /**
     * For Uri sources this holds the path read from MediaStore, not the Uri; submitCrop passes it
     * to the listener.
     */
    private String imagePath;
    private String imageUri;

    //1 = Path, 2 = Uri
    private int imageFrom;
    /**
     * Full-resolution width from the bounds pass, before sampling; 0 until a picture has been
     * measured.
     */
    private int imageWidth;

    private Bitmap originalBitmap;
    /**
     * Result of rotateByExif; when it is null, originalBitmap is displayed and reported instead.
     */
    private Bitmap processedBitmap;
    private CropListener cropListener;
}
