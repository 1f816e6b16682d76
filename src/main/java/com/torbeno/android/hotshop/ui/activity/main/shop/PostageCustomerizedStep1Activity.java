/*
 * Shows a caller-supplied list of postage-by-area entries, lets the user add or edit entries on a
 * second screen, and returns the edited list. loadData copies the LIST_POSTAGE_AREA_DESC extra
 * into areaDescs and draws one row per entry. Tapping the add row or an entry row opens step 2
 * through ActivityNavigator; selectedAreaDesc is null for an add and holds the tapped entry for an
 * edit. The result from step 2 reaches onActivityResult and is merged by updateAreaDesc, which
 * also rebuilds every row. The right nav button returns areaDescs under the same key with
 * RESULT_OK.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.vo.PostageAreaDescVO;
import com.torbeno.android.hotshop.domain.vo.PostageAreaVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义运费第一步
 */
public class PostageCustomerizedStep1Activity extends BaseActivity {

	protected final String tag2 = getClass().getSimpleName();
	/**
	 * The working list that save returns; only updateAreaDesc removes from it, and the rows are
	 * rebuilt from it after each change.
	 */
	final List<PostageAreaDescVO> areaDescs = new ArrayList<PostageAreaDescVO>();

	/** 当前选中的运费 */
	PostageAreaDescVO selectedAreaDesc = null;

	// 修改请求标识
	private static final int REQUEST_SO_GET_AREA_CODE = 0;

	private LinearLayout areaPriceLayout = null;

	View selectedView = null;

	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected final void initViews() {
		showBackButton();

		setTitleText(getString(R.string.setting_postage_switcher));
		showLeftNav(R.drawable.ic_bar_setting);
		// Leaving through the left nav finishes without setResult, so the caller gets
		// RESULT_CANCELED and the edits are dropped.
		setLeftNavListener(new Refreshable() {

			@Override
			public void refresh() {
				finish();
			}

		});
		setRightNavIcon(true, R.string.common_ok);
		setRightNavListener(new Saveable() {

			@Override
			public void save() {
				Bundle data = new Bundle();
				// Passed as Serializable, so every entry in the list must be serializable as well;
				// the key matches the one loadData reads.
				data.putSerializable("LIST_POSTAGE_AREA_DESC",
						(Serializable) areaDescs);
				setResult(RESULT_OK, new Intent().putExtras(data));

				finish();
			}

		});

	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_postage_customerized_step1);

		// Tapping the page background restores the price view of selectedView, hides its delete
		// control and clears the selection; nothing happens when no row is selected.
		findViewById(R.id.page_content).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (selectedView != null) {
							selectedView.findViewById(R.id.postage_value)
									.setVisibility(View.VISIBLE);
							selectedView.findViewById(R.id.delete)
									.setVisibility(View.INVISIBLE);
							selectedView = null;
						}
					}
				});
	}

	@Override
	protected final void loadData() {
		UserDataManager.getInstance(this).getShop();
		areaPriceLayout = (LinearLayout) findViewById(R.id.layout_area_price_set);

		RelativeLayout addAreaPostageLayout = (RelativeLayout) findViewById(R.id.layout_postage_area_price);
		addAreaPostageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the selection makes the next result an addition rather than a
				// replacement.
				selectedAreaDesc = null;
				ActivityNavigator.startPostageCustomizedStep2(
						PostageCustomerizedStep1Activity.this, areaDescs, null);
			}
		});

		Bundle data = this.getIntent().getExtras();
		List<PostageAreaDescVO> postageAreaDescs = (List<PostageAreaDescVO>) data
				.get("LIST_POSTAGE_AREA_DESC");

		// Entries are copied first, then each is passed to updateAreaDesc. An entry with a
		// non-empty area name matches itself, so it is removed and appended again. Example: [A, B]
		// becomes [B, A] after A and [A, B] after B, so the order is kept and the rows get drawn.
		if (postageAreaDescs != null && postageAreaDescs.size() > 0) {
			areaDescs.addAll(postageAreaDescs);

			for (PostageAreaDescVO postageAreaDesc : postageAreaDescs) {
				updateAreaDesc(postageAreaDesc);
			}

		}

	}

	/**
	 * Merges one entry into areaDescs and redraws all rows. First, the earliest existing entry
	 * sharing any non-empty area name with the incoming one is removed; the labelled break stops
	 * at that match, so at most one entry goes. Then selectedAreaDesc is removed, and the incoming
	 * entry is appended if it has areas. Example: [A{X}, B{Y}] merged with C{Y, Z} gives [A, C]. A
	 * null or area-less entry adds nothing, so such a result just removes the entry being edited.
	 */
	private void updateAreaDesc(PostageAreaDescVO postageAreaDesc) {

		// 查看是否重复
		PostageAreaDescVO equals = null;

		if (postageAreaDesc != null && postageAreaDesc.getAreas() != null
				&& postageAreaDesc.getAreas().size() != 0) {

			List<PostageAreaVO> areas = postageAreaDesc.getAreas();

			if (areaDescs != null && areaDescs.size() != 0) {
				equal: for (PostageAreaDescVO areaDesc : areaDescs) {
					List<PostageAreaVO> innerAreas = areaDesc.getAreas();
					// 遍历当前areaDesc的areas
					for (PostageAreaVO inner : innerAreas) {
						// 内外遍历比较name是否一样
						for (PostageAreaVO outer : areas) {
							if (StringUtils.isNotEmpty(outer.getName())
									&& outer.getName().equals(inner.getName())) {
								// 相同
								equals = areaDesc;
								break equal;
							}
						}
					}
				}
			}
		}
		// 如果相同，则需要删除
		if (equals != null) {
			areaDescs.remove(equals);
		}

		// 删除旧的
		if (selectedAreaDesc != null) {
			areaDescs.remove(selectedAreaDesc);
		}
		if (postageAreaDesc != null && postageAreaDesc.getAreas() != null
				&& postageAreaDesc.getAreas().size() > 0) {
			areaDescs.add(postageAreaDesc);
		}

		// Rows are rebuilt from scratch so the display follows the list order.
		areaPriceLayout.removeAllViews();
		if (areaDescs != null && areaDescs.size() > 0) {
			for (final PostageAreaDescVO view : areaDescs) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View areaView = inflater.inflate(
						R.layout.activity_postage_customerized_step1_item,
						null);

				// The row height is 96 raw pixels, since LayoutParams takes pixel values.
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, 96);
				params.setMargins(0, 0, 0, 0);
				areaView.setLayoutParams(params);

				TextView areaName = (TextView) areaView
						.findViewById(R.id.postage_area);

				final TextView value = (TextView) areaView
						.findViewById(R.id.postage_value);

				final View delete = areaView.findViewById(R.id.postage_value);
				areaName.setText(view.toString());
				value.setText(CommonUtils.formatPrice(new BigDecimal(view
						.getPostage())));
				areaView.setTag(view);

				areaView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Remembers the tapped entry so updateAreaDesc drops it when step 2
						// returns its replacement.
						selectedAreaDesc = view;
						ActivityNavigator.startPostageCustomizedStep2(
								PostageCustomerizedStep1Activity.this,
								areaDescs, view);

					}
				});
				areaPriceLayout.addView(areaView);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only results with request code 0 and RESULT_OK are merged; a cancelled step 2 leaves the
		// list unchanged.
		if (requestCode == REQUEST_SO_GET_AREA_CODE) {
			if (resultCode == RESULT_OK) {
				Bundle bunble = data.getExtras();
				PostageAreaDescVO postageAreaDesc = (PostageAreaDescVO) bunble
						.get("POSTAGE_AREA_DESC");
				// 更新处理
				updateAreaDesc(postageAreaDesc);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
