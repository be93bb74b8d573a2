/*
 * Headless fragment that holds one arbitrary object. It requests instance retention, so the object
 * survives activity recreation while the fragment stays in its manager.
 */
package com.solvelin.forum.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class RetainedFragment extends Fragment {

	private Object retained;
	
	public Object getRetained() {
		return retained;
	}

	public void setRetained(Object retained) {
		this.retained = retained;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}
	
}
