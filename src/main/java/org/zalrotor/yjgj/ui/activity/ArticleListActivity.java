/*
 * Shows a paged list of articles in a SingleLayoutListView with pull-to-refresh and automatic
 * load-more. onCreate configures the list and requests page 1 as a refresh; later pages come from
 * onLoadMore, and a pull-down calls onRefresh. Every response goes through setData, which stores
 * the server's page number in Index and its total in TotalCount, merges the articles into
 * mArticleList and decides whether more can load. When a detail screen returns under request code
 * 1111, the view count of the article at the returned position goes up by one.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.ArticleBean;
import org.zalrotor.yjgj.control.bean.DataCluster;
import org.zalrotor.yjgj.control.bean.messageSend.MenuPriceSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.salvage.util.ListUtils;
import org.zalrotor.yjgj.ui.adapter.ArticleAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;

public class ArticleListActivity extends BaseActivity implements OnMenuClickListener,SingleLayoutListView.OnLoadMoreListener,SingleLayoutListView.OnRefreshListener {

    private SingleLayoutListView mRecycleViewArticle;
    private ArticleAdapter mAdapter;
    private List<ArticleBean> mArticleList;
    private int TotalCount;
    /**
     * Last page the server reported. Load-more asks for Index + 1, so a failed request leaves
     * Index unchanged and the same page is asked for again.
     */
    private int Index = 1;
    private int onclickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        setTitle(getString(R.string.title_activity_article_list));
        setLeftMenu(R.mipmap.ic_back_white,"",this);
        mRecycleViewArticle = (SingleLayoutListView) findViewById(R.id.list_article);
        //允许加载更多
        mRecycleViewArticle.setCanLoadMore(true);
        //自动加载更多
        mRecycleViewArticle.setAutoLoadMore(true);
        //加载更多监听
        mRecycleViewArticle.setOnLoadListener(this);
        //允许下拉刷新
        mRecycleViewArticle.setCanRefresh(true);
        //下拉刷新监听
        mRecycleViewArticle.setOnRefreshListener(this);

        getData(Index, true);
    }

    @Override
    public void onLoadMore(SingleLayoutListView pullToRefreshLayout,boolean isInit) {
        // The initial load call is ignored because onCreate has already requested page 1.
        if(!isInit) {
            getData(Index + 1, false);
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
     * 获取文章列表
     * @param page 页码
     * @param isRefresh
     */
    private void getData(int page, final boolean isRefresh) {
        MenuPriceSend send = new MenuPriceSend();
        send.setPage(page);
        HttpUtil.get("https://api.farmapp.example:18002/Article/getList",send, new BinaryHttpResponseHandlerReceive<DataCluster<ArticleBean>>
                (ArticleListActivity.this,ArticleListActivity.this,ArticleListActivity.this) {
            @Override
            public void onSuccess(DataCluster<ArticleBean> response) {
                setData(response, isRefresh);
            }

            @Override
            public void onFailure(String result, String errMessage, String errow) {
                super.onFailure(result, errMessage, errow);
                //重置分页列表状态
                mRecycleViewArticle.onRefreshComplete();
                mRecycleViewArticle.onLoadMoreComplete();

            }

            @Override
            protected MessageReceive<DataCluster<ArticleBean>> parseResponse(
                    String rawJsonData, boolean isFailure) throws Throwable {

                return new Gson().fromJson(rawJsonData,new TypeToken
                        <MessageReceive<DataCluster<ArticleBean>>>(){}.getType());
            }
        });
    }

    /**
     * 设置数据
     * @param data
     * @param isRefresh
     */
    private void setData(DataCluster<ArticleBean> data, boolean isRefresh) {
        if (data != null) {
            Index = data.getPage();
            TotalCount = data.getTotal_count();
            // With an empty page, the shown list and the load-more setting stay as they were.
            if (!ListUtils.isEmpty(data.getData())) {
                List<ArticleBean> tempData = data.getData();
                // The first non-empty page becomes mArticleList itself and is handed to the
                // adapter. Later pages are merged into that same list, which is cleared first on a
                // refresh.
                if(mAdapter == null) {
                    MyLog.d("leo","BBBB");
                    mArticleList =  tempData;
                    mAdapter = new ArticleAdapter(this, mArticleList);
                    mRecycleViewArticle.setAdapter(mAdapter);
                }else{
                    if(isRefresh){
                        mArticleList.clear();
                    }
                    mArticleList.addAll(tempData);
                    mAdapter.updata(mArticleList);
                }
                // For example, with TotalCount 45 and pages of 20, sizes 20 and 40 keep load-more
                // on and 45 turns it off.
                if(mArticleList.size() < TotalCount){
                    mRecycleViewArticle.setCanLoadMore(true);
                }else{
                    mRecycleViewArticle.setCanLoadMore(false);
                }
            }else if(Index == 1){
            }
        }

        // The matching indicator is stopped even when data is null, so a response without a body
        // still ends the refresh or load-more.
        if(isRefresh) {
            mRecycleViewArticle.onRefreshComplete();
        }else{
            mRecycleViewArticle.onLoadMoreComplete();
        }
    }

    @Override
    public void onRefresh(SingleLayoutListView pullToRefreshLayout) {
        Index = 1;
        getData(Index, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 1111:
                    if(data != null){
                        if(mArticleList != null  && mArticleList.size() > 0){
                            // Index into mArticleList taken from the returned intent's position
                            // extra; it is -1 when the extra is missing.
                            int position = data.getIntExtra("position", -1);
                            if(position != -1){
                                ArticleBean articleBean = mArticleList.get(position);
                                int clickNum = articleBean.getViews();
                                // getViews returns an int but setViews takes a String, so 41 views
                                // becomes "42"; notifyDataSetChanged then redraws the list.
                                articleBean.setViews(""+(clickNum+1));
                                if(mAdapter != null){
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }
}
