/*
 * Applies the server reply to an add-vaccine call to the fragment's vaccineData and row views. On
 * result_code 1 the nested result record is parsed. A non-empty vid updates the matching listed
 * vaccine and refreshes its row through updateVaccineRow. An empty vid builds a custom item,
 * appends it to the custom list, and inserts a row through bindCustomRow, first adding a
 * placeholder row when the list was empty. Other codes show the server's first error as a toast.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.VaccineItemData;

import java.util.ArrayList;

import org.json.JSONObject;

class VaccineAddResponseListener implements Response.Listener<String>{

	final VaccineFragment fragment;

	VaccineAddResponseListener(VaccineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String result) {
			JSONObject jsonobj = LibUtils.parseJsonObject(result);
			if (jsonobj != null) {
				int code = LibUtils.getJsonInt(jsonobj, "result_code");
				if (code == 1) {
					String r = LibUtils.getJsonString(jsonobj,"result");
					// The result field holds the record as a JSON string, so it is parsed a second
					// time.
					JSONObject resobj = LibUtils.parseJsonObject(r);
					if (resobj != null) {
						int id = LibUtils.getJsonInt(resobj, "id");
						String date = LibUtils.getJsonString(resobj, "date");
						String complete = LibUtils.getJsonString(resobj, "complete");
						String remark = LibUtils.getJsonString(resobj, "remark");
						String sid = LibUtils.getJsonString(resobj, "vid");
						String vname = LibUtils.getJsonString(resobj, "vname");
						int vid = 0;
						int isComplete = 0;
						VaccineItemData item = null;
						if (!TextUtils.isEmpty(sid)) {
							// If vid fails to parse, both values stay 0. If only complete fails,
							// vid keeps its parsed value and isComplete stays 0.
							try {
								vid = Integer.parseInt(sid);
								isComplete = Integer.parseInt(complete);
							} catch (NumberFormatException e) {
							}

							ArrayList<VaccineItemData> vaccines = fragment.vaccineData.getVaccines();
							int pos = 0;
							// Finds the first item whose vaccine id equals vid and stores the
							// record id via setMinAge, the date via setSideEffects and completion
							// via setMaxAge. pos stays 0 when nothing matches.
							for (int j = 0,size=vaccines.size(); j < size; j++) {
								item = vaccines.get(j);
								if (item.getVaccineId() == vid) {
									item.setMinAge(id);
									item.setSideEffects(date);
									item.setMaxAge(isComplete);
									if (!TextUtils.isEmpty(remark)) {
										item.setNotes(remark);
									}
									pos = j;
									break;
								}
							}

							// update user vaccine;
							// now has exist in vaccine get and update;
							for (int i = 0, count = fragment.container.getChildCount(); i < count; i++) {
								// Children 0 and 1 are skipped as header rows. Every later child
								// must carry an Integer tag, or the cast fails.
								if (i <= 1) {
									continue;
								}
								View row = fragment.container.getChildAt(i);
								Object obj = row.getTag();
								int rid = ((Integer) obj).intValue();
								if (vid == rid) {
									// update row;
									fragment.updateVaccineRow(pos, row);
									break;
								}
							}
						} else {
							try {
								isComplete = Integer.parseInt(complete);
							} catch (NumberFormatException e) {
							}
							VaccineItemData vaccineItem = new VaccineItemData();
							vaccineItem.setMinAge(id);
							vaccineItem.setManufacturer(vname);
							vaccineItem.setSideEffects(date);
							vaccineItem.setMaxAge(isComplete);
							vaccineItem.setNotes(remark);

							// The custom list can be null before the first custom entry, so a new
							// list is created and stored back with setCustomVaccines.
							ArrayList<VaccineItemData> customVaccines = fragment.vaccineData.getCustomVaccines();
							if (customVaccines == null) {
								customVaccines = new ArrayList<VaccineItemData>();
							}
							// cus_size is taken before the append, so it is the new item's index.
							int cus_size = customVaccines.size();
							customVaccines.add(vaccineItem);
							fragment.vaccineData.setCustomVaccines(customVaccines);
							
							int v_size = fragment.vaccineData.getVaccines().size();
							
							// For the first custom entry a placeholder row goes at 2 + 2 + v_size;
							// with 10 vaccines that is child 14.
							if(cus_size == 0){//add empty placeholder for custom
								View emptyCusRow = fragment.newRowView();
								int position = 2/*header*/+2+v_size;
								fragment.addPlaceholderRow(emptyCusRow, position);
							}
							
							// The new row follows 2 header rows, v_size vaccine rows, 3 section
							// rows and the existing custom rows. With 10 vaccines and 2 customs it
							// goes at 2+10+3+2 = 17. Its tag is the record id, which later updates
							// match against.
							int position = 2/*header*/+v_size+3/*etc*/+cus_size/*size before*/;
							View newRow = fragment.newRowView();
							newRow.setTag(Integer.valueOf(id));
							fragment.bindCustomRow(cus_size, newRow, vaccineItem, position);
						}

					}
				} else {
					// On any other code the errors value goes through LibUtils.joinFirstArray. It
					// is shown only when the text is non-empty and the fragment is attached.
					String str = LibUtils.getJsonString(jsonobj, "errors");
					String msg = LibUtils.joinFirstArray(str);
					if (fragment.getActivity() != null) {
						if (!TextUtils.isEmpty(msg)) {
							Toast.makeText(fragment.getActivity(), msg,Toast.LENGTH_SHORT).show();
						}
					}
				}

			}
	}
}
