/*
 * RecyclerView adapter for a member list; each row shows an avatar, a name with an optional parent
 * suffix, a day label, an optional note and a remove button. The list is replaced through
 * setMembers, and remove clicks go through MemberClickListener to the itemChangeListener with the
 * button's id and the row position, so the owner does the actual removal. Both base-adapter hooks
 * and RecyclerView hooks lead to createMemberHolder and bindMember.
 */
package com.solvelin.superbaby.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.baselib.BaseRecyclerAdapter;
import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.baselib.OnItemChangeListener;
import com.solvelin.json.LibUtils;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.MemberData;

import java.util.ArrayList;

public class MemberAdapter extends BaseRecyclerAdapter {
    private ImageLoaderHelper imageLoader;

    /**
     * Starts empty, so the list shows no rows until setMembers is called.
     */
    private ArrayList<MemberData> members = new ArrayList<>();
    private boolean canRemove;
    /**
     * Compared against each member's a() to hide the remove button on the current user's own row;
     * it must not be null.
     */
    private String currentUid;

    public MemberAdapter(Context context, ImageLoaderHelper imageLoader,
                         OnItemChangeListener itemChangeListener, boolean canRemove, String currentUid) {
        super(context);
        this.imageLoader = imageLoader;
        this.itemChangeListener = itemChangeListener;
        this.canRemove = canRemove;
        this.currentUid = currentUid;
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createMemberHolder(parent, viewType);
    }

    @Override
    public void bindItemHolder(BaseViewHolder holder, int position) {
        bindMember((MemberViewHolder) holder, position);
    }

    public void bindMember(MemberViewHolder holder, int position) {
        MemberData member = members.get(position);

        String memberName = member.b();
        String memberRole = member.d();

        // A new listener is attached on each bind because holders are reused, and it captures the
        // position at bind time.
        holder.removeButton.setOnClickListener(new MemberClickListener(this, position));
        // The button shows only when removing is allowed, member.f() is false and the member isn't
        // the current user; INVISIBLE keeps its space so rows line up.
        if (canRemove && !member.f() && !currentUid.equals(member.a())) {
            holder.removeButton.setVisibility(View.VISIBLE);
        } else {
            holder.removeButton.setVisibility(View.INVISIBLE);
        }

        // Append the parent suffix unless the name already ends with it
        if (resources.getConfiguration().locale.toString().startsWith("zh")) {
            if (memberRole.equals("1")) {
                // matches needs the whole name to fit: "王爸" and "王爸爸" are left alone, while "王"
                // gets the label appended.
                if (!memberName.matches(".*爸.?")) {
                    memberName += resources.getString(R.string.label_dad);
                }
            } else if (memberRole.equals("2")) {
                if (!memberName.matches(".*媽.?")) {
                    memberName += resources.getString(R.string.label_mam);
                }
            }
        }
        holder.name.setText(memberName);

        String note = member.e();
        if (!TextUtils.isEmpty(note)) {
            holder.note.setVisibility(View.VISIBLE);
            holder.note.setText(note);
        } else {
            // INVISIBLE, not GONE, so the row keeps its height when there is no note.
            holder.note.setVisibility(View.INVISIBLE);
        }

        String url = String.format("http://avatars.example/uc_server/avatar.php?uid=%s&size=middle", member.a());
        imageLoader.display(url, holder.avatar);

        String[] dayUnits = resources.getStringArray(R.array.day_unit);
        String memberDate = member.c();
        // The role view shows the day label built from member.c() and the day_unit array, not the
        // role value.
        String memberDateLabel = LibUtils.getDayLabel(dayUnits, memberDate);
        holder.role.setText(memberDateLabel);
    }

    /**
     * Stores the list as given without notifying; the caller must call notifyDataSetChanged, and
     * later changes to that list show up here.
     */
    public void setMembers(ArrayList<MemberData> newMembers) {
        members = newMembers;
    }

    public MemberViewHolder createMemberHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
        return new MemberViewHolder(this, view);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((MemberViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberHolder(parent, viewType);
    }
}
