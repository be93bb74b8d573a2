/*
 * Takes a parsed page of grid articles and fills fragment.articles according to fragment.orderBy.
 * Hot mode builds four entries from two pages, with two random picks per page. Latest mode keeps
 * the first four articles of one page. Once the list is filled it shows the list and footer and
 * sets finishLoad, which lets CardHeightLayoutListener size the card.
 */
package com.solvelin.superbaby;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

import com.android.volley.Response;
import com.solvelin.gigcasa.data.BookmarkParser;
import com.solvelin.gigcasa.data.GigData;
import com.solvelin.net.LogHelper;

/**
 * Response listener for the article grid query
 *
 */
class ArticleGridResponseListener implements Response.Listener<JSONArray>{

	final HomeArticleFragment fragment;

	ArticleGridResponseListener(HomeArticleFragment fragment){

		this.fragment = fragment;

	}
	@Override
	public void onResponse(JSONArray o) {

		ArrayList<GigData> dataList = BookmarkParser.parse(o);

		int orderBy = fragment.orderBy;

		int size = dataList.size();

		LogHelper.log("orderby = " + orderBy + ", list_size = " + size);

		// Example: page 1 arrives with 0 held, and two picks bring the count to 2, so page 2 is
		// requested. Its two picks bring the count to 4 and the list is shown. A reload with 4
		// already held clears the list first and repeats this.
		if(orderBy == HomeArticleFragment.ORDER_BY_HOT){
			int articleCount = fragment.articles.size();

			if(dataList != null && size > 0){

				// A list of four or more is cleared before new picks. An empty response leaves the
				// count as it is and requests no more.
				if(articleCount >= 4){
					fragment.articles.clear();
				}
				int v1 = (int)(Math.random() * size);
				int v2 = (int)(Math.random() * size);
				fragment.articles.add(dataList.get(v1));
				fragment.articles.add(dataList.get(v2));
			}

			if(fragment.articles.size() == 4){
				fragment.progressBar.setVisibility(View.INVISIBLE);
				if(!fragment.listView.isShown()){
					fragment.listView.setVisibility(View.VISIBLE);
				}
				fragment.listView.invalidate();
				fragment.adapter.notifyDataSetInvalidated();
				fragment.footerView.setVisibility(View.VISIBLE);
				fragment.finishLoad = true;
			}else if(size > 0){
				fragment.loadGrid(2);
			}
		} else if(orderBy == HomeArticleFragment.ORDER_BY_LATEST){

			fragment.progressBar.setVisibility(View.INVISIBLE);

			if(dataList != null && size > 0){
				// At most four articles are kept; a page of 3 keeps all 3.
				int count = (size < 4 ? size : 4);

				fragment.articles.clear();

				for(int i = 0; i < count; i++){
					fragment.articles.add(dataList.get(i));
				}
				if(!fragment.listView.isShown()){
					fragment.listView.setVisibility(View.VISIBLE);
				}
				fragment.listView.invalidate();
				fragment.adapter.notifyDataSetInvalidated();
				fragment.footerView.setVisibility(View.VISIBLE);
				fragment.finishLoad = true;
			}
		}

	}
}
