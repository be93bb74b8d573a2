/*
 * When the avatar download for a general push notification fails, this listener puts a bundled
 * small icon into the avatar slot of the custom layout and then posts the notification.
 * HandleGCMService never posts that notification directly. It appears only after this listener or
 * AvatarSuccessListener runs, so it waits until the image request finishes.
 */
package com.solvelin.superbaby.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvelin.forum.util.BitmapUtil;
import com.solvelin.superbaby.R;

class AvatarErrorListener implements Response.ErrorListener{

    /**
     * These are the same service, views, id and notification objects that are handed to the paired
     * success listener. Editing views here therefore changes the content view of the notification
     * that is posted below.
     */
    final HandleGCMService service;
    final RemoteViews views;
    final int notificationId;
    final Notification notification;

    AvatarErrorListener(HandleGCMService service, RemoteViews views, int notificationId,
                               Notification notification) {
        this.service = service;
        this.views = views;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Bitmap resBmp = BitmapUtil.decodeResource(service.getResources(),R.drawable.batty_small_icon);
        // The change reaches the notification because its contentView was set to this same
        // RemoteViews object before the request was queued.
        views.setImageViewBitmap(R.id.notification_remote_avatar, resBmp);

        NotificationManager mNotifyMgr = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the push's numeric id, so a later push with the same id replaces this
        // notification instead of adding a second one.
        mNotifyMgr.notify(notificationId, notification);
    }
}
