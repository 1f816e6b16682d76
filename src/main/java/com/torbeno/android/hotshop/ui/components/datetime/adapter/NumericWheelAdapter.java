/*
 * Serves the consecutive integers from minValue to maxValue inclusive as wheel items, with index 0
 * mapping to minValue. Every constructor leaves format null, so items are plain Integer.toString
 * values.
 */
package com.torbeno.android.hotshop.ui.components.datetime.adapter;

public final class NumericWheelAdapter implements WheelAdapter {
    private int maxValue;
    private String format;
    private int minValue;

    public NumericWheelAdapter() {
        // Defaults to the digits 0 through 9.
        this(0, 9);
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, (byte) 0);
    }

    private NumericWheelAdapter(int minValue, int maxValue, byte b) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        format = null;
    }

    @Override
    public final int getItemCount() {
        // For example, 1990 to 2100 gives 111 items and 0 to 59 gives 60.
        return ((maxValue - minValue) + 1);
    }

    @Override
    public final String getItem(int index) {
        if (index >= 0 && index < getItemCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, Integer.valueOf(value)) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public final int getMaxLength() {
        // The width is taken from the larger magnitude, plus one for a minus sign: min -5 and max
        // 12 give "12" (2 characters) + 1 = 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int result = Integer.toString(max).length();
        if (minValue < 0)
            result++;
        return result;
    }

}
