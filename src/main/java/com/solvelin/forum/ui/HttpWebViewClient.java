package com.solvelin.forum.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvelin.forum.util.BBCodeUtil;
import com.solvelin.imagepager.ImagePagerActivity;
import com.solvelin.net.LogHelper;

/**
 * Link taps inside a rendered post. An image of the thread page (one of the fragment's imageUrls)
 * opens the image pager at that image; any other link opens as a [url] tag's link in a message
 * does (BBCodeUtil): a link to a forum post (pid=) in the post screen, else outside the app.
 */
class HttpWebViewClient extends WebViewClient {
	final PostsFragment fragment;

	HttpWebViewClient(PostsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogHelper.log("url = " + url);
		if (fragment.getActivity() == null || url == null) {
			return true;
		}
		int idx = fragment.imageUrls == null ? -1 : fragment.indexOfImage(url);
		if (idx >= 0) {
			Intent intent = new Intent(fragment.getActivity(), ImagePagerActivity.class);
			intent.putExtra("intent_arg_pos", idx);
			intent.putStringArrayListExtra("intent_arg_urllist", fragment.imageUrls);
			fragment.startActivity(intent);
		} else {
			BBCodeUtil.openUrl(fragment.getActivity(), view, url);
		}
		return true;
	}
}
