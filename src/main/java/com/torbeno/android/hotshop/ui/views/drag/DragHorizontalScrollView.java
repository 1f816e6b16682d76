/*
 * Fills its first child LinearLayout with one inflated item view per DragItem and lets the user
 * reorder the items with a long-press drag. setup must run before setItems or appendItems, which
 * inflate each view, tag it with its DragItem and pass it to the ItemBinder. Every item's drag
 * listener shares the dragging, edgeScrolling and scrolling flags. The first ACTION_DRAG_STARTED
 * hides the dragged view, starts the shake loops and may start edge scrolling. ACTION_DRAG_ENTERED
 * moves the dragged view into the entered item's slot, and ACTION_DRAG_ENDED clears dragging so
 * every loop stops. getItems reads the current order back from the tags.
 */
package com.torbeno.android.hotshop.ui.views.drag;

import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.torbeno.android.hotshop.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * 
 * 
 * 可拖拽HorizontalScrollView
 */
public class DragHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Added to scrollStep on every scroll tick, so edge scrolling speeds up while it lasts: with
	 * itemWidth 60 the step starts at 6, and the ticks move 8, 10, 12 pixels and so on.
	 */
	private final static int STEP_LENGTH =2;
	
	private Context context;

	private boolean initialized;

	/**
	 * Width in pixels of the band at each visible edge that starts edge scrolling; init2 sets it
	 * to two thirds of itemWidth.
	 */
	int scrollZone;

	private int layoutRes;

	LinearLayout container;

	private LayoutInflater inflater;

	private ItemBinder binder;

	private ScrollListener scrollListener;

	private boolean scrollingLeft;

	/**
	 * Item view that got the last long press; it is set before startDrag and read by every item's
	 * drag listener and by the delayed re-show.
	 */
	View draggedView;

	int itemWidth;
	int itemHeight;

	/**
	 * Picks each item's shake angle from a five-value cycle; it is never reset, so the cycle
	 * carries on across drags.
	 */
	int shakeCounter = 0;

	Handler handler = new Handler();

	boolean shakeEnabled;

	/**
	 * True while the drag point was last found inside an edge band; the delayed scroll runnables
	 * repeat only while this and dragging both hold.
	 */
	boolean edgeScrolling;

	boolean dragging = false;

	/**
	 * Set for the 150 ms between a scroll tick and its follow-up, so any scrollLeft or scrollRight
	 * call in that window returns without moving.
	 */
	boolean scrolling = false;

	/**
	 * Pixels moved per tick; updateScrollStep resets it to itemWidth / 10 and each tick adds
	 * STEP_LENGTH.
	 */
	private int scrollStep;

	public DragHorizontalScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		init2(paramContext, paramAttributeSet);
	}

	public DragHorizontalScrollView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init2(paramContext, paramAttributeSet);
	}

	/**
	 * Both sizes default to 60 with or without attributes, and shake stays off when there are
	 * none.
	 */
	private void init2(Context paramContext, AttributeSet paramAttributeSet) {
		context = paramContext;

		if (paramAttributeSet != null) {
			TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.DragHorizontalScrollView);
			itemWidth = (int) localTypedArray.getDimension(R.styleable.DragHorizontalScrollView_dragItemWidth, 60.0F);
			itemHeight = (int) localTypedArray.getDimension(R.styleable.DragHorizontalScrollView_dragItemHeight, 60.0F);
			shakeEnabled = localTypedArray.getBoolean(R.styleable.DragHorizontalScrollView_dragShake, false);
			localTypedArray.recycle();
		} else {
			itemWidth = 60;
			itemHeight = 60;
		}

		// Integer arithmetic, so a width of 60 gives 60 * 2 / 3 = 40.
		scrollZone = itemWidth * 2 / 3;
	}

	/**
	 * With paramBoolean true the new views go after the current ones; with false the container is
	 * cleared first. Throws if setup has not run, because container, inflater and binder are only
	 * set there.
	 */
	private void addViews(List<DragItem> paramList, boolean paramBoolean) {
		if (!this.initialized) {
			throw new RuntimeException("please pre invoke init().");
		}

		if (!paramBoolean) {
			this.container.removeAllViews();
		}

		Iterator<DragItem> localIterator = paramList.iterator();
		while (localIterator.hasNext()) {
			final DragItem localDragItem = (DragItem) localIterator.next();

			// Inflated with a null parent, so addView gives the view default LinearLayout
			// parameters.
			final View localView = this.inflater.inflate(this.layoutRes, null);
			// The tag is how the listeners and getItems find the DragItem behind a view; the
			// binder runs after the view is already in the container.
			localView.setTag(localDragItem);

			this.container.addView(localView);
			this.binder.bind(localView, localDragItem);

			if (isDragSupported()) {
				// 长按开始
				localView.setOnLongClickListener(new View.OnLongClickListener() {
					public final boolean onLongClick(View paramView) {
						// Returns false when drag is unsupported so the long press is not
						// consumed; a disabled item consumes the press but starts no drag.
						if (isDragSupported()) {
							draggedView = paramView;
							if (((DragItem) draggedView.getTag()).isEnabled()) {
								ClipData localClipData = ClipData.newPlainText("", "");
								ItemDragShadow localItemDragShadow = new ItemDragShadow(
										DragHorizontalScrollView.this, draggedView);
								// The clip data is empty; the dragged view itself goes in as local
								// state, and ItemDragShadow draws its shadow.
								draggedView.startDrag(localClipData, localItemDragShadow, draggedView, 0);
							}
						} else {
							return false;
						}
						return true;
					}
				});

				// 拖拽监听
				localView.setOnDragListener(new View.OnDragListener() {
					public final boolean onDrag(View paramView, DragEvent paramDragEvent) {
						// Disabled items decline every event, so they never hide, shake-start or
						// serve as a drop slot.
						if (!((DragItem) paramView.getTag()).isEnabled()) {
							return false;
						}

						switch (paramDragEvent.getAction()) {
						// The delay of 50ms shows the dragged view again once the shadow is gone;
						// dragging=false also stops the shake loops and edge scrolling.
						case DragEvent.ACTION_DRAG_ENDED:
							if (dragging) {
								dragging = false;
								handler.postDelayed(new Runnable() {
									public final void run() {
										draggedView.setVisibility(View.VISIBLE);
									}
								}, 50L);
								return true;
							} else {
								return true;
							}
						// Sent to every listening item; the dragging flag lets only the first one
						// set up the scroll, shake and hiding.
						case DragEvent.ACTION_DRAG_STARTED:
							if (!dragging) {
								float dragX = paramDragEvent.getX();

								if (paramDragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
									dragX += getScrollX();
								}

								// Example with itemWidth 60, scrollZone 40 and scrollX 0: the left
								// branch fires when dragX - 30 - 40 < 0, so when dragX < 70; the
								// right branch fires when dragX + 70 exceeds the visible right
								// edge.
								if (dragX - itemWidth / 2 - scrollZone < getScrollX()) {
									System.out.println("------------调用左滑 dragX=" + dragX + " lastLeftX=" + getScrollX() + " scrollWidget=" + scrollZone);
									edgeScrolling = true;
									scrollLeft();
								} else if (dragX + itemWidth / 2 + scrollZone > getScrollRight()) {
									System.out.println("------------调用右滑 dragX=" + dragX + " lastRightX=" + getScrollRight() + " scrollWidget=" + scrollZone);
									edgeScrolling = true;
									scrollRight();
								} else {
									System.out.println("------------调用停止滑动 dragX=" + dragX + " lastLeftX=" + getScrollX() + " scrollWidget=" + scrollZone + " lastRightX=" + getScrollRight());
									edgeScrolling = false;
									updateScrollStep();
								}

								dragging = true;

								int count = container.getChildCount();
								for (int i = 0; i < count; i++) {
									final View childAt = container.getChildAt(i);
									if ((childAt != draggedView) && shakeEnabled) {
										float rdeg;
										// 角度
										int cc = shakeCounter++ % 5;
										if (cc == 0) {
											rdeg = 1.8F;
										} else if (cc == 1) {
											rdeg = -2.0F;
										} else if (cc == 2) {
											rdeg = 2.0F;
										} else if (cc == 3) {
											rdeg = -1.5F;
										} else {
											rdeg = 1.5F;
										}

										// Pivots on the item centre taken from the attribute
										// sizes, not the measured size; each half swings from rdeg
										// to -rdeg or back in 80 ms, and the two listeners start
										// each other in turn.
										final RotateAnimation forward = new RotateAnimation(rdeg, -rdeg,
												itemWidth / 2, itemHeight / 2);
										final RotateAnimation backward = new RotateAnimation(-rdeg, rdeg,
												itemWidth / 2, itemHeight / 2);

										forward.setDuration(80L);
										backward.setDuration(80L);

										forward.setAnimationListener(new Animation.AnimationListener() {
											public final void onAnimationEnd(Animation paramAnimation) {
												// Once dragging is false the running half finishes
												// and nothing restarts, which ends the loop.
												if (dragging) {
													forward.reset();
													childAt.startAnimation(backward);
												}
											}

											public final void onAnimationRepeat(Animation paramAnimation) {
											}

											public final void onAnimationStart(
													Animation paramAnimation) {
											}
										});

										backward.setAnimationListener(new Animation.AnimationListener() {
											public final void onAnimationEnd(
													Animation paramAnimation) {
												if (dragging) {
													backward.reset();
													childAt.startAnimation(forward);
												}
											}

											public final void onAnimationRepeat(
													Animation paramAnimation) {
											}

											public final void onAnimationStart(
													Animation paramAnimation) {
											}
										});

										childAt.startAnimation(forward);
									}
								}

								// Hidden so only the shadow shows; ACTION_DRAG_ENDED makes it
								// visible again.
								draggedView.setVisibility(View.INVISIBLE);
							}
							break;
						// The action check below is never true here, so x stays in the raw event
						// coordinates, unlike the start case.
						case DragEvent.ACTION_DRAG_ENTERED:
							float dragX = paramDragEvent.getX();

							if (paramDragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
								dragX += getScrollX();
							}

							if (dragX - itemWidth / 2 - scrollZone < getScrollX()) {
								System.out.println("------------调用左滑 dragX=" + dragX + " lastLeftX=" + getScrollX() + " scrollWidget=" + scrollZone);
								edgeScrolling = true;
								scrollLeft();
							} else if (dragX + itemWidth / 2 + scrollZone > getScrollRight()) {
								System.out.println("------------调用右滑 dragX=" + dragX + " lastRightX=" + getScrollRight() + " scrollWidget=" + scrollZone);
								edgeScrolling = true;
								scrollRight();
							} else {
								System.out.println("------------调用停止滑动 dragX=" + dragX + " lastLeftX=" + getScrollX() + " scrollWidget=" + scrollZone + " lastRightX=" + getScrollRight());
								edgeScrolling = false;
								updateScrollStep();
							}

							int count = container.getChildCount();
							// The index is read before removal. Dragged at 1, entered at 3:
							// removal shifts the entered view to 2 and the dragged view goes in at
							// 3, after it. Dragged at 3, entered at 1: it goes in at 1, before it.
							for (int i = 0; i < count; i++) {
								if (container.getChildAt(i) == paramView) {
									container.removeView(draggedView);
									container.addView(draggedView, i);
									break;
								}
							}
						}

						return true;
					}
				});

			}
		}
	}

	/**
	 * Resets the step, e.g. 60 / 10 = 6 pixels, so a new edge scroll starts slowly.
	 */
	final void updateScrollStep() {
		scrollStep = (itemWidth / 10);
	}

	/**
	 * Drag-and-drop through View.startDrag needs API level 11.
	 */
	static boolean isDragSupported() {
		return Build.VERSION.SDK_INT >= 11;
	}

	/**
	 * Right edge of the visible region in content coordinates.
	 */
	final float getScrollRight() {
		return getScrollX() + getWidth();
	}

	final void scrollLeft() {
		System.out.println("------------开始左滑lastLeftX:"+(getScrollX())+"   lastRightX:"+(getScrollRight()));
		// Stops at the left end of the content, or while the previous tick's 150 ms wait is
		// pending.
		if ((getScrollX() <= 0) || (this.scrolling)) {// the begin
			System.out.println("------------被打回  isScrooling="+scrolling+" getScrollX()="+getScrollX()+" getScrollX()+width="+ (getScrollX()+getWidth()));
			return;
		}
		scrollStep += STEP_LENGTH ;
		scrollingLeft = true;
		scrolling = true;
		scrollBy(-this.scrollStep, 0);
		// After 150 ms the runnable clears scrolling and ticks again while the drag stays in the
		// band, so the scroll repeats itself.
		handler.postDelayed(new Runnable() {
			public final void run() {
				scrolling = false;
				if (dragging && edgeScrolling) {
					System.out.println("------------持续向左");
					scrollLeft();
				}
			}
		}, 150L);
	}

	final void scrollRight() {
		System.out.println("------------开始右滑lastLeftX:"+(getScrollX())+"   lastRightX:"+(getScrollRight()));
		// Stops once the visible right edge reaches the container's width.
		if ((getScrollRight() >= this.container.getWidth()) || (this.scrolling)) {//the ending
			System.out.println("------------被打回  isScrooling="+scrolling+" getScrollX()="+getScrollX()+" getScrollX()+width="+ (getScrollX()+getWidth()));
			return;
		}
		scrollStep += STEP_LENGTH ;
		scrollingLeft = false;
		scrolling = true;
		scrollBy(this.scrollStep, 0);
		handler.postDelayed(new Runnable() {
			public final void run() {
				scrolling = false;
				if (dragging && edgeScrolling) {
					System.out.println("------------持续向右");
					scrollRight();
				}
			}
		}, 150L);
	}

	/**
	 * The list follows the current child order, so it reflects every reorder made by dragging.
	 */
	public final List<DragItem> getItems() {
		List<DragItem> localArrayList = new ArrayList<DragItem>();
		int i = this.container.getChildCount();
		for (int j = 0; j < i; j++) {
			localArrayList.add((DragItem) this.container.getChildAt(j).getTag());
		}

		return localArrayList;
	}

	public final void removeItem(View paramView) {
		this.container.removeView(paramView);
	}

	/**
	 * Uses a fixed item layout and casts the first child to LinearLayout, so the layout must hold
	 * one there; it must run before any items are added.
	 */
	public final void setup(ItemBinder paramItemBinder) {
		this.layoutRes = R.layout.layout_product_image_item;
		this.binder = paramItemBinder;
		context = getContext();
		inflater = LayoutInflater.from(context);
		initialized = true;
		container = ((LinearLayout) getChildAt(0));

		updateScrollStep();
	}

	public final void setItems(List<DragItem> paramList) {
		addViews(paramList, false);
	}

	public final void appendItems(List<DragItem> paramList) {
		addViews(paramList, true);
	}

	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		return super.onInterceptTouchEvent(paramMotionEvent);
	}

	protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		if (this.scrollListener != null) {
			ScrollListener localScrollListener = this.scrollListener;
		}
	}
}
