/*
 * Shows a paged table of egg prices that the list view fills on demand. The list's load callback
 * chooses the page: an initial load resets to page 1 and shows a loading tip, while each later
 * load asks for the next page. getData requests that page, parses the JSON reply with Gson into a
 * DataCluster and hands it to setData. setData updates the unit header, builds the adapter or
 * appends rows, and turns further loading on or off. Index is shared by the load callback, the
 * failure handler and setData, so each of them moves the page counter.
 */
package org.zalrotor.yjgj.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.DataCluster;
import org.zalrotor.yjgj.control.bean.EggBean;
import org.zalrotor.yjgj.net.http.Api;
import org.zalrotor.yjgj.net.http.HttpResult;
import org.zalrotor.yjgj.salvage.util.ListUtils;
import org.zalrotor.yjgj.ui.adapter.TableRowAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;

public class EggPriceActivity extends BaseActivity implements OnMenuClickListener, SingleLayoutListView.OnLoadMoreListener{


    private SingleLayoutListView mEggRecylceView;
    private TableRowAdapter mAdapter;
    private View priceTitleLinear;
    private TextView newPrice;
    /**
     * The same list object is given to the adapter on the first non-empty page, and later pages
     * are appended to it.
     */
    private List<EggBean> eggList;

    /**
     * Page number, starting at 1; setData overwrites it with the page the server reports.
     */
    private int Index = 1;
    /**
     * Server-reported total row count, compared with the loaded row count to decide whether more
     * pages exist.
     */
    private int totalCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egg_price);
        setTitle(getString(R.string.title_activity_egg_price));
        setLeftMenu(R.mipmap.ic_back_white, "", this);

        mEggRecylceView = (SingleLayoutListView) findViewById(R.id.list_eggs);
        priceTitleLinear=findViewById(R.id.linear_price_head);
        newPrice = (TextView) findViewById(R.id.tvNewPrice);

        // No request is made in onCreate; every fetch starts from onLoadMore, which the list view
        // calls.
        mEggRecylceView.setCanLoadMore(true);
        mEggRecylceView.setAutoLoadMore(true);

        mEggRecylceView.setOnLoadListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {

    }


    @Override
    public void onUpSlideLoadMore() {

    }

    @Override
    public void onLoadMore(SingleLayoutListView pullToRefreshLayout, boolean isInit) {
        // Example: the first call fetches page 1, and each later call asks for page 2, then 3, and
        // so on.
        if (isInit) {
            Index = 1;
            getData(Index,"egg",true);

        } else {
            Index++;
            getData(Index,"egg",false);
        }
    }

    /**
     *  下载蛋品价格
     * @param page 页码
     * @param type 品类
     * @param isrefresh 是否为刷新
     */
    private void getData(int page,  String type, final boolean isrefresh){
        // Only a refresh passes the loading text; a load-more passes an empty tip.
        String tip="";
        if(isrefresh)
            tip=getString(R.string.toast_loadding);
        Api.getPriceMenu(page,  type, this, new HttpResult(EggPriceActivity.this,tip) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Gson gson = new Gson();
                MyLog.d("------------egg0--");
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // DataCluster<EggBean> rather than raw maps.
                DataCluster<EggBean> eggData = gson.fromJson(response.toString(),
                        new TypeToken<DataCluster<EggBean>>(){}.getType());
                setData(eggData,isrefresh);
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failure ends only the load-more state, whichever mode started the request. A
                // failed load-more steps the page back, so the next one asks for it again.
                if (!isrefresh) Index--;
                mEggRecylceView.onLoadMoreComplete();
            }
        });
    }

    private void setData(DataCluster<EggBean>eggData,boolean isrefresh){
        // A null result changes nothing, and neither completion call below is made.
        if(eggData!=null) {
            // Taking the server's page keeps the next increment in step with what was actually
            // returned.
            Index = eggData.getPage();
            totalCount = eggData.getTotal_count();
            String unit = eggData.getUnit();
           List<EggBean> tempEggs = eggData.getData();
            newPrice.setText("最新价("+unit+")");
            if (!ListUtils.isEmpty(tempEggs)) {
                priceTitleLinear.setVisibility(View.VISIBLE);
                // The adapter is created only once; afterwards rows are appended to eggList and
                // pushed to the adapter.
                if (mAdapter == null) {
                    eggList = tempEggs;
                    mAdapter = new TableRowAdapter(this, eggList);
                    MyLog.d("------------egg2--"+tempEggs.size());
                    mEggRecylceView.setAdapter(mAdapter);
                }else{
                    eggList.addAll(tempEggs);
                    mAdapter.upDatas(eggList);
                }
                // Example: with a total of 45 and pages of 20, loading stays on at 20 and 40 rows
                // and stops at 45, since 45 is not below 45.
                if(eggList.size()<totalCount){
                    mEggRecylceView.setCanLoadMore(true);
                }else {
                    mEggRecylceView.setCanLoadMore(false);
                }
            } else {

                // An empty page 1 means there is no data, so the header is hidden; an empty later
                // page keeps it because earlier rows are still shown. The load-more flag is left
                // as it was.
                if (Index == 1) {
                    priceTitleLinear.setVisibility(View.GONE);

                } else {
                    priceTitleLinear.setVisibility(View.VISIBLE);

                }
            }
            // Ends whichever indicator matches the mode that started the request.
            if(isrefresh){
                mEggRecylceView.onRefreshComplete();
            }else{
                mEggRecylceView.onLoadMoreComplete();
            }

        }
    }
}
