/*
 * After the sender's avatar download for a private-message notification succeeds, this listener
 * crops the bitmap to a circle, puts it into the custom layout and posts the notification under
 * the conversation id. It shares its views and notification objects with
 * HandleGCMService.showPmNotification.
 */
package com.solvelin.superbaby.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.solvelin.forum.util.BitmapUtil;
import com.solvelin.superbaby.R;

class PmAvatarSuccessListener implements Response.Listener<Bitmap>{

    final HandleGCMService service;
    final RemoteViews views;
    final int notificationId;
    final Notification notification;

    PmAvatarSuccessListener(HandleGCMService service, RemoteViews views, int notificationId, Notification notification) {
        this.service = service;
        this.views = views;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public void onResponse(Bitmap response) {
        Bitmap resBmp;

        // A null response falls back to the default PM image, the same image used on download
        // errors.
        if (response != null) {
            resBmp = BitmapUtil.toCircle(response);
        } else {
            resBmp = BitmapUtil.decodeResource(service.getResources(),R.drawable.ic_default_pm);
        }

        // If no bitmap is available at all, the layout keeps its default avatar, and the
        // notification is still posted.
        if (resBmp != null) {
            views.setImageViewBitmap(R.id.notification_remote_avatar, resBmp);
        }

        NotificationManager mNotifyMgr = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, notification);
    }
}
