/*
 * Builds the drag shadow for an item view: a size 1.1 times the view's, a touch point at its
 * centre, and content drawn at 1.5 times scale. The view is held weakly, and if it is gone the
 * metrics are left unset. A 60 by 60 view gives a 66 by 66 shadow touched at 33,33; its content is
 * scaled to 90 pixels, so only the part that fits inside the 66 shows.
 */
package com.torbeno.android.hotshop.ui.views.drag;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import java.lang.ref.WeakReference;

@SuppressLint({"NewApi"})
final class ItemDragShadow extends View.DragShadowBuilder {
	final DragHorizontalScrollView owner;
	private final WeakReference<View> viewRef;

	public ItemDragShadow(DragHorizontalScrollView paramDragHorizontalScrollView, View paramView) {
		super(paramView);
		this.owner = paramDragHorizontalScrollView;
		this.viewRef = new WeakReference<View>(paramView);
	}

	public final void onDrawShadow(Canvas paramCanvas) {
		paramCanvas.scale(1.5F, 1.5F);
		super.onDrawShadow(paramCanvas);
	}

	public final void onProvideShadowMetrics(Point paramPoint1, Point paramPoint2) {
		View localView = (View) this.viewRef.get();
		if (localView != null) {
			paramPoint1.set((int) (localView.getWidth() * 1.1F),
					(int) (localView.getHeight() * 1.1F));
			paramPoint2.set(paramPoint1.x / 2, paramPoint1.y / 2);
		}
	}
}
