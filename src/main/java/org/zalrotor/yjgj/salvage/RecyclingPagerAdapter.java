package org.zalrotor.yjgj.salvage;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that builds its pages like a ListView adapter: pages removed by destroyItem are
 * kept per view type and handed back to getView as convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /** 按类型缓存的废弃页面 */
    private final SparseArray<List<View>> scrapViews = new SparseArray<List<View>>();

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        List<View> scraps = scrapViews.get(viewType);
        if (scraps != null && !scraps.isEmpty()) {
            convertView = scraps.remove(scraps.size() - 1);
        }
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        List<View> scraps = scrapViews.get(viewType);
        if (scraps == null) {
            scraps = new ArrayList<View>();
            scrapViews.put(viewType, scraps);
        }
        scraps.add(view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is rebound on notifyDataSetChanged, so a changed list shows at once; the views
     * come back from the scrap lists.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** 页面类型，同类型的页面可以互相复用 */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Returns the page for position. convertView is a page of the same type that was removed
     * earlier, or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
