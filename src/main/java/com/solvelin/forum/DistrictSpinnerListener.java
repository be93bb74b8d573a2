/*
 * Switches the district input on the owning UserProfileFragment whenever a different country is
 * picked: depending on the country name, it either hides the district spinner and shows a
 * free-text layout, or loads that country's district list into the spinner. The listener reads and
 * writes the fragment's countryPos, districtPos, districtAdapter, districtSpinner and
 * otherDistrictLayout directly, so those fields are state shared with the fragment.
 */
package com.solvelin.forum;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class DistrictSpinnerListener implements AdapterView.OnItemSelectedListener {

	final UserProfileFragment owner;

	DistrictSpinnerListener(final UserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, View view,
			int position, long id) {

		// A repeat callback for the country already recorded returns at once, so districtPos and
		// the current adapter are left untouched.
		if (position != owner.countryPos) {
			owner.countryPos = position;
			// A new country always starts at the first district; setSelection below applies this
			// value.
			owner.districtPos = 0;
			// The names array is read one entry ahead of the spinner position: position 0 reads
			// entry 1, position 3 reads entry 4, so entry 0 is never matched here.
			final String provinceName = owner.getResources().getStringArray(
					R.array.array_code_province)[position + 1];

			// These three names have no district list and get the free-text layout instead.
			if ("澳門".equals(provinceName) || "英國".equals(provinceName)
					|| "其他".equals(provinceName)) {

				// no district selection
				owner.districtSpinner.setVisibility(View.GONE);
				owner.otherDistrictLayout.setVisibility(View.VISIBLE);
			} else {

				// Each recognized name loads its own district array; a name matching none of these
				// branches keeps the districtAdapter the owner already held.
				if ("香港".equals(provinceName)) {
					owner.districtAdapter = ArrayAdapter
							.createFromResource(
									owner.getActivity(),
									R.array.array_dropdown_district,
									android.R.layout.simple_spinner_item);
				} else if ("台灣".equals(provinceName)) {
					owner.districtAdapter = ArrayAdapter.createFromResource(
							owner.getActivity(), R.array.array_taiwan_county,
							android.R.layout.simple_spinner_item);
				} else if ("美國".equals(provinceName)) {
					owner.districtAdapter = ArrayAdapter
							.createFromResource(
									owner.getActivity(),
									R.array.array_dropdown_usa_district,
									android.R.layout.simple_spinner_item);
				} else if ("澳洲".equals(provinceName)) {
					owner.districtAdapter = ArrayAdapter
							.createFromResource(
									owner.getActivity(),
									R.array.array_dropdown_aus_district,
									android.R.layout.simple_spinner_item);
				} else if ("馬來西亞".equals(provinceName)) {
					owner.districtAdapter = ArrayAdapter
							.createFromResource(
									owner.getActivity(),
									R.array.array_dropdown_my_district,
									android.R.layout.simple_spinner_item);
				} else if ("中國大陸".equals(provinceName)) {
					owner.districtAdapter = ArrayAdapter
							.createFromResource(
									owner.getActivity(),
									R.array.array_dropdown_cn_district,
									android.R.layout.simple_spinner_item);
				}

				// The adapter must be attached before setSelection so that districtPos indexes
				// into the new list and not the previous one.
				owner.districtAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				owner.districtSpinner.setVisibility(View.VISIBLE);
				owner.districtSpinner.setAdapter(owner.districtAdapter);
				owner.districtSpinner.setSelection(owner.districtPos);
				owner.districtAdapter.notifyDataSetChanged();
				// The free-text layout is hidden whenever a list is shown, so only one district
				// input is visible at a time.
				owner.otherDistrictLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {

	}
}
