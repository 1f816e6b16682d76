/*
 * Shows a full-screen guide with one image per page, taken from drawable ids in the intent extra
 * "guidle_list", and a row of dots marking the current page. bindListeners creates the root
 * RelativeLayout and must run before loadData, which builds the pages, attaches the ViewPager and
 * adds the dots. Tapping a page advances the pager, and tapping the last one ends the screen with
 * RESULT_OK.
 */
package com.torbeno.android.hotshop.ui.activity.guidle;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuidleActivity extends BaseActivity{
	private LinearLayout				dotsLayout;
	private RelativeLayout has;
	
	ViewPager					viewPager;
	GuidePagerAdapter			pagerAdapter;
	List<ImageView>				dotViews;
	
	protected final String 			flashTag 				= "flash";
	protected final String drawableTag = "drawable";
	
	/**
	 * Width and height of -1 are MATCH_PARENT, so each view given these params fills its parent. A
	 * new object is made on every call.
	 */
	private static ViewGroup.LayoutParams fullScreenParams() {
		return new RelativeLayout.LayoutParams(-1, -1);
	}

	private List<View> buildPages() {
		List<View> list = new ArrayList<View>();
		Intent intent = getIntent();
		// The extra must be present, since a null list fails at size(). An empty list gives no
		// pages and no dots.
		List<Integer> imageIds = intent.getIntegerArrayListExtra("guidle_list");
		int pageCount = imageIds.size();
		int index = 0;
		while (true) {
			if (index >= pageCount) {
				return list;
			}
			RelativeLayout page = new RelativeLayout(this);
			page.setLayoutParams(fullScreenParams());
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(fullScreenParams());
			// Each entry is used as a drawable resource id; an id that is not one throws when the
			// drawable is looked up.
			imageView.setBackgroundDrawable(getResources().getDrawable(((Integer)imageIds.get(index)).intValue()));
			page.addView(imageView);
			list.add(page);
			// Tapping the last page closes the guide with RESULT_OK; tapping any other
			// page moves to the next one.
			if (index == pageCount - 1) {
				imageView.setOnClickListener(new View.OnClickListener(){
					@Override
					public final void onClick(View view){
						setResult(RESULT_OK);
						finish();
					}
				});
			} else {
				// index changes on every pass, so its value is copied into a final local for the
				// listener. With three images, page 0 moves to 1, page 1 moves to 2, and page 2
				// finishes.
				final int current = index;
				imageView.setOnClickListener(new View.OnClickListener(){
					@Override
					public final void onClick(View view){
						viewPager.setCurrentItem(current + 1);
					}
				});
			}
			++index;
		}
	}

	@Override
	protected final void initViews() {	
		setTopBarVisible(false);
	}

	@Override
	protected final void bindListeners() {	
		has = new RelativeLayout(this);
		has.setLayoutParams(fullScreenParams());
		setContentView(has);
	}

	@Override
	protected final void loadData() {

		viewPager = new ViewPager(this);
		viewPager.setLayoutParams(fullScreenParams());
		pagerAdapter = new GuidePagerAdapter(buildPages());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// onPageSelected reads dotViews, which is created just below, so the list must exist
		// before the user first changes page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public final void onPageScrollStateChanged(int paramAnonymousInt) {
			}
			
			@Override
			public final void onPageScrolled(int paramAnonymousInt1,
					float paramAnonymousFloat, int paramAnonymousInt2) {
			}
			
			@Override
			public final void onPageSelected(int position) {
				for (int i = 0; i < dotViews.size(); ++i) {
					if (i == position) {
						dotViews.get(i).setBackgroundResource(R.drawable.guidle_dot1);
					} else {
						dotViews.get(i).setBackgroundResource(R.drawable.guidle_dot2);
					}
				}
				int pageIndex = pagerAdapter.getCount();
			}
		});
		has.addView(viewPager);
		int dotCount = pagerAdapter.getCount();
		dotViews=new ArrayList<ImageView>();
		for (int i = 0; i < dotCount; i++) {
			ImageView view=new ImageView(this);
			// The first dot starts highlighted because the pager opens on item 0.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.guidle_dot1);
			} else {
				view.setBackgroundResource(R.drawable.guidle_dot2);
			}
			dotViews.add(view);
		}
		
		dotsLayout = new LinearLayout(this);
		dotsLayout.setOrientation(LinearLayout.HORIZONTAL);

		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels: 10 on each side of every dot.
			dotParams.setMargins(10, 0, 10, 0);
			dotsLayout.addView(dotViews.get(i), dotParams);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned bottom-centre, 50 pixels above the edge. It is added after the ViewPager, so it
		// is drawn on top of the pages.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin = 50;
		has.addView(dotsLayout, params);	
	}
	
}
