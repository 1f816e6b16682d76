/*
 * Base adapter for tag-like rows that can be renamed inline, plus a trailing add row for new
 * entries. Each row's layout holds a TextView and an EditText, which getView swaps according to
 * editingPosition, while editingHolder tracks the holder whose editor is open. Subclasses supply
 * the display text, the editor text and what happens on save or add; those hooks are the only
 * thing saving and adding do here, so the list changes only through setItems, updateItem,
 * removeItem, addItem or clear. stopEditing runs before a new add begins and after each editor
 * action.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class EditableTagAdapter<T> extends PagedAdapter<T> {

    protected final Activity     activity;
    InputMethodManager inputMethodManager;
    /**
     * Position of the row opened for renaming; -1 means no row and never matches a real position.
     */
    private int          editingPosition = -1;
    /**
     * Holder whose editor is open, either a renamed row or the add row; null when none, which is
     * what isEditing reports.
     */
    TagHolder editingHolder;
    /**
     * Handler on the constructing thread, used to repeat the keyboard request 100 ms after an
     * editor opens.
     */
    Handler handler        = new Handler();

    public EditableTagAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The adapter owns this list; setItems copies into it rather than keeping the caller's
        // list.
        this.items = new ArrayList<T>();
    }

    protected abstract boolean isSameItem(T obj, T this_item);

    protected abstract void fillItem(TagHolder holder, Object item);

    protected abstract void fillAddRow(TagHolder holder);

    protected abstract void saveItemText(T item, String text);

    protected abstract void addNewItem(String text);

    protected abstract void fillEditText(TagHolder holder, Object item);

    protected abstract void fillItemView(View view, T item);

    @Override
    public final void clear() {
        items.clear();

        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so changes made through it show on the next redraw.
     */
    public final List<T> getItemList() {
        return items;
    }

    @Override
    public final void setItems(List<T> items) {
        // A null list is ignored and the current items are kept.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public final void setEditingPosition(int position) {
        // Redraws only when the position changes; getView then opens the editor on that row.
        if (this.editingPosition != position) {
            this.editingPosition = position;
            notifyDataSetChanged();
        }
    }

    public final int getEditingPosition() {
        return editingPosition;
    }

    public final boolean isEditing() {
        return editingHolder != null;
    }

    /**
     * One row per item plus the add row; 3 items give 4 rows, with the add row at position 3.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (items != null && items.size() > 0) {
            count += items.size();
        }
        if (hasAddRow()) {
            count += 1;
        }
        return count;
    }

    protected boolean hasAddRow() {
        return true;
    }

    /**
     * Returns null for the add row or for any position past the items.
     */
    @Override
    public T getItem(int position) {
        if (items != null && items.size() > 0 && position <= items.size() - 1) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TagHolder tagHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getItemLayoutId(), null);
            tagHolder = new TagHolder(this);
            tagHolder.textView = (TextView) convertView.findViewById(R.id.product_tag_item_text_tv);
            tagHolder.editText = (EditText) convertView.findViewById(R.id.product_tag_item_text_edit);
            // Gives the keyboard a Done action key, which triggers the editor listeners set below.
            tagHolder.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            tagHolder.rootView = convertView;
            convertView.setTag(tagHolder);
        } else {
            tagHolder = (TagHolder) convertView.getTag();
        }

        final T item = getItem(position);

        // The last row is the "add" row
        if (hasAddRow() && position == getCount() - 1) {
            // On the add row the item is null; tapping it closes any open editor first, then opens
            // this row's editor for a new entry.
            fillAddRow(tagHolder);
            tagHolder.textView.setTextColor(activity.getResources().getColor(R.color.common_tab_selected));
            tagHolder.textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    stopEditing();

                    tagHolder.editText.setEnabled(true);
                    tagHolder.editText.setVisibility(View.VISIBLE);
                    tagHolder.editText.requestFocus();
                    // The keyboard is requested at once and again 100 ms later through the
                    // handler.
                    inputMethodManager.showSoftInput(tagHolder.editText, InputMethodManager.SHOW_FORCED);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            inputMethodManager.showSoftInput(tagHolder.editText, InputMethodManager.SHOW_FORCED);
                        }
                    }, 100);
                    // Marks the add row as the editing holder so stopEditing can close it.
                    editingHolder = tagHolder;
                    tagHolder.textView.setVisibility(View.GONE);

                    tagHolder.editText.setOnEditorActionListener(new OnEditorActionListener() {

                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                            // Any editor action ends editing; trimmed text is added only when
                            // non-empty, so spaces alone add nothing.
                            String newText = tagHolder.editText.getText().toString().trim();
                            if (!StringUtils.isEmpty(newText)) {
                                addNewItem(newText);
                            }
                            stopEditing();

                            return true;
                        }
                    });
                }
            });
        } else {
            // Rename row: shows the EditText in place of the text and records this holder as the
            // open editor.
            if (editingPosition == position) {
                editingHolder = tagHolder;
                tagHolder.textView.setOnClickListener(null);
                tagHolder.textView.setClickable(false);
                tagHolder.textView.setVisibility(View.GONE);
                tagHolder.editText.setVisibility(View.VISIBLE);
                tagHolder.editText.setEnabled(true);
                tagHolder.editText.requestFocus();
                inputMethodManager.showSoftInput(tagHolder.editText, InputMethodManager.SHOW_FORCED);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        inputMethodManager.showSoftInput(tagHolder.editText, InputMethodManager.SHOW_FORCED);
                    }
                }, 100);
                tagHolder.textView.setTextColor(activity.getResources().getColor(R.color.font_title));

                tagHolder.editText.setOnEditorActionListener(new OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Trimmed non-empty text goes to saveItemText for the item bound when this
                        // row was drawn; editing stops either way.
                        String newText = tagHolder.editText.getText().toString().trim();
                        if (!StringUtils.isEmpty(newText)) {
                            saveItemText(item, newText);
                        }

                        stopEditing();

                        return true;
                    }
                });
                // Runs after the listener is set, filling the editor with the item's current text.
                fillEditText(tagHolder, item);
                fillItemView(convertView, item);
            } else {
                // Plain row: the editor is hidden and disabled, and the text is shown in the title
                // color and filled by the subclass.
                tagHolder.textView.setOnClickListener(null);
                tagHolder.textView.setClickable(false);
                tagHolder.textView.setVisibility(View.VISIBLE);
                tagHolder.editText.setVisibility(View.GONE);
                tagHolder.editText.setEnabled(false);
                tagHolder.textView.setTextColor(activity.getResources().getColor(R.color.font_title));
                fillItem(tagHolder, item);
                fillItemView(convertView, item);
            }
        }

        return convertView;
    }

    protected int getItemLayoutId() {
        return R.layout.layout_product_tag_or_category_item;
    }

    /**
     * Resets editingPosition without redrawing, then restores the open holder directly: keyboard
     * hidden, text shown, and editor hidden, disabled and emptied.
     */
    public final void stopEditing() {
        editingPosition = -1;
        if (editingHolder != null) {
            inputMethodManager.hideSoftInputFromWindow(editingHolder.editText.getWindowToken(), 0);
            editingHolder.textView.setVisibility(View.VISIBLE);
            editingHolder.editText.setVisibility(View.GONE);
            editingHolder.editText.setEnabled(false);
            editingHolder.editText.setClickable(false);
            editingHolder.editText.setText("");
            editingHolder = null;
        }
    }

    /**
     * 更新对象数据
     */
    public final void updateItem(T item) {
        // Replaces the first item that isSameItem matches at the same index, so order is kept; a
        // null or unmatched item changes nothing.
        if (item != null) {
            synchronized (items) {
                int index = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (isSameItem(items.get(i), item)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    items.remove(index);
                    items.add(index, item);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 删除列表项
     */
    public final void removeItem(T item) {
        // Removes the first equal item and redraws only if one was found.
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    /**
     * 加入一行数据
     */
    public final void addItem(T item) {
        // Appends after the last item, so the add row stays last.
        items.add(item);
        notifyDataSetChanged();
    }
}
