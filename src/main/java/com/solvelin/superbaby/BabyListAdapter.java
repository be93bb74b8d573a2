/*
 * Adapts the owning fragment's babies list to list rows, reading that list live on every call.
 * getView inflates a row or recycles one, caches its four child views in a BabyViewHolder stored
 * as the row's tag, then fills avatar, name, status and detail from the BabyData at that position.
 */
package com.solvelin.superbaby;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.BabyData;

import de.hdodenhof.circleimageview.CircleImageView;

class BabyListAdapter extends BaseAdapter {
    /**
     * The babies list is read in place, never copied, so after the owner changes it
     * notifyDataSetChanged must be called, as DeleteBabyCallback does.
     */
    final BabyListFragment owner;

    public BabyListAdapter(BabyListFragment activity, Context context) {
        owner = activity;
        inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;

    @Override
    public Object getItem(int i) {
        return getBaby(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it shifts whenever an earlier baby is removed.
        return i;
    }

    public BabyData getBaby(int pos) {
        return owner.babies.get(pos);
    }

    @Override
    public int getCount() {
        return owner.babies.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        BabyViewHolder holder;
        // A null convertView means there is no row to recycle; otherwise the holder saved as its
        // tag is reused and the findViewById lookups are skipped.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.baby_list_item, parent, false);
            holder = new BabyViewHolder(this);
            holder.avatarView = (CircleImageView) rootView.findViewById(R.id.avatar);
            holder.nameView = (TextView) rootView.findViewById(R.id.name);
            holder.statusView = (TextView) rootView.findViewById(R.id.status);
            holder.detailView = (TextView) rootView.findViewById(R.id.detail);

            // Storing the holder as the tag is what lets the else branch recover it on later
            // recycles.
            rootView.setTag(holder);
        } else {
            holder = (BabyViewHolder) rootView.getTag();
        }

        BabyData data = getBaby(position);
        owner.imageLoader.display(data.getAvatar(), holder.avatarView);

        String babyName = data.getName();
        // Without a name, the row shows a hint formatted with the year from
        // getBirthday().
        if (TextUtils.isEmpty(babyName)) {
            String s = owner.getString(R.string.baby_length_birth_hint);
            // The hint resource must hold one format specifier, which receives the year value.
            babyName = String.format(s, LibUtils.getYear(data.getBirthday()));
        }
        holder.nameView.setText(babyName);

        // Gender "2" and "1" have their own labels. Any other value gets the less-than label.
        // getGender() must not return null.
        int statusRes = R.string.baby_height_lessthanbirth;
        if (data.getGender().equals("2")) {
            statusRes = R.string.baby_height_morethanbirth;
        } else if (data.getGender().equals("1")) {
            statusRes = R.string.baby_height_samebirth;
        }
        holder.statusView.setText(owner.getString(statusRes));
        // The detail text comes straight from getAge, with no fallback when it is empty.
        holder.detailView.setText(data.getAge());

        return rootView;
    }
}
