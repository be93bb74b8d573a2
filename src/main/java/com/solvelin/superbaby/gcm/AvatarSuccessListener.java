/*
 * After the avatar download for a general push notification succeeds, this listener crops the
 * bitmap to a circle, sets it as the avatar in the custom layout and posts the notification. The
 * service, views, id and notification are the objects HandleGCMService.showNotification handed
 * over, so the image lands in the notification's own content view.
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

class AvatarSuccessListener implements Response.Listener<Bitmap>{

    final HandleGCMService service;
    final RemoteViews views;
    final int notificationId;
    final Notification notification;

    AvatarSuccessListener(HandleGCMService service, RemoteViews views, int notificationId,
                                 Notification notification) {
        this.service = service;
        this.views = views;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public void onResponse(Bitmap response) {
        Bitmap resBmp;

        // A null response falls back to the bundled push icon instead of a cropped avatar.
        if (response != null) {
            resBmp = BitmapUtil.toCircle(response);
        } else {
            resBmp = BitmapUtil.decodeResource(service.getResources(),R.drawable.ic_push_notification);
        }

        // If both paths give null, the layout keeps its default avatar image, and the notification
        // is still posted.
        if (resBmp != null) {
            views.setImageViewBitmap(R.id.notification_remote_avatar, resBmp);
        }

        NotificationManager mNotifyMgr = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, notification);
    }
}
