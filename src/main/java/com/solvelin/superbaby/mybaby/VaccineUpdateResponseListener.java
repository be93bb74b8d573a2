/*
 * Applies the server reply to an update-vaccine call to the fragment's vaccineData and row views.
 * In the returned record, vid 0 marks a custom entry, matched by record id among custom items and
 * custom rows. Any other vid is matched by vaccine id among listed vaccines and the rows after the
 * two header rows. Other result codes show the server's first error as a toast.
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

class VaccineUpdateResponseListener implements Response.Listener<String>{
	
	final VaccineFragment fragment;

	VaccineUpdateResponseListener(VaccineFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(String result) {
		JSONObject jsonobj = LibUtils.parseJsonObject(result);
		if (jsonobj != null) {
			int code = LibUtils.getJsonInt(jsonobj, "result_code");
			if (code == 1) {
				String r = LibUtils.getJsonString(jsonobj, "result");
				JSONObject resobj = LibUtils.parseJsonObject(r);
				if (resobj != null) {
					int vid = LibUtils.getJsonInt(resobj, "vid");
					String date = LibUtils.getJsonString(resobj, "date");
					String manu = LibUtils.getJsonString(resobj, "vname");
					String complete = LibUtils.getJsonString(resobj, "complete");
					// complete is parsed without a guard, so a missing or non-numeric value throws
					// NumberFormatException out of onResponse.
					int comp = Integer.parseInt(complete);
					int id = LibUtils.getJsonInt(resobj, "id");
					String remark = LibUtils.getJsonString(resobj, "remark");
					boolean isExist = (vid==0)? false:true;
					VaccineItemData item = null;
					if(isExist){
						ArrayList<VaccineItemData> vaccines = fragment.vaccineData.getVaccines();
						int v_size = vaccines.size();
						int pos = 0;
						// Only the date, completion and a non-empty remark change here; the record
						// id is not rewritten.
						for (int j = 0; j < v_size; j++) {
							item = vaccines.get(j);
							if (item.getVaccineId() == vid) {
								item.setSideEffects(date);
								item.setMaxAge(comp);
								if (!TextUtils.isEmpty(remark)) {
									item.setNotes(remark);
								}
								pos = j;
								break;
							}
						}
						
						//now has exist in vaccine get and update;
						for (int i = 0,k=2; i < v_size; i++) {
							View row = fragment.container.getChildAt(k);
							Object obj = row.getTag();
							int rid = 0;
							if(obj instanceof Integer){
								rid = ((Integer) obj).intValue();
							}
							if (vid == rid) {
								fragment.updateVaccineRow(pos,row);
								break;
							}
							k++;
						}
						
						
					}else{
						// is custom;
						ArrayList<VaccineItemData> customs = fragment.vaccineData.getCustomVaccines();
						int c_size = customs.size();
						int pos = 0;
						// Custom items are matched on getId against the returned record id, and
						// the name is updated too via setManufacturer.
						for (int k = 0; k < c_size; k++) {
							VaccineItemData ctm = customs.get(k);
							if(ctm.getId() == id){
								ctm.setSideEffects(date);
								ctm.setMaxAge(comp);
								ctm.setManufacturer(manu);
								if (!TextUtils.isEmpty(remark)) {
									ctm.setNotes(remark);
								}
								pos = k;
								break;
							}
						}
						
						int m_size = fragment.vaccineData.getVaccines().size();
						
						// custom rows start after the header rows, the vaccine rows and the custom section rows
						int total = m_size+2+3;
						for(int l=total;l< total+c_size;l++){
							View row = fragment.container.getChildAt(l);
							Object obj2 = row.getTag();
							int rid2 = 0;
							if(obj2 instanceof Integer){
								rid2 = ((Integer) obj2).intValue();
							}
							if(id == rid2){
								fragment.updateCustomRow(pos, row);
								break;
							}
						}
					}
				}
			}else{
				// Failure path: the joined first error is shown only when it is non-empty and the
				// fragment still has an activity.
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
