/*
 * RecyclerView adapter that draws the owning BoardFragment's thread list. It keeps no data of its
 * own: the row count, each row's BoardData and both image loaders come from the fragment, so
 * threads, avatarLoader and pictureLoader must be set before the list binds. Base-adapter hooks
 * and RecyclerView hooks both lead to createHolder and bindItem, which inflate item_thread and
 * fill a BoardViewHolder. The picture height is set from outside through setItemHeight and applied
 * to each row as it binds.
 */
package com.solvelin.superbaby.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvelin.baselib.BaseRecyclerAdapter;
import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BoardData;

public class BoardAdapter extends BaseRecyclerAdapter {
    final BoardFragment fragment;

    /**
     * Pixel height given to every picture view; it is 0 until setItemHeight is called, so pictures
     * bound before then get a height of 0.
     */
    private int itemHeight;

    public BoardAdapter(BoardFragment fragment, Context context) {
        super(context);

        this.fragment = fragment;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Only stores the value; rows already bound keep their old height until the caller notifies
     * the adapter.
     */
    public void setItemHeight(int imageHeight) {
        if (itemHeight != imageHeight) {
            itemHeight = imageHeight;
        }
    }

    @Override
    public void bindItemHolder(BaseViewHolder holder, int position) {
        bindItem((BoardViewHolder) holder, position);
    }

    public void bindItem(BoardViewHolder holder, int position) {
        super.bindItemHolder(holder, position);

        BoardData board = fragment.threads.get(position);

        // The avatar URL takes board.k() as its uid value.
        String url = String.format("http://avatars.example/uc_server/avatar.php?uid=%s&size=middle", board.k());
        fragment.avatarLoader.display(url, holder.avatar);

        holder.title.setText(board.d());
        String[] dayUnits = resources.getStringArray(R.array.day_unit);
        holder.author.setText(LibUtils.getDayLabel(dayUnits, board.e()));

        String summary = board.c();
        // Each optional view is set to VISIBLE or GONE on both branches because holders are
        // recycled, and a reused row would otherwise keep the previous thread's state.
        if (TextUtils.isEmpty(summary)) {
            holder.summary.setVisibility(View.GONE);
        } else {
            holder.summary.setVisibility(View.VISIBLE);
            holder.summary.setText(summary);
        }

        String lastReply = board.l();
        if (TextUtils.isEmpty(lastReply)) {
            holder.lastReply.setVisibility(View.GONE);
        } else {
            holder.lastReply.setVisibility(View.VISIBLE);
            holder.lastReply.setText(lastReply);
        }

        String[] pictures = board.m();
        // The cast means the picture must sit directly in a LinearLayout in item_thread.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.picture.getLayoutParams();
        if (params.height != itemHeight) {
            params.height = itemHeight;
        }
        holder.picture.setLayoutParams(params);

        if (pictures != null && pictures.length > 0) {
            holder.picture.setVisibility(View.VISIBLE);
            // Only the first picture of a thread is shown.
            String pictureUrl = pictures[0];
            fragment.pictureLoader.display(pictureUrl, holder.picture);
        } else {
            holder.picture.setVisibility(View.GONE);
        }

        String replyCount = board.h();
        // A null or non-numeric count stays 0 and hides the reply badge; "12" shows the badge with
        // the original string, so "007" would appear as written.
        int count = 0;
        if (replyCount != null) {
            try {
                count = Integer.parseInt(replyCount);
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        if (count == 0) {
            holder.replyContainer.setVisibility(View.GONE);
        } else {
            holder.replyContainer.setVisibility(View.VISIBLE);
            holder.replyCount.setText(replyCount);
        }
    }

    public BoardViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thread, parent, false);
        return new BoardViewHolder(this, view);
    }

    @Override
    public int getItemCount() {
        return fragment.threads.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView's own bind entry, routed to the same bindItem as bindItemHolder.
        bindItem((BoardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
