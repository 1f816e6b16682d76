/*
 * Area picker that walks the user from a province list down to that province's cities and returns
 * the chosen names to the caller. The level field tracks the step: at 0 loadZones lists provinces,
 * at 1 loadCities lists the picked province's cities. List clicks and the province and city header
 * views move between steps and reset the picked fields. Both loaders first use zones cached in
 * UserDataManager; otherwise they send a GetCityZoneReq behind loading dialog 1001 and cache good
 * replies. save() builds the display name and hands it, with the picked ZoneVOs, back through
 * setResult.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.shop.GetCityZoneReq;
import com.torbeno.android.hotshop.domain.shop.GetZoneResp;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.adapter.ZoneAdapter;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区
 * 
 */
public class ShopAreaActivity extends BaseActivity implements Saveable {

	// ------------------------------------------------

	TextView cityNameView;

	/**
	 * Current step: 0 while provinces are listed, 1 while cities are listed. The item click
	 * listener reads it to decide what a clicked row means.
	 */
	int level;

	/**
	 * Name of the picked province; save() will not finish while it is empty.
	 */
	String provinceName = null;

	/**
	 * Name of the picked city. save() appends it only when it differs from the province and from
	 * the two fixed labels checked there.
	 */
	String cityName = null;

	/**
	 * Shared list adapter. Both loaders replace its contents, so the list shows whichever level
	 * loaded last.
	 */
	ZoneAdapter adapter;

	private ImageView cityCloseView;

	LinearLayout cityRoot;

	private ImageView provinceCloseView;

	LinearLayout provinceRoot;

	TextView provinceNameView;

	/**
	 * Picked province. Its id keys both the city cache and the city request, and save() returns it
	 * as PROVICE_VO.
	 */
	ZoneVO province;

	ZoneVO city;

	private String district;

	// ---------------------------------------------------

	final void loadCities(final String proviceId) {
		List<ZoneVO> zones = new ArrayList<ZoneVO>();
		// Cities already cached for this province id are shown at once. A missing or empty cache
		// entry falls through to a network request.
		if (this.getAppApplication() != null
				&& UserDataManager.getInstance(this).getZoneMap() != null) {
			zones = UserDataManager.getInstance(this).getZoneMap()
					.get(proviceId);
			if (zones != null && zones.size() > 0) {
				adapter.clear2();
				adapter.setZones(zones);
				return;
			}
		}

		GetCityZoneReq cityZoneReq = new GetCityZoneReq();
		cityZoneReq.setId(proviceId);
		// Dialog 1001 is the loading dialog built in onCreateDialog. onFinish removes it whether
		// the request succeeds or fails.
		showDialog(1001);
		this.requestManager.getCityZone(cityZoneReq,
				new AustriaAsynchResponseHandler(this.requestManager) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						removeDialog(1001);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						if (responseBody != null && responseBody.length > 0) {
							String contet = new String(responseBody);
							GetZoneResp resp = responseParser.parse(contet,
									GetZoneResp.class);
							// Only a parsed reply with error code 200 and non-null data changes
							// the list; any other reply leaves the current rows in place.
							if (resp != null && 200 == resp.getErrorCode()
									&& resp.getData() != null) {
								List<ZoneVO> zones = resp.getData();
								// Only a non-empty city list is cached, so an empty reply leads to
								// a new request next time.
								if (zones != null && zones.size() > 0) {
									UserDataManager.getInstance(
											ShopAreaActivity.this).putZones(
											proviceId, zones);
								}
								for (ZoneVO zoneVO : zones) {
									String logInfo = "------> "
											+ zoneVO.getId() + ","
											+ zoneVO.getParentId() + ","
											+ zoneVO.getName();
								}
								adapter.clear2();
								adapter.setZones(zones);
							}
						}
					}
				});
	}

	// ---------------------------------------------------

	private void loadZones() {
		List<ZoneVO> zones = new ArrayList<ZoneVO>();
		if (this.getAppApplication() != null
				&& UserDataManager.getInstance(this).getZones() != null) {
			zones = UserDataManager.getInstance(this).getZones();
			if (zones != null && zones.size() > 0) {
				adapter.clear2();
				adapter.setZones(zones);
				return;
			}
		}

		GetCityZoneReq cityZoneReq = new GetCityZoneReq();
		cityZoneReq.setId("1");
		showDialog(1001);
		this.requestManager.getCityZone(cityZoneReq,
				new AustriaAsynchResponseHandler(this.requestManager) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						removeDialog(1001);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						if (responseBody != null && responseBody.length > 0) {
							String contet = new String(responseBody);
							GetZoneResp resp = responseParser.parse(contet,
									GetZoneResp.class);
							if (resp != null && 200 == resp.getErrorCode()
									&& resp.getData() != null) {

								// A fresh province list resets the step to 0, so the next row
								// click is read as a province.
								level = 0;
								List<ZoneVO> zones = resp.getData();
								// Unlike loadCities, this stores the province list even when it is
								// empty.
								UserDataManager.getInstance(
										ShopAreaActivity.this).setZones(zones);
								adapter.clear2();
								adapter.setZones(zones);
							}
						}
					}
				});
	}

	// ---------------------------------------------------

	@Override
	protected void onPreCreate() {
		// Starts at the province step before any view exists.
		this.level = 0;
	}

	@Override
	protected void onSetupComplete() {
		loadZones();
	}

	@Override
	protected void onViewsReady() {

	}

	@Override
	protected void initViews() {

		this.setTopBarVisible(true);

		this.showBackButton();

		this.setTitleResource(true, R.string.common_area_pick);

		this.showLeftNav(R.drawable.ic_bar_setting);
		this.setRightNavIcon(true, R.string.common_save);
		this.setRightNavListener(this);
	}

	@Override
	public void save() {

		// With no province picked, the user only sees a toast and the screen stays open.
		if (StringUtils.isEmpty(this.provinceName)) {

			CommonUtils.showToastRes(this, R.string.shop_setting_city_need);
		} else {

			StringBuilder areaname = new StringBuilder();
			if (StringUtils.isNotEmpty(this.provinceName)) {
				areaname.append(this.provinceName);
				if (StringUtils.isNotEmpty(this.cityName)) {
					// Example: province A with city A gives "A"; province A, city B and district C
					// give "ABC". The district is checked only when a city name is present.
					if (!this.cityName.equals(this.provinceName)
							&& !this.cityName.equals("市辖区")
							&& !this.cityName.equals("县")) {
						areaname.append(this.cityName);
					}

					if (StringUtils.isNotEmpty(this.district)
							&& !this.district.equals(this.cityName)) {
						areaname.append(this.district);
					}
				}
			}

			// The caller reads VALUE for the text and PROVICE_VO and CITY_VO for the picked zones.
			// CITY_VO is null when only a province was picked.
			Intent result = new Intent();
			result.putExtra("VALUE", areaname.toString());
			result.putExtra("PROVICE_VO", this.province);
			result.putExtra("CITY_VO", this.city);
			this.setResult(Activity.RESULT_OK, result);

			this.finish();
		}
	}

	@Override
	protected void bindListeners() {
		// loadData looks up its views in this layout, so the layout must be set before loadData
		// runs.
		this.setContentView(R.layout.activity_admini_area);
	}

	@Override
	protected void loadData() {

		this.provinceRoot = (LinearLayout) this
				.findViewById(R.id.admini_area_id_province_root);
		this.provinceNameView = (TextView) this
				.findViewById(R.id.admini_area_id_province_name);
		this.provinceCloseView = (ImageView) this
				.findViewById(R.id.admini_area_id_province_closed);
		this.cityRoot = (LinearLayout) this
				.findViewById(R.id.admini_area_id_city_root);
		this.cityNameView = (TextView) this
				.findViewById(R.id.admini_area_id_city_name);
		this.cityCloseView = (ImageView) this
				.findViewById(R.id.admini_area_id_city_closed);

		final ListView areaListView = (ListView) this
				.findViewById(R.id.admini_area_id_list);

		adapter = new ZoneAdapter(this);
		areaListView.setAdapter(adapter);
		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long args) {
				String logInfo = ShopAreaActivity.this.tag + "------> position="
						+ position + ",id=" + args;

				// At level 0 the clicked row is a province. The step moves to 1, that province's
				// cities load, and the province header shows its name while the city header is
				// hidden.
				if (level == 0) {
					level = 1;
					province = adapter.getZones().get(position);
					if (province != null) {
						loadCities(province.getId());
						provinceRoot.setVisibility(View.VISIBLE);
						cityRoot.setVisibility(View.GONE);
						provinceNameView.setText(province.getName());
						provinceName = province.getName();
					}
				} else if (level == 1) {
					// At level 1 the clicked row is a city. The list is then emptied, so no rows
					// remain to click until a header is tapped.
					city = adapter.getZones().get(position);
					if (city != null) {
						provinceRoot.setVisibility(View.VISIBLE);
						cityRoot.setVisibility(View.VISIBLE);
						cityNameView.setText(city.getName());
						cityName = city.getName();
					}
					adapter.clear2();
				}
			}

		});

		this.provinceRoot.setOnClickListener(this);
		this.provinceCloseView.setOnClickListener(this);
		this.cityRoot.setOnClickListener(this);
		this.cityCloseView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// Tapping the province header lists the picked province's cities again and hides the city
		// header; the picked city fields are kept.
		case R.id.admini_area_id_province_root:
			level = 1;
			loadCities(province.getId());
			provinceRoot.setVisibility(View.VISIBLE);
			cityRoot.setVisibility(View.GONE);
			break;
		case R.id.admini_area_id_province_closed:
			// Closing the province clears every picked value, hides both headers and reloads the
			// province list.
			level = 0;
			provinceName = null;
			province = null;
			city = null;
			cityName = null;
			loadZones();
			provinceRoot.setVisibility(View.GONE);
			cityRoot.setVisibility(View.GONE);
			break;
		case R.id.admini_area_id_city_root:
			provinceRoot.setVisibility(View.VISIBLE);
			cityRoot.setVisibility(View.VISIBLE);
			break;
		case R.id.admini_area_id_city_closed:
			// Closing the city keeps the province, clears the city and lists that province's
			// cities again.
			level = 1;
			if (province != null) {
				cityName = null;
				city = null;
				loadCities(province.getId());
				provinceRoot.setVisibility(View.VISIBLE);
				cityRoot.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		// Id 1001 is the loading dialog shown by both loaders.
		case 1001:
			dialog = new LoadingDialog(this,
					getString(R.string.common_dialog_loading));
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	// ----------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// ----------------------------------------------------------------

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
