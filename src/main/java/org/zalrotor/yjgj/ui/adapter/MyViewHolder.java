/*
 * Keeps one inflated row view together with a cache of its child views. The holder stores itself
 * in the row's tag, which is how get finds it again when the ListView recycles the row.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用ViewHolder：一行布局及其子View的缓存，保存在行View的tag里
 */
public class MyViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;

    private MyViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Reuse depends on this tag, because get casts it back; a recycled view must therefore
        // come from this class.
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder kept in convertView, or inflates layoutId when there is none.
     */
    public static MyViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new MyViewHolder(context, parent, layoutId);
        }
        return (MyViewHolder) convertView.getTag();
    }

    /** 按id取子View，取过的缓存起来 */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A lookup that finds nothing stores null, and the next call treats that as a miss and
            // searches again.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public MyViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        // Returns the holder so calls can be chained.
        return this;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
