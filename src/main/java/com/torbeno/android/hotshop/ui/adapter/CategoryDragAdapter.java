package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.ui.views.DragAndDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the category screen in edit mode: each category with a drag handle (move_iv, picked up by
 * the DragAndDropListView) and a menu button that opens a delete action on that row.
 */
public class CategoryDragAdapter extends BaseAdapter {

	private final Activity activity;
	private final CategoryActionListener listener;
	private final DragAndDropListView listView;
	/**
	 * The adapter's own copy. Positions and menuShownPosition index into it, not into the caller's
	 * list.
	 */
	private final List<CategoryVO> categories = new ArrayList<CategoryVO>();
	/** Position whose menu is open, or -1. */
	private int menuShownPosition = -1;

	public CategoryDragAdapter(Activity activity, CategoryActionListener listener, DragAndDropListView listView) {
		this.activity = activity;
		this.listener = listener;
		this.listView = listView;
	}

	/** Shows a copy of the given list, so later changes to it need another call. */
	public final void setCategories(List<CategoryVO> categories) {
		this.categories.clear();
		if (categories != null) {
			this.categories.addAll(categories);
		}
		// A new list can shift rows, so an open menu would otherwise land on a different category.
		menuShownPosition = -1;
		notifyDataSetChanged();
	}

	public final boolean isMenuShown() {
		return menuShownPosition != -1;
	}

	public final void hideMenu() {
		if (menuShownPosition != -1) {
			menuShownPosition = -1;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < categories.size() ? categories.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row, not the category in it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_category_drag_item, parent, false);
		}
		// Unlike getItem there is no range check here; the list only binds positions below
		// getCount.
		final CategoryVO item = categories.get(position);
		((TextView) convertView.findViewById(R.id.category_name_tv)).setText(item.getName());

		View menuButton = convertView.findViewById(R.id.category_menu_btn);
		final View deleteButton = convertView.findViewById(R.id.category_delete_btn);
		// Visibility is set on every bind, so a recycled row never keeps another row's open menu.
		deleteButton.setVisibility(menuShownPosition == position ? View.VISIBLE : View.GONE);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the open row's button closes its menu. Tapping another row moves the
				// single open menu there.
				menuShownPosition = menuShownPosition == position ? -1 : position;
				notifyDataSetChanged();
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu closes before the listener runs. item was captured at bind time, so the
				// listener gets that row's category.
				menuShownPosition = -1;
				notifyDataSetChanged();
				listener.deleteCategory(item);
			}
		});
		// the handle is live only while the list is in edit mode
		convertView.findViewById(R.id.move_iv).setVisibility(listView.isEditMode() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
