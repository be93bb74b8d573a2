/*
 * Loads the category list on a background thread for CategoryLoaderFragment. It reads the cached
 * category.txt unless that file has expired or the owner's clearCache flag is set, and otherwise
 * fetches from the network. The parsed list, or null when nothing usable was found, is passed on
 * the UI thread to the owner's listener.
 */
package com.solvelin.gigcasa;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.solvelin.gigcasa.data.BookmarkParser;
import com.solvelin.gigcasa.data.GigCatData;
import com.solvelin.json.LibUtils;
import com.solvelin.net.NetworkUtils;

import java.util.ArrayList;

class CategoryLoadTask extends AsyncTask<String, Void, ArrayList<GigCatData>> {
    final CategoryLoaderFragment owner;

    CategoryLoadTask(CategoryLoaderFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * params must be {cacheDir, url}, the order in which CategoryLoaderFragment.newInstance stores
     * them.
     */
    @Override
    protected ArrayList<GigCatData> doInBackground(String... params) {
        String cacheDir = params[0];
        String url = params[1];
        String catText = null;
        ArrayList<GigCatData> catData = null;
        byte[] catBytes;
        // the cached category file is used for up to one week
        boolean loadCacheOnly = !owner.clearCache && !LibUtils.isCacheExpired(cacheDir,
                "category.txt", 604800000L);

        if (!loadCacheOnly) {
            catText = NetworkUtils.fetchText(url);

            if (!TextUtils.isEmpty(catText)) {
                catData = BookmarkParser.parseCategories(catText, 1);
                // The fetched text is written to the cache only after it parses into at least one
                // category, so an unusable reply never replaces a good cached file.
                if (catData != null && catData.size() > 0) {
                    LibUtils.writeFile(cacheDir, "category.txt", catText.getBytes());
                }
            }
        } else {
            // use the cached category file
            catBytes = LibUtils.readFileIfFresh(cacheDir, "category.txt", 0L);
            if (catBytes != null) {
                catText = new String(catBytes);
                if (!TextUtils.isEmpty(catText)) {
                    catData = BookmarkParser.parseCategories(catText, 1);
                }
            }
        }

        return catData;
    }

    /**
     * owner.listener is read when the result arrives, so the activity attached at that moment
     * receives it. A null list is passed on unchanged.
     */
    protected void deliverCategories(ArrayList<GigCatData> catData) {
        super.onPostExecute(catData);
        // avoid delivering the result if no listener is registered
        if (owner.listener != null) {
            owner.listener.onCategoriesLoaded(catData);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<GigCatData> catData) {
        this.deliverCategories(catData);
    }

}
