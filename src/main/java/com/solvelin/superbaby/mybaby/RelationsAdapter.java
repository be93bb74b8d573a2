/*
 * Feeds the family relations list from the fragment's relations field, so changes to that list
 * show after notifyDataSetChanged. Each row shows the member name, the localized role and an
 * avatar loaded through the fragment's shared ImageLoaderHelper.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.forum.commonview.RoundImageView;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyRelations;

class RelationsAdapter extends BaseAdapter {
    final MyBabyFragment fragment;
    private LayoutInflater inflater;

    public RelationsAdapter(MyBabyFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Reads the fragment's list live; positions outside its size throw.
     */
    public BabyRelations getRelation(int position) {
        return fragment.relations.get(position);
    }

    @Override
    public int getCount() {
        return fragment.relations.size();
    }

    @Override
    public Object getItem(int position) {
        return getRelation(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        // Recycled rows are reused, and every field is rewritten below so no old data remains.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_bg_list_item, parent, false);
        }
        RoundImageView avatarView = (RoundImageView) rootView.findViewById(R.id.avatar);
        TextView nameView = (TextView) rootView.findViewById(R.id.member_name);
        TextView roleView = (TextView) rootView.findViewById(R.id.role_name);
        BabyRelations relation = getRelation(position);

        nameView.setText(relation.getUserName());
        // Goes through localizeRelation, so an empty role shows as "" and unknown keys appear raw.
        roleView.setText(fragment.localizeRelation(relation.getRelation()));

        String url = "http://avatars.example/uc_server/avatar.php?uid=%s&size=big";
        // The avatar URL template is filled with the member's user id.
        url = String.format(url, relation.getUserId());
        // The fragment's loader uses the placeholder size set in its onCreate.
        fragment.imageLoader.display(url, avatarView);

        return rootView;
    }
}
