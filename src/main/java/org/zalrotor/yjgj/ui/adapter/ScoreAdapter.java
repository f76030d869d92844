/*
 * Lists bounty items; each row has a title with an icon, a body line and, on the right, either an
 * amount text or an image. A tap on a row is routed by the row's position, not by its data.
 * Position 0 opens the immunization record page with the coop_id given to the constructor, and
 * position 1 opens the advertising page. Positions 2 through 8 each open WebActivity with a fixed
 * page address, a fixed title and an empty description. Positions past 8 do nothing, so the order
 * of dataList must match this mapping.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.bean.messageReceive.ScoreAdapterData;
import org.zalrotor.yjgj.ui.activity.AdvertisingActivity;
import org.zalrotor.yjgj.ui.activity.ImmunizationRecordActivity;
import org.zalrotor.yjgj.ui.activity.WebActivity;

/**
 * 赏金
 */
public class ScoreAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private ArrayList<ScoreAdapterData> dataList;
    /**
     * Used only as the coop_id extra when row 0 is tapped.
     */
    private String coop_id;

    public ScoreAdapter(Context mContext, ArrayList<ScoreAdapterData> dataList, String coop_id) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.coop_id=coop_id;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only for a new row; a recycled row reuses its
        // ViewHolder from the tag.
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.score_item, null);
            mHolder.title = (TextView) convertView.findViewById(R.id.title);
            mHolder.body = (TextView) convertView.findViewById(R.id.body);
            mHolder.num = (TextView) convertView.findViewById(R.id.num);
            mHolder.jg = (ImageView) convertView.findViewById(R.id.jg);
            mHolder.allrl=(RelativeLayout) convertView.findViewById(R.id.allrl);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ScoreAdapterData data = dataList.get(position);
        mHolder.title.setText(data.getTitle());
        mHolder.body.setText(data.getBody());
        // Only a num of exactly 1 shows the amount text and hides the image; any other value shows
        // the image instead.
        if (data.getNum()==1) {
            mHolder.num.setText(data.getAdd());
            mHolder.num.setVisibility(View.VISIBLE);
            mHolder.jg.setVisibility(View.GONE);
        }else {
            // INVISIBLE rather than GONE keeps the text's space in the layout while the image is
            // shown.
            mHolder.num.setVisibility(View.INVISIBLE);
            mHolder.jg.setVisibility(View.VISIBLE);
        }
        //setBounds（）该方法是给图片设置大小，如果不设置大小，上面设置的左上右下的图片，将不会显示。
        Drawable drawable= mContext.getResources().getDrawable(data.getImageId());
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        mHolder.title.setCompoundDrawables(drawable,null,null,null);
        // The row position is stored on the whole-row layout so onClick can pick the destination
        // from it.
        mHolder.allrl.setTag(position);
        mHolder.allrl.setOnClickListener(this);
        return convertView;
    }

    /**
     * Caches the five views of one row; it is stored as the row's tag.
     */
    class ViewHolder {
        TextView title, body, num;
        RelativeLayout allrl;
        ImageView jg;
    }

    @Override
    public void onClick(View v) {
        // Reads back the position tagged in getView; the position switch below chooses the
        // destination from it.
        int po =(Integer) v.getTag();
        ScoreAdapterData data= dataList.get(po);
        // The view id is checked first, so only taps on the whole-row layout reach the position
        // switch.
        switch (v.getId()) {
            case R.id.allrl:
                // Destinations are fixed per position. For example, tapping the fourth row,
                // position 3, opens WebActivity titled 产蛋率 with its own page address.
                switch (po){
                case 0:
                    Intent intent=new Intent(mContext, ImmunizationRecordActivity.class);
                    intent.putExtra("coop_id",coop_id);
                    mContext.startActivity(intent);
                    break;
                    case 1:
                        mContext.startActivity(new Intent(mContext, AdvertisingActivity.class));
                        break;
                case 2:
                    // Each web row sends the same three extras, webUrl, title and an empty
                    // description; only the address and the title differ among positions 2 to 8.
                    Intent dietIntent=new Intent(mContext, WebActivity.class);
                    dietIntent.putExtra("webUrl","http://www.farmapp.example/index.php?g=Home&c=Index&a=diet_show");
                    dietIntent.putExtra("title","营养");
                    dietIntent.putExtra("description","");
                    mContext.startActivity(dietIntent);
                    break;
                case 3:
                    Intent eggRateIntent=new Intent(mContext, WebActivity.class);
                    eggRateIntent.putExtra("webUrl","http://www.farmapp.example/index.php?g=Home&c=Index&a=eggRate_show");
                    eggRateIntent.putExtra("title","产蛋率");
                    eggRateIntent.putExtra("description","");
                    mContext.startActivity(eggRateIntent);
                    break;
                case 4:
                    Intent badEggIntent=new Intent(mContext, WebActivity.class);
                    badEggIntent.putExtra("webUrl","http://www.farmapp.example/index.php?g=Home&c=Index&a=badEgg_show");
                    badEggIntent.putExtra("title","破损率");
                    badEggIntent.putExtra("description","");
                    mContext.startActivity(badEggIntent);
                    break;
                case 5:
                    Intent temperatureIntent=new Intent(mContext, WebActivity.class);
                    temperatureIntent.putExtra("webUrl","http://www.farmapp.example/index.php?g=Home&c=Index&a=tem_show");
                    temperatureIntent.putExtra("title","平均温度");
                    temperatureIntent.putExtra("description","");
                    mContext.startActivity(temperatureIntent);
                    break;
                case 6:
                    Intent evennessIntent=new Intent(mContext, WebActivity.class);
                    evennessIntent.putExtra("webUrl","http://www.farmapp.example/index.php?g=Home&c=Index&a=junyun_show");
                    evennessIntent.putExtra("title","均匀度");
                    evennessIntent.putExtra("description","");
                    mContext.startActivity(evennessIntent);
                    break;
                case 7:
                    Intent survivalIntent=new Intent(mContext, WebActivity.class);
                    survivalIntent.putExtra("webUrl","http://www.farmapp.example/index.php?g=Home&c=Index&a=live_show");
                    survivalIntent.putExtra("title","成活率");
                    survivalIntent.putExtra("description","");
                    mContext.startActivity(survivalIntent);
                    break;
                case 8:
                    Intent eggWeightIntent=new Intent(mContext, WebActivity.class);
                    eggWeightIntent.putExtra("webUrl","http://www.farmapp.example/index.php?g=Home&c=Index&a=averageEggWeight_show");
                    eggWeightIntent.putExtra("title","平均蛋重");
                    eggWeightIntent.putExtra("description","");
                    mContext.startActivity(eggWeightIntent);
                    break;
                // Position 9 and above fall through with no action.
                default:
                    break;
            }
            break;
        }
    }
}
