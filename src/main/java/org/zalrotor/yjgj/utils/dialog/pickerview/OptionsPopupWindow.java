/*
 * The popup inflates pw_options with three wheels and Submit/Cancel buttons, and keeps the
 * column-2 and column-3 lists plus the linkage flag in fields. setPicker fills the wheels and
 * stores those fields. The wheel listeners use them to reload later columns when linkage is on.
 * Call setPicker before setSelectOptions and setLabels, because setSelectOptions checks the stored
 * lists and skips columns whose list is still null.
 */
package org.zalrotor.yjgj.utils.dialog.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.utils.dialog.pickerview.lib.ArrayWheelAdapter;
import org.zalrotor.yjgj.utils.dialog.pickerview.lib.OnWheelChangedListener;
import org.zalrotor.yjgj.utils.dialog.pickerview.lib.WheelView;

/**
 * 选项选择器：一到三列滚轮，底部弹出
 * <p>
 * With linkage, the second column shows the sub-list of the first column's item and the third
 * the sub-list of the first two; changing a column resets the columns after it to their first
 * item. A column with no list is hidden. 确定 reports the three current indexes (0 for a hidden
 * column) and closes the window.
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {
    private WheelView wvOption1;
    private WheelView wvOption2;
    private WheelView wvOption3;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with setOutsideTouchable lets a touch outside the
        // popup close it, while the layout's own background shows through.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);

        View rootView = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        wvOption1 = (WheelView) rootView.findViewById(R.id.options1);
        wvOption2 = (WheelView) rootView.findViewById(R.id.options2);
        wvOption3 = (WheelView) rootView.findViewById(R.id.options3);
        // With linkage, a new first-column index swaps column 2 to that index's sub-list and moves
        // it to item 0 before column 3 is rebuilt. The reset matters because updateOption3 reads
        // column 2's current item.
        wvOption1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (linkage && options2Items != null) {
                    wvOption2.setAdapter(new ArrayWheelAdapter(options2Items.get(newValue)));
                    wvOption2.setCurrentItem(0);
                    updateOption3();
                }
            }
        });
        // A change in column 2 rebuilds only column 3; column 1 is left alone.
        wvOption2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (linkage) {
                    updateOption3();
                }
            }
        });
        setContentView(rootView);
    }

    /** 联动时第三列跟随前两列 */
    private void updateOption3() {
        // Column 3 is taken from the current items of columns 1 and 2. For example, indexes 2 and
        // 1 give options3Items.get(2).get(1), and the wheel starts at its first item.
        if (options3Items != null) {
            wvOption3.setAdapter(new ArrayWheelAdapter(
                    options3Items.get(wvOption1.getCurrentItem()).get(wvOption2.getCurrentItem())));
            wvOption3.setCurrentItem(0);
        }
    }

    /** 单列 */
    public void setPicker(ArrayList<String> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    /**
     * @param options2Items 第二列，null时不显示
     * @param options3Items 第三列，null时不显示
     * @param linkage       是否联动
     */
    public void setPicker(ArrayList<String> options1Items,
                          ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items,
                          boolean linkage) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        // Without linkage, index1 and index2 stay 0, so columns 2 and 3 always show the first
        // sub-list whatever column 1 shows. With linkage they follow the wheels' current items.
        wvOption1.setAdapter(new ArrayWheelAdapter(options1Items));
        // 不联动时每列只用第一组
        int index1 = linkage ? wvOption1.getCurrentItem() : 0;
        if (options2Items == null) {
            wvOption2.setVisibility(View.GONE);
        } else {
            wvOption2.setVisibility(View.VISIBLE);
            wvOption2.setAdapter(new ArrayWheelAdapter(options2Items.get(index1)));
        }
        if (options3Items == null) {
            wvOption3.setVisibility(View.GONE);
        } else {
            wvOption3.setVisibility(View.VISIBLE);
            int index2 = linkage ? wvOption2.getCurrentItem() : 0;
            wvOption3.setAdapter(new ArrayWheelAdapter(options3Items.get(index1).get(index2)));
        }
    }

    /** 各列选中项后的单位 */
    public void setLabels(String label1, String label2, String label3) {
        wvOption1.setLabel(label1);
        wvOption2.setLabel(label2);
        wvOption3.setLabel(label3);
    }

    /** 默认选中项 */
    public void setSelectOptions(int option1, int option2, int option3) {
        // Column 1 is always set; columns 2 and 3 are only set when setPicker gave them a list.
        wvOption1.setCurrentItem(option1);
        if (options2Items != null) {
            wvOption2.setCurrentItem(option2);
        }
        if (options3Items != null) {
            wvOption3.setCurrentItem(option3);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Any click, Submit or Cancel, closes the popup, but only Submit reports indexes. A hidden
        // column is reported as 0.
        if (v.getId() == R.id.btnSubmit && optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(),
                    options2Items == null ? 0 : wvOption2.getCurrentItem(),
                    options3Items == null ? 0 : wvOption3.getCurrentItem());
        }
        dismiss();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
