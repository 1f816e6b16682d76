/*
 * Long-pressing a row asks the DeleteItemListener whether that row is enabled, then opens a dialog
 * listing edit and, unless the provider's options turn it off, delete. The chosen entry goes back
 * to the same listener as toggleItem or removeItem with the pressed position. The provider is
 * asked again each time a menu opens, so a row's options can change between presses.
 */
package com.torbeno.android.hotshop.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbeno.android.hotshop.R;

/**
 * ListView whose rows open a small menu on a long press: edit, and delete when the
 * DeleteItemProvider allows it for that row. Without a DeleteItemListener it is a plain list.
 */
public class MyDeleteListView extends ListView {

	private DeleteItemListener deleteItemListener;
	private DeleteItemProvider deleteItemProvider;

	public MyDeleteListView(Context context) {
		super(context);
	}

	public MyDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setDeleteItemProvider(DeleteItemProvider provider) {
		this.deleteItemProvider = provider;
	}

	public final void setDeleteItemListener(DeleteItemListener listener) {
		this.deleteItemListener = listener;
		// A null listener also drops the long-click handler, so long presses get the ListView's
		// default handling.
		if (listener == null) {
			setOnItemLongClickListener(null);
			return;
		}
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves the long press unconsumed, so a disabled row opens no
				// menu.
				if (deleteItemListener == null || !deleteItemListener.isItemEnabled(position)) {
					return false;
				}
				showActions(position);
				return true;
			}
		});
	}

	private void showActions(final int position) {
		DeleteItemOptions options = deleteItemProvider != null ? deleteItemProvider.createDeleteItem(position) : null;
		// No provider, or a provider that returns null, means delete is offered.
		final boolean deletable = options == null || options.isDeletable();
		Context context = getContext();
		String[] actions = deletable
				? new String[] { context.getString(R.string.common_edit), context.getString(R.string.common_delete) }
				: new String[] { context.getString(R.string.common_edit) };
		new AlertDialog.Builder(context).setItems(actions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (deleteItemListener == null) {
					return;
				}
				// which is the index into actions: 0 is always edit, and 1 exists only when the
				// row is deletable.
				if (which == 0) {
					deleteItemListener.toggleItem(position);
				} else {
					deleteItemListener.removeItem(position);
				}
			}
		}).show();
	}
}
