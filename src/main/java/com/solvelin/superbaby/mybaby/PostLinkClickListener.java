/*
 * On click, opens the post's link with an ACTION_VIEW intent started from the fragment's activity,
 * letting the system choose a handler for the URI.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solvelin.superbaby.data.BabyPosts;

class PostLinkClickListener implements View.OnClickListener {
    final PostAdapter adapter;
    final BabyPosts post;

    PostLinkClickListener(PostAdapter adapter, BabyPosts post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(post.getLink());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        adapter.fragment.getActivity().startActivity(intent);
    }
}
