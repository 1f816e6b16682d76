/*
 * Builds a full-screen popup menu of product release types and maps between the menu's display
 * names and ProductStatus strings. The constructor loads four localized names, then inflates the
 * popup and gives the caller's click listener to each TextView child of the menu container, so the
 * caller decides what a pick does. A tap elsewhere on the popup view dismisses it. showAt and
 * dismiss control visibility, toProductStatus turns a chosen name into a status, and
 * fromDisplayName goes from a status back to a name.
 */
package com.torbeno.android.hotshop.ui.activity.help;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class ReleaseTypeHelper {

    private final Context context;

    private final OnClickListener clickListener;

    public ReleaseTypeHelper(Context context, OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;

        // Order matters: fromDisplayName returns the first name whose status matches, so ONSALE
        // maps back to the "now" name, which comes before the delay name that also maps to ONSALE.
        typeNames.add(this.context.getString(R.string.shop_product_release_type_now));
        typeNames.add(this.context.getString(R.string.shop_product_release_type_save2draft));
        typeNames.add(this.context.getString(R.string.shop_product_release_type_plan));
        typeNames.add(this.context.getString(R.string.shop_product_release_delay));

        // The popup is set up last because it needs both context and clickListener to be assigned.
        setupPopup();
    }

    List<String> typeNames = new ArrayList<>();

    PopupWindow popupWindow;

    private void setupPopup() {
        View popupView = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_release_type, null);
        popupWindow = new PopupWindow(popupView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // A transparent ColorDrawable gives the popup a background, which PopupWindow needs on
        // older Android versions for outside touches to dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        LinearLayout menuActionContainer = (LinearLayout) popupView.findViewById(R.id.menu_ll);

        int count = menuActionContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = menuActionContainer.getChildAt(i);
            // Only direct TextView children become menu actions; other views are skipped, and
            // nested views are not searched.
            if (!(child instanceof TextView)) {
                continue;
            }
            child.setOnClickListener(clickListener);
        }
    }

    public final void showAt(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public final void dismiss() {
        popupWindow.dismiss();
    }

    public final String fromDisplayName(String displayStatus) {
        for (int i = 0; i < typeNames.size(); i ++) {
            if ( displayStatus.equals(toProductStatus(typeNames.get(i))) ) {
                return typeNames.get(i);
            }
        }
        // A status that matches none of the names, such as an unknown string, falls back to the
        // "now" name.
        return context.getString(R.string.shop_product_release_type_now);
    }

    public final String toProductStatus(String typeName) {
        if (StringUtils.isEmpty(typeName)) {
            return ProductStatus.ONSALE.toString();
        }
        if (typeName.equals(context.getString(R.string.shop_product_release_type_now))) {
            return ProductStatus.ONSALE.toString();
        }
        if (typeName.equals(context.getString(R.string.shop_product_release_type_save2draft))) {
            return ProductStatus.DRAFT.toString();
        }
        if (typeName.equals(context.getString(R.string.shop_product_release_type_plan))) {
            return ProductStatus.FORSALE.toString();
        }
        // Any other name, including the delay name, maps to ONSALE; callers tell a delayed release
        // apart with isDelayRelease.
        return ProductStatus.ONSALE.toString();
    }

    public final boolean isDelayRelease(String typeName) {
        if (StringUtils.isEmpty(typeName)) {
            return false;
        }
        // A null or empty name returns false above; otherwise the name must equal the localized
        // delay string exactly.
        return typeName.equals(context.getString(R.string.shop_product_release_delay));
    }
}
