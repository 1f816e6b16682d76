/*
 * Callback through which the fragment list reports a remove tap, passing its whole list and the
 * chosen fragment.
 */
package com.torbeno.android.hotshop.ui.adapter;

import com.torbeno.android.hotshop.domain.vo.OuerFragment;

import java.util.List;

public interface FragmentMoveListener {

    public void onFragmentRemoved(List<OuerFragment> frs, OuerFragment source);
}
