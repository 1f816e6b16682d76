/*
 * Lists the shop's promotional activities and routes each one to a create, detail, edit or
 * product-edit screen depending on its type, check flag and preferential type. The list is fetched
 * through bizManager with this screen as callback, and onResult2 receives the outcome under a
 * numeric code. On success the response data is filtered to private and public activities and
 * placed into the adapter. Child screens return through onActivityResult, where the request code
 * picks between adding an item and updating or removing one in place. The adapter is also handed
 * to the shared ActivityConflictHelper while the screen lives.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.d;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.commons.aenum.EActivityCheckFlag;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.activity.GetActivityListReq;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.activity.help.ActivityConflictHelper;
import com.torbeno.android.hotshop.ui.adapter.ActivityListAdapter;
import com.torbeno.android.hotshop.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表界面
 */
public class ActivityActivity extends BaseActivity implements Saveable {

	/**
	 * Found in loadData, so it must not be used before that step has run.
	 */
	PullToRefreshListView listView;
	/**
	 * Shared with ActivityConflictHelper from loadData until onDestroy clears it.
	 */
	ActivityListAdapter adapter;

	/**
	 * 创建活动请求码
	 */
	private final int createRequestCode = 1;
	/**
	 * 查看活动详情的请求码
	 */
	private final int detailRequestCode = 2;
	/**
	 * 编辑活动请求码
	 */
	private final int editRequestCode = 3;

	/**
	 * 根据活动的状态，企业参与情况，跳转到活动相关页面
	 * 
	 * @param vo
	 */
	private void openActivityByStatus(ActivityVO vo) {
		// A null vo means "new activity", which is the path taken by save().
		if (vo == null) {
			ActivityNavigator.startActivityEdit(this, createRequestCode, null, true);
		} else {
			// Assumes getType() is non-null. A non-private activity with check flag NONE opens the
			// detail screen under editRequestCode, so its result is applied later as an update
			// without delete.
			if (!vo.getType().equals(EActivityType.PRIVATE.toString()) && vo.getCheckFlag() == EActivityCheckFlag.NONE.value) {
				ActivityNavigator.startActivityDetail(this, this.editRequestCode, vo, false);
			} else {
				// Private activities reach here regardless of check flag, and so do non-private
				// ones whose check flag is not NONE. Only private shop-discount activities get the
				// general edit screen; all others get product edit, both under detailRequestCode,
				// so their results may carry an isDelete flag.
				if (vo.getType().equals(EActivityType.PRIVATE.toString()) && vo.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value) {
					ActivityNavigator.startActivityEdit(this, detailRequestCode, vo, false);
				} else {
					ActivityNavigator.startActivityProductEdit(this, detailRequestCode, vo, false);
				}
			}
		}
	}

	/**
	 * Keeps only PRIVATE or PUBLIC types, dropping any other type value. The list must be
	 * non-null, or the loop throws.
	 */
	private void showPrivateActivities(List<ActivityVO> list) {
		List<ActivityVO> vos = new ArrayList<ActivityVO>();
		for (ActivityVO vo : list) {
			if (vo.getType().equals(EActivityType.PRIVATE.toString()) || vo.getType().equals(EActivityType.PUBLIC.toString())) {
				vos.add(vo);
			}
		}
		// The filtered list replaces the adapter's content, and then the empty view is
		// re-evaluated against it.
		adapter.setItems2(vos);
		updateEmptyView();
	}

	/**
	 * Only the first page is requested, with a size of 20. A reload therefore replaces the list
	 * instead of appending to it.
	 */
	final void loadActivities() {
		GetActivityListReq req = new GetActivityListReq();
		req.setPage(0);
		req.setSize(20);
		bizManager.getActivityList(req, this);
	}

	private void updateEmptyView() {
		// Shows empty_view when getItems() is null or has no elements, and hides it otherwise.
		if (adapter.getItems() == null || adapter.getItems().size() == 0) {
			findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.empty_view).setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onSetupComplete() {
		super.onSetupComplete();
		// The first fetch runs once setup is complete, so listView and adapter from loadData
		// already exist.
		loadActivities();
	}

	@Override
	public final void onResult2(final int code, final Object result, final int reqCode, final Object userData) {
		if (code != 0) {
			// Every code except 0 calls o() on the list view, and code 0 calls q() instead.
			listView.o();
		}
		switch (code) {
		case 0:
			listView.q();
			break;
		case 1:
			@SuppressWarnings("rawtypes")
			final String tag = this.tag;
			final Object jsonObject = result;
			final StringBuilder sb = new StringBuilder();
			sb.append("onResponse()::code=success, jsonObject=").append(jsonObject == null ? "null" : jsonObject.toString()).append(",reqCode=").append(reqCode)
					.append(", userData=").append(userData);
			@SuppressWarnings("unchecked")
			final List<ActivityVO> activitys = ((BaseHttpResponse<List<ActivityVO>>) result).getData();
			showPrivateActivities(activitys);
			break;
		case 2:
			// When the result is a BaseHttpResponse its own moreInfo message is shown. Null fails
			// the instanceof test and falls back to the generic failure text.
			if (result != null && result instanceof BaseHttpResponse) {// 显示详细错误信息
				@SuppressWarnings("rawtypes")
				final BaseHttpResponse reponse = (BaseHttpResponse) result;
				CommonUtils.showShortToast(this, reponse.getMoreInfo());
			} else {
				CommonUtils.showToastRes(this, R.string.common_failure);
			}
			super.onResult2(code, result, reqCode, userData);
			break;
		case 3:
			@SuppressWarnings("rawtypes")
			final String tag3 = this.tag;
			final Object jsonObject3 = result;
			final StringBuilder sb3 = new StringBuilder();
			sb3.append("onResponse()::code=fail, jsonObject=").append(jsonObject3 == null ? "null" : jsonObject3.toString()).append(",reqCode=").append(reqCode)
					.append(", userData=").append(userData);
			// This case has no break, so execution continues into default and the base handler
			// also runs.
			CommonUtils.showToastRes(this, R.string.common_failure);
		default:
			super.onResult2(code, result, reqCode, userData);
			break;
		case 4:
			super.onResult2(code, result, reqCode, userData);
			break;
		}
	}

	@Override
	protected final void initViews() {
		showBackButton();
		showLeftNav(R.drawable.ic_bar_activity);
		setTitleResource(true, R.string.activity_title);
		// This screen is registered as the listener for the right-side control, which is labelled
		// with the create string.
		setRightNavIcon(true, R.string.activity_create);
		setRightNavListener(this);
	}

	@Override
	public final void save() {
		// Saveable entry point: opens the edit screen for a new activity under createRequestCode.
		openActivityByStatus(null);
	}

	@Override
	protected final void bindListeners() {
		// The content view is set here, and loadData depends on it, because every findViewById
		// there needs this layout in place first.
		setContentView(R.layout.activity_activity);
	}

	@Override
	protected final void loadData() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new ActivityListAdapter(this);
		// Registers the adapter with the singleton helper. onDestroy resets it to null so the
		// helper does not hold it past this screen.
		ActivityConflictHelper.getInstance().setAdapter(adapter);
		listView.a(adapter);
	}

	@Override
	protected final void onViewsReady() {
		super.onViewsReady();
		// Each a() callback from the list view runs a full reload of the first page.
		listView.a(new d<ListView>() {
			@Override
			public void a() {
				loadActivities();
			}

		});

		listView.a(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions count header views, so they are shifted to adapter indices. For
				// example, with one header, a tap at position 1 selects item 0 of getItems2().
				position -= listView.getRefreshableView().getHeaderViewsCount();
				final ActivityVO vo = (ActivityVO) adapter.getItems2().get(position);
				openActivityByStatus(vo);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored. This covers a detail screen that sets RESULT_OK
		// without an Intent, and it leaves the list untouched.
		if (resultCode == Activity.RESULT_OK && data != null) {
			// The returned activity may be null if the child did not put an "activityVO" extra.
			ActivityVO vo = (ActivityVO) data.getSerializableExtra("activityVO");
			if (requestCode == createRequestCode) {
				adapter.addItem(vo);
			} else if (requestCode == detailRequestCode) {
				// Results coming back under detailRequestCode can ask for removal, and a missing
				// flag means a plain update.
				boolean isDelete = data.getBooleanExtra("isDelete", false);
				adapter.updateActivity(vo, isDelete);
			} else if (requestCode == editRequestCode) {
				adapter.updateActivity(vo, false);
			}
			// Adding or removing an item can change emptiness, so the empty view is re-checked
			// after any handled result.
			updateEmptyView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityConflictHelper.getInstance().setAdapter(null);
	}
}
