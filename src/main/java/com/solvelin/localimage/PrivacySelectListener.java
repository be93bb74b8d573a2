/*
 * Shows the new-album field only when the chosen privacy entry equals one fixed string resource,
 * hides it otherwise, and records the position.
 */
package com.solvelin.localimage;

import android.view.View;
import android.widget.AdapterView;

class PrivacySelectListener implements AdapterView.OnItemSelectedListener {
	final UploadImageConfigDialog dialog;

	PrivacySelectListener(UploadImageConfigDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Skipping an unchanged position keeps the visibility that onCreateDialog already set for
		// the restored privacyPos.
		if (pos != dialog.privacyPos) {
			String item = dialog.privacyAdapter.getStringAt(pos);
			if (item.equals(dialog.getString(2131165379))) {
				dialog.newAlbumLayout.setVisibility(View.VISIBLE);					
			} else {
				dialog.newAlbumLayout.setVisibility(View.GONE);
			}
			dialog.privacyPos = pos;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
}
