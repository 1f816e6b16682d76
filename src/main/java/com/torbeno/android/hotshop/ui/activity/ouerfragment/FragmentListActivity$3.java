package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.widget.CompoundButton;

/**
 * Sends every toggle change straight to the server.
 */
final class FragmentListActivity$3 implements CompoundButton.OnCheckedChangeListener {

    private final FragmentListActivity activity;

    FragmentListActivity$3(FragmentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changing the toggle in code would send this request too.
        activity.setFragmentStatus(isChecked);
    }

}
