/*
 * Feeds the pending join-request list from the fragment's requests field. Each row shows one
 * sentence naming the requesting user and the baby. The fragment falls back to the pregnant label
 * when the baby has no name yet.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyRequest;

class RequestsAdapter extends BaseAdapter {
    /**
     * Taken from the construction context and used to read the sentence format.
     */
    private Resources resources;
    private LayoutInflater inflater;
    final MyBabyFragment fragment;

    public RequestsAdapter(MyBabyFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    /**
     * Reads the fragment's list live; RequestListListener's appends show after
     * notifyDataSetChanged.
     */
    public BabyRequest getRequest(int position) {
        return fragment.requests.get(position);
    }

    @Override
    public int getCount() {
        return fragment.requests.size();
    }

    @Override
    public Object getItem(int position) {
        return getRequest(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        // Recycled rows are reused; only the request text is rewritten.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_view_list_item, parent, false);
        }
        TextView nameView = (TextView) rootView.findViewById(R.id.request_text);
        BabyRequest request = getRequest(position);

        // The baby name is read on every bind, so a renamed baby shows after the next refresh.
        String babyName = fragment.babyData.getName();
        if (TextUtils.isEmpty(babyName)) {
            babyName = fragment.getString(R.string.pregnant);
        }
        // register_with_baby takes the requester's user name first and the baby name second.
        String message = String.format(resources.getString(R.string.register_with_baby), request.getUserName(), babyName);
        nameView.setText(message);
        return rootView;
    }
}
