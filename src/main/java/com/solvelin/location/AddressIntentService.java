/*
 * Geocodes in the background. For the ADDRESS_TO_LOCATION action it looks up at most three Address
 * matches for the intent's address text and reports through the ResultReceiver passed in the
 * intent. sendResult packs a result code, an optional message and an optional address into a
 * bundle, using the keys LocationActivity's receiver reads.
 */
package com.solvelin.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class AddressIntentService extends IntentService {
	/**
	 * Set from each handled intent. sendResult needs it non-null, which onHandleIntent checks
	 * before any lookup.
	 */
	ResultReceiver receiver;
	
	public AddressIntentService() {
		super("AddressIntentService");
	}

	private void sendResult(int resultCode, String message, Address address) {
		Bundle results = new Bundle();
		results.putInt("result_code", resultCode);
		// An empty message is left out, so a success, which passes an empty errMsg, carries no
		// result_message key.
		if (!TextUtils.isEmpty(message)) {
			results.putString("result_message", message);
		}
		if (address != null) {
			results.putParcelable("result_address", address);
		}
		receiver.send(resultCode, results);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action) && action.equals("com.solvelin.location.ADDRESS_TO_LOCATION")) {
			receiver = intent.getParcelableExtra("receiver");
			if (receiver != null) {
				String address = intent.getStringExtra("address");
				String errMsg = "";
				Geocoder geocoder = new Geocoder(this);
				List<Address> addresses = null;
				// Each of the two exceptions selects its own message resource. Either one leaves
				// addresses null, so the failure branch below sends that message.
				try {
					addresses = geocoder.getFromLocationName(address, 3);
				} catch (IOException ioe) {
					errMsg = getString(2131165951);
				} catch (IllegalArgumentException iae) {
					errMsg = getString(2131165939);
				}
				// result code 0: failure with a message, 1: success with the first address
				if (addresses == null || addresses.size() == 0) {
					// A default message is used only when the lookup returned nothing without
					// throwing.
					if (TextUtils.isEmpty(errMsg)) {
						errMsg = getString(2131165940);
					}
					sendResult(0, errMsg, null);
				} else {
					int n = addresses.size();
					// Every match is logged, but only the first is sent.
					for (int i = 0; i < n; i++) {
						Address addr = addresses.get(i);
						if (addr != null) {
							Log.e("AddressIntentService", "i = " + i + ", addr = " + addr.toString());
						}
					}
					sendResult(1, errMsg, addresses.get(0));
				}
			}
		}
	}
}
