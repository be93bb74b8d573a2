/*
 * Callback interface that hands one NotificationData to its implementer.
 */
package com.solvelin.forum.notification;

import com.solvelin.forum.data.NotificationData;

public interface NotificationCallback
{
	void onNotification(NotificationData data);

}
