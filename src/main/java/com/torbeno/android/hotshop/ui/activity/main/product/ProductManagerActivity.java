/*
 * Shows a shop's products in four tabs (online, draft, plan and sold out), each backed by a
 * fragment in a MyFragmentTabHost and a custom RelativeLayout header tagged with the same string.
 * The opening tab comes from the "current_tag" extra, defaulting to "online". Header clicks go
 * through one listener that restyles the header and switches the fragment. The right nav button
 * toggles an edit mode that only the online tab offers, forwarding begin and end to the
 * ProductManagerCallback given through setEditCallback. Results from started screens pick the tab
 * that matches the returned product's status.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.base.BaseProductListFragment;
import com.torbeno.android.hotshop.ui.base.ProductSoldoutFragment;
import com.torbeno.android.hotshop.ui.views.MyFragmentTabHost;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

public class ProductManagerActivity extends BaseActivity implements Saveable {

    MyFragmentTabHost tabHost;

    RelativeLayout currentTabView;
    String currentTag;

    private RelativeLayout onlineTab;
    private RelativeLayout draftTab;
    private RelativeLayout planTab;
    private RelativeLayout soldoutTab;
    
    private View.OnClickListener tabClickListener;
    
    /**
     * While true, tab switches are refused and back leaves edit mode instead of the screen.
     */
    boolean editMode;
    
    /**
     * Set from outside through setEditCallback; while it is null the right nav button only shows a
     * toast.
     */
    private ProductManagerCallback editCallback; 

    @Override
    protected final void initViews() {
        showBackButton();
        setTitleText(getString(R.string.product_manager_title));
        showLeftNav(R.drawable.ic_bar_product);
        setRightNavIcon(true, R.string.common_edit);
        setRightNavListener(this);
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_product_manager);
    }

    @Override
    protected final void loadData() {
        onlineTab = (RelativeLayout) findViewById(R.id.online_rl);
        // Header tags match the tab spec tags below, so a header's tag can go straight to
        // setCurrentTabByTag.
        onlineTab.setTag("online");
        draftTab = (RelativeLayout) findViewById(R.id.draft_rl);
        draftTab.setTag("draft");
        planTab = (RelativeLayout) findViewById(R.id.plan_rl);
        planTab.setTag("plan");
        soldoutTab = (RelativeLayout) findViewById(R.id.soldout_rl);
        soldoutTab.setTag("soldout");
        
        tabHost = (MyFragmentTabHost) findViewById(R.id.product_tab);
        tabHost.setup(this, getSupportFragmentManager());

        tabHost.addTab(tabHost.newTabSpec("online").setIndicator(LayoutInflater.from(this).inflate(
                R.layout.layout_main_tab_indicator, null)), ProductManageTabFragment.class);

        tabHost.addTab(
                tabHost.newTabSpec("draft").setIndicator(
                        LayoutInflater.from(this).inflate(R.layout.layout_main_tab_indicator, null)),
                DraftFragment.class);
        
        tabHost.addTab(tabHost.newTabSpec("plan")
                .setIndicator(LayoutInflater.from(this).inflate(R.layout.layout_main_tab_indicator, null)),
                PlanFragment.class);
        
        tabHost.addTab(
                tabHost.newTabSpec("soldout").setIndicator(
                        LayoutInflater.from(this).inflate(R.layout.layout_main_tab_indicator, null)),
                ProductSoldoutFragment.class);
        
        tabHost.setCurrentTabByTag(currentTag);
        
        // selectTab restyles the previously selected header first, so currentTabView is set to the
        // target before the call; selecting a header onto itself just marks it selected.
        if (currentTag.equals("online")) {
            currentTabView = onlineTab;
        } else if (currentTag.equals("draft")) {
            currentTabView = draftTab;
        } else if (currentTag.equals("plan")) {
            currentTabView = planTab;
        } else if (currentTag.equals("soldout")) {
            currentTabView = soldoutTab;
        }
        
        selectTab(currentTabView);
        
        // Called directly so the header click listener is installed once the header fields above
        // are assigned.
        onViewsReady();
    }

    @Override
    protected final void onPreCreate() {
        currentTag = getIntent().getStringExtra("current_tag");
        if (StringUtils.isEmpty(currentTag)) {
            currentTag = "online";
        }
    }

    @Override
    protected final void onViewsReady() {
        tabClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks on the current header do nothing; otherwise edit mode blocks the switch
                // with a toast before any state changes.
                if (currentTabView != v) {
                    
                    if (editMode) {
                        CommonUtils.showToastRes(ProductManagerActivity.this, R.string.product_please_instock_tip);
                        return;
                    }
                    selectTab((RelativeLayout) v);
                    
                    currentTag = (String) currentTabView.getTag();

                    // Only the online tab shows the edit button.
                    if (currentTag.equals("online")) {
                        setRightNavIcon(true, R.string.common_edit);
                    } else {
                        setRightNavIcon(false, R.string.common_edit);
                    }

                    tabHost.setCurrentTabByTag(currentTag);
                }
            }
        };
        
        onlineTab.setOnClickListener(tabClickListener);
        draftTab.setOnClickListener(tabClickListener);
        planTab.setOnClickListener(tabClickListener);
        soldoutTab.setOnClickListener(tabClickListener);
    }
    
    /**
     * Unstyles the previous header by hiding its title_view and turning its title black, then
     * highlights the target; currentTabView must be non-null on entry.
     */
    private void selectTab(RelativeLayout target) {
        currentTabView.findViewById(R.id.title_view).setVisibility(View.INVISIBLE);
        ((TextView) currentTabView.findViewById(R.id.title_tv)).setTextColor(getResources().getColor(R.color.common_black));
        
        currentTabView = target;
        currentTabView.findViewById(R.id.title_view).setVisibility(View.VISIBLE);
        ((TextView) currentTabView.findViewById(R.id.title_tv)).setTextColor(getResources().getColor(R.color.common_tab_selected));
    }

    @Override
    public final void save() {
        if (editCallback == null) {
            CommonUtils.showShortToast(this, "无操作");
            return;
        }
        
        // On the online tab the button alternates: the first tap enters edit mode, shows the
        // finish label and calls beginOperation, and the next tap calls exitEditMode.
        if (currentTag.equals("online")) {
            if (editMode) {
                exitEditMode();
            } else {
                editMode = true;
                setRightNavIcon(true, R.string.common_finish);
                editCallback.beginOperation();
            }
        } else {
            CommonUtils.showShortToast(this, "无操作");
        }
    }
    
    /**
     * Public so edit mode can be ended from outside as well as from save and back; endOperation is
     * skipped when no callback is set.
     */
    public final void exitEditMode() {
        editMode = false;
        setRightNavIcon(true, R.string.common_edit);
        if (editCallback != null) {
            editCallback.endOperation();
        }
    }
    
    public final void setEditCallback(ProductManagerCallback editCallback) {
        this.editCallback = editCallback;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results carry a product to act on.
        if (resultCode == RESULT_OK) {
            ProductVO p = (ProductVO) data.getSerializableExtra("PRODUCT");
            if (p != null) {
                // Switch to the tab matching the product's status
                RelativeLayout tempTab = null;
                // Status is compared by its string form: DRAFT goes to draft, FORSALE to plan,
                // ONSALE to online, and any other status to sold out. The static reload flags are
                // set before the switch so they are already in place when the target tab is shown.
                if (p.getStatus().equals(ProductStatus.DRAFT.toString())) {
                    tempTab = draftTab;
                } else if (p.getStatus().equals(ProductStatus.FORSALE.toString())) {
                    tempTab = planTab;
                    PlanFragment.needsReload = true;
                } else if (p.getStatus().equals(ProductStatus.ONSALE.toString())) {
                    tempTab = onlineTab;
                    BaseProductListFragment.forceReload = true;
                } else {
                    tempTab = soldoutTab;
                    BaseProductListFragment.forceReload = true;
                }
                
                // Going through the click listener keeps its rules: there is no switch in edit
                // mode or when the tab is already current, though the reload flag stays set in
                // both cases.
                tabClickListener.onClick(tempTab);
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // The first back press only leaves edit mode; the next one leaves the screen.
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onDestroy() {
        // The reload flags are static, so they are reset here to keep them from carrying over to
        // the next instance.
        BaseProductListFragment.resetFlags();
        super.onDestroy();
    }
}
