/*
 * Dialog fragment for adding or editing a baby milestone record: it shows a name, a date limited
 * to on or after the birthday, a remark and up to six photos. newInstance builds the arguments,
 * and setArguments copies them into fields. onCreate then fills in what is missing, and
 * onCreateDialog builds the views and attaches the helper listeners in this package, which read
 * and write this fragment's package-private fields directly. Uploads and photo removals keep
 * imageIds, photoSlots and the comma-joined newIds/deletedIds in step. The OK, Delete and Cancel
 * listeners report the result through MilestoneActionListener.
 */
package com.solvelin.superbaby.mybaby;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.forum.util.SpannableUtil;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.CompletionListener;
import com.solvelin.superbaby.callback.DateUtils;
import com.solvelin.superbaby.callback.UploadListener;
import com.solvelin.superbaby.data.MilestoneData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MilestoneEditDialog extends AppCompatDialogFragment implements OnClickListener,
        UploadListener {

    private static final String PHOTO_PICKER_DLG_TAG = "dlg_tag_select_photo";

    int dialogType; // 1: new milestone; 2: new rec; 3: edit rec

    /**
     * Birthday as "yyyy-MM-dd"; it is the date picker's minimum and the lower bound its OK check
     * enforces.
     */
    String birthday;

    private TextInputLayout nameLayout;
    /**
     * Photos that can still be added, out of six; it is not saved with the state and is recomputed
     * in onCreate.
     */
    private int photoSlots;

    /**
     * Milestone date as "yyyy-MM-dd"; an empty value or "-" means unset and the picker opens on
     * today.
     */
    String date;

    /**
     * Set whenever the photo count changes or the dialog shows; GlobalLayoutListener resizes the
     * grid and clears it.
     */
    boolean needsResize;
    PhotoGridAdapter photoAdapter;

    ImageLoaderHelper imageLoader;

    TextView dateView;

    private ImageButton addPhotoButton;
    GridView photoGrid;
    EditText nameInput;
    EditText remarkInput;
    String milestoneName;  // new milestone name, including default ones
    String remark;
    /**
     * Comma-joined ids uploaded or removed during this edit; both are filled only for type 3.
     */
    String newIds;
    String deletedIds;

    /**
     * Photo ids shown in the grid; PhotoGridAdapter reads this list directly, so change it only
     * with a notify.
     */
    ArrayList<String> imageIds;
    ForegroundColorSpan highlightSpan;

    MilestoneData milestone;
    MilestoneActionListener listener;

    private CompletionListener host;

    public MilestoneEditDialog() {
        imageIds = new ArrayList<>();
    }

    /**
     * The type follows from the record: no baby-milestone id (0) opens type 2 to create a record,
     * otherwise type 3 to edit it. Type 1 is never set here.
     */
    public static MilestoneEditDialog newInstance(String birthday, MilestoneData item) {
        MilestoneEditDialog frag = new MilestoneEditDialog();

        Bundle args = new Bundle();
        args.putString("birthday", birthday);
        args.putParcelable("milestone_data", item);
        if (item.getBabyMilestoneId() == 0) {
            args.putInt("dlg_type", 2);
        } else {
            args.putInt("dlg_type", 3);
        }
        frag.setArguments(args);

        return frag;
    }

    /**
     * The tag lookup keeps a second tap from stacking another picker on top of one already
     * showing.
     */
    private void showPhotoPicker() {
        CommonDialogFragment picker = (CommonDialogFragment) getFragmentManager().findFragmentByTag
                (PHOTO_PICKER_DLG_TAG);
        if (picker == null) {
            CommonDialogFragment frag = CommonDialogFragment.newInstance(PHOTO_PICKER_DLG_TAG,
                    getString(R.string.select_photo_title),
                    getResources().getStringArray(R.array.upload_photo_arrays), true);
            frag.show(getFragmentManager(), PHOTO_PICKER_DLG_TAG);
        }
    }

    /**
     * Passing a null listener leaves BirthdayDatePickerDialog.onClick to validate and store the
     * date. setMinDate also greys out days before the birthday in the picker itself.
     */
    private void showDatePicker(String date) {

        Log.e("MilestoneEditDialog", "show date picker dlg, date = " + date);

        int year = DateUtils.getDateField(Calendar.YEAR, "yyyy-MM-dd", date);

        int month = DateUtils.getDateField(Calendar.MONTH, "yyyy-MM-dd", date);
        int day = DateUtils.getDateField(Calendar.DAY_OF_MONTH, "yyyy-MM-dd", date);
        BirthdayDatePickerDialog dlg = new BirthdayDatePickerDialog(this, getActivity(), null, year, month, day);

        Log.e("MilestoneEditDialog", "birthday = " + this.birthday);
        long min = DateUtils.parseDateMillis("yyyy-MM-dd", this.birthday);
        dlg.getDatePicker().setMinDate(min);

        dlg.show();
    }

    /**
     * Undoes one upload: with six slots and two photos photoSlots is 4, and removing one makes it
     * 5 and enables adding again. Removals are recorded only when editing, because a new record
     * sends its whole list on OK.
     */
    final void removePhoto(String photoId) {
        imageIds.remove(photoId);
        photoAdapter.notifyDataSetChanged();
        needsResize = true;
        photoSlots++;
        if (photoSlots > 0) {
            addPhotoButton.setEnabled(true);
        }

        if (imageIds.size() == 0) {
            photoGrid.setVisibility(View.GONE);
        }

        if (dialogType == 3) {
            if (TextUtils.isEmpty(deletedIds)) {
                deletedIds = photoId;
            } else {
                deletedIds += ("," + photoId);
            }
        }
    }

    public void setListener(MilestoneActionListener listener) {
        this.listener = listener;
    }

    /**
     * The server response is JSON whose "UpostId" field holds the new photo id. Each success uses
     * one slot and disables adding when none are left.
     */
    @Override
    public void onUploadSuccess(String response) {
        String uploadId = LibUtils.getJsonString(LibUtils.parseJsonObject(response), "UpostId");
        Log.e("MilestoneEditDialog", "upload id = " + uploadId);

        imageIds.add(uploadId);
        if (!photoGrid.isShown()) {
            photoGrid.setVisibility(View.VISIBLE);
        }
        photoAdapter.notifyDataSetChanged();
        needsResize = true;
        photoSlots--;

        if (photoSlots == 0) {
            addPhotoButton.setEnabled(false);
        }

        if (dialogType == 3) {
            if (TextUtils.isEmpty(newIds)) {
                newIds = uploadId;
            } else {
                newIds += ("," + uploadId);
            }
        }
    }

    @Override
    public void onUploadError(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.milestone_date:
                String date = this.date;
                // A missing or "-" date opens the picker on today's date; this.date itself is
                // changed only when a picked date is accepted.
                if (TextUtils.isEmpty(date) || date.equals("-")) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.format(calendar.getTime());
                }
                Log.e("MilestoneEditDialog", "milestone_date = " + date + ", birthday = " + this
                        .birthday);
                showDatePicker(date);
                break;

            case R.id.milestone_add_photo:
                showPhotoPicker();
                break;

            default:
                break;
        }
    }

    /**
     * dialogType and birthday also arrive through setArguments. When restoring, the saved copies
     * replace them along with the user's unsaved edits.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            this.dialogType = savedInstanceState.getInt("dlg_type");
            this.birthday = savedInstanceState.getString("birthday");

            this.milestone = savedInstanceState.getParcelable("milestone_data");
            this.date = savedInstanceState.getString("milestone_date");
            this.remark = savedInstanceState.getString("remark");
            this.milestoneName = savedInstanceState.getString("milestone_name");
            this.imageIds = savedInstanceState.getStringArrayList("image_list");
            this.newIds = savedInstanceState.getString("new_ids");
            this.deletedIds = savedInstanceState.getString("del_ids");
        } else {
            imageIds = new ArrayList<>();
            photoSlots = 6;
        }

        // fill missing input from the milestone data
        if (dialogType != 1 && milestone != null) { // dialog type == 2 or 3
            // The milestone's content is used as the name only when its item id is 0 and no name
            // is held yet.
            if (milestone.getItemId() == 0 && TextUtils.isEmpty(milestoneName)) {
                milestoneName = milestone.getContent();
            }

            if (TextUtils.isEmpty(date)) {
                date = milestone.getDate();
            }

            if (TextUtils.isEmpty(remark)) {
                remark = milestone.getRemark();
            }
            if (milestone.getPhotoIds() != null) {
                String[] ids = milestone.getPhotoIds();
                // Links are copied only on first creation, so photos added or removed before a
                // restore are kept. Blank link entries are skipped.
                if (savedInstanceState == null) {
                    for (int i = 0; i < ids.length; i++) {
                        if (TextUtils.isEmpty(ids[i])) {
                            continue;
                        }
                        imageIds.add(ids[i]);
                    }

                }

                // Free slots follow the photos held: two ids leave 6 - 2 = 4.
                photoSlots = 6 - imageIds.size();
            } else {
                Log.e("MilestoneEditDialog", "photo ids is null");
                photoSlots = 6;
            }
        }

        if (imageLoader == null) {
            imageLoader = new ImageLoaderHelper(getActivity(),
                    "milestone", 10 * 1024, R.drawable.ic_grey_logo, 0);
        }

        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter(this);
        }

        // The host is only notified if the activity implements CompletionListener.
        if (getActivity() instanceof CompletionListener) {
            host = (CompletionListener) getActivity();
        }

        // Colour span for the date text, shared with BirthdayDatePickerDialog when it redraws the
        // label.
        highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.light_blue_400));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View dlgView = inflater.inflate(R.layout.milestone_edit_dialog, null, false);
        nameLayout = (TextInputLayout) dlgView.findViewById(R.id.milestone_name_layout);
        nameInput = (EditText) dlgView.findViewById(R.id.milestone_name);
        dateView = (TextView) dlgView.findViewById(R.id.milestone_date);
        remarkInput = (EditText) dlgView.findViewById(R.id.milestone_remark);

        dateView.setOnClickListener(this);

        addPhotoButton = (ImageButton) dlgView.findViewById(R.id.milestone_add_photo);
        addPhotoButton.setOnClickListener(this);
        // No free slots means the photo limit is reached, so adding stays disabled.
        if (photoSlots <= 0) {
            addPhotoButton.setEnabled(false);
        } else {
            addPhotoButton.setEnabled(true);
        }
        photoGrid = (GridView) dlgView.findViewById(R.id.milestone_photos);
        photoGrid.setAdapter(photoAdapter);

        // Grid height can only be computed once the grid has a measured width, hence the layout
        // listener.
        ViewTreeObserver observer = photoGrid.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        // Types 2 and 3 edit a known milestone, so its content becomes the title and the name
        // field is hidden; only type 1 asks for a name.
        if (dialogType != 1) {
            nameLayout.setVisibility(View.GONE);
            builder.setTitle(milestone.getContent());
        } else {
            nameLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(milestoneName)) {
                nameInput.setText(milestoneName);
                nameInput.setSelection(milestoneName.length());
            }
        }

        // A missing date defaults to today, and that value is also what OK sends unless another is
        // picked.
        if (TextUtils.isEmpty(date)) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.format(calendar.getTime());
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.milestone_date) + " ");
        ssb.append(SpannableUtil.createSpannedText(date, highlightSpan));
        dateView.setText(ssb);

        if (!TextUtils.isEmpty(remark)) {
            remarkInput.setText(remark);
            remarkInput.setSelection(remark.length());
        }

        builder.setView(dlgView);

        // AlertDialog dismisses itself after any of these listeners runs.
        builder.setPositiveButton(android.R.string.ok, new PositiveClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, new NegativeClickListener(this));

        // Delete is offered only when editing an existing record.
        if (dialogType == 3) {
            builder.setNeutralButton(R.string.delete, new NeutralClickListener(this));
        }

        AlertDialog dlg = builder.create();
        // Grid visibility is set once the dialog is shown, after the views exist.
        dlg.setOnShowListener(new ShowListener(this));
        return dlg;
    }

    /**
     * The host learns the dialog is gone only after detach, whichever button closed it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (host != null) {
            host.onDone();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Typed text is otherwise read only on OK, so it is captured here to survive recreation.
        remark = remarkInput.getEditableText().toString();
        milestoneName = nameInput.getEditableText().toString();

        outState.putInt("dlg_type", dialogType);
        outState.putString("birthday", birthday);
        outState.putParcelable("milestone_data", milestone);

        outState.putString("milestone_date", date);
        outState.putString("remark", remark);

        outState.putString("birthday", birthday);
        outState.putString("milestone_name", milestoneName);
        outState.putStringArrayList("image_list", imageIds);
        outState.putString("new_ids", newIds);
        outState.putString("del_ids", deletedIds);
    }

    /**
     * Fields are read as soon as arguments are set; a missing "dlg_type" reads as 0. The milestone
     * is copied into a new instance field by field.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        this.dialogType = args.getInt("dlg_type");
        this.birthday = args.getString("birthday");
        MilestoneData milestone = args.getParcelable("milestone_data");
        if (milestone != null) {
            this.milestone = new MilestoneData();

            this.milestone.setItemId(milestone.getItemId());
            this.milestone.setWhen(milestone.getWhen());
            this.milestone.setWhenLabel(milestone.getWhenLabel());
            this.milestone.setCategoryId(milestone.getCategoryId());
            this.milestone.setCategoryName(milestone.getCategoryName());
            this.milestone.setDate(milestone.getDate());
            this.milestone.setBabyMilestoneId(milestone.getBabyMilestoneId());
            this.milestone.setRemark(milestone.getRemark());
            this.milestone.setType(milestone.getType());
            this.milestone.setContent(milestone.getContent());
            this.milestone.setPhotoIds(milestone.getPhotoIds());
            this.milestone.setPhotoUrls(milestone.getPhotoUrls());
        }
    }

}
