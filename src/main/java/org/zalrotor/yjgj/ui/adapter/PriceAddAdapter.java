/*
 * Lists region names and reports taps through onClickAddressListtner. updata swaps in a new name
 * list. getView reuses the row's TextView from the tag and colors the row whose index equals
 * selected. It also binds a click listener that records the tap, redraws the rows and then tells
 * the listener.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.zalrotor.yjgj.R;

/**
 * Region names of the price picker. The row handles its own tap and reports the index in the
 * name list (the picker list has a header, so ListView positions would be off by one); the last
 * tapped name stays highlighted.
 */
public class PriceAddAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> names = new ArrayList<String>();
    private onClickAddressListtner listtner;
    /** 选中的地区，-1为未选 */
    private int selected = -1;

    public PriceAddAdapter(Context context, onClickAddressListtner listtner) {
        this.mContext = context;
        this.listtner = listtner;
    }

    /** 更新地区名称 */
    public void updata(List<String> names) {
        // The list is replaced by reference, not copied, and selected is left as it was.
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView address;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.prizeadd_item, parent, false);
            address = (TextView) convertView.findViewById(R.id.address);
            // The tag holds the TextView itself, the only child the row binds.
            convertView.setTag(address);
        } else {
            address = (TextView) convertView.getTag();
        }
        address.setText(names.get(position));
        address.setTextColor(mContext.getResources().getColor(
                position == selected ? R.color.yjgj_title_color_blue2 : R.color.txt_black));
        // A new listener is set on every bind, so a recycled row reports its current position
        // rather than the one it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // The redraw moves the highlight to the tapped row before the listener is told.
                notifyDataSetChanged();
                listtner.onClickAddressListtner(position);
            }
        });
        return convertView;
    }

    public interface onClickAddressListtner {
        void onClickAddressListtner(int position);
    }
}
