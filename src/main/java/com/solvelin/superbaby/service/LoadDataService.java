/*
 * Runs each incoming action on the IntentService worker thread. The actions load baby profiles
 * from the server into a content provider, read them back and broadcast them locally, delete one
 * baby, fetch the user profile, download an export file behind a notification, or request app init
 * data. Network calls go through a Volley queue, and their listener classes call back into this
 * service's package-private fields and methods. The baby profile fetch is made blocking:
 * loadingCount is set, then polled until a listener resets it, so fetchBabyList reads fresh rows.
 * accountId, sendAction and loadUnborn are set per intent and read by later steps and listeners.
 */
package com.solvelin.superbaby.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.json.LibUtils;
import com.solvelin.net.NetworkUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.BabyDatabase;
import com.solvelin.superbaby.data.BabyPosts;
import com.solvelin.superbaby.mybaby.MyBabyActivity;

import java.io.File;
import java.util.ArrayList;

public class LoadDataService
	extends IntentService
{

	/**
	 * Content URI of the baby profile table; every query, insert and delete in this class goes
	 * through it.
	 */
	private final static Uri profileUri = Uri.parse("content://com.solvelin.superbaby.data.BabyProivder/baby_profile");

	private NotificationCompat.Builder notificationBuilder;
	/**
	 * Account whose rows are read and written. It is set from the intent before a fetch, and
	 * BabyListResponseListener reads it when saving.
	 */
	String accountId;
	/**
	 * Action used for baby list broadcasts; when it is empty or null, broadcastBabyData falls back
	 * to get_babydata.
	 */
	String sendAction;
	/**
	 * When false, fetchBabyList leaves out babies whose birthday is in the future.
	 */
	private boolean loadUnborn;

	public LoadDataService() {
		super("LoadDataService");
	}

	/**
	 * totalBabies can exceed the list size, because fetchBabyList also counts the unborn rows it
	 * leaves out.
	 */
	final void broadcastBabyData(ArrayList<BabyData> babydata, String action, int totalBabies) {
		if (TextUtils.isEmpty(action))
			action = "get_babydata";
		Intent intent = new Intent(action);
		intent.putParcelableArrayListExtra("intent_babydata_list", babydata);
		intent.putExtra("intent_total_childnum", totalBabies);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

	}

	final void broadcastAction(String action) {
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Returns the number of stored rows for accountId, or 0 when the provider returns no cursor.
	 */
	private int countBabies(ContentResolver resolver) {
		Cursor c = resolver.query(profileUri, BabyDatabase.columns, "account_id=?", new String[] { accountId }, null);
		int result = c != null ? c.getCount() : 0;
		if (c != null)
			c.close();
		return result;
	}

	private void deleteBaby(String babyId) {
		ContentResolver resolver = getContentResolver();
		resolver.delete(profileUri, "baby_id=?", new String[] { babyId });
	}

	private void fetchBabyList() {
		ContentResolver resolver = getContentResolver();
		// With nothing stored for this account, it fetches from the server first and blocks until
		// the reply is saved. The flag is false, so the listener does not broadcast and the single
		// broadcast comes from this method.
		if (countBabies(resolver) == 0)
			fetchBabyProfiles(false);
		Cursor c = null;
		ArrayList<BabyData> data = new ArrayList<BabyData>();
		c = resolver.query(profileUri, BabyDatabase.columns, "account_id=?", new String[] { accountId }, null);
		int totalBabies = 0;
		while (c.moveToNext()) {
			// Counted before the unborn filter, so the total includes babies left out of the list.
			totalBabies++;
			String baby_id = c.getString(c.getColumnIndex("baby_id"));
			String baby_name = c.getString(c.getColumnIndex("baby_name"));
			String baby_birthday = c.getString(c.getColumnIndex("baby_birthday"));
			String baby_gender = c.getString(c.getColumnIndex("baby_gender"));
			BabyData babyData = new BabyData();
			babyData.setId(baby_id);
			babyData.setName(baby_name);
			babyData.setBirthday(baby_birthday);
			babyData.setGender(baby_gender);
			// Age and posts are left empty; only the stored profile columns are filled in.
			babyData.setAge("");
			babyData.setPosts(new ArrayList<BabyPosts>());
			// For example, with loadUnborn false, a row whose birthday is next month is counted
			// but not added.
			if (!loadUnborn && LibUtils.isFutureDate(baby_birthday))
				continue;
			data.add(babyData);
		}
		c.close();
		broadcastBabyData(data, sendAction, totalBabies);
	}

	private PendingIntent createOpenFileIntent(String babyId, File filename) {
		Intent intent = new Intent(this, MyBabyActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		String mimeType = "text/plain";
		// The regex keeps the text after the last dot, so report.XLS gives xls. A path with no dot
		// comes back whole and falls back to text/plain.
		String fileExt = filename.getPath().replaceAll(".*\\.([^\\.]*)", "$1").toLowerCase();
		Log.e("LoadDataService","suffix = " + fileExt);
		if (fileExt.equals("txt"))
			mimeType = "text/plain";
		else if (fileExt.equals("xls"))
			mimeType = "application/vnd.ms-excel";

		intent.putExtra("intent_type", "download_data");
		intent.putExtra("intent_baby_id", babyId);
		intent.putExtra("intent_filepath", filename.getPath());
		intent.putExtra("intent_mime_type", mimeType);
		// Adds MyBabyActivity's declared parent stack so that back navigation from the
		// notification lands there.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MyBabyActivity.class);
		stackBuilder.addNextIntent(intent);
		// The path's hash as request code gives each file its own pending intent.
		// FLAG_UPDATE_CURRENT refreshes the extras for the same path, and FLAG_ONE_SHOT lets the
		// intent fire only once.
		PendingIntent pendingIntent =
				 stackBuilder.getPendingIntent(
						 filename.getPath().hashCode(),
						 PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
						 );		
		return pendingIntent;
	}

	private void downloadExportFile(String babyId, String exportUrl) {
		String fileName = exportUrl.replaceAll(".*/([^/]+)", "$1");
		// Files are written to the app-name folder's ChartData directory on external storage.
		StringBuilder path = new StringBuilder(Environment.getExternalStorageDirectory().getPath());
		path.append("/");
		path.append(getString(R.string.app_name));
		path.append("/ChartData");
		Log.e("LoadDataService", "filename = " + fileName + "\npath = " + path.toString());
		notificationBuilder = new NotificationCompat.Builder(this);
		StringBuilder title = new StringBuilder(getString(R.string.app_name));
		title.append(" ");
		title.append(getString(R.string.download_label));
		notificationBuilder.setContentTitle(title.toString());

		// Maximum 0 with indeterminate true shows a spinning bar while the download runs.
		notificationBuilder.setProgress(0, 0, true);
		notificationBuilder.setSmallIcon(R.drawable.ic_stat_notification);
		NotificationManager notifyManager = 
		        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The same id is used for both notify calls, so the finished notification replaces the
		// progress one. Only a successful download updates it; otherwise it is cancelled.
		int id = new String("" + System.currentTimeMillis()).hashCode();
		notifyManager.notify(id, notificationBuilder.build());
		// Blocks the worker thread until the download ends; a null or missing file counts as
		// failure.
		File filename = NetworkUtils.downloadFile(path.toString(), fileName, exportUrl);
		if (filename != null && filename.exists()) {
			title = new StringBuilder(getString(R.string.app_name));
			title.append(" ");
			title.append(getString(R.string.download_done));
			notificationBuilder.setContentTitle(title.toString());
			notificationBuilder.setContentText(String.format(getString(R.string.notify_download_msg), filename.getPath()));
			// Indeterminate false with maximum 0 removes the progress bar from the finished
			// notification.
			notificationBuilder.setProgress(0, 0, false);
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setContentIntent(createOpenFileIntent(babyId, filename));
			notifyManager.notify(id, notificationBuilder.build());
		} else {
			notifyManager.cancel(id);
		}
	}

	private void fetchBabyProfiles(boolean sendAction) {
		// Set before the request is queued, so a fast reply's reset to 0 cannot be overwritten
		// afterwards and leave waitForLoading polling.
		loadingCount = 1;
		StringRequest request = new StringRequest("http://kidsapp.example/babyprofile",
		new BabyListResponseListener(this, sendAction),
		new BabyListErrorListener(this, sendAction));
		// Caching is off so that each call reaches the server.
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(this).addToRequestQueue(request);
		// Blocks until BabyListResponseListener or BabyListErrorListener sets loadingCount back to
		// 0.
		waitForLoading();
		return;
	}

	/**
	 * Unlike fetchBabyProfiles, this does not wait; ProfileResponseListener handles the reply on
	 * its own.
	 */
	private void fetchUserProfile() {
		StringRequest request = new StringRequest("http://kidsapp.example/user/profile",
		new ProfileResponseListener(this),
		new ProfileErrorListener(this));
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * field is the complete init URL built in onHandleIntent; UpgradeCheckListener writes the
	 * reply into preferences.
	 */
	private void requestInitData(String field) {
		StringRequest request = new StringRequest(field,
				new UpgradeCheckListener(this),
				new UpgradeErrorListener(this)
		);
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * Replaces every stored row of the account with the given list: first one delete, then one
	 * insert per baby. It does nothing for an empty id or "0".
	 */
	void saveBabyData(String accountId, ArrayList<BabyData> data) {
		if (TextUtils.isEmpty(accountId) || accountId.equals("0"))
			return;
		final int size = data.size();
		ContentResolver resolver = getContentResolver();
		resolver.delete(profileUri, "account_id=?", new String[] { accountId });
		for (int i = 0; i < size; i++) {
			BabyData baby = data.get(i);
			ContentValues values = new ContentValues();
			values.put("account_id", accountId);
			values.put("baby_id", baby.getId());
			values.put("baby_name", baby.getName());
			values.put("baby_birthday", baby.getBirthday());
			values.put("baby_gender", baby.getGender());
			// baby_born is 0 for a future birthday and 1 otherwise.
			if (LibUtils.isFutureDate(baby.getBirthday()))
				values.put("baby_born", 0);
			else
				values.put("baby_born", 1);
			resolver.insert(profileUri, values);
		}
	}

	/**
	 * 1 while a baby profile request is outstanding and 0 otherwise. Listeners write it from
	 * Volley's delivery callbacks, and waitForLoading polls it.
	 */
	int loadingCount;

	// Blocks until the pending baby profile request has reported back.
	private void waitForLoading() {
		// Polls every 50 ms because the listeners only reset the field and never call notify.
		while (loadingCount != 0) {
			synchronized (this) {
				try {
					wait(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents with no action, or with an action that matches no branch, are ignored.
		if (intent.getAction() != null) {
			if (intent.getAction().equals("load_babydata")) {
				accountId = intent.getStringExtra("intent_account_id");
				// Refreshes the stored list from the server without broadcasting anything.
				fetchBabyProfiles(false);
			} else if (intent.getAction().equals("fetch_babydata")) {
				accountId = intent.getStringExtra("intent_account_id");
				loadUnborn = intent.getBooleanExtra("intent_load_unborn", false);
				sendAction = intent.getStringExtra("intent_send_action");
				if (TextUtils.isEmpty(sendAction))
					sendAction = "";
				// Reads the stored rows and fetches from the server only when the account has
				// none.
				fetchBabyList();
			} else if (intent.getAction().equals("load_and_fetch_babydata")) {
				accountId = intent.getStringExtra("intent_account_id");
				loadUnborn = intent.getBooleanExtra("intent_load_unborn", false);
				sendAction = "";
				// Refreshes from the server first. fetchBabyList then finds rows, skips its own
				// fetch and broadcasts on get_babydata, because sendAction is empty.
				fetchBabyProfiles(false);
				fetchBabyList();
			} else if (intent.getAction().equals("del_babydata")) {
				deleteBaby(intent.getStringExtra("intent_baby_id"));
			} else if (intent.getAction().equals("load_baby_profile")) {
				accountId = intent.getStringExtra("intent_account_id");
				sendAction = intent.getStringExtra("intent_send_action");
				// The listeners broadcast either the parsed list or a connection error themselves,
				// using this sendAction.
				fetchBabyProfiles(true);
			} else if (intent.getAction().equals("get_profile")) {
				fetchUserProfile();
			} else if (intent.getAction().equals("download_export_data")) {
				String field = intent.getStringExtra("intent_export_url");
				String babyId = intent.getStringExtra("intent_baby_id");
				downloadExportFile(babyId, field);
			} else if (intent.getAction().equals("init_app")) {
				String versionName = LibUtils.getVersionName(this);
				// This local shadows the field, so init_app leaves the service's accountId
				// unchanged.
				String accountId = intent.getStringExtra("intent_account_id");
				if (TextUtils.isEmpty(accountId))
					accountId = "";
				// A missing account becomes an empty uid parameter; locale is the configuration's
				// text form, such as en_US.
				String field = String.format("http://media.kidsapp.example/init?version=%s&source_device=%s&platform=%s&locale=%s&uid=%s",
						versionName,
						"1",
						"1",
						getResources().getConfiguration().locale.toString(),
						accountId);
				requestInitData(field);
			}
		}
	}
}
