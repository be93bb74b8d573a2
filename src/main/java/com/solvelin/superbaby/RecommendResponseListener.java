/*
 * Parses a recommendation reply whose result field holds a JSON array of articles. When the array
 * has at least eight entries, three chosen ones go into the fragment's list, which is then shown
 * with finishLoad set.
 */
package com.solvelin.superbaby;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.solvelin.gigcasa.data.BookmarkParser;
import com.solvelin.gigcasa.data.GigData;
import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendResponseListener implements Response.Listener<String>{

	final HomeArticleFragment fragment;

	RecommendResponseListener(HomeArticleFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onResponse(String response) {

		if(!TextUtils.isEmpty(response)){

			JSONObject root;

			try{
				root = new JSONObject(response);
			}catch(JSONException e){
				e.printStackTrace();
				root = null;
			}
			// The result code is read as an int and compared as text with 1. Any other code, or a
			// reply that does not parse, leaves the list unchanged.
			if(root != null
					&& String.valueOf(LibUtils.getJsonInt(root, "result_code")).equals("1")){

				String resultString = LibUtils.getJsonString(root, "result");

				JSONArray jsonArray = null;

				try{
					jsonArray = new JSONArray(resultString);
				}catch(JSONException e){
					e.printStackTrace();
				}

				ArrayList<GigData> articleList = new ArrayList<GigData>();

				if(jsonArray != null){

					ArrayList<GigData> allArticles = BookmarkParser.parse(jsonArray);
					int count = allArticles.size();


					fragment.progressBar.setVisibility(View.INVISIBLE);

					if(allArticles != null && count >= 8){


						LogHelper.log("recommend, size = " + count);

						fragment.articles.clear();

						// After the reverse, indices 1, 3 and 7 are the original positions
						// count-2, count-4 and count-8; with 10 articles those are original
						// positions 8, 6 and 2.
						Collections.reverse(allArticles);
						fragment.articles.add(allArticles.get(1));
						fragment.articles.add(allArticles.get(3));
						fragment.articles.add(allArticles.get(7));

						if(!fragment.listView.isShown()){
							fragment.listView.setVisibility(View.VISIBLE);
						}
						fragment.listView.invalidate();
						fragment.adapter.notifyDataSetInvalidated();
						fragment.finishLoad = true;
					}
				}

			}
		}

	}

}
