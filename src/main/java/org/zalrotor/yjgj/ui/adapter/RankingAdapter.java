/*
 * Shows a ranking list in which each row has a medal or plain icon by rank, a name, a credit count
 * and a like marker, and lets the user like or unlike a row. updata replaces the list and redraws;
 * until it is called, the list reads as empty. Tapping a row's like area sends the row's id, the
 * current user's id and the wanted action to the server. Only a successful reply flips the row's
 * like state, moves its credits by one and redraws, so the view does not change before the server
 * answers.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.messageReceive.RankList;
import org.zalrotor.yjgj.control.bean.messageSend.PrizeSend;
import org.zalrotor.yjgj.net.BinaryHttpResponseHandlerReceive;
import org.zalrotor.yjgj.net.HttpUtil;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.util.MyToast;

public class RankingAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<RankList.SortData> ranks;

    /**
     * Values of is_like: 1 means the current user has liked the row, 0 means not.
     */
    private final int addGoods = 1;
    private final int subGoods = 0;

    public RankingAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list, before the first updata call, reads as an empty list.
        return ranks == null ? 0 : ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return ranks == null ? null : ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_ranking, null);
            holder.ivRanking = (ImageView) convertView.findViewById(R.id.iv_ranking);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.ivLike = (ImageView) convertView.findViewById(R.id.iv_like);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvRanking = (TextView) convertView.findViewById(R.id.tv_ranking);
            holder.tvLike = (TextView) convertView.findViewById(R.id.tv_like);
            holder.zanll =(LinearLayout) convertView.findViewById(R.id.zanll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RankList.SortData sortData = ranks.get(position);
        // Ranks are compared as strings, so only exactly "1", "2" and "3" get medal icons; any
        // other value, such as "4", gets the plain icon.
        switch (sortData.getRank()) {
            case "1":
                holder.ivRanking.setBackgroundResource(R.mipmap.icon_first);
                break;
            case "2":
                holder.ivRanking.setBackgroundResource(R.mipmap.icon_second);
                break;
            case "3":
                holder.ivRanking.setBackgroundResource(R.mipmap.icon_third);
                break;
            default:
                holder.ivRanking.setBackgroundResource(R.mipmap.icon_ranking);
                break;
        }
        holder.ivPic.setBackgroundResource(R.mipmap.icon_default);
        // The position is stored on the like area so the one shared onClick can find which row was
        // tapped.
        holder.zanll.setTag(position);
        holder.zanll.setOnClickListener(this);
        holder.tvName.setText(sortData.getName());
        holder.tvRanking.setText("第" + sortData.getRank() + "名");
        // Appending an empty string turns the int count into text; passing the int itself to
        // setText would be read as a string resource id.
        holder.tvLike.setText(sortData.getCredits() + "");
        //设置点赞按钮跟进 0 还是1状态  显示红色  还是灰色
        if (sortData.getIs_like() == addGoods) {
            holder.ivLike.setBackgroundResource(R.mipmap.ic_like);
        } else {
            holder.ivLike.setBackgroundResource(R.mipmap.ic_unlike);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Reads back the position set in getView, so the tag must be an Integer.
        int po =(Integer) v.getTag();
        switch (v.getId()) {
            case R.id.zanll:
                final RankList.SortData sortData = ranks.get(po);
                addGoods(sortData.getId(), sortData.getIs_like(), sortData);
                break;
        }
    }

    /**
     * is_like is captured when the tap happens, so both the request and the later local update act
     * on the state at that moment.
     */
    private void addGoods(String id, final int is_like, final RankList.SortData sortData) {
        PrizeSend likeMssageSend = new PrizeSend();
        likeMssageSend.setUser_id(id);
        likeMssageSend.setMy_id(Config.getUserId());
        // Sends 0 to undo a like and 1 to add one, the reverse of the is_like values.
        likeMssageSend.setType(is_like == addGoods ? 0 : 1);
        HttpUtil.get("https://api1.farmapp.example:18002/User/addGood", likeMssageSend, new BinaryHttpResponseHandlerReceive<List<String>>() {
            @Override
            protected MessageReceive<List<String>> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return new Gson().fromJson(rawJsonData,
                        new TypeToken<MessageReceive<List<String>>>() {
                        }.getType());
            }

            @Override
            public void onSuccess(List<String> response) {
                // Example: a liked row with 5 credits becomes unliked with 4, and an unliked row
                // with 5 becomes liked with 6. The row object in the held list is changed in
                // place, then notifyDataSetChanged redraws.
                int num = sortData.getCredits();
                if (is_like == addGoods) {
                    sortData.setCredits(--num);
                    sortData.setIs_like(subGoods);
                } else {
                    sortData.setIs_like(addGoods);
                    sortData.setCredits(++num);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(List<String> response, String message, String errow) {
                // Only error code "1013" shows a toast, with the server's message, and this
                // callback leaves the row unchanged.
                if (errow.equals("1013")) {
                    MyToast.showToast(message);
                }
            }
        });
    }

    /**
     * Keeps the given list by reference; later like toggles write into its elements.
     */
    public void updata(List<RankList.SortData> rankingList) {
        this.ranks = rankingList;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView ivRanking;
        ImageView ivPic;
        ImageView ivLike;
        TextView tvName;
        TextView tvRanking;
        TextView tvLike;
        LinearLayout  zanll;

    }
}
