package com.torbeno.android.hotshop.ui.components.datetime;

import com.torbeno.android.hotshop.ui.components.datetime.listener.OnValueChangedListener;

import java.util.List;

/**
 * 月份滚轮变化: rebuilds the day wheel with the new month's number of days.
 */
final class MonthChangedListener implements OnValueChangedListener {

    private final DateTimePicker picker;
    private final List<String> listLong;
    private final List<String> listShort;

    MonthChangedListener(DateTimePicker picker, List<String> listLong, List<String> listShort) {
        this.picker = picker;
        this.listLong = listLong;
        this.listShort = listShort;
    }

    @Override
    public void onValueChanged(int newValue) {
        // The month wheel is 1..12 with index 0 for January.
        int month = newValue + 1;
        // The year wheel holds offsets from startYear, so index 0 is startYear itself; the year
        // matters here only for February's length.
        int year = picker.yearView.getCurrentItem() + DateTimePicker.startYear;
        YearChangedListener.updateDays(picker, listLong, listShort, year, month);
    }
}
