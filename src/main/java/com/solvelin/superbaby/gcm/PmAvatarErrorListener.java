/*
 * When the avatar download for a private-message notification fails, this listener shows the
 * default PM image in the avatar slot of the custom layout and then posts the notification. Its
 * notification id is the conversation id, so a newer message in the same conversation replaces the
 * earlier notification.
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

class PmAvatarErrorListener implements Response.ErrorListener{

    final HandleGCMService service;
    final RemoteViews views;
    final int notificationId;
    final Notification notification;

    PmAvatarErrorListener(HandleGCMService service, RemoteViews views, int notificationId,
                          Notification notification) {
        this.service = service;
        this.views = views;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This image differs from the small icon used by AvatarErrorListener, which keeps PM
        // failures visually apart from general ones.
        Bitmap resBmp = BitmapUtil.decodeResource(service.getResources(),R.drawable.ic_default_pm);
        views.setImageViewBitmap(R.id.notification_remote_avatar, resBmp);

        NotificationManager mNotifyMgr = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting happens only here or in PmAvatarSuccessListener, so the notification shows once
        // the avatar request finishes.
        mNotifyMgr.notify(notificationId, notification);
    }
}
