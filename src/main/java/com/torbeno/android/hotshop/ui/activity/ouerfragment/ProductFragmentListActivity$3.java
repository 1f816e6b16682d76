package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.content.Context;

import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListResp;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.http.DefaultResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads every fragment and marks the ones already chosen.
 */
final class ProductFragmentListActivity$3 extends DefaultResponseCallback {

    private final ProductFragmentListActivity activity;

    ProductFragmentListActivity$3(ProductFragmentListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final void onStart() {
        activity.showDialog(1);
    }

    @Override
    public final void onResult2(int what, Object response, int toType, Object data) {
        super.onResult2(what, response, toType, data);

        switch (what) {
            case 1:
                GetFragmentListResp resp = (GetFragmentListResp) response;
                if (resp != null && resp.getData() != null) {
                    List<OuerFragment> data0 = (List<OuerFragment>) resp.getData();
                    // Move the already chosen fragments to the top, marked as chosen
                    if (activity.fragments != null && activity.fragments.size() != 0) {
                        List<OuerFragment> temps = new ArrayList<OuerFragment>();

                        // The chosen items keep the order they had in activity.fragments; ids that
                        // are not in the response are skipped.
                        for (int i = 0, size = activity.fragments.size(); i < size; i++) {
                            OuerFragment fragment = activity.fragments.get(i);
                            for (OuerFragment temp : data0) {
                                if (temp.getId().equals(fragment.getId())) {
                                    temp.setChoose(true);
                                    temps.add(temp);
                                    // Removing during the for-each loop is only safe because the
                                    // break follows it at once.
                                    data0.remove(temp);
                                    break;
                                }
                            }
                        }

                        // Puts the chosen items ahead of all the others.
                        data0.addAll(0, temps);
                        activity.adapter.setItems(data0);
                    } else {
                        activity.adapter.setItems(data0);
                    }
                }
                break;
        }
    }

    @Override
    protected final void onFinish() {
        activity.removeDialog(1);
    }

}
