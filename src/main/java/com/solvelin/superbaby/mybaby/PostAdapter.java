/*
 * Binds the fragment's posts list to RecyclerView rows. A post with an empty or null title becomes
 * a stage-button row (type 1), and every other post becomes a post row (type 0). Post rows show
 * the title and subtitle, load the image through the fragment's imageLoader, and open the post's
 * link from their button.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.baselib.BaseRecyclerAdapter;
import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyPosts;

class PostAdapter extends BaseRecyclerAdapter {
    final MyBabyFragment2 fragment;

    public PostAdapter(MyBabyFragment2 fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        switch (viewType) {
            case 1:
                //Stage selector button
                View stageButton = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stage_button, parent, false);
                holder = new StageButtonViewHolder(this, stageButton);
                break;
            case 0:
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
                holder = new PostViewHolder(this, itemView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The post is fetched for both row types, although stage rows do not use it.
        BabyPosts data = fragment.posts.get(position);

        switch (holder.getItemViewType()) {
            case 1:
                StageButtonViewHolder buttonViewHolder = (StageButtonViewHolder) holder;
                // A new listener is set on every bind, replacing the one left on a recycled
                // holder.
                buttonViewHolder.button.setOnClickListener(new StageButtonClickListener(this));

                break;
            case 0:
            default:
                PostViewHolder postViewHolder = (PostViewHolder) holder;
                postViewHolder.titleView.setText(data.getTitle());
                postViewHolder.subtitleView.setText(data.getSubtitle());
                fragment.imageLoader.display(data.getImageUrl(), postViewHolder.imageView);
                // Each bind sets a listener holding the current post, so a recycled row never
                // opens the link of its previous post.
                postViewHolder.linkButton.setOnClickListener(new PostLinkClickListener(this, data));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return fragment.posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        BabyPosts data = fragment.posts.get(position);

        // TextUtils.isEmpty is true for null as well as "", so a post with no title is also drawn
        // as the stage button.
        if (TextUtils.isEmpty(data.getTitle())) {
            return 1;
        } else {
            return 0;
        }
    }
}
