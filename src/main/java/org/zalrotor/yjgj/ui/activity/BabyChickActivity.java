/*
 * Shows baby chick prices as a paged table in a SingleLayoutListView with automatic load-more.
 * onCreate only configures the list and registers the listener; fetching starts when the list
 * calls onLoadMore with isInit true, which requests page 1 of the "baby_chick" category. Index is
 * shared between onLoadMore, the failure callback and setData. It is advanced before a load-more
 * request, stepped back if that request fails, and overwritten with the page the server reports.
 * setData also puts the unit in the price header and shows or hides that header.
 */
package org.zalrotor.yjgj.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.DataCluster;
import org.zalrotor.yjgj.control.bean.EggBean;
import org.zalrotor.yjgj.control.bean.messageSend.BabyChickSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.salvage.util.ListUtils;
import org.zalrotor.yjgj.ui.adapter.TableRowAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;

/**
 * 鸡苗价格
 */
public class BabyChickActivity extends BaseActivity implements OnMenuClickListener,
        SingleLayoutListView.OnLoadMoreListener {


    private SingleLayoutListView mEggRecylceView;
    private TableRowAdapter mAdapter;
    private List<EggBean> eggList;

    private TextView mPriceTitle; //最新价标题
    private View priceTitleLinear;
    private int Index = 1;
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babychick_price);
        setTitle(getString(R.string.title_activity_baby_price));
        setLeftMenu(R.mipmap.ic_back_white,"",this);
        mEggRecylceView = (SingleLayoutListView)findViewById(R.id.list_eggs);
        priceTitleLinear = findViewById(R.id.linear_price_head);
        mPriceTitle = (TextView)findViewById(R.id.tvNewPrice);
        //允许加载更多
        mEggRecylceView.setCanLoadMore(true);
        //自动加载更多
        mEggRecylceView.setAutoLoadMore(true);
        //加载更多监听
        mEggRecylceView.setOnLoadListener(this);
    }

    @Override
    public void onLoadMore(SingleLayoutListView pullToRefreshLayout,boolean isInit) {
        if(isInit){
            Index = 1;
            getData(Index,"baby_chick",true);
        }else{
            // Index is advanced before the request, so the failure callback has to step it back or
            // the next attempt would skip a page.
            Index++;
            getData(Index,"baby_chick",false);
        }
    }

    @Override
    public void onUpSlideLoadMore() {
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }


    @Override
    public void clickRightMenu(int type, View v) {

    }

    /**
     *
     * @param page         page从1开始
     * @param category     "baby_chick"
     * @param isrefresh
     */
    public void getData(int page, String category,final boolean isrefresh) {
        BabyChickSend send = new BabyChickSend();
        send.setCategory(category);
        send.setPage(page);
        HttpUtil.get("https://api.farmapp.example:18002/DailyPrice/getList",send, new BinaryHttpResponseHandlerReceive<DataCluster<EggBean>>() {
            @Override
            public void onSuccess(DataCluster<EggBean> response) {
                setData(response,isrefresh);
            }

            @Override
            public void onFailure(String result, String errMessage, String errow) {
                super.onFailure(result, errMessage, errow);
                // 加载更多失败：页码退回，下次重新加载这一页
                if (!isrefresh) Index--;
                mEggRecylceView.onLoadMoreComplete();
            }

            @Override
            protected MessageReceive<DataCluster<EggBean>> parseResponse(
                    String rawJsonData, boolean isFailure) throws Throwable {
                if (TextUtils.isEmpty(rawJsonData))return null;
                return new Gson().fromJson(rawJsonData,new TypeToken<MessageReceive<DataCluster<EggBean>>>() {}.getType());
            }
        });
    }


    private void setData(DataCluster<EggBean> eggData, boolean isrefresh) {
        if (eggData != null) {
            MyLog.d("------------egg");
            Index = eggData.getPage();
            totalCount = eggData.getTotal_count();
            List<EggBean> tempEggs = eggData.getData();
            MyLog.d("------------egg--"+(tempEggs == null ? 0 : tempEggs.size()));
            String unit = eggData.getUnit();
            // The header shows the unit the server sent; for example, a unit of 元/只 gives
            // 最新价(元/只).
            mPriceTitle.setText("最新价("+unit+")");
            if (!ListUtils.isEmpty(tempEggs)) {
                priceTitleLinear.setVisibility(View.VISIBLE);
                // The first non-empty page becomes eggList itself and backs the adapter. Every
                // later page is appended to it, and the adapter gets the grown list.
                if(mAdapter == null) {
                    eggList = tempEggs;
                    mAdapter = new TableRowAdapter(this, eggList);
                    MyLog.d("------------egg2--"+tempEggs.size());
                    mEggRecylceView.setAdapter(mAdapter);
                }else{
                    eggList.addAll(tempEggs);
                    mAdapter.upDatas(eggList);
                }
                // Load-more stays on while fewer rows are held than the total. For example, with a
                // total of 30 and pages of 15, a size of 15 keeps it on and 30 turns it off.
                if(eggList.size() < totalCount){
                    mEggRecylceView.setCanLoadMore(true);
                }else{
                    mEggRecylceView.setCanLoadMore(false);
                }
            }else if (Index == 1) {
                priceTitleLinear.setVisibility(View.GONE);
            } else {
                priceTitleLinear.setVisibility(View.VISIBLE);
            }
            // The indicator matching the request kind is stopped once the page has been handled.
            if(isrefresh) {
                mEggRecylceView.onRefreshComplete();
            }else{
                mEggRecylceView.onLoadMoreComplete();
            }
        }
    }
}
