/*
 * Binds a list of articles to rows showing title, author, description, formatted creation time and
 * view count, and opens the article in WebActivity when a row is tapped. The list comes from the
 * constructor and is replaced through updata, which refreshes the view.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.ArticleBean;
import org.zalrotor.yjgj.ui.activity.WebActivity;
import org.zalrotor.yjgj.utils.util.TimeCalculate;

public class ArticleAdapter extends BaseAdapter {

    private Activity mContext;
    private List<ArticleBean> mArticleList;

    /**
     * getCount and getItem use the list with no null check, so a non-null list must be passed.
     */
    public ArticleAdapter(Activity context, List<ArticleBean> mList){
        mContext = context;
        mArticleList = mList;
    }

    @Override
    public int getCount() {
        return mArticleList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArticleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is kept in the row's tag so the five lookups happen only on inflation.
        ViewHolder mHolder;
        if (null == convertView) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_listview_article, null);
            mHolder.articleTitleTv = (TextView) convertView
                    .findViewById(R.id.tvArticleTitle);
            mHolder.articleprovenanceTv = (TextView) convertView
                    .findViewById(R.id.tvArticleAddress);
            mHolder.articleContentTv = (TextView) convertView
                    .findViewById(R.id.tvArticleContent);
            mHolder.articleTimeTv = (TextView) convertView
                    .findViewById(R.id.tvArticleTime);
            mHolder.articleCountTv = (TextView) convertView
                    .findViewById(R.id.tvArticleCount);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final ArticleBean bean = mArticleList.get(position);
        mHolder.articleTitleTv.setText(bean.getTitle());
        mHolder.articleprovenanceTv.setText(bean.getAuthor());
        mHolder.articleContentTv.setText(bean.getDescription());
        // The creation time is converted with intValue before TimeCalculate.getFormat2 formats it.
        mHolder.articleTimeTv.setText(TimeCalculate.getFormat2(bean.getCreated_at().intValue()));
        // Appending "" turns the view count into a string for setText.
        mHolder.articleCountTv.setText(bean.getViews()+"");
        // The listener is set again on every bind, so a recycled row opens the article it now
        // shows and not the one it showed before.
        click(bean,convertView,position);
        return convertView;
    }

    private void click(final ArticleBean bean, View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends url, title, description and position; the activity gets the result with
                // request code 1111.
                Intent in = new Intent(mContext, WebActivity.class);
                in.putExtra("webUrl", bean.getUrl());
                in.putExtra("title", bean.getTitle());
                in.putExtra("description", bean.getDescription());
                in.putExtra("position", position);
                mContext.startActivityForResult(in,1111);
            }
        });
    }

    class ViewHolder {
        TextView articleTitleTv;
        TextView articleprovenanceTv;
        TextView articleContentTv;
        TextView articleTimeTv;
        TextView articleCountTv;
    }

    /**
     * Replaces the list reference and redraws.
     */
    public void updata(List<ArticleBean> newArticleList){
        this.mArticleList = newArticleList;
        notifyDataSetChanged();
    }
}
