/*
 * Shows a paged list of recommended articles for one profile, loaded over the network with Volley.
 * newInstance puts the profile id and a layout type into the arguments, and setArguments copies
 * the id into profileId. onSaveInstanceState and onCreate carry the id across recreation. loadPage
 * builds a page URL and sends a string request. ArticleListListener handles replies and
 * ArticleErrorListener handles failures, and both write back into this fragment's views and paging
 * fields.
 */
package com.solvelin.superbaby.mybaby;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.gigcasa.GridFragment;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;

public class ArticleGridFragment extends GridFragment {
    private String profileId;

    public static ArticleGridFragment newInstance(String id) {
        ArticleGridFragment fragment = new ArticleGridFragment();
        Bundle args = new Bundle();
        args.putString("profile_id", id);
        // ArticleListListener notifies gridAdapter only when the fragment's layoutType is 1, and
        // listAdapter for any other value.
        args.putInt("layout_type", 2);
        fragment.setArguments(args);
        return fragment;
    }

    public ArticleGridFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the saved id replaces the one that setArguments copied from the arguments.
        if (savedInstanceState != null) {
            profileId = savedInstanceState.getString("profile_id");
        }

        if (imageLoader == null) {
            imageLoader = new ImageLoaderHelper(getActivity(), "grid", R.drawable.place, 0);
        }

        int size = getResources().getDimensionPixelSize(R.dimen.tag_icon_height);
        imageLoader.setPlaceholder(size);

        // When requestTag is empty it becomes the profile id, so every page request for this
        // profile carries one tag that the Volley queue can match on.
        if (TextUtils.isEmpty(requestTag)) {
            requestTag = profileId;
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null, because it is read without a check.
        profileId = args.getString("profile_id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("profile_id", profileId);
    }

    @Override
    protected String buildUrl(int page) {
        // The id is inserted as given, without URL encoding; for example, id "abc" and page 2 end
        // with "profile_id=abc&page=2".
        String url = String.format("http://app.example/recommend/articles?profile_id=%s", profileId) + "&page=" + page;
        return url;
    }

    @Override
    protected void loadPage(int page) {
        String url = buildUrl(page);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url, new ArticleListListener(this), new ArticleErrorListener(this));
        // With caching off, each page load goes to the server instead of Volley's response cache.
        request.setShouldCache(false);
        request.setTag((Object) requestTag);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }
}
