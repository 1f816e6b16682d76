/*
 * Lets the user set one postage charge for a group of delivery areas and returns that group to the
 * caller. onPreCreate reads the intent: the areas of every existing area group become hideAreas,
 * and an entry being edited preloads selectedAreas and postage. loadData shows those areas as rows
 * and fills the charge field. The add-area row starts PostageCustomerizedStep3Activity with
 * request code 0, and its result replaces selectedAreas and rebuilds the rows in onActivityResult.
 * The confirm action parses the charge and returns a PostageAreaDescVO under "POSTAGE_AREA_DESC".
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.List;

/**
 * Customized Postage Page - Area
 */
public class PostageCustomerizedStep2Activity extends BaseActivity {
    
    protected final String tag3 = getClass().getSimpleName();
    
    /**
     * Container that receives one inflated row per selected area; it is cleared and refilled
     * whenever the picker returns a new selection.
     */
    private LinearLayout areaLayout = null;
    EditText chargeInput = null;
    /**
     * Areas already assigned in other area groups, passed to the area picker so they are not
     * offered again; stays null when the caller sends none.
     */
    List<PostageAreaVO> hideAreas = null;
    /**
     * Current selection; null until an edited entry is loaded or the picker returns, so every
     * reader checks for null and empty first.
     */
    List<PostageAreaVO> selectedAreas = null;
    /**
     * Charge of the entry being edited; 0 means loadData leaves the charge field empty.
     */
    private double postage = 0;
    
    @Override
    protected final void onPreCreate() {
        // HiddeArea List logic start
        @SuppressWarnings("unchecked") List<PostageAreaDescVO> areaDescList = (List<PostageAreaDescVO>) getIntent().getExtras().get("LIST_POSTAGE_AREA_DESC");
        // Flattens the areas of all groups into one list; groups with null or empty area lists add
        // nothing, and a null or empty extra leaves hideAreas null.
        if (areaDescList != null && areaDescList.size() > 0) {
            hideAreas = new ArrayList<PostageAreaVO>();
            for (PostageAreaDescVO areaDesc : areaDescList) {
                if (areaDesc.getAreas() != null && areaDesc.getAreas().size() > 0) {
                    for (PostageAreaVO area : areaDesc.getAreas()) {
                        hideAreas.add(area);
                    }
                }
            }
        }
        
        // When editing an existing group, its areas and charge seed the selection; a group without
        // areas is treated like a new one and its postage is ignored.
        PostageAreaDescVO modifyPad = (PostageAreaDescVO) getIntent().getExtras().get("MODIFY_POSTAGEAREADESC");
        if (modifyPad != null && modifyPad.getAreas() != null && modifyPad.getAreas().size() > 0) {
            if (selectedAreas == null) {
                selectedAreas = new ArrayList<PostageAreaVO>();
            }
            postage = modifyPad.getPostage();
            for (PostageAreaVO area : modifyPad.getAreas()) {
                selectedAreas.add(area);
            }
        }
    }
    
    @Override
    protected final void initViews() {
        showBackButton();
        setTitleText(getString(R.string.setting_postage_set_price));
        showLeftNav(R.drawable.ic_bar_setting);
        // The left nav only closes the page, so no result is set and the caller gets a cancel.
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
                // A selection without a charge is rejected; with no selection at all the charge
                // field is ignored and a charge of 0 is returned.
                if (selectedAreas != null && selectedAreas.size() > 0 && StringUtils.isEmpty(chargeInput.getText().toString())) {
                    CommonUtils.showToastRes(PostageCustomerizedStep2Activity.this, R.string.setting_postage_area_charge_no_data);
                } else {
                    double charge = 0;
                    try {
                        if (selectedAreas != null && selectedAreas.size() > 0) {
                            // Parses only when areas are selected; text the watcher lets through
                            // that is still not a number, such as ".", throws and shows the same
                            // toast without closing the page.
                            charge = Double.parseDouble(chargeInput.getText().toString());
                        }
                    } catch (Exception e) {
                        CommonUtils.showToastRes(PostageCustomerizedStep2Activity.this, R.string.setting_postage_area_charge_no_data);
                        return;
                    }
                    // 这里可以保存数据；
                    CommonUtils.hideSoftInput(PostageCustomerizedStep2Activity.this, chargeInput);
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // selectedAreas is returned as it stands, so it may be null when nothing was
                    // ever chosen.
                    PostageAreaDescVO padvo = new PostageAreaDescVO();
                    padvo.setAreas(selectedAreas);
                    padvo.setPostage(charge);
                    bundle.putSerializable("POSTAGE_AREA_DESC", padvo);
                    data.putExtras(bundle);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
    }
    
    @Override
    protected final void bindListeners() {
        // Sets the content view; loadData and onViewsReady look up views in it, so this must run
        // before them.
        setContentView(R.layout.activity_postage_customerized_step2);
    }
    
    @Override
    protected final void loadData() {
        UserDataManager.getInstance(this).getShop();
        
        // These lookups depend on the layout set in bindListeners; chargeInput is also used by the
        // watcher in onViewsReady and by the save action.
        areaLayout = (LinearLayout) findViewById(R.id.layout_areas);
        
        chargeInput = (EditText) findViewById(R.id.postage_charge);
        
        if (selectedAreas != null && selectedAreas.size() > 0) {
            addAreaViews(selectedAreas);
        }
        
        // String.valueOf on a double always keeps a decimal part, so 12 becomes "12.0"; the cursor
        // is then placed after the last character.
        if (postage > 0) {
            String charge = String.valueOf(postage);
            chargeInput.setText(charge);
            chargeInput.setSelection(charge.length());
        }
    }
    
    /**
     * Appends one row per area showing its name; it does not clear areaLayout, so a caller that
     * replaces the list must remove the old rows first.
     */
    private void addAreaViews(List<PostageAreaVO> areas) {
        if (areas == null || areas.size() == 0) {
            return;
        }
        for (PostageAreaVO area : areas) {
            String areaName = area.getName();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
            View view = inflater.inflate(
                    R.layout.activity_postage_customerized_step2_item, null);
            // The row height 96 and the vertical margins of 40 are pixel values passed straight to
            // the layout params.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 96);
            params.setMargins(0, 40, 0, 40);
            view.setLayoutParams(params);
            TextView text = (TextView) view.findViewById(R.id.area_province);
            text.setText(areaName);
            areaLayout.addView(view);
        }
    }
    
    @Override
    protected final void onViewsReady() {
        // door enter other Activity
        RelativeLayout newAreaButton = (RelativeLayout) findViewById(R.id.layout_postage_add_new_area);
        newAreaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Activity mActivity = PostageCustomerizedStep2Activity.this;
                List<PostageAreaVO> hideAreas = PostageCustomerizedStep2Activity.this.hideAreas;
                List<PostageAreaVO> selectedAreas = PostageCustomerizedStep2Activity.this.selectedAreas;
                
                if (mActivity != null) {
                    // Must match case 0 in onActivityResult, which is where the picker's result is
                    // read.
                    int requestCode = 0;  // RequestCode
                    Intent intent = new Intent(mActivity, PostageCustomerizedStep3Activity.class);
                    Bundle mBundle = new Bundle();
                    // Extras are only added for non-empty lists; when a key is absent the picker
                    // hides or preselects nothing.
                    if (hideAreas != null && hideAreas.size() > 0) {
                        mBundle.putSerializable("LIST_POSTAGE_HIDEAREA", (Serializable) hideAreas);
                    }
                    if (selectedAreas != null && selectedAreas.size() > 0) {
                        mBundle.putSerializable("LIST_POSTAGE_SELAREA", (Serializable) selectedAreas);
                    }
                    
                    intent.putExtras(mBundle);
                    mActivity.startActivityForResult(intent, requestCode);
                }
                
            }
        });
        
        chargeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Caps the charge at six digits without a dot and two digits after a dot by
                // deleting the character just past the limit; each delete fires this watcher again
                // with the shorter text.
                String temp = s.toString();  
                int posDot = temp.indexOf(".");  
                if (posDot < 0) {  
                    // Typing a seventh digit into "123456" gives "1234567", and delete(6, 7) turns
                    // it back into "123456".
                    if (temp.length() > 6) {
                        s.delete(6, 7);
                    }  
                    return;  
                }  
                // For "12.345", posDot is 2 and three digits follow it, so delete(5, 6) leaves
                // "12.34".
                if (temp.length() - 1 - posDot > 2) {  
                    s.delete(posDot + 3, posDot + 4);
                }  
            } 
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 0:  // Customerized Region
                if (resultCode == Activity.RESULT_OK) {
                    // The picker's list under "CUSTOMERIZED_AREA" replaces the whole selection
                    // rather than being merged into it.
                    @SuppressWarnings("unchecked") List<PostageAreaVO> areas = (List<PostageAreaVO>) data.getExtras().get("CUSTOMERIZED_AREA");
                    if (selectedAreas == null) {
                        selectedAreas = new ArrayList<PostageAreaVO>();
                    }
                    selectedAreas.clear();
                    selectedAreas.addAll(areas);  // Refresh the Selected areas ...
                    
                    // then refresh the area layout
                    areaLayout.removeAllViews();
                    addAreaViews(areas);
                    
                    final View scroller = findViewById(R.id.page_scroller);
                    final View content = findViewById(R.id.page_content);
                    // The scroll is posted so it runs after this callback returns, when the
                    // rebuilt rows can be measured; it brings the bottom of the content into view.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        public void run() {
                            if (scroller != null && content != null) {
                                // For content 1200 high in a scroller 800 high the offset is 400;
                                // when the content is shorter, the negative difference is clamped
                                // to 0.
                                int offset = content.getMeasuredHeight() - scroller.getHeight();
                                if (offset < 0) {
                                    offset = 0;
                                }
                                scroller.scrollTo(0, offset);
                            }
                        }
                    });

                    // Opens the keyboard on the charge field so the user can enter the price for
                    // the new selection.
                    CommonUtils.showSoftInput(this, chargeInput);
                }
                break;
            default:
                break;
        }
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
