/*
 * Shows a pop-up of number wheels for picking a date, plus hour and minute for Type.ALL, and hands
 * the picked moment to an OnTimeSelectListener as a Date. The constructor builds the wheels and
 * ties the year and month wheels to updateDays, so each change there rebuilds the day wheel to
 * that month's length. showAtLocation moves the wheels to a date before showing, and on submit
 * onClick turns the wheel indices back into a Calendar by the reverse mapping. Both buttons
 * dismiss the window.
 */
package org.zalrotor.yjgj.utils.dialog.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Date;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.utils.dialog.pickerview.lib.NumericWheelAdapter;
import org.zalrotor.yjgj.utils.dialog.pickerview.lib.OnWheelChangedListener;
import org.zalrotor.yjgj.utils.dialog.pickerview.lib.WheelView;

/**
 * 时间选择器：年、月、日（ALL时再加时、分）滚轮，底部弹出
 * <p>
 * The day column follows the chosen year and month. It opens at the date given to
 * showAtLocation; 确定 reports the chosen time and closes the window.
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * A year is START_YEAR plus the wheel index, e.g. index 26 is 2016.
     */
    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    /** 显示哪些列 */
    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    private Type type;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMin;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        this.type = type;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With outside touch and focus on, this transparent background lets a touch outside the
        // window dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);

        View rootView = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        wvYear = (WheelView) rootView.findViewById(R.id.year);
        wvMonth = (WheelView) rootView.findViewById(R.id.month);
        wvDay = (WheelView) rootView.findViewById(R.id.day);
        wvHour = (WheelView) rootView.findViewById(R.id.hour);
        wvMin = (WheelView) rootView.findViewById(R.id.min);

        wvYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wvYear.setLabel(context.getString(R.string.pickerview_year));
        // Index 0 is January, matching Calendar.MONTH, so month indices are used without
        // conversion.
        wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
        wvMonth.setLabel(context.getString(R.string.pickerview_month));
        wvDay.setLabel(context.getString(R.string.pickerview_day));
        wvHour.setAdapter(new NumericWheelAdapter(0, 23));
        wvHour.setLabel(context.getString(R.string.pickerview_hours));
        wvMin.setAdapter(new NumericWheelAdapter(0, 59));
        wvMin.setLabel(context.getString(R.string.pickerview_minutes));
        // Builds the first day range, January 1990 with 31 days, before the listeners or
        // showAtLocation touch the day wheel.
        updateDays();
        OnWheelChangedListener dayFollower = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wvYear.addChangingListener(dayFollower);
        wvMonth.addChangingListener(dayFollower);
        // Hour and minute wheels are only hidden; onClick ignores them in this mode.
        if (type == Type.YEAR_MONTH_DAY) {
            wvHour.setVisibility(View.GONE);
            wvMin.setVisibility(View.GONE);
        }
        setContentView(rootView);
    }

    /** 按选中的年月设置天数，如2016年2月为29天 */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time, and day 1 keeps the date inside the chosen month, so
        // year index 26 with month index 1 gives February 2016 and 29 days.
        calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        // The day index is saved and set again after the new adapter, clamped to it: the 31st,
        // index 30, becomes index 28 in February 2016.
        int day = wvDay.getCurrentItem();
        wvDay.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        wvDay.setCurrentItem(day);
    }

    /**
     * 弹出，滚轮先定位到date（null时为当前时间）
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Year and month go first, since each change runs updateDays; setting the day last keeps
        // the previous month's length from clamping it. Years outside 1990 to 2100 clamp to the
        // nearest end.
        wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMin.setCurrentItem(calendar.get(Calendar.MINUTE));
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes seconds and milliseconds; in YEAR_MONTH_DAY mode the reported time is
            // midnight.
            calendar.clear();
            calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(),
                    wvDay.getCurrentItem() + 1);
            if (type == Type.ALL) {
                calendar.set(Calendar.HOUR_OF_DAY, wvHour.getCurrentItem());
                calendar.set(Calendar.MINUTE, wvMin.getCurrentItem());
            }
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
        dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
