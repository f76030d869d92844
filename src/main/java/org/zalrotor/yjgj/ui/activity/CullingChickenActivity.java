/*
 * Shows a paged table of culling-chicken prices, loaded page by page from the daily-price list
 * endpoint as the list view asks for more. The list calls onLoadMore, which sets the page number
 * in Index and calls getData. getData sends the page and category, parses the JSON with Gson and
 * passes the result to setData. setData appends the rows to the shared eggList, decides from
 * totalCount whether more pages remain, and ends the list's refresh or load-more state.
 */
package org.zalrotor.yjgj.ui.activity;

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
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;

/**
 * 淘汰鸡价格
 * 
 */
public class CullingChickenActivity extends BaseActivity implements OnMenuClickListener,
		SingleLayoutListView.OnLoadMoreListener {
	/**
	 * Paging list; it drives every fetch through its OnLoadMoreListener callbacks and shows rows
	 * through mAdapter.
	 */
	private            SingleLayoutListView mEggRecylceView;
	private TableRowAdapter mAdapter;
	/**
	 * Current page number, 1-based; onLoadMore moves it, a failed load-more rolls it back, and
	 * setData overwrites it with the page the server reports.
	 */
	private int Index = 1; 
	private View priceTitleLinear;
	private TextView mPriceTitle;
	/**
	 * Same list object the adapter was built with on the first non-empty page; later pages are
	 * appended into it.
	 */
	private List<EggBean> eggList;
	/**
	 * Total row count reported by the server, compared with eggList's size to decide whether
	 * load-more stays enabled.
	 */
	private int totalCount ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_culling_chick_price);
		setTitle(getString(R.string.title_activity_culling_price));
		setLeftMenu(R.mipmap.ic_back_white, "", this);
		mEggRecylceView = (SingleLayoutListView) findViewById(R.id.list_eggs);
		priceTitleLinear = findViewById(R.id.linear_price_head);
		mPriceTitle = (TextView) findViewById(R.id.tvNewPrice);
		// onCreate sends no request itself; data arrives only when the list invokes onLoadMore on
		// this listener.
		mEggRecylceView.setCanLoadMore(true);
		mEggRecylceView.setAutoLoadMore(true);
		mEggRecylceView.setOnLoadListener(this);
	}

	@Override
	public void onLoadMore(SingleLayoutListView pullToRefreshLayout, boolean isInit) {
		// An initial load restarts at page 1 and finishes as a refresh; otherwise the next page is
		// fetched and finishes as a load-more, e.g. after page 2 this requests page 3.
		if (isInit) {
			Index = 1;
			getData(Index,"culling_chicken",true);
		} else {
			Index++;
			getData(Index,"culling_chicken",false);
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
	 * The isrefresh flag is captured by the callbacks so setData and onFailure can end the
	 * matching list state.
	 */
	private void getData(int page,String category,final boolean isrefresh) {
		MenuPriceSend send=new MenuPriceSend();
		send.setPage(page);
		send.setCategory(category);
		HttpUtil.get("https://api.example:18002/DailyPrice/getList", send,
				new BinaryHttpResponseHandlerReceive<DataCluster<EggBean>>(this,this,this) {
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
						// The anonymous TypeToken subclass keeps the nested generic type, so Gson
						// builds EggBean items rather than untyped maps.
						return new Gson().fromJson(rawJsonData,new TypeToken<MessageReceive<DataCluster<EggBean>>>(){}.getType());
					}
				});
	}
	
	/**
	 * A null cluster is ignored entirely, including the completion calls at the end.
	 */
	private void setData(DataCluster<EggBean> eggData,boolean isrefresh){
		MyLog.d("------------egg");
		if(eggData!=null){
			// Taking the page from the response makes the next Index++ follow the server's
			// numbering.
			Index=eggData.getPage();
			totalCount=eggData.getTotal_count();
			List<EggBean> tempEggs=eggData.getData();
			MyLog.d("------------egg--"+tempEggs.size());
			String unit=eggData.getUnit();
			mPriceTitle.setText(getString(R.string.txt_new_price,unit));
			if(!ListUtils.isEmpty(tempEggs)){
				priceTitleLinear.setVisibility(View.VISIBLE);
				// The first non-empty page wraps the received list itself; later pages are added
				// to that list and handed back to the adapter.
				if (mAdapter == null) {
					eggList = tempEggs;
					mAdapter = new TableRowAdapter(this, eggList);
					MyLog.d("------------egg2--"+tempEggs.size());
					mEggRecylceView.setAdapter(mAdapter);
				} else {
					eggList.addAll(tempEggs);
					mAdapter.upDatas(eggList);
				}
				// Example: totalCount 25 with pages of 10 leaves load-more on after 20 rows (20 <
				// 25) and turns it off after the third page (25 is not < 25).
				if (eggList.size() < totalCount) {
					mEggRecylceView.setCanLoadMore(true);
				} else {
					mEggRecylceView.setCanLoadMore(false);
				}
			} else {
				// An empty first page means no data at all, so the header is hidden; an empty
				// later page keeps it, because earlier rows are still shown.
				if (Index == 1) {
					priceTitleLinear.setVisibility(View.GONE);
				} else {
					priceTitleLinear.setVisibility(View.VISIBLE);
				}
			}
			if (isrefresh) {
				mEggRecylceView.onRefreshComplete();
			} else {
				mEggRecylceView.onLoadMoreComplete();
			}
		}
	}
	
}
