/*
 * Feeds CategoryVO items to the EditableTagAdapter base, which owns the item list, the inline
 * editing and the add row, and passes add, rename and delete on to the CategoryActionListener. On
 * top of the base's editing state it keeps one more index, deleteShownPosition, for a two-tap
 * delete: the first tap relabels that row's button and the second reports the delete. The index is
 * cleared by setCategories, by starting a rename and by hideDelete, so at most one row asks for
 * confirmation at a time.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;

import java.util.List;

/**
 * The category screen's list: each row shows a category with its product count, a rename button
 * (the row turns into an EditText) and a delete button that asks once more before deleting. The
 * last row adds a category.
 */
public class CategoryListAdapter extends EditableTagAdapter {

	private final CategoryActionListener actionListener;
	/** Position whose delete confirmation is showing, or -1. */
	private int deleteShownPosition = -1;

	public CategoryListAdapter(Activity activity, CategoryActionListener listener) {
		super(activity);
		this.actionListener = listener;
	}

	@SuppressWarnings("unchecked")
	public final void setCategories(List<CategoryVO> categories) {
		// Cleared before the new items arrive so an old index cannot turn another row's button
		// into a confirmation; a null list leaves the current items in place.
		deleteShownPosition = -1;
		if (categories != null) {
			setItems(categories);
		}
	}

	public final boolean isDeleteShown() {
		return deleteShownPosition != -1;
	}

	public final void hideDelete() {
		if (deleteShownPosition != -1) {
			deleteShownPosition = -1;
			notifyDataSetChanged();
		}
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.layout_category_list_item;
	}

	@Override
	protected final boolean isSameItem(Object obj, Object this_item) {
		// Ids are compared as strings, so a null id gives "null" and never throws, and two null
		// ids count as the same item.
		return String.valueOf(((CategoryVO) obj).getId()).equals(String.valueOf(((CategoryVO) this_item).getId()));
	}

	@Override
	protected final void fillItem(TagHolder holder, Object item) {
		holder.textView.setText(((CategoryVO) item).getName());
	}

	@Override
	protected final void fillEditText(TagHolder holder, Object item) {
		String name = ((CategoryVO) item).getName();
		// A null name becomes empty so setSelection can put the cursor at its end without a null
		// check.
		name = name == null ? "" : name;
		holder.editText.setText(name);
		holder.editText.setSelection(name.length());
	}

	@Override
	protected final void addNewItem(String text) {
		actionListener.addCategory(text);
	}

	@Override
	protected void fillItemView(View view, Object item) {
		fillCategoryView(view, (CategoryVO) item);
	}

	@Override
	protected void fillAddRow(TagHolder holder) {
		holder.textView.setText(R.string.category_add);
		View row = holder.rootView;
		// These three views are turned on again in fillCategoryView, because a recycled add row
		// can later show a category.
		row.findViewById(R.id.category_count_tv).setVisibility(View.GONE);
		row.findViewById(R.id.category_rename_btn).setVisibility(View.GONE);
		row.findViewById(R.id.category_delete_btn).setVisibility(View.GONE);
	}

	private void fillCategoryView(View view, final CategoryVO item) {
		// The row's index comes from indexOf on the base list rather than from getView, and it
		// keys both the rename and the delete confirmation.
		final int position = getItemList().indexOf(item);
		TextView countView = (TextView) view.findViewById(R.id.category_count_tv);
		countView.setVisibility(View.VISIBLE);
		countView.setText(activity.getString(R.string.category_product_count, item.getProductCount()));

		View renameButton = view.findViewById(R.id.category_rename_btn);
		renameButton.setVisibility(View.VISIBLE);
		renameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starting a rename closes any open delete confirmation and ends the current edit
				// before this row becomes the one being edited.
				deleteShownPosition = -1;
				stopEditing();
				setEditingPosition(position);
			}
		});

		final TextView deleteButton = (TextView) view.findViewById(R.id.category_delete_btn);
		deleteButton.setVisibility(View.VISIBLE);
		// Only the row whose index matches deleteShownPosition shows the confirmation label; every
		// other row shows the plain delete label.
		deleteButton.setText(deleteShownPosition == position ? R.string.category_delete_confirm : R.string.common_delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: tap row 2 and deleteShownPosition becomes 2, so its button asks to
				// confirm; tap row 2 again and the index goes back to -1 before deleteCategory is
				// called. A tap on row 4 instead just moves the confirmation to row 4.
				if (deleteShownPosition == position) {
					deleteShownPosition = -1;
					// The redraw comes before the listener call, so the row no longer shows the
					// confirmation.
					notifyDataSetChanged();
					actionListener.deleteCategory(item);
				} else {
					deleteShownPosition = position;
					notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void saveItemText(Object item, String text) {
		actionListener.updateCategory((CategoryVO) item, text);
	}
}
