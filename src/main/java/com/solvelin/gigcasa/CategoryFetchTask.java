/*
 * Loads the category list for CategoryListFragment off the UI thread. It reads category.txt from
 * the cache directory when a cached copy comes back, and otherwise fetches the text from the URL
 * and writes it there. In onPostExecute, which runs on the UI thread, the parsed list is appended
 * to the fragment's categories, handed to its adapter and made visible.
 */
package com.solvelin.gigcasa;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvelin.gigcasa.data.BookmarkParser;
import com.solvelin.gigcasa.data.GigCatData;
import com.solvelin.json.LibUtils;
import com.solvelin.net.NetworkUtils;

import java.util.ArrayList;

class CategoryFetchTask extends AsyncTask<String, Void, ArrayList<GigCatData>> {
    final CategoryListFragment owner;

    CategoryFetchTask(CategoryListFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * params must be {url, cacheDirectory}, the order loadCategories builds. Returns null when
     * neither the cache nor the network yields text, and onPostExecute treats null like an empty
     * list.
     */
    @Override
    protected ArrayList<GigCatData> doInBackground(String... params) {
        String url, path;
        url = params[0];
        path = params[1];
        String catText;
        ArrayList<GigCatData> catData = null;
        byte[] cacheFile = LibUtils.readFileIfFresh(path, "category.txt", 0L);
        if (cacheFile == null) {
            Log.e("LoadCatTask", "url = " + url);
            catText = NetworkUtils.fetchText(url);
            // Only a non-empty reply is written, so a failed fetch creates no empty category.txt.
            if (!TextUtils.isEmpty(catText)) {
                LibUtils.writeFile(path, "category.txt", catText.getBytes());
            }
        } else {
            catText = new String(cacheFile);
        }
        if (!TextUtils.isEmpty(catText)) {
            catData = BookmarkParser.parseCategories(catText, 1);
        }
        return catData;
    }

    @Override
    protected void onPostExecute(ArrayList<GigCatData> gigCatData) {
        super.onPostExecute(gigCatData);
        if ((gigCatData != null) && (gigCatData.size() > 0)) {
            owner.categories.addAll(gigCatData);
            owner.adapter.setCategories(owner.categories);
            owner.adapter.notifyDataSetChanged();
            owner.updateVisibility(false,false,true);
        }else {
            owner.updateVisibility(false,false,false);
        }
    }
}
