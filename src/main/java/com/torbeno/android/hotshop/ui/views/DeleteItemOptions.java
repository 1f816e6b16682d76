package com.torbeno.android.hotshop.ui.views;

/**
 * Actions a row of a MyDeleteListView offers: editing always, deleting unless switched off.
 */
public final class DeleteItemOptions {

	/**
	 * Defaults to true, so a provider that never sets it lets the row be deleted.
	 */
	private boolean deletable = true;

	/** Back to the defaults: the row can be deleted. */
	public final void reset() {
		deletable = true;
	}

	public final boolean isDeletable() {
		return deletable;
	}

	public final void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}
}
