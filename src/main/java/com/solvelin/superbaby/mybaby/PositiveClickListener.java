/*
 * OK handler that turns the dialog's fields into a listener call. Type 2 reports a new record with
 * every photo id joined by commas, and type 3 reports an update with only the added and removed
 * ids. Type 1 makes no call.
 */
package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;
import android.text.TextUtils;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final MilestoneEditDialog fragment;

    PositiveClickListener(MilestoneEditDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The remark is read before branching, so it is saved to the fragment even for type 1.
        fragment.remark = fragment.remarkInput.getText().toString();

        if (fragment.dialogType == 1) {
            // dialogType == 1. do nothing

        } else if (fragment.dialogType == 2) {
            // create milestone record
            int progress = fragment.milestone.getItemId();
            // Joins the ids with commas: ["a", "b", "c"] becomes "a,b,c", and no photos gives "".
            String photos = "";
            int size = fragment.imageIds.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    photos += fragment.imageIds.get(i);
                    if (i < size - 1) {
                        photos += ",";
                    }
                }
            }
            if (fragment.listener != null) {
                fragment.listener.onCreateMilestone(progress, fragment.date, fragment.remark, photos);
            }

        } else if (fragment.dialogType == 3) {
            // update milestone record

            int progress = fragment.milestone.getItemId();
            // The name field is hidden for type 3, so this is whatever text it holds, usually
            // empty.
            fragment.milestoneName = fragment.nameInput.getText().toString();
            int seq = fragment.milestone.getBabyMilestoneId();
            String name = TextUtils.isEmpty(fragment.milestoneName) ? "" : fragment.milestoneName;
            String remark = fragment.remark;
            String ids = fragment.newIds;
            String delIds = fragment.deletedIds;
            // Null or empty id lists are sent as "" so the listener never receives null.
            if (TextUtils.isEmpty(ids)) {
                ids = "";
            }
            if (TextUtils.isEmpty(delIds)) {
                delIds = "";
            }

            if (fragment.listener != null) {
                fragment.listener.onUpdate(seq, progress, name, fragment.date,
                        remark, ids, delIds);
            }
        }
    }

}
