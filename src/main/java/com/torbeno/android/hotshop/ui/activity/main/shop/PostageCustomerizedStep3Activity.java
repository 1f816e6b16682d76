/*
 * Shows delivery areas grouped under zone headers, lets the user check some, and returns the
 * checked ones to the caller. Zone data comes from a static cache or, when that is empty, from a
 * request whose outcome arrives in onResult2. buildAreas flattens the zones into one list of
 * header and area rows, then hides the areas listed in "LIST_POSTAGE_HIDEAREA" and restores checks
 * from "LIST_POSTAGE_SELAREA". It also hides headers left with no visible area before handing the
 * list to the adapter. Check toggles reach selectedAreas through the handler, and the confirm
 * action returns that list under "CUSTOMERIZED_AREA".
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.PostageAreaVO;
import com.torbeno.android.hotshop.domain.vo.PostageZoneVO;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.bizInterface.GetPostageZonesReq;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.adapter.PostageAreaAdapter;
import com.torbeno.android.hotshop.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Customized Postage Page - Region
 */
public class PostageCustomerizedStep3Activity extends BaseActivity {
    
    private static String zoneText = "东北:辽宁,吉林,黑龙江;华北:北京,天津,河北,山西,山东,内蒙古;华中:湖南,湖北,河南;华南:广东,广西,海南,福建;西南:重庆,四川,云南,贵州;疆藏:西藏,新疆;港澳台:香港,澳门,台湾;其他:海外;";
    
    /**
     * Flat list of header and area rows in display order; each header is directly followed by its
     * own zone's areas, which hideEmptyCategories relies on.
     */
    private final List<PostageAreaVO> allAreas = new ArrayList<PostageAreaVO>(); 
    private ListView listView;
    private PostageAreaAdapter adapter;
    private List<PostageAreaVO> hideAreas;
    /**
     * Holds the very objects from allAreas that are checked, so the adapter's toggle messages add
     * and remove the same instances.
     */
    final List<PostageAreaVO> selectedAreas = new ArrayList<PostageAreaVO>();
    
    /**
     * The adapter reports toggles: what 0 adds the area in obj, what 1 removes it. Removal uses
     * equals, so it works on the same objects restored in restoreSelection.
     */
    private final Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 0) {
                selectedAreas.add((PostageAreaVO)msg.obj);
            } else if (msg.what == 1) {
                selectedAreas.remove(msg.obj);
            }
        }
    };
    
    // Zone Error: tells the user the zones could not be loaded and closes the page.
    private void onZonesFailed() {
        CommonUtils.showToastRes(PostageCustomerizedStep3Activity.this, R.string.setting_postage_zone_fail);
        finish();
    }
    
    
    @Override
    protected final void onPreCreate() {
    }
    
    @Override
    protected final void onSetupComplete() {
        // Reuses zones cached by an earlier visit and sends a request only when the cache is null
        // or empty; either path ends in buildAreas, which needs the adapter created in loadData.
        if (zones == null || zones.size() == 0) {
            bizManager.getPostageZones(new GetPostageZonesReq(), this);
        } else {
            buildAreas(zones);
        }
    }
    
    /**
     * Static, so zones loaded once are shared by every later instance of this page.
     */
    public static List<PostageZoneVO> zones = null;
    
    @SuppressWarnings("unchecked")
    @Override
    public final void onResult2(int rcode, Object data, int reqCode, Object userData) {
        switch (rcode) {
            case 0:
                // Shows dialog 1 while the request runs; cases 1 to 3 remove it again.
                showDialog(1);
                break;
                
            case 1: // success
                removeDialog(1);
                // A success that carries a null or empty list is handled as a failure and closes
                // the page.
                zones = (List<PostageZoneVO>) (((BaseHttpResponse) data).getData());
                if (zones == null || zones.size() == 0) {
                    onZonesFailed();
                } else {
                    buildAreas(zones);
                }
                break;
                
            case 2: // done
                // Cases 2 and 3 both remove the dialog, let the base class handle the code and
                // then close the page.
                removeDialog(1);
                super.onResult2(rcode, data, reqCode, userData);
                onZonesFailed();
                break;
                
            case 3: // fail
                removeDialog(1);
                super.onResult2(rcode, data, reqCode, userData);
                onZonesFailed();
                break;
                
            case 4:
                // Unlike cases 2 and 3, this case closes the page without removing dialog 1.
                super.onResult2(rcode, data, reqCode, userData);
                onZonesFailed();
                break;
                
            default:
                super.onResult2(rcode, data, reqCode, userData);
                break;
        }
    }
    
    @SuppressWarnings("unchecked")
    private void buildAreas(List<PostageZoneVO> zones) {
        for (PostageZoneVO zone : zones) {
            // A zone without areas gets no header row at all.
            if (zone.getZones() == null || zone.getZones().size() == 0) {
                continue;
            }
            
            PostageAreaVO category = new PostageAreaVO();
            category.setCategory(true);
            category.setChecked(false);
            category.setVisable(true);
            category.setName(zone.getZoneTag());
            allAreas.add(category);
            for (ZoneVO vo : zone.getZones()) {
                PostageAreaVO child = new PostageAreaVO();
                child.setCategory(false);
                child.setChecked(false);
                child.setVisable(true);
                child.setId(vo.getId());
                child.setName(vo.getName());
                allAreas.add(child);
            }
        }
        // Matching uses equals, so the hidden entries from the caller can be different objects
        // from the ones built here.
        hideAreas = (List<PostageAreaVO>) getIntent().getExtras().get("LIST_POSTAGE_HIDEAREA");
        if (hideAreas != null && hideAreas.size() > 0) {
            for (PostageAreaVO area : hideAreas) {
                for (PostageAreaVO vo : allAreas) {
                    if (area.equals(vo)) {
                        vo.setVisable(false);
                    }
                }
            }
        }
        
        // Restoring runs after hiding and sets areas visible again, so an area that is both hidden
        // and selected stays shown and checked.
        restoreSelection();
        // hide the categories that have no visible area
        hideEmptyCategories();
        adapter.setItems(allAreas);
    }
    
    @SuppressWarnings("unchecked")
    private void restoreSelection() {
        List<PostageAreaVO> selectedAreas = (List<PostageAreaVO>) getIntent().getExtras().get("LIST_POSTAGE_SELAREA");
        if (selectedAreas != null && selectedAreas.size() > 0) {  // restore the selection
            for (PostageAreaVO area : selectedAreas) {
                for (PostageAreaVO vo : allAreas) {
                    if (area.equals(vo)) {
                        vo.setVisable(true);
                        vo.setChecked(true);
                        this.selectedAreas.add(vo);
                    }
                }
            }
        }
    }
    
    private void hideEmptyCategories() {
        int remainCount = 0;
        // Scans from the end so that each header has already counted the visible areas below it,
        // up to the next header.
        for (int i = allAreas.size() - 1; i >= 0; i--) {
            PostageAreaVO vo = allAreas.get(i);
            if (vo.isCategory()) {
                // For the rows [A, a1 hidden, B, b1 visible], the scan counts b1, shows B and
                // resets to 0, then skips a1 and hides A.
                if (remainCount > 0) {
                    vo.setVisable(true);
                } else {
                    vo.setVisable(false);
                }
                remainCount = 0;
            } else {
                remainCount = vo.isVisable() ? (remainCount + 1) : remainCount;
            }
        }
    }
    
    @Override
    protected final void initViews() {
        setTitleText(getString(R.string.setting_postage_set_area));
        showBackButton();
        showLeftNav(R.drawable.ic_bar_setting);
        setLeftNavListener(new Refreshable() {
            @Override
            public final void refresh() {
                finish();
            }
        });
        setRightNavIcon(true, R.string.common_ok);
        setRightNavListener(new Saveable() {
            @Override
            public final void save() {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // The list holds the allAreas instances; the previous page reads it in
                // onActivityResult.
                bundle.putSerializable("CUSTOMERIZED_AREA", (Serializable) selectedAreas);
                data.putExtras(bundle);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
    
    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_postage_customerized_step3);
    }
    
    @Override
    protected final void loadData() {
        listView = (ListView) findViewById(R.id.listview);
        // The adapter gets the handler so that toggles update selectedAreas; it must exist before
        // buildAreas calls setItems.
        adapter = new PostageAreaAdapter(this);
        adapter.setHandler(handler);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
}
