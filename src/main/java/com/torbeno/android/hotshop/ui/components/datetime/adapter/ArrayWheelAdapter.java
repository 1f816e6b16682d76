/*
 * Adapts an object array to a wheel by index, showing each element through toString and returning
 * null for an index outside the array. The maximum length is fixed at -1, which the WheelAdapter
 * contract treats as unavailable.
 */
package com.torbeno.android.hotshop.ui.components.datetime.adapter;

public final class ArrayWheelAdapter<T> implements WheelAdapter {
    private T[] items;
    private int maxLength;

    private ArrayWheelAdapter(T[] items) {
        this.items = items;
        maxLength = -1;
    }


    public ArrayWheelAdapter(T[] items, byte b) {
        this(items);
    }

    @Override
    public final int getItemCount() {
        return items.length;
    }

    @Override
    public final String getItem(int index) {
        // A null element inside the range would throw when toString is called.
        if (index >= 0 && index < items.length)
            return items[index].toString();
        return null;
    }

    @Override
    public final int getMaxLength() {
        return maxLength;
    }

}
