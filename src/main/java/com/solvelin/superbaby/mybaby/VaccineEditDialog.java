/*
 * Dialog for editing or adding a vaccine record: name, received date, a complete flag and remarks.
 * dlgType picks the mode: 1 shows the name as the title only, 2 adds an editable name and a
 * neutral button, and 3, from the one-argument factory, starts with no item. Values come from a
 * copy of the passed item, but saved state takes priority over them. The OK and Cancel listeners
 * read and reset the package-visible fields directly. prevComplete starts at -1 when the arguments
 * lack its key; any other value overrides the complete flag and makes onDetach report to the
 * listener.
 */
package com.solvelin.superbaby.mybaby;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.DateUtils;
import com.solvelin.superbaby.data.VaccineItemData;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class VaccineEditDialog extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * A copy built in setArguments; null in mode 3.
     */
    VaccineItemData vaccineItem;
    EditText nameEdit;
    /**
     * Lower bound for the date picker, parsed as yyyy-MM-dd.
     */
    String birthday;
    /**
     * Either a yyyy-MM-dd date or "-" after the clear button is pressed.
     */
    String receivedDate;
    TextView dateView;
    String remarks;
    EditText remarksEdit;
    /**
     * 1 checks the box and 0 unchecks it; any other value leaves the checkbox as it is.
     */
    int complete;
    /**
     * -1 means no override; the OK handler and Cancel in mode 3 reset it to -1.
     */
    int prevComplete;
    int dlgType;
    SelectionCallback listener;
    private TextInputLayout nameLayout;
    private ImageButton dateButton;
    private CheckBox completeCheckBox;
    private String vaccineName;
    private ScrollView scrollView;

    public VaccineEditDialog() {
    }

    /**
     * Mode 3 dialog for a new record, with no item, so the name is typed from scratch.
     */
    public static VaccineEditDialog newInstance(String birthday) {
        VaccineEditDialog fragment = new VaccineEditDialog();
        Bundle args = new Bundle();
        args.putString("birthday", birthday);
        args.putInt("dlg_type", 3);
        fragment.setArguments(args);
        return fragment;
    }

    public static VaccineEditDialog newInstance(String birthday, VaccineItemData vaccineItem, int dlgType) {
        VaccineEditDialog fragment = new VaccineEditDialog();
        Bundle args = new Bundle();
        args.putString("birthday", birthday);
        args.putParcelable("vaccine_item_data", vaccineItem);
        args.putInt("dlg_type", dlgType);
        fragment.setArguments(args);
        return fragment;
    }

    private void showDatePicker(String datetime) {
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects for its month
        // argument.
        int year = DateUtils.getDateField(Calendar.YEAR, "yyyy-MM-dd", datetime);
        int month = DateUtils.getDateField(Calendar.MONTH, "yyyy-MM-dd", datetime);
        int day = DateUtils.getDateField(Calendar.DAY_OF_MONTH, "yyyy-MM-dd", datetime);
        DatePickerDialog dlg = new BirthDatePickerDialog(this, getActivity(), null, year, month, day);

        // Dates before the birthday cannot be picked.
        long min = DateUtils.parseDateMillis("yyyy-MM-dd", birthday);
        dlg.getDatePicker().setMinDate(min);
        dlg.show();
    }

    public void setListener(SelectionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tvReceivedDate) {
            String datetime = receivedDate;

            // An empty or cleared date opens the picker on today instead of parsing "-".
            if (TextUtils.isEmpty(receivedDate) || receivedDate.equals("-")) {
                Calendar now = Calendar.getInstance();
                datetime = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());
            }

            showDatePicker(datetime);
        } else if (id == R.id.checkbox) {
            // Mirrors the checkbox into complete and swaps its label to match.
            if (completeCheckBox.isChecked()) {
                complete = 1;
                completeCheckBox.setText(2131165705);
            } else {
                complete = 0;
                completeCheckBox.setText(2131165706);
            }
        } else if (id == R.id.btnClear) {
            // Clearing stores "-" and shows it through the same format string used for real dates.
            receivedDate = "-";
            String html = String.format(getString(2131165400), receivedDate);
            dateView.setText(html);

            // In mode 3, clearing disables OK; in other modes it does so only when the item's min
            // age is 0.
            if (dlgType == 3) {
                if (receivedDate.equals("-")) {
                    AlertDialog dialog = (AlertDialog) getDialog();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            } else {
                if (vaccineItem.getMinAge() == 0 && receivedDate.equals("-")) {
                    AlertDialog dialog = (AlertDialog) getDialog();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores every field that onSaveInstanceState writes, including the typed name and
        // remarks.
        if (savedInstanceState != null) {
            vaccineItem = savedInstanceState.getParcelable("vaccine_item_data");
            birthday = savedInstanceState.getString("birthday");
            receivedDate = savedInstanceState.getString("received_date");
            remarks = savedInstanceState.getString("remarks");
            complete = savedInstanceState.getInt("complete");
            prevComplete = savedInstanceState.getInt("prev_complete");
            dlgType = savedInstanceState.getInt("dlg_type");
            vaccineName = savedInstanceState.getString("vaccine_name");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(2130903123, null, false);

        scrollView = (ScrollView) v.findViewById(R.id.sv);
        nameLayout = (TextInputLayout) v.findViewById(R.id.textInputLayout);
        nameEdit = (EditText) v.findViewById(R.id.etVaccineName);
        dateButton = (ImageButton) v.findViewById(R.id.btnClear);
        dateButton.setOnClickListener(this);
        dateView = (TextView) v.findViewById(R.id.tvReceivedDate);
        dateView.setOnClickListener(this);
        completeCheckBox = (CheckBox) v.findViewById(R.id.checkbox);
        completeCheckBox.setOnClickListener(this);
        remarksEdit = (EditText) v.findViewById(R.id.etRemarks);

        // Item values fill only fields that are still empty, so restored or typed values are kept.
        if (vaccineItem != null) {
            if (TextUtils.isEmpty(vaccineName)) {
                vaccineName = vaccineItem.getManufacturer();
            }

            String pubReceivedDate = vaccineItem.getName();
            String cusReceivedDate = vaccineItem.getSideEffects();

            if (TextUtils.isEmpty(receivedDate)) {
                // A custom date wins unless it is empty or 0000-00-00; otherwise the public date
                // is used. If both are unusable, the date stays empty and becomes today below.
                if (!TextUtils.isEmpty(cusReceivedDate) && !"0000-00-00".equals(cusReceivedDate)) {
                    receivedDate = cusReceivedDate;
                } else if (!TextUtils.isEmpty(pubReceivedDate)) {
                    receivedDate = pubReceivedDate;
                }
            }

            // The item's max-age value seeds complete only on first creation, so a toggle made
            // before rotation survives.
            if (savedInstanceState == null) {
                complete = vaccineItem.getMaxAge();
            }

            if (TextUtils.isEmpty(remarks)) {
                remarks = vaccineItem.getNotes();
            }
        }

        if (dlgType == 1) {
            nameLayout.setVisibility(View.GONE);
            builder.setTitle(vaccineName);
        } else if (dlgType == 2) {
            builder.setTitle(2131165587);
            nameLayout.setVisibility(View.VISIBLE);
            nameEdit.setText(vaccineName);
            // Puts the cursor after the name; this requires vaccineName to be non-null in mode 2.
            nameEdit.setSelection(vaccineName.length());
        } else if (dlgType == 3) {
            builder.setTitle(2131165587);
            nameLayout.setVisibility(View.VISIBLE);
        }

        // With no date from state or item, today is shown in yyyy-MM-dd form.
        if (TextUtils.isEmpty(receivedDate)) {
            Calendar now = Calendar.getInstance();
            receivedDate = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());
        }

        String html = String.format(getString(2131165400), receivedDate);
        dateView.setText(html);
        Log.e("VaccineEditDialog", "mComplete = " + complete + ", mPrevComplete = " + prevComplete);

        // A pending prevComplete takes priority over both the item and the restored flag.
        if (prevComplete != -1) {
            complete = prevComplete;
        }

        if (complete == 1) {
            completeCheckBox.setChecked(true);
            completeCheckBox.setText(2131165705);
        } else if (complete == 0) {
            completeCheckBox.setChecked(false);
            completeCheckBox.setText(2131165706);
        }

        if (!TextUtils.isEmpty(remarks)) {
            Log.e("VaccineEditDialog", "remark = " + remarks);
            remarksEdit.setText(remarks);
            remarksEdit.setSelection(remarks.length());
        } else {
            // Clears the field explicitly when there are no remarks.
            remarksEdit.setText(null);
        }

        builder.setView(v);
        builder.setPositiveButton(android.R.string.ok, new VaccinePositiveClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, new VaccineNegativeClickListener(this));

        if (dlgType == 2) {
            // Only mode 2 gets the neutral button, handled by SelectionDialogClickListener.
            builder.setNeutralButton(2131165555, new SelectionDialogClickListener(this));
        }

        AlertDialog dialog = builder.create();
        // Button changes are left to the show listener, because AlertDialog.getButton returns null
        // until the dialog is shown.
        dialog.setOnShowListener(new ButtonDisableOnShowListener(this, dialog));

        if (dlgType == 3 || dlgType == 2) {
            // The name watcher is attached only in the modes where the name field is visible.
            nameEdit.addTextChangedListener(new NameTextWatcher(this, dialog));
        }

        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reports only while prevComplete is still set, meaning neither OK nor a mode 3 Cancel
        // ran. It sends the item's max-age value and the record type for the mode.
        if (prevComplete != -1) {
            if (listener != null) {
                int maxAge = vaccineItem.getMaxAge();
                String recordType = (dlgType == 2 ? "cus_" : "pub_");
                listener.onItemValueSelected(maxAge, recordType);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the live text into the fields first, so typed name and remarks reach the saved
        // state.
        remarks = remarksEdit.getEditableText().toString();
        vaccineName = nameEdit.getEditableText().toString();

        outState.putParcelable("vaccine_item_data", vaccineItem);
        outState.putString("birthday", birthday);
        outState.putString("received_date", receivedDate);
        outState.putString("remarks", remarks);
        outState.putInt("complete", complete);
        outState.putInt("prev_complete", prevComplete);
        outState.putInt("dlg_type", dlgType);
        outState.putString("vaccine_name", vaccineName);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Runs after the dialog's views restore their own state, then sets the checkbox from
        // complete so its check mark and label agree.
        super.onViewStateRestored(savedInstanceState);

        // On first creation, the item's max-age value seeds complete, and prevComplete then
        // overrides it if set.
        if (savedInstanceState == null) {
            complete = vaccineItem.getMaxAge();
        }

        if (prevComplete != -1) {
            complete = prevComplete;
        }

        if (complete == 1) {
            completeCheckBox.setChecked(true);
            completeCheckBox.setText(2131165705);
        } else if (complete == 0) {
            completeCheckBox.setChecked(false);
            completeCheckBox.setText(2131165706);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Factories never put prev_complete, so this is -1 unless a caller supplies the key.
        prevComplete = args.getInt("prev_complete", -1);
        birthday = args.getString("birthday");
        dlgType = args.getInt("dlg_type");
        VaccineItemData item = args.getParcelable("vaccine_item_data");

        // Copies the item field by field into a new object, so this dialog works on its own
        // instance rather than the parcel from the arguments.
        if (item != null) {
            vaccineItem = new VaccineItemData();
            vaccineItem.setVaccineId(item.getVaccineId());
            vaccineItem.setDoseNumber(item.getDoseNumber());
            vaccineItem.setIntervalDays(item.getIntervalDays());
            vaccineItem.setDisease(item.getDisease());
            vaccineItem.setManufacturer(item.getManufacturer());
            vaccineItem.setSummary(item.getSummary());
            vaccineItem.setName(item.getName());
            vaccineItem.setMinAge(item.getMinAge());
            vaccineItem.setMaxAge(item.getMaxAge());
            vaccineItem.setSideEffects(item.getSideEffects());
            vaccineItem.setSchedule(item.getSchedule());
            String notes = item.getNotes();

            // Empty notes are not copied, so the new object keeps its own default for that field.
            if (!TextUtils.isEmpty(notes)) {
                vaccineItem.setNotes(notes);
            }
        }
    }
}
