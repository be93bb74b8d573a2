/*
 * OK handler: it clears prevComplete so onDetach stays silent, then, if a listener is set, reads
 * the remarks and saves an edited record through onRecordSaved or a new one through onDataEntered.
 */
package com.solvelin.superbaby.mybaby;

import android.content.DialogInterface;

class VaccinePositiveClickListener implements DialogInterface.OnClickListener {

    final VaccineEditDialog fragment;

    VaccinePositiveClickListener(VaccineEditDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.prevComplete = -1;

        if (fragment.listener != null) {
            fragment.remarks = fragment.remarksEdit.getEditableText().toString();
            if (fragment.vaccineItem != null) {
                int id = fragment.vaccineItem.getVaccineId();
                String recordType = "pub_";
                String vaccineName = fragment.vaccineItem.getManufacturer();

                // Mode 2 saves the typed name as a custom record; other modes keep the item's
                // stored name under the pub_ type.
                if (fragment.dlgType == 2) {
                    recordType = "cus_";
                    vaccineName = fragment.nameEdit.getEditableText().toString();

                    if (vaccineName.equals(fragment.vaccineItem.getManufacturer())) {
                        vaccineName = fragment.vaccineItem.getManufacturer();
                    }
                }

                fragment.listener.onRecordSaved(recordType, id, vaccineName, fragment.receivedDate,
                        fragment.complete, fragment.remarks);
            } else {
                // Without an item (mode 3), the typed name, date, flag and remarks go to
                // onDataEntered.
                String vaccineName = fragment.nameEdit.getEditableText().toString();
                fragment.listener.onDataEntered(vaccineName, fragment.receivedDate, fragment.complete,
                        fragment.remarks);
            }
        }
    }
}
