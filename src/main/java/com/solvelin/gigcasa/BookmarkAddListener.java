/*
 * Handles the server's reply to a bookmark-add request for one article. It parses the JSON and
 * maps result_code to a toast. When the activity was opened from the user's bookmarks, it also
 * marks the matching item as bookmarked and rebuilds the options menu.
 */
package com.solvelin.gigcasa;

import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;
import com.solvelin.gigcasa.data.GigBookmarkData;
import com.solvelin.gigcasa.data.GigData;

import org.json.JSONObject;

class BookmarkAddListener implements Response.Listener<String> {
    final GigArticleActivity activity;
    final String articleId;

    BookmarkAddListener(GigArticleActivity activity, String articleId) {
        this.activity = activity;
        this.articleId = articleId;
    }

    @Override
    public void onResponse(String response) {
        JSONObject result = LibUtils.parseJsonObject(response);
        // A reply that cannot be parsed ends here with no toast.
        if (result == null)
            return;

        int resultCode = LibUtils.getJsonInt(result, "result_code");
        int messageId = 0;

        // Code 1 means added, 2 means already bookmarked and 404 means not found; 3 and any other
        // code show the failure message.
        if (resultCode == 1) {
            messageId = R.string.text_toast_bookmark_success;
            if (activity.fromUserBookmark) {
                // The menu is refreshed even when no matching bookmark item is found.
                GigData data = activity.findGigById(articleId);
                if (data != null && data instanceof GigBookmarkData)
                    ((GigBookmarkData)data).setBookmarked(true);
                activity.supportInvalidateOptionsMenu();
            }
        } else if (resultCode == 2) {
            messageId = R.string.text_toast_bookmark_already;
        } else if (resultCode == 404) {
            messageId = R.string.text_toast_bookmark_not_found;
        } else if (resultCode == 3) {
            messageId = R.string.text_toast_bookmark_fail;
        } else {
            messageId = R.string.text_toast_bookmark_fail;
        }

        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
    }
}
