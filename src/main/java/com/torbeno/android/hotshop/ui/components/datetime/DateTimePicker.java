/*
 * Fills five wheel views found in rootView (year, month, day, hour, minute) with numeric adapters
 * and reads their positions back as a date-time string. setDateTime assigns the wheel fields, so
 * it must run before getDateTime. Each wheel is read by item index: the year index is an offset
 * from the static startYear, and month and day indexes start at zero. startYear and endYear are
 * static, so every picker shares them, and setMinYear or setMaxYear only affect adapters built
 * afterwards. displayHeight should be set before setDateTime, which derives the wheel text size
 * from it.
 */
package com.torbeno.android.hotshop.ui.components.datetime;

import android.view.View;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.components.datetime.adapter.NumericWheelAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 自定义日期时间选择器
 */
public final class DateTimePicker {
    //默认的起始时间和结束年份
    static int startYear = 1990;
    /**
     * Inclusive upper bound of the year wheel, shared by all pickers.
     */
    private static int endYear = 2100;

    //是否显示时间
    private final boolean showTime;
    private View rootView;//view
    //年月日时分
    DatetimeView yearView;
    DatetimeView monthView;
    DatetimeView dayView;
    private DatetimeView hourView;
    private DatetimeView minuteView;

    /**
     * Read only inside setDateTime to size the wheel text; if left at 0 the text size becomes 0.
     */
    public int displayHeight;

    public DateTimePicker(View rootView) {
        // Always true from this constructor, so the hour and minute wheels are shown and included
        // in getDateTime.
        showTime = true;
        this.rootView = rootView;
    }

    public static void setMinYear(int startYear) {
        // getDateTime also adds startYear to the year index, so changing it after setDateTime
        // shifts the year that is read back.
        DateTimePicker.startYear = startYear;
    }

    public static void setMaxYear(int endYear) {
        DateTimePicker.endYear = endYear;
    }

    /**
     * 格式化成时间格式,如 2013-1-21 3:25
     */
    public final String getDateTime() {
        // Worked example: with startYear 1990 and indexes year 23, month 0, day 20, hour 3, minute
        // 25, the result is "2013-1-21 3:25", with no zero padding.
        StringBuffer sb = new StringBuffer();
        if (!showTime) {
            sb.append((yearView.getCurrentItem() + startYear)).append("-").append(monthView.getCurrentItem() + 1).append("-").append(dayView.getCurrentItem() + 1);
        } else {
            sb.append((yearView.getCurrentItem() + startYear)).append("-").append(monthView.getCurrentItem() + 1).append("-").append(dayView.getCurrentItem() + 1)
                    .append(" ").append(hourView.getCurrentItem()).append(":").append(minuteView.getCurrentItem());
        }
        return sb.toString();
    }

    /**
     * 初始化年月日时分滚轮
     */
    public final void setDateTime(final int year, final int month, final int day, final int hour,
                                      final int minute) {

        // 用于控制日期范围
        String[] assetArray1 = {"1", "3", "5", "7", "8", "10", "12"};
        // The months are held as strings and compared with String.valueOf(month + 1), because
        // month is a zero-based index.
        String[] assetArray2 = {"4", "6", "9", "11"};
        List<String> listLong = Arrays.asList(assetArray1);// 大月份
        List<String> listShort = Arrays.asList(assetArray2);// 小月份
        yearView = (DatetimeView) rootView.findViewById(R.id.year);
        yearView.setAdapter(new NumericWheelAdapter(startYear, endYear));
        yearView.enableCyclic();
        yearView.setLabel("年");
        // The year becomes a wheel index, so 2013 with startYear 1990 gives item 23.
        yearView.setCurrentItem(year - startYear);
        //====添加当前月====
        monthView = (DatetimeView) rootView.findViewById(R.id.month);
        monthView.setAdapter(new NumericWheelAdapter(1, 12));
        monthView.enableCyclic();
        monthView.setLabel("月");
        // month is taken directly as an index into 1..12, so it must be zero-based (0 is January),
        // while day is one-based and is shifted at the setCurrentItem call below.
        monthView.setCurrentItem(month);
        //====添加当前天====
        dayView = (DatetimeView) rootView.findViewById(R.id.day);
        dayView.enableCyclic();
        // The day range follows the month passed in: month 1 (February) is in neither list, so it
        // falls to the leap-year test, giving 29 days for 2000 (divisible by 400) and 28 for 1900
        // (divisible by 100 but not 400).
        if (listLong.contains(String.valueOf(month + 1))) {
            dayView.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (listShort.contains(String.valueOf(month + 1))) {
            dayView.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                dayView.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayView.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        dayView.setLabel("日");
        dayView.setCurrentItem(day - 1);
        //====添加小时及其分钟====
        hourView = (DatetimeView) rootView.findViewById(R.id.hour);
        minuteView = (DatetimeView) rootView.findViewById(R.id.min);
        if (showTime) {
            hourView.setVisibility(View.VISIBLE);
            minuteView.setVisibility(View.VISIBLE);
            hourView.setAdapter(new NumericWheelAdapter(0, 23));
            hourView.enableCyclic();
            hourView.setLabel("时");
            // Both the hour and minute adapters start at 0, so each index equals the value shown.
            hourView.setCurrentItem(hour);
            minuteView.setAdapter(new NumericWheelAdapter(0, 59));
            minuteView.enableCyclic();
            minuteView.setLabel("分");
            minuteView.setCurrentItem(minute);
        } else {
            // 不显示时间时,设置为不显示
            hourView.setVisibility(View.GONE);
            minuteView.setVisibility(View.GONE);
        }
        // 添加年份事件
        YearChangedListener scrollListenerY = new YearChangedListener(
                this, listLong, listShort);

        // 添加月份事件
        MonthChangedListener scrollListenMonth = new MonthChangedListener(
                this, listLong, listShort);

        // Both listeners are given this picker and the two month lists.
        yearView.setOnValueChangedListener(scrollListenerY);
        monthView.setOnValueChangedListener(scrollListenMonth);
        // 根据屏幕高度计算滚轮文字大小
        int visible;
        if (showTime) {
            // Integer division runs first, so a height of 1920 gives 19 * 3 = 57, or 76 without
            // time, and any height under 100 gives 0.
            visible = displayHeight / 100 * 3;
        } else {
            visible = displayHeight / 100 * 4;
        }

        dayView.textSize = visible;
        monthView.textSize = visible;
        yearView.textSize = visible;
        // hourView and minuteView are looked up whether or not time is shown, so they are set here
        // even when hidden.
        hourView.textSize = visible;
        minuteView.textSize = visible;
    }
}
