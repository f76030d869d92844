/*
 * Shows a paged table of daily price rows for the "corn" category, growing as the list view asks
 * for more. The view calls onLoadMore either to refresh from page 1 or to fetch the next page.
 * getData sends the page and category in an HTTP GET, and its handler parses the JSON with Gson
 * and hands the result to setData. setData adopts the server's page and total, builds or extends
 * the adapter's list, switches load-more on or off, and ends the view's loading state.
 */
package org.zalrotor.yjgj.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.DataCluster;
import org.zalrotor.yjgj.control.bean.EggBean;
import org.zalrotor.yjgj.control.bean.messageSend.MenuPriceSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.salvage.util.ListUtils;
import org.zalrotor.yjgj.ui.adapter.TableRowAdapter;
import org.zalrotor.yjgj.ui.common.BaseFragment;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;

/**
 * 玉米 Fragment
 */

public class CornFragment extends BaseFragment implements SingleLayoutListView.OnLoadMoreListener {
    /**
     * Raised before each next-page request, reset to 1 on refresh, lowered after a failed
     * load-more, and overwritten by the server's page in setData.
     */
    private int Index = 1;
    /**
     * The server's row total for the category; load-more stays on while eggList holds fewer rows
     * than this.
     */
    private int totalCount;
    private List<EggBean> eggList;
    private SingleLayoutListView mEggRecylceView;
    /**
     * Stays null until a non-empty page arrives; setData checks it to choose between building an
     * adapter and appending rows.
     */
    private TableRowAdapter mAdapter;
    private View priceTitleLinear;
    private TextView mPriceTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_meal;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEggRecylceView = (SingleLayoutListView) view.findViewById(R.id.list_meal);
        priceTitleLinear = view.findViewById(R.id.linear_price_head);
        mPriceTitle = (TextView) view.findViewById(R.id.tvNewPrice);
        mEggRecylceView.setCanLoadMore(true);
        mEggRecylceView.setAutoLoadMore(true);
        mEggRecylceView.setOnLoadListener(this);
        // A rebuilt view starts again from page 1 with no known total and no adapter, so the first
        // page goes to its new list.
        Index = 1;
        totalCount = 0;
        mAdapter = null;
    }

    @Override
    public void onLoadMore(SingleLayoutListView pullToRefreshLayout, boolean upRefresh) {
        // Example: with pages 1 and 2 shown, Index is 2, so a scroll requests page 3. If that
        // fails, Index returns to 2 and the next scroll asks for page 3 again.
        if (upRefresh) {
            Index = 1;
            getData(Index, "corn", true);
        } else {
            Index++;
            getData(Index, "corn", false);
        }
    }


    @Override
    public void onUpSlideLoadMore() {

    }


    private void getData(int page, String category, final boolean isrefresh) {
        MenuPriceSend menuPriceSend = new MenuPriceSend();
        menuPriceSend.setPage(page);
        menuPriceSend.setCategory(category);

        HttpUtil.get("https://api1.pricehost.example:18002/DailyPrice/getList", menuPriceSend, new BinaryHttpResponseHandlerReceive<DataCluster<EggBean>>
                (CornFragment.this, CornFragment.this, CornFragment.this) {

            @Override
            public void onSuccess(DataCluster<EggBean> response) {
                setData(response, isrefresh);
            }

            @Override
            public void onFailure(String result, String errMessage, String errow) {
                super.onFailure(result, errMessage, errow);
                // 加载更多失败：页码退回，下次重新加载这一页
                if (!isrefresh) Index--;
                mEggRecylceView.onLoadMoreComplete();
            }

            @Override
            protected MessageReceive<DataCluster<EggBean>> parseResponse(String rawJsonData, boolean isFailure)
                    throws Throwable {
                // The anonymous TypeToken keeps the full generic type, so Gson builds EggBean
                // items inside the nested cluster instead of generic maps.
                return new Gson().fromJson(rawJsonData,
                        new TypeToken<MessageReceive<DataCluster<EggBean>>>() {
                        }.getType());
            }
        });

    }

    private void setData(DataCluster<EggBean> eggData, boolean isrefresh) {
        MyLog.d("------------egg");
        // A null cluster changes nothing, including the view's loading state.
        if (eggData != null) {
            Index = eggData.getPage();
            totalCount = eggData.getTotal_count();
            List<EggBean> tempEggs = eggData.getData();
            String unit = eggData.getUnit();


            MyLog.d("------------egg--" + (tempEggs == null ? 0 : tempEggs.size()));
            mPriceTitle.setText(getString(R.string.txt_new_price, unit));
            if (!ListUtils.isEmpty(tempEggs)) {
                priceTitleLinear.setVisibility(View.VISIBLE);
                if (mAdapter == null) {
                    // The response's own list becomes the backing list, and later pages are
                    // appended to this same object.
                    eggList = tempEggs;
                    mAdapter = new TableRowAdapter(getActivity(), eggList);
                    MyLog.d("------------egg2--" + tempEggs.size());
                    mEggRecylceView.setAdapter(mAdapter);
                } else {
                    eggList.addAll(tempEggs);
                    mAdapter.upDatas(eggList);
                }

                // Example: with totalCount 25 and pages of 10 rows, eggList holds 20 after page 2,
                // so load-more stays on; page 3 brings it to 25 and turns load-more off.
                if (eggList.size() < totalCount) {
                    mEggRecylceView.setCanLoadMore(true);
                } else {
                    mEggRecylceView.setCanLoadMore(false);
                }
            } else {
                // An empty first page leaves nothing to show, so the header is hidden; an empty
                // later page keeps the header over the earlier rows.
                if (Index == 1)
                    priceTitleLinear.setVisibility(View.GONE);
                else
                    priceTitleLinear.setVisibility(View.VISIBLE);
            }
            // The flag captured when getData was called picks which indicator to end.
            if (isrefresh)
                mEggRecylceView.onRefreshComplete();
            else
                mEggRecylceView.onLoadMoreComplete();
        }
    }


}
