/*
 * Callback interface that receives a drawable once an icon image has been set.
 */
package com.solvelin.forum.commonview;

import android.graphics.drawable.Drawable;

public interface IconFetchListener
{
    public void onIconFetched(Drawable drawable);
}
