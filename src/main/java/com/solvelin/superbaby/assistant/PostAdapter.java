/*
 * Recycler adapter for the posts of its PostListFragment. Both holder-creation entry points go
 * through inflateHolder, and both binding entry points go through bindPost. bindPost reads
 * owner.posts on each call and loads images with owner.imageLoader.
 */
package com.solvelin.superbaby.assistant;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.baselib.BaseRecyclerAdapter;
import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyPosts;

class PostAdapter extends BaseRecyclerAdapter {

	final PostListFragment owner;

	public PostAdapter(PostListFragment fragment, Context context) {
		super(context);
		this.owner = fragment;
	}

	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
		return inflateHolder(parent, viewType);
	}

	@Override
	public void bindItemHolder(BaseViewHolder holder, int position) {
		bindPost((PostViewHolder) holder, position);
	}

	/**
	 * The base binding runs first. A null post leaves the row's views unchanged, but the row still
	 * gets a button listener.
	 */
	public void bindPost(PostViewHolder holder, int position) {
		super.bindItemHolder(holder, position);
		BabyPosts posts = owner.posts.get(position);
		if (posts != null) {
			holder.titleView.setText(posts.getTitle());
			holder.subtitleView.setText(posts.getDescription());
			// The link is kept as the button's tag for PostButtonListener.
			holder.actionButton.setTag(posts.getLink());

			owner.imageLoader.display(posts.getImageUrl(), holder.imageView);
		}

		holder.actionButton.setOnClickListener(new PostButtonListener(this));
	}

	public PostViewHolder inflateHolder(ViewGroup parent, int viewType) {
		// The row is not attached to the parent here; the RecyclerView adds it itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_posts, parent, false);
		return new PostViewHolder(this, view);
	}

	@Override
	public int getItemCount() {
		// Counts owner.posts, so replacing that list changes the count.
		return owner.posts.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindPost((PostViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateHolder(parent, viewType);
	}
}
