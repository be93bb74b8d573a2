/*
 * Adapts the owning FriendListFragment's friendList to rows showing an avatar, a name, a relative
 * time and an overflow button. The adapter keeps no copy of the list, so its counts and items
 * follow the fragment's current list. Rows reuse their child views through FriendViewHolder. Each
 * overflow button gets a FriendOverflowClickListener, which records the row's position in the
 * fragment before it opens the popup menu.
 */
package com.solvelin.forum.notification;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvelin.json.LibUtils;
import com.solvelin.forum.R;
import com.solvelin.forum.commonview.RoundImageView;
import com.solvelin.forum.data.FriendData;

class FriendListAdapter extends BaseAdapter {

    final FriendListFragment friendFragment;
    private LayoutInflater inflater;
    private Resources resources;

    public FriendListAdapter(FriendListFragment fragment, Context context){
        friendFragment = fragment;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    public FriendData getFriend(int position){
       return friendFragment.friendList.get(position);
    }

    @Override
    public int getCount() {
        return  friendFragment.friendList.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        // A recycled row already carries its holder in its tag, so the view lookups run only when
        // a row is first inflated.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.friendlist_item_layout, null);
            holder = new FriendViewHolder(this);
            holder.avatarView = (RoundImageView)convertView.findViewById(R.id.FriendItemRoundImage);
            holder.nameView = (TextView)convertView.findViewById(R.id.FriendItemNameText);
            holder.timeView = (TextView)convertView.findViewById(R.id.FriendItemTimeText);
            holder.overflowButton = (ImageButton)convertView.findViewById(R.id.FriendItemOverflowBtn);

            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder)convertView.getTag();
        }

        FriendData data = getFriend(position);
        if(data != null){
            holder.nameView.setText(data.getUsername());
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(String.format("http://cdn.service.example/uc_server/avatar.php?uid=%s&size=middle", data.getUid()));
            // The '#' suffix with the current time makes the string handed to avatarLoader differ
            // on every bind.
            strBuilder.append("#");
            strBuilder.append(System.currentTimeMillis());
            friendFragment.avatarLoader.display(strBuilder.toString(), holder.avatarView);

            String ts = LibUtils.getRelativeTimeWithClock(resources.getStringArray(R.array.text_array_time_ago), data.getTime());
            holder.timeView.setText(ts);
        }
        // This is set on every bind because a recycled row's button would otherwise keep the
        // previous row's position.
        holder.overflowButton.setOnClickListener(new FriendOverflowClickListener(this, position));

        // When friendType is 2 the button is hidden with INVISIBLE, so it still takes up its space
        // in the row layout.
        if(friendFragment.friendType == 2){
            holder.overflowButton.setVisibility(View.INVISIBLE);
        } else {
            holder.overflowButton.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
