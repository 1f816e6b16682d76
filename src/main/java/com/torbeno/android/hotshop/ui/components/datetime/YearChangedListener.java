package com.torbeno.android.hotshop.ui.components.datetime;

import com.torbeno.android.hotshop.ui.components.datetime.adapter.NumericWheelAdapter;
import com.torbeno.android.hotshop.ui.components.datetime.listener.OnValueChangedListener;

import java.util.List;

/**
 * 年份滚轮变化: a new year changes only February's length (28 or 29 days), so the day wheel is
 * rebuilt for the month now shown.
 */
final class YearChangedListener implements OnValueChangedListener {

    private final DateTimePicker picker;
    private final List<String> listLong;
    private final List<String> listShort;

    YearChangedListener(DateTimePicker picker, List<String> listLong, List<String> listShort) {
        this.picker = picker;
        this.listLong = listLong;
        this.listShort = listShort;
    }

    @Override
    public void onValueChanged(int newValue) {
        // The wheel index is the offset from startYear.
        int year = newValue + DateTimePicker.startYear;
        // monthView is 0-based like the month wheel; adding 1 gives the 1-based month that
        // updateDays and the month lists use.
        int month = picker.monthView.getCurrentItem() + 1;
        updateDays(picker, listLong, listShort, year, month);
    }

    /** Sets the day wheel to 31, 30, 29 or 28 days for the given year and 1-based month. */
    static void updateDays(DateTimePicker picker, List<String> listLong, List<String> listShort, int year, int month) {
        int days;
        // The lists hold months as decimal strings, e.g. "4", so the month is turned into a string
        // first; a month in neither list is treated as February.
        if (listLong.contains(String.valueOf(month))) {
            days = 31;
        } else if (listShort.contains(String.valueOf(month))) {
            days = 30;
        } else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            days = 29;
        } else {
            days = 28;
        }
        // setAdapter keeps the day index inside the new range, e.g. 31 becomes 30 in April.
        picker.dayView.setAdapter(new NumericWheelAdapter(1, days));
    }
}
