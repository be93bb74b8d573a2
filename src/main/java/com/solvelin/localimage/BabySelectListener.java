package com.solvelin.localimage;

import android.view.View;
import android.widget.AdapterView;

import com.solvelin.superbaby.data.BabyData;

class BabySelectListener implements AdapterView.OnItemSelectedListener {
	final UploadImageConfigDialog dialog;
	
	BabySelectListener(UploadImageConfigDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// A repeated position is ignored, including the callback from the initial setSelection. An
		// empty babyList keeps the current babyId. Otherwise it takes the chosen entry's
		// getId().
		if (pos != dialog.babyPos) {
			dialog.babyPos = pos;
			if (dialog.babyList.size() > 0) {
				BabyData baby = dialog.babyList.get(pos);
				dialog.babyId = baby.getId();
			}
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
