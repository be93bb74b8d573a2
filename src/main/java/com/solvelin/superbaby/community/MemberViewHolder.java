/*
 * Holds the views of one item_member row, looked up once when the row is created, for
 * MemberAdapter.bindMember to fill. The remove button is an ImageButton whose click handler is
 * replaced on every bind, and the role view holds a day label rather than a role.
 */
package com.solvelin.superbaby.community;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;

public class MemberViewHolder extends BaseViewHolder {
    final MemberAdapter adapter;

    public final ImageView avatar;
    public final TextView name;
    public final TextView role;
    public final TextView note;
    public final ImageButton removeButton;

    public MemberViewHolder(MemberAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.adapter = adapter;

        avatar = (ImageView) itemView.findViewById(R.id.ivMemberAvatar);
        name = (TextView) itemView.findViewById(R.id.tvName);
        role = (TextView) itemView.findViewById(R.id.tvRole);
        note = (TextView) itemView.findViewById(R.id.tvNote);
        removeButton = (ImageButton) itemView.findViewById(R.id.ibRemove);
    }
}
