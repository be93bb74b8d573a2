package com.solvelin.forum.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvelin.forum.util.BBCodeUtil;
import com.solvelin.imagepager.ImagePagerActivity;
import com.solvelin.net.LogHelper;

/**
 * Link taps inside a rendered post. An image of the thread page (one of the fragment's imageUrls)
 * opens the image pager at that image; a link to a forum post (pid=) opens in the post screen as a
 * [url] tag's link in a message does (BBCodeUtil); any other link opens outside the app as written.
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
		} else if (url.toLowerCase().matches(".*pid=\\d+[\\w\\W]*")) {
			BBCodeUtil.openUrl(fragment.getActivity(), view, url);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// Nothing happens when no app can open the link.
			if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
				fragment.startActivity(intent);
			}
		}
		return true;
	}
}
