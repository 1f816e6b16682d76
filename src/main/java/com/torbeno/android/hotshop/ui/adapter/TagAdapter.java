package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.TagVO;

/**
 * Raw-typed subclass for the shop's tags: every Object item passed in is cast to TagVO. The last
 * row adds a tag.
 */
public class TagAdapter extends EditableTagAdapter {

	private final TagListener listener;

	public TagAdapter(Activity activity, TagListener listener) {
		super(activity);
		this.listener = listener;
	}

	@Override
	protected void fillItemView(View view, Object item) {
	}

	@Override
	protected final boolean isSameItem(Object obj, Object this_item) {
		String compareId = ((TagVO) obj).getId();
		String thisId = ((TagVO) this_item).getId();
		// Null-safe id match: two tags without ids count as the same item.
		return compareId == null ? thisId == null : compareId.equals(thisId);
	}

	@Override
	protected final void fillItem(TagHolder holder, Object item) {
		TagVO tag = (TagVO) item;
		holder.textView.setText(tag.getTag());
	}

	@Override
	protected void fillAddRow(TagHolder holder) {
		holder.textView.setText(R.string.tag_add);
	}

	@Override
	protected final void saveItemText(Object item, String text) {
		// Only reports the rename; the list is updated when the server answers.
		listener.updateTag((TagVO) item, text);
	}

	@Override
	protected final void addNewItem(String text) {
		listener.addTag(text);
	}

	@Override
	protected final void fillEditText(TagHolder holder, Object item) {
		TagVO tag = (TagVO) item;
		// A tag with no text edits as an empty field, with the cursor placed after any existing
		// text.
		String text = tag.getTag() == null ? "" : tag.getTag();
		holder.editText.setText(text);
		holder.editText.setSelection(text.length());
	}
}
