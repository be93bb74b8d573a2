/*
 * Volley string request that posts an updated date, completion flag and optional remark, plus
 * either a vaccine name or a vid. Volley reads the form body from getParams.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class UpdateVaccineRequest extends StringRequest{
	
	final VaccineFragment fragment;
	final String date;
	final int complete;
	final String remark;
	final String vname;
	final int vid;
	
	UpdateVaccineRequest(VaccineFragment fragment, int method, String url,Response.Listener listener,
			Response.ErrorListener errorListener,String date,int complete,String remark,String vname,int vid) {
		super(method, url, listener, errorListener);
		this.fragment = fragment;
		this.date = date;
		this.complete = complete;
		this.remark = remark;
		this.vname = vname;
		this.vid = vid;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("date",date);
		params.put("complete",""+complete);
		// A null remark leaves the key out, while an empty string is still sent.
		if(remark!=null){
			params.put("remark",remark);
		}
		// The name is sent only for a non-empty vname with vid 0. Otherwise vid is sent, so a
		// named entry with vid 5 sends "5" and no name. This rule differs from the add request.
		if(!TextUtils.isEmpty(vname)&&vid==0){
			params.put("vname", vname);
		}else{
			params.put("vid",""+vid);
		}
		return params;
	}
	
	
	
}
