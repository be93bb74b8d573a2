/*
 * Shows the categories under one root category in a RecyclerView and reports a tapped category's
 * id and name to the activity when it implements CategorySelectListener. On first display with no
 * data it starts a CategoryFetchTask, which fills the categories list and the adapter. The list
 * and root id are saved in the instance state, so a recreated fragment redraws them without
 * fetching again.
 */
package com.solvelin.gigcasa;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.baselib.BaseRecyclerFragment;
import com.solvelin.baselib.DividerItemDecoration;
import com.solvelin.gigcasa.data.GigCatData;
import com.solvelin.list.CatListAdapter;

import java.util.ArrayList;

public class CategoryListFragment extends BaseRecyclerFragment {
    /**
     * adapter and categories are package-private because CategoryFetchTask writes into them
     * directly.
     */
    CatListAdapter adapter;
    ArrayList<GigCatData> categories;
    private CategorySelectListener listener;
    // data
    private String rootCatId;
    // service
    private GigApplication dataHelper;
    private String locale;

    /**
     * The root id travels in the arguments bundle under root_cat_id, and the setArguments override
     * copies it into rootCatId.
     */
    public static CategoryListFragment newInstance(String rootCatId) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putString("root_cat_id", rootCatId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds cdnBaseUrl followed by /cat?id=ROOT&locale=LOCALE, and a cache folder per locale, so
     * a locale of en_US caches under cacheDir/en_US. CategoryFetchTask reads the array as url
     * first, then path. The fragment must be attached, because getActivity supplies the cache
     * directory.
     */
    private void loadCategories() {
        String catUrl = String.format("/cat?id=%s&locale=%s", rootCatId, locale);
        catUrl = dataHelper.cdnBaseUrl + catUrl;
        String[] task_data = new String[2];
        task_data[0] = catUrl;
        task_data[1] = getActivity().getCacheDir().getPath() + "/" + locale;
        CategoryFetchTask task = new CategoryFetchTask(this);
        task.execute(task_data);
    }

    /**
     * position indexes categories directly, which holds because the same list is the one given to
     * the adapter.
     */
    @Override
    public void onItemClick(int position, View v) {
        super.onItemClick(position, v);
        GigCatData category = categories.get(position);
        if (null != listener) {
            listener.onCategorySelected(category.getId(), category.getName());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CategorySelectListener) {
            listener = (CategorySelectListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is read on every creation, so the URL and cache folder follow the current
        // configuration.
        locale = getResources().getConfiguration().locale.toString();
        if (savedInstanceState == null) {
            categories = new ArrayList<GigCatData>();
        } else {
            rootCatId = savedInstanceState.getString("root_cat_id");
            categories = savedInstanceState.getParcelableArrayList("cat_list");
        }
        if (adapter == null) {
            adapter = new CatListAdapter(getActivity());
        }
        adapter.setOnItemClickListener(this);
        dataHelper = GigApplication.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("root_cat_id", rootCatId);
        outState.putParcelableArrayList("cat_list", categories);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Swipe-to-refresh is turned off; in this class the list is loaded only through
        // loadCategories.
        recyclerView.setPadding(0, 0, 0, 0);
        swipeRefreshLayout.setEnabled(false);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(
                getActivity(), 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        // Restored or already loaded categories are shown without a fetch. An empty list sets the
        // visibility used while fetching and starts CategoryFetchTask.
        if (categories.size() > 0) {
            adapter.setCategories(categories);
            adapter.notifyDataSetChanged();
            updateVisibility(false, false, true);
        } else {
            updateVisibility(false, true, false);
            loadCategories();
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        rootCatId = args.getString("root_cat_id");
    }

}
