/*
 * Base for member-profile screens that holds one member's fields and the views that show them.
 * onViewCreated looks up the views, and only after that can setViewStates switch between the
 * content layout, the message, the progress bar and the info card. Subclasses and listeners such
 * as ProfileLoadListener write the member fields. The fields survive recreation because
 * onSaveInstanceState writes them to the saved bundle and onCreate reads them back under the same
 * keys.
 */
package com.solvelin.superbaby.community;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelin.base.TitledFragment;
import com.solvelin.superbaby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BaseProfileFragment extends TitledFragment implements View.OnClickListener {
    protected CircleImageView avatar;
    protected CollapsingToolbarLayout toolbarLayout;
    protected CardView card;
    protected TextView nameLabel;
    protected TextView genderLabel;
    protected TextView provinceLabel;
    protected TextView cityLabel;
    protected TextView childCountLabel;
    protected Toolbar toolbar;
    protected RelativeLayout contentLayout;
    protected TextView messageText;
    protected ProgressBar progressBar;
    protected String userName;
    protected String userId;
    /**
     * Kept as text. ProfileLoadListener stores the server's integer gender here as a string, so 2
     * becomes "2".
     */
    protected String gender;
    protected String province;
    protected String city;
    protected int childNum;

    /**
     * Saved and restored with the other fields, but nothing in this class reads it.
     */
    protected int type;
    /**
     * Must run after onViewCreated, because all four views are null before it. Content and card
     * are taken out of the layout when hidden (GONE), while message and progress only turn
     * INVISIBLE and keep their space.
     */
    protected void setViewStates(boolean content, boolean message, boolean progress, boolean card) {
        contentLayout.setVisibility(content ? View.VISIBLE : View.GONE);
        messageText.setVisibility(message ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(progress ? View.VISIBLE : View.INVISIBLE);
        this.card.setVisibility(card ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only a bundle from an earlier onSaveInstanceState carries these keys. On a first start
        // the fields keep their prior values, and an int key that is missing reads as 0.
        if (bundle != null) {
            userId = bundle.getString("user_id");
            userName = bundle.getString("user_name");
            gender = bundle.getString("gender");
            province = bundle.getString("province");
            city = bundle.getString("city");
            childNum = bundle.getInt("child_num");
            type = bundle.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones read in onCreate, or the value is lost when the fragment
        // is recreated.
        bundle.putString("user_id", userId);
        bundle.putString("user_name", userName);
        bundle.putString("gender", gender);
        bundle.putString("province", province);
        bundle.putString("city", city);
        bundle.putInt("child_num", childNum);
        bundle.putInt("type", type);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_layout);
        avatar = (CircleImageView) view.findViewById(R.id.avatar);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        card = (CardView) view.findViewById(R.id.card_view);
        nameLabel = (TextView) view.findViewById(R.id.tv_name);
        genderLabel = (TextView) view.findViewById(R.id.tv_gender);
        provinceLabel = (TextView) view.findViewById(R.id.tv_province);
        cityLabel = (TextView) view.findViewById(R.id.tv_city);
        childCountLabel = (TextView) view.findViewById(R.id.tv_baby_count);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        messageText = (TextView) view.findViewById(R.id.tv_message);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }
}
