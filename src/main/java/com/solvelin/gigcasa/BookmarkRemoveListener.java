/*
 * Handles the server's reply to a bookmark-removal request. It parses the JSON and maps
 * result_code to a toast. When the activity was opened from the user's bookmarks, it also clears
 * the bookmarked flag on the matching item and rebuilds the options menu.
 */
package com.solvelin.gigcasa;

import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;
import com.solvelin.gigcasa.data.GigBookmarkData;
import com.solvelin.gigcasa.data.GigData;

import org.json.JSONObject;

class BookmarkRemoveListener implements Response.Listener<String> {
    final GigArticleActivity activity;
    final String articleId;

    BookmarkRemoveListener(GigArticleActivity activity, String articleId) {
        this.activity = activity;
        this.articleId = articleId;
    }

    @Override
    public void onResponse(String response) {
        JSONObject result = LibUtils.parseJsonObject(response);
        // A reply that cannot be parsed is dropped without any message.
        if (result == null)
            return;

        int resultCode = LibUtils.getJsonInt(result, "result_code");
        int messageId = 0;
        // Code 1 means removed and 2 means not found; 3 and every other code show the
        // removal-failed message.
        if (resultCode == 1) {
            messageId = R.string.text_toast_bookmark_remove_success;
            if (activity.fromUserBookmark) {
                // Only GigBookmarkData entries carry the flag, and the menu is rebuilt either way.
                GigData data = activity.findGigById(articleId);
                if (data != null && data instanceof GigBookmarkData)
                    ((GigBookmarkData)data).setBookmarked(false);
                activity.supportInvalidateOptionsMenu();
            }
        } else if (resultCode == 2) {
            messageId = R.string.text_toast_bookmark_remove_not_found;
        } else if (resultCode == 3) {
            messageId = R.string.text_toast_bookmark_remove_failed;
        } else {
            messageId = R.string.text_toast_bookmark_remove_failed;
        }

        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
    }
}
