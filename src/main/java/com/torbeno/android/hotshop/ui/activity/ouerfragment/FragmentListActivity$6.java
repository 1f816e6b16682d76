package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.content.Context;

import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListResp;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.http.DefaultResponseCallback;

import java.util.List;

/**
 * Loads the fragment list into the adapter, with a progress dialog shown during the request.
 */
final class FragmentListActivity$6 extends DefaultResponseCallback {

    private final FragmentListActivity activity;

    FragmentListActivity$6(FragmentListActivity activity, Context context) {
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
                // A null response or null data leaves the current items in place, so a failed
                // reload does not clear the list.
                if (resp != null && resp.getData() != null) {
                    List<OuerFragment> data0 = (List<OuerFragment>) resp.getData();
                    activity.adapter.setItems(data0);
                }
                break;
        }
    }

    @Override
    protected final void onFinish() {
        activity.removeDialog(1);
    }

}
