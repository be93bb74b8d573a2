/*
 * Volley string request whose form body is built from the constructor values. Those values are the
 * record's bid, either a vaccine name or a numeric vid, a completion flag, a date and an optional
 * remark. Volley calls getParams when it encodes the request body.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class AddVaccineRequest extends StringRequest{
	
	final VaccineFragment fragment;
	final String bid;
	final String vname;
	final int vid;
	final int complete;
	final String date;
	final String remark;
	
	
	AddVaccineRequest(VaccineFragment fragment,int method, String url,Response.Listener listener,
			Response.ErrorListener errorListener, String bid, String vname,int vid, int complete, String date, String remark) {
		super(method, url, listener, errorListener);
		this.fragment = fragment;
		this.bid = bid;
		this.vname = vname;
		this.vid = vid;
		this.complete = complete;
		this.date = date;
		this.remark = remark;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bid", bid);
		
		// A non-empty vname takes precedence, so the name is sent and vid is left out. With vname
		// null or empty, the integer vid is sent as text: vid 7 gives "7".
		if(TextUtils.isEmpty(vname)){
			String sid  = ""+vid;
			params.put("vid", sid);
		}else{
			params.put("vname", vname);
		}
		
		String compl  = ""+complete;
		
		params.put("complete", compl);
		params.put("date",date);
		// The remark key is left out only when remark is null, so an empty remark is still sent.
		if(remark!=null){
			params.put("remark",remark);
		}
		return params;
	}
	
}
