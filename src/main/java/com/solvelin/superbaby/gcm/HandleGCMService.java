/*
 * Receives push messages and turns each one into a notification with a custom layout.
 * onMessageReceived sends messages that have neither id nor type to showPmNotification, and all
 * others to showNotification. Each path builds a back-stack PendingIntent whose request code is a
 * numeric id from the payload, fills a RemoteViews through buildNotificationViews and sets it as
 * the notification's content view. It then queues an uncached avatar ImageRequest. The success or
 * error listener of that request later posts the notification, using the same views, id and
 * notification objects.
 */
package com.solvelin.superbaby.gcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.gcm.GcmListenerService;
import com.solvelin.forum.pm.PmActivity;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.SuperBabyActivity;
import com.solvelin.superbaby.community.MyPostActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HandleGCMService extends GcmListenerService {
    /**
     * Counts the messages this service instance has handled; the value is only incremented and
     * logged.
     */
    private int mNumMessage = 0;

    /**
     * Fills the shared layout with the current local time in 24-hour HH:mm form (a message at 9:05
     * pm shows 21:05), a header and the message body. The avatar slot is left for the image
     * listeners.
     */
    private RemoteViews buildNotificationViews(String header, String msg) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.remote_notification_layout);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        views.setTextViewText(R.id.notification_remote_time, dateFormat.format(calendar.getTime()));
        views.setTextViewText(R.id.notification_remote_header, header);
        views.setTextViewText(R.id.notification_remote_text, msg);


        return views;
    }

    /**
     * The conversation id plid must parse as an int, because it is both the PendingIntent request
     * code and the notification id. A null or non-numeric plid throws NumberFormatException before
     * anything is shown.
     */
    private void showPmNotification(String msg, String plid, String pmId, String author, String fromUid) {
        // CLEAR_TOP brings an existing PmActivity to the top instead of stacking another one. The
        // extras name the conversation, the message and the partner to open.
        Intent intentNoti = new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentNoti.putExtra("launch_type", 1001);
        intentNoti.putExtra("intent_plid", plid);
        intentNoti.putExtra("intent_pmid", pmId);
        intentNoti.putExtra("author", author);
        intentNoti.putExtra("author_id", fromUid);
        intentNoti.setClass(this, PmActivity.class);

        int id = Integer.parseInt(plid);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        // Adds the parent activities declared for PmActivity, so pressing Back from the opened
        // conversation moves up through the app.
        taskStackBuilder.addParentStack(PmActivity.class);
        taskStackBuilder.addNextIntent(intentNoti);
        // The request code is the conversation id, so each conversation has its own PendingIntent.
        // FLAG_UPDATE_CURRENT overwrites its extras with that conversation's newest message.
        PendingIntent intent = taskStackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The sender's name is the header here, while the general path uses the app name.
        RemoteViews views = buildNotificationViews(author, msg);

        Notification mBuilder = new NotificationCompat.Builder(this).setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_push_notification).setSound(sound).setContentIntent(intent).build();

        // Assigning contentView after build() makes the system draw the custom layout. The
        // listeners later edit this same views object before they post.
        mBuilder.contentView = views;
        String url = String.format("http://community.example/uc_server/avatar.php?uid=%s&size=middle",fromUid);
        // timestamp suffix keeps the avatar from being served from cache
        url += "#" + System.currentTimeMillis();
        // Width and height 0 ask Volley for the full decoded size with no scaling. RGB_565 uses 2
        // bytes per pixel instead of 4 for ARGB_8888. The PM listeners fall back to a default PM
        // image.
        ImageRequest jor = new ImageRequest(url, new PmAvatarSuccessListener(this, views, id, mBuilder), 0,0,
                                            ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new PmAvatarErrorListener(this, views, id, mBuilder));
        jor.setShouldCache(false);
        ImageLoaderManager.getInstance(getApplicationContext()).addToRequestQueue(jor);
    }

    /**
     * This path handles pushes that carry an id or a type. The id is parsed as an int further
     * down, so a push that has only a type and no numeric id throws NumberFormatException there.
     */
    private void showNotification(String msg, String id, String type, String fromId, String fromidtype, String authorId,
                                  String author, String fromCust1) {
        Intent intentNoti = new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        intentNoti.putExtra("intent_id", id);
        intentNoti.putExtra("intent_type", type);

        // for "post" type
        if ("post".equals(type)) {
            // For posts, from_id may be a comma-separated list. One element is used as it is, and
            // with more the second element is taken, so "12,345" gives forum_pid 345. Without an
            // id the raw value is passed through.
            String[] arr = fromId.split(",");
            if (id != null) {
                if (arr.length == 1) {
                    fromId = arr[0];
                } else if (arr.length > 1) {
                    fromId = arr[1];
                }
            }
            intentNoti.putExtra("from_activity", SuperBabyActivity.class.getSimpleName());
            intentNoti.putExtra("forum_pid", fromId);
            intentNoti.setClass(this, MyPostActivity.class);
        } else { // other types
            // Types other than post open SuperBabyActivity with launch_type 1001 and pass every
            // sender field through unchanged.
            intentNoti.putExtra("launch_type", 1001);
            intentNoti.putExtra("intent_from_id", fromId);
            intentNoti.putExtra("intent_from_idtype", fromidtype);
            intentNoti.putExtra("intent_author_id", authorId);
            intentNoti.putExtra("intent_author", author);
            intentNoti.putExtra("intent_from_cust1", fromCust1);
            intentNoti.setClass(this, SuperBabyActivity.class);
        }

        int notiId = Integer.parseInt(id);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        // Only post notifications get the parent stack of MyPostActivity. Other types open
        // SuperBabyActivity alone on the built stack.
        if ("post".equals(type)) {
            taskStackBuilder.addParentStack(MyPostActivity.class);
        }
        taskStackBuilder.addNextIntent(intentNoti);
        // A repeat push with the same id reuses this PendingIntent and refreshes its extras.
        // Pushes with different ids get separate intents and separate notifications.
        PendingIntent intent = taskStackBuilder.getPendingIntent(notiId, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification mBuilder = new NotificationCompat.Builder(this).setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_push_notification).setSound(sound).setContentIntent(intent).build();

        // General notifications use the app name as the header.
        RemoteViews views = buildNotificationViews(getString(R.string.app_name), msg);

        mBuilder.contentView = views;
        String url = String.format("http://community.example/uc_server/avatar.php?uid=%s&size=middle",authorId);
        // timestamp suffix keeps the avatar from being served from cache
        url += "#" + System.currentTimeMillis();
        // The avatar here belongs to authorId. The general listeners fall back to different
        // bundled images than the PM listeners.
        ImageRequest jor = new ImageRequest(url, new AvatarSuccessListener(this, views, notiId, mBuilder), 0, 0,
                ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new AvatarErrorListener(this, views, notiId, mBuilder));
        jor.setShouldCache(false);
        ImageLoaderManager.getInstance(getApplicationContext()).addToRequestQueue(jor);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);

        final String msg = data.getString("message");
        String id = data.getString("id");
        String type = data.getString("type");


        mNumMessage++;
        Log.e("HandleGCMService", "mNumMessage = "+mNumMessage);

        // TextUtils.isEmpty treats null and "" the same way. A push that has only one of id or
        // type goes down the general path.
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(type)) { //pm data
            String plid = data.getString("plid");
            String pmId = data.getString("pmid");
            String author = data.getString("author");
            String fromUid = data.getString("authorid");
            Log.e("","message = "+msg+"\nplid = "+plid+"\npmid = "+pmId+"\nauthor = "+author+"\nauthorid = "+fromUid);
            showPmNotification(msg, plid, pmId, author, fromUid);
        } else { //data with id or type
            String fromId = data.getString("from_id");
            String fromIdType = data.getString("from_idtype");
            String authorId = data.getString("authorid");
            String author = data.getString("author");
            String fromCust1 = data.getString("from_cust1");

            Log.e("HandleGCMService","message = "+msg+"\nid = "+id+"\ntype = "+type+"\nfrom id = "+fromId+"\nfromIdType = "+fromIdType+"\nauthorId = "+authorId+"\nauthor = "+author+"\nfromCust1= "+fromCust1);

            showNotification(msg,id,type, fromId, fromIdType, authorId, author, fromCust1);


        }


    }
}
