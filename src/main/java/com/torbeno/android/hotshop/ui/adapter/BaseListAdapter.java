/*
 * Extends PagedAdapter with a Context and LayoutInflater for subclasses, and with methods that
 * change the items list and redraw. addItem and addItems create an ArrayList when items is null.
 * setItems2 stores the caller's list by reference, so later changes made through either the caller
 * or the adapter affect the same list. A null context is accepted, and inflater then stays null.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends PagedAdapter<T> {
    protected Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        super(context);
        this.context = context;
        if ( context != null ) {
            inflater = LayoutInflater.from(context);
        }
    }

    public final void addItem(T item) {
        if (items == null) {
            items = new ArrayList<T>();
        }
        items.add(item);
        notifyDataSetChanged();
    }

    public final void setItems2(List<T> list) {
        items = list;
        notifyDataSetChanged();
    }

    public final void addItems(List<T> list) {
        if (items == null) {
            items = new ArrayList<T>();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public final List<T> getItems2() {
        return items;
    }
}
