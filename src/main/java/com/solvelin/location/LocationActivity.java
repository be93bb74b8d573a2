/*
 * Shows an address from the intent on a map. Once the Google API client connects, it starts
 * AddressIntentService with the address and its own receiver. A successful result stores the first
 * match's coordinates and requests the map, whose callback adds a marker and animates the camera
 * there. The client connects in onStart and disconnects in onStop, so each new connection starts
 * another lookup. The title and address survive recreation through the saved bundle, but location
 * does not and is looked up again.
 */
package com.solvelin.location;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solvelin.account.ui.LoginActivity;

public class LocationActivity extends LoginActivity
		implements ConnectionCallbacks, OnConnectionFailedListener, OnMapReadyCallback {
	
	/**
	 * Null until a successful lookup. The map is requested only after this is assigned.
	 */
	LatLng location;
	private GoogleApiClient apiClient;
	private AddressResultReceiver resultReceiver;
	private String address, locationTitle;
	private GoogleMap map;
	
	private void buildApiClient() {
		apiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
	}
	
	/**
	 * Expects a SupportMapFragment with the map id in the layout. Otherwise findFragmentById
	 * returns null and the call throws.
	 */
	final void loadMapAsync() {
		SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		map.getMapAsync(this);
	}
	
	/**
	 * resultReceiver must already exist. onCreate creates it before building the client, and
	 * lookups start only from onConnected.
	 */
	public void startAddressLookup() {
		Intent service = new Intent(this, AddressIntentService.class);
		service.setAction("com.solvelin.location.ADDRESS_TO_LOCATION");
		service.putExtra("address", address);
		service.putExtra("receiver", resultReceiver);
		startService(service);
	}
	
	@Override
	public void onConnected(Bundle arg0) {
		// Without a geocoder no lookup starts, so the map is never loaded.
		if (!Geocoder.isPresent()) {
			Log.e("LocationActivity", "Geocoder is not available");
		} else {
			startAddressLookup();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e("LocationActivity", "error code = " + result.getErrorCode() + ", message = " + result.getErrorMessage());
	}

	/**
	 * A successful reconnect calls onConnected again, which starts another lookup.
	 */
	@Override
	public void onConnectionSuspended(int arg0) {
		apiClient.connect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903077);
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			if (intent != null) {
				locationTitle = intent.getStringExtra("location_title");
				address = intent.getStringExtra("address");
			}
		} else {
			locationTitle = savedInstanceState.getString("title");
			address = savedInstanceState.getString("address");
		}
		// Throws NullPointerException if the theme gives no support action bar.
		ActionBar supportBar = getSupportActionBar();
		supportBar.setDisplayHomeAsUpEnabled(true);
		supportBar.setTitle(locationTitle);
		// The Handler binds to the main thread's looper here, so onReceiveResult runs there and
		// can show toasts and load the map.
		resultReceiver = new AddressResultReceiver(this, new Handler());
		buildApiClient();
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.map = googleMap;
		if (location != null) {
			map.addMarker(new MarkerOptions().position(location).title(address));
			CameraPosition cp = new CameraPosition.Builder().target(location).zoom(17.0f).build();
			map.animateCamera(CameraUpdateFactory.newCameraPosition(cp), 500, null);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation finishes the activity, and the event still goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", locationTitle);
		outState.putString("address", address);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		apiClient.connect();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Disconnect is skipped when the client never reached the connected state.
		if (apiClient.isConnected()) {
			apiClient.disconnect();
		}
	}
	
	/**
	 * Receives the service's bundle on the handler passed in. It updates the given activity rather
	 * than the enclosing instance.
	 */
	public class AddressResultReceiver extends ResultReceiver {
		final LocationActivity activity;
		
		public AddressResultReceiver(LocationActivity activity, Handler handler) {
			super(handler);
			this.activity = activity;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			// result codes as sent by AddressIntentService: 0 failure, 1 success
			if (resultCode == 0) {
				String msg = resultData.getString("result_message");
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			} else if (resultCode == 1) {
				// Read with the key that AddressIntentService uses for the first match.
				Address addr = resultData.getParcelable("result_address");
				if (addr != null) {
					// The coordinates are stored before the map is requested, because onMapReady
					// reads location when it fires.
					activity.location = new LatLng(addr.getLatitude(), addr.getLongitude());
					activity.loadMapAsync();
				}
			}
		}
	}
	
}
