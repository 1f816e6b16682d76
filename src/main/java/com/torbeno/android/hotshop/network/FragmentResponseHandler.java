/*
 * Response handler bound to a support Fragment, which the constructor requires to be non-null. It
 * intercepts responses once the fragment has no activity.
 */
package com.torbeno.android.hotshop.network;

import android.os.Message;
import android.support.v4.app.Fragment;

public class FragmentResponseHandler extends AustriaAsynchResponseHandler {

    private final Fragment fragment;

    public FragmentResponseHandler(ApiClient apiClient, Fragment fragment) {
        super(apiClient);

        this.fragment = fragment;

        if (this.fragment == null) {
            throw new RuntimeException("fragment must be not null!");
        }
    }

    @Override
    protected boolean interceptMessage(Message msg) {
        // Returns true while the fragment is detached; otherwise the base class decides.
        return fragment.getActivity() == null ? true : super.interceptMessage(msg);
    }
}
