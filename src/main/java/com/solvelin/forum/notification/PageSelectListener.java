/*
 * Single-method callback interface; onFriendListChanged receives an int friend type.
 */
package com.solvelin.forum.notification;

public interface PageSelectListener{
    void onFriendListChanged(int friendType);
}
