/*
 * Caches a tag row's text, editor and root view; EditableTagAdapter stores it as the tag and swaps
 * the views' visibility.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class TagHolder {

	TextView textView;
	EditText editText;
	View     rootView;
	final EditableTagAdapter  owner;

	TagHolder(EditableTagAdapter  owner) {
		this.owner = owner;
	}
}
