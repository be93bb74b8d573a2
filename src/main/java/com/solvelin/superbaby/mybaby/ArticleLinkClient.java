/*
 * WebView client that catches clicks on article links with a fixed prefix and opens them natively
 * in GigArticleActivity. Every other URL falls back to WebViewClient's default handling.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvelin.gigcasa.GigArticleActivity;
import com.solvelin.gigcasa.data.GigData;

import java.util.ArrayList;

class ArticleLinkClient extends WebViewClient {

	final VaccineFragment fragment;

	ArticleLinkClient(VaccineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.startsWith("http://www.superbaby.hk/articles/")){
			// The prefix plus digits is replaced by the captured digits, so a URL ending in
			// /articles/123 becomes "123". Any text after the digits is kept.
			url = url.replaceAll("http://www.superbaby.hk/articles/(\\d+)", "$1");
			GigData gd = new GigData();
			gd.setArticleId(url);
			gd.setTitle("");
			ArrayList<GigData> l = new ArrayList<GigData>();
			l.add(gd);
			Intent intent = new Intent(fragment.getActivity(), GigArticleActivity.class);
			// The activity gets a one-element list with position 0 and page 1, so it shows just
			// this article with an empty title.
			intent.putParcelableArrayListExtra("intent_arg_datalist", l);
			intent.putExtra("intent_arg_page", 1);
			intent.putExtra("intent_arg_pos", 0);
			intent.putExtra("intent_arg_issearchgrid", false);
			fragment.startActivity(intent);
			// Returning true stops the WebView from loading the URL itself.
			return true;
		}
		
		return super.shouldOverrideUrlLoading(view, url);
	}

}
