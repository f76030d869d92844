/*
 * Shows a paged ranking list, with the current user's own entry in a header row. getData requests
 * one page by number. Each successful page is appended to ranks and pushed to the adapter, and its
 * mysort entry drives setMyRanking. Index is the shared page counter: load-more increments it,
 * pull-to-refresh resets it to 1 and swaps in an empty list, and the error retry reloads the
 * current page. Tapping the header's like icon calls addGoods, which toggles the like on the
 * server and then updates myRank's credits and icon locally.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.RankingListBean;
import org.zalrotor.yjgj.control.bean.messageReceive.RankList;
import org.zalrotor.yjgj.control.bean.messageSend.PrizeSend;
import org.zalrotor.yjgj.control.bean.messageSend.RankingSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.adapter.RankingAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.ui.view.ShareView;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;
import org.zalrotor.yjgj.utils.util.MyToast;

/**
 * description：排行榜
 */
public class RankingListActivity extends BaseActivity implements OnMenuClickListener, SingleLayoutListView.OnLoadMoreListener, SingleLayoutListView.OnRefreshListener {
    @Bind(R.id.list_ranking)
    SingleLayoutListView listRanking;
    private RankingAdapter adapter;
    private UMSocialService mController;
    private ImageView ivRanking, ivPic, ivLike;
    private TextView tvName, tvRanking, tvLike;
    private PopupWindow shareWindow;
    /**
     * The user's own entry from the latest page. addGoods changes this same object, so the next
     * tap sees the new like state.
     */
    private RankingListBean myRank;
    /**
     * Current page number, starting at 1.
     */
    private int Index = 1;
    /**
     * Values written into is_like after a toggle: addGoods (1) means liked, subGoods (0) means not
     * liked.
     */
    private final  int addGoods=1;
    private final  int subGoods=0;
    private RelativeLayout allrl;
    /**
     * Null until the first page succeeds. After that it holds every page loaded so far.
     */
    private List<RankList.SortData> ranks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitle("排行榜");
        addBack();
        setRightMenu(R.mipmap.icon_share, this);
        adapter = new RankingAdapter(this);
        allrl= (RelativeLayout) findViewById(R.id.allrl);
        // The header row shows the user's own rank above the list. Its child views are looked up
        // once here and reused by setMyRanking and addGoods.
        View view = LayoutInflater.from(this).inflate(R.layout.item_listview_ranking_me, null);
        listRanking.addHeaderView(view);
        ivRanking = (ImageView) view.findViewById(R.id.iv_ranking);
        ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        ivLike = (ImageView) view.findViewById(R.id.iv_like);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvRanking = (TextView)view.findViewById(R.id.tv_ranking);
        tvLike = (TextView) view.findViewById(R.id.tv_like);
        ivLike.setOnClickListener(this);

        // Load-more starts enabled. getData turns it off once all total_count entries are loaded.
        listRanking.setCanLoadMore(true);
        listRanking.setAutoLoadMore(true);
        listRanking.setOnLoadListener(this);
        listRanking.setCanRefresh(true);
        listRanking.setOnRefreshListener(this);
        listRanking.setAdapter(adapter);
        setErrorView(allrl);
        getData(Index);
    }
    /**
     * A null entry leaves the header as it was.
     */
    private  void setMyRanking(RankingListBean myRank){
        if (myRank!=null){
            // Ranks 1–3 get their own medal images. Any other rank, e.g. 7, gets the generic icon.
            switch (myRank.getRank()){
                case 1:
                    ivRanking.setBackgroundResource(R.mipmap.icon_first);
                    break;
                case 2:
                    ivRanking.setBackgroundResource(R.mipmap.icon_second);
                    break;
                case 3:
                    ivRanking.setBackgroundResource(R.mipmap.icon_third);
                    break;
                default:
                    ivRanking.setBackgroundResource(R.mipmap.icon_ranking);
                    break;
            }

            // Only 1 counts as liked; any other value shows the unliked icon.
            if (myRank.getIs_like() == 1){
                ivLike.setImageResource(R.mipmap.ic_like);
            }else {
                ivLike.setImageResource(R.mipmap.ic_unlike);
            }
            tvName.setText(myRank.getName());
            tvLike.setText(""+myRank.getCredits());
            tvRanking.setText("第"+myRank.getRank()+"名");
        }

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
             case R.id.iv_like:

                 // myRank is set by a successful page load, and its current is_like decides
                 // whether this request likes or unlikes.
                 addGoods(myRank.getIs_like(), myRank);
                break;
        }
    }
    private  void addGoods(final int is_like, final RankingListBean sortData){
        PrizeSend likeMssageSend=new PrizeSend();
        // The user id and the my id are both set to the current user's id.
        likeMssageSend.setUser_id(Config.getUserId());
        likeMssageSend.setMy_id(Config.getUserId());
        // Inverts the current state: a liked entry (1) sends 0, and anything else sends 1.
        likeMssageSend.setType(is_like==1?0:1);
        HttpUtil.get("https://api1.farm-portal.example:18002/User/addGood", likeMssageSend, new BinaryHttpResponseHandlerReceive<List<String>>() {
            @Override
            public void onSuccess(List<String> response) {
                // Adjusts the local count by one without reloading, e.g. 5 credits while liked
                // becomes 4 and unliked, and 5 while unliked becomes 6 and liked.
                int num=sortData.getCredits();
                if (is_like==1){
                    sortData.setCredits(--num);
                    sortData.setIs_like(subGoods);
                    ivLike.setImageResource(R.mipmap.ic_unlike);
                }else{
                    sortData.setCredits(++num);
                    sortData.setIs_like(addGoods);
                    ivLike.setImageResource(R.mipmap.ic_like);
                }
                tvLike.setText(""+num);

            }

            @Override
            protected MessageReceive<List<String>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The TypeToken keeps the generic type, so Gson builds a
                // MessageReceive<List<String>> instead of raw maps.
                return new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<List<String>>>() {
                }.getType());
            }

            @Override
            public void onSuccess(List<String>  response,String message,String errow) {
                // Only error code "1013" shows a toast, with the server's message. Other codes pass
                // silently.
                if (errow.equals("1013")) {
                    MyToast.showToast(message);
                }
            }
        });
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {
        // Every menu type opens the share panel.
        shared(v);
    }

    private void shared(View v) {
        String imgUrl ="http://www.farm-portal.example/data/uploads/product/2016-05-09/573073603356f.jpg";
        String shareUrl="";
        String shareTitle="养鸡排行榜";
        String contentString="养鸡小能手";
        //分享内容
        String content = contentString + " 看看是不是很有意思呢？";
        // The same content string is passed as both the share text and the description.
        ShareView share=new ShareView(this, this, content, imgUrl,shareUrl ,shareTitle,content);
        shareWindow=share.getPopupWindow(this);
        shareWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Kept so onActivityResult can forward login results. It stays null until the first share.
        mController=share.getController();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mController!= null) {
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if(ssoHandler!= null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
    @Override
    public void onUpSlideLoadMore() {

    }

    @Override
    public void onLoadMore(SingleLayoutListView pullToRefreshLayout, boolean isInit) {
        // isInit calls are skipped, so only real load-more requests move to the next page.
        if (!isInit) {
            // Index moves forward before the request, so the page asked for is the next one.
            Index++;
            getData(Index);
        }
    }
    private  void  getData(int index){
        RankingSend send=new RankingSend();
        send.setPage(index);
        send.setUser_id(Config.getUserId());
        HttpUtil.get("https://api1.farm-portal.example:18002/User/getTopTen", send, new BinaryHttpResponseHandlerReceive<RankList>(this, this, this) {
           @Override
            public void onSuccess(RankList response) {

                // A null response changes nothing here, not even the refresh indicators.
                if (response!=null){
                    if(null == ranks){
                        ranks = new ArrayList<>();
                    }
                    // Appends to the list. After onRefresh has emptied ranks, the first page
                    // replaces the old content.
                    ranks.addAll(response.getSort());
                    myRank = response.getMysort();
                    adapter.updata(ranks);
                    // E.g. with total_count 25, 20 loaded entries keep load-more on, and 25 turn
                    // it off, since 25 is not less than 25.
                    if(ranks.size()<response.getTotal_count()){
                        listRanking.setCanLoadMore(true);
                    }else{
                        listRanking.setCanLoadMore(false);
                    }
                    // Both indicators are ended because the same handler serves both refresh and
                    // load-more.
                    listRanking.onRefreshComplete();
                    listRanking.onLoadMoreComplete();
                    setMyRanking(myRank);
                }
            }

            @Override
            protected MessageReceive<RankList> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // An empty body yields null rather than being passed to Gson.
                return  TextUtils.isEmpty(rawJsonData)?null:new Gson().fromJson(rawJsonData, new TypeToken<MessageReceive<RankList>>() {
                }.getType());
            }

            @Override
            public void onSuccess(RankList response, String message, String errow) {
                // This callback only stops the indicators; the list and header stay as they were.
                listRanking.onRefreshComplete();
                listRanking.onLoadMoreComplete();
            }

            @Override
            public void onFailure(String result, String errMessage, String errow) {
                // Runs the base failure handling first, then stops both indicators so no spinner
                // is left running.
                super.onFailure(result, errMessage, errow);
                listRanking.onRefreshComplete();
                listRanking.onLoadMoreComplete();
            }
        });
    }
    @Override
    public void onRefresh(SingleLayoutListView pullToRefreshLayout) {
        Index = 1;
        // A fresh empty list makes the coming reply replace the old entries instead of adding to
        // them.
        ranks=new ArrayList<>();
        getData(Index);
    }
    /**
     * 重新点击屏幕刷新页面
     */
    @Override
    protected void netErrorRefresh() {
        // Requests the page held in Index again, e.g. a failed page 3 is fetched once more.
        getData(Index);
    }
}
