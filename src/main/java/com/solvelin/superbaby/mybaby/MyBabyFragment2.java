/*
 * Shows the selected baby's posts in a vertical RecyclerView through PostAdapter. It can append
 * one blank post, which PostAdapter draws as a stage button that opens StageActivity. babyData and
 * stageArray come from the arguments or from saved state. onCreate copies babyData's posts into
 * posts, and onViewCreated decides whether to add the stage item. PostAdapter and its click
 * listeners read posts, babyData, stageArray and imageLoader directly from this fragment.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.baselib.BaseRecyclerFragment;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.assistant.StageActivity;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.BabyPosts;

import java.util.ArrayList;

public class MyBabyFragment2 extends BaseRecyclerFragment implements View.OnClickListener {
    BabyData babyData;
    int[] stageArray;
    private BabyPosts emptyPost;

    private PostAdapter adapter;
    ArrayList<BabyPosts> posts;
    ImageLoaderHelper imageLoader;

    private int spacing;
    private  int fullSpacing;

    public static MyBabyFragment2 newInstance(BabyData babyData, int[] stageArray) {
        MyBabyFragment2 fragment = new MyBabyFragment2();
        Bundle args = new Bundle();
        args.putParcelable("babydata", babyData);
        args.putIntArray("stage_array", stageArray);
        fragment.setArguments(args);
        return fragment;
    }

    public MyBabyFragment2() {
    }

    @Override
    public void onClick(View v) {
        // A click on stage_button starts StageActivity with the same extras that
        // StageButtonClickListener sends.
        switch (v.getId()) {
            case R.id.stage_button:
                Intent intent = new Intent(getActivity(), StageActivity.class);
                intent.putExtra("intent_baby_data", babyData);
                intent.putExtra("intent_stage_array", stageArray);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved values replace those taken from the arguments.
        if (savedInstanceState != null) {
            babyData = savedInstanceState.getParcelable("babydata");
            stageArray = savedInstanceState.getIntArray("stage_array");
        }

        if (adapter == null) {
            adapter = new PostAdapter(this, getActivity());
        }

        if (imageLoader == null) {
            imageLoader = new ImageLoaderHelper(getActivity(), "mybaby", R.drawable.place_v2_no_border, 0);
        }
        int size = getResources().getDimensionPixelSize(R.dimen.tag_icon_height);
        // Placeholders are square, using the tag icon height for both sides.
        imageLoader.setPlaceholders(size, size);
        imageLoader.setCrossFade(false);

        spacing = getResources().getDimensionPixelSize(R.dimen.list_spacing_small);
        fullSpacing = getResources().getDimensionPixelSize(R.dimen.content_margin) + spacing;

        if (posts == null) posts = new ArrayList<>();

        // The list is cleared before copying, so running onCreate again on the same instance does
        // not duplicate posts. babyData must be non-null by this point.
        posts.clear();
        posts.addAll(babyData.getPosts());

        // An empty title marks this shared instance as the stage-button row for
        // PostAdapter.getItemViewType.
        emptyPost = new BabyPosts();
        emptyPost.setTitle("");
        emptyPost.setSubtitle("");
        emptyPost.setLink("");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off; the list shows only the posts carried in babyData.
        swipeRefreshLayout.setEnabled(false);

        Log.e("", "prev post size = " + posts.size());
        if (posts.size() == 0) {
            infoText.setText(R.string.no_article);
            updateVisibility(true, false, false);
        } else {
            // The stage item is added only with a two-element stageArray and only when the last
            // post has a title, so a second view creation does not add it twice. Stage 1 needs a
            // second value below 38, stage 3 below 23, and any other stage always gets it.
            // Example: [1, 40] adds nothing, while [3, 10] adds it.
            if (stageArray != null && stageArray.length == 2) {
                Log.e("", "mStageArray[0] =" + stageArray[0] +", mStageArray[1] =" + stageArray[1]);
                //Stage button item
                int pos = posts.size() - 1;
                BabyPosts lastPost = posts.get(pos);

                if (stageArray[0] == 1) {
                    if (stageArray[1] < 38 && !TextUtils.isEmpty(lastPost.getTitle())) {
                        posts.add(emptyPost);
                    }
                } else if (stageArray[0] == 3) {
                    if (stageArray[1] < 23 && !TextUtils.isEmpty(lastPost.getTitle())) {
                        posts.add(emptyPost);
                    }
                } else {
                    if (!TextUtils.isEmpty(lastPost.getTitle())) {
                        posts.add(emptyPost);
                    }
                }
            }

            Log.e("", "post size = " + posts.size());
            adapter.notifyDataSetChanged();
            updateVisibility(false, false, true);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        babyData = args.getParcelable("babydata");
        stageArray = args.getIntArray("stage_array");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("babydata", babyData);
        outState.putIntArray("stage_array", stageArray);
    }
}
