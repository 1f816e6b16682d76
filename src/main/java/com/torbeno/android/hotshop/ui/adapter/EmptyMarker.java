/*
 * Empty class with no state; its only member is a no-argument constructor.
 */
package com.torbeno.android.hotshop.ui.adapter;

public final class EmptyMarker {
	public EmptyMarker() {
	}
}
