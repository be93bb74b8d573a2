/*
 * Generic adapter base that routes RecyclerView's untyped create and bind callbacks to the typed
 * createItemHolder and bindItemHolder hooks. It also holds the click, long-click and change
 * listeners that holders read. The theme's selectable background is resolved once in the
 * constructor for subclasses to apply to item views.
 */
package com.solvelin.baselib;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.solvelin.gigcasa.R;

/**
 * Subclasses override createItemHolder, bindItemHolder and getItemCount. The defaults return
 * null and 0.
 */
public class BaseRecyclerAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter{

    public OnItemChangeListener itemChangeListener;
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;
    protected Resources resources;

    protected int selectableBackgroundRes;

    public BaseRecyclerAdapter(Context context){
      super();
      TypedValue outValue = new TypedValue();
      // With resolveRefs true, resourceId is the resource the attribute finally points to; if the
      // theme lacks the attribute, resourceId stays 0.
      context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
      selectableBackgroundRes = outValue.resourceId;
      resources = context.getResources();
    }

    public VH createItemHolder(ViewGroup parent, int viewType){
        return null;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener){
        this.itemChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        this.itemLongClickListener = listener;
    }

    public void bindItemHolder(VH holder, int position){

    }

    /**
     * An overload, not an override: the raw onBindViewHolder below casts its holder and calls
     * this, and this calls bindItemHolder.
     */
    public void onBindViewHolder(VH holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This unchecked cast holds only if every holder comes from createItemHolder.
        onBindViewHolder((VH)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null unless createItemHolder is overridden, so subclasses must return a holder
        // there.
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
