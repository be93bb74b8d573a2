/*
 * Single-method callback through which an avatar editor reports that editing has finished.
 */
package com.solvelin.forum;

public interface AvatarEditCallback {
    void onEditFinished();
}
