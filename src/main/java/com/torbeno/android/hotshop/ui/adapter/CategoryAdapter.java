/*
 * Shows categories as editable tag rows. The base editable tag adapter handles layout and inline
 * editing, while this class supplies category names for display and editing. Renames and additions
 * go to a CategoryListener rather than changing the adapter's own list.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;

public class CategoryAdapter extends EditableTagAdapter {

	private final CategoryListener listener;

	public CategoryAdapter(Activity activity,CategoryListener listener) {
		super(activity);
		this.listener = listener;
	}

	@Override
	protected void fillItemView(View view, Object item) {
		fillCategoryView(view, (CategoryVO)item);
	}

	/**
	 * Empty hook for subclasses; fillItemView calls it with the row view each time a category row
	 * is filled.
	 */
	protected void fillCategoryView(View view, CategoryVO item) {}

	/**
	 * Matches categories by id, so updateItem replaces the entry that has the same id.
	 */
	@Override
	protected final boolean isSameItem(Object obj, Object this_item) {
		CategoryVO compareItem = (CategoryVO) obj;
		CategoryVO thisItem = (CategoryVO) this_item;
		return compareItem.getId() == thisItem.getId();
	}

	@Override
	protected final void fillItem(TagHolder holder, Object item) {
		CategoryVO category = (CategoryVO) item;
		holder.textView.setText(category.getName());
	}

	@Override
	protected void fillAddRow(TagHolder holder) {
		holder.textView.setText(R.string.category_add);
	}

	/**
	 * Leaves the list untouched; the listener gets the category and the trimmed new name.
	 */
	@Override
	protected final void saveItemText(Object item, String text) {
		CategoryVO editItem = (CategoryVO)item;
		listener.saveCategory(editItem, text);
	}

	@Override
	protected final void addNewItem(String text) {
		listener.addCategory(text);
	}

	/**
	 * Puts the cursor after the name, for example at index 5 for a category named Shoes.
	 */
	@Override
	protected final void fillEditText(TagHolder holder, Object item) {
		CategoryVO category = (CategoryVO) item;
		holder.editText.setText(category.getName());
		holder.editText.setSelection(category.getName().length());
	}

}
