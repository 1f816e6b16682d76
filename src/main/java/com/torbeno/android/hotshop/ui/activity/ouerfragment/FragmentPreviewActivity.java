/*
 * Shows a read-only preview of one fragment passed in the intent: its images as list rows, with
 * its description as a single header or footer row. onPreCreate reads the fragment and an optional
 * left nav drawable, and loadData builds the list from them.
 */
package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.ui.adapter.FragmentImageAdapter;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;

/**
 * 碎片预览
 *
 */

public class FragmentPreviewActivity extends BaseActivity {

    private ListView listView;
    private FragmentImageAdapter adapter;
    private TextView descriptionView;

    private OuerFragment fragment;

    private int leftDrawableRes;

    @Override
    protected final void initViews() {
        showBackButton();

        // -1 is the default when the caller passes no leftDrawable extra, and in that case no left
        // nav is shown.
        if (leftDrawableRes != -1) {
            showLeftNav(leftDrawableRes);
        }

        setTitleResource(true, R.string.ouerfragment_preview);
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_fragment_preview);
    }

    @Override
    protected final void loadData() {
        listView = (ListView) findViewById(R.id.listview);

        adapter = new FragmentImageAdapter(this);
        adapter.setItems(fragment.getImgs());

        descriptionView = (TextView) findViewById(R.id.textview);

        // Header and footer rows of a ListView need AbsListView layout params, and the view must
        // leave its layout parent before the list can take it.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup) descriptionView.getParent()).removeView(descriptionView);
        descriptionView.setLayoutParams(params);
        descriptionView.setText(fragment.getDescription());
        // isShowModel picks where the description goes: above the images when true, below them
        // otherwise.
        if (fragment.isShowModel()) {
            listView.addHeaderView(descriptionView);
        } else {
            listView.addFooterView(descriptionView);
        }

        // The header or footer is added before setAdapter, which older Android versions require.
        listView.setAdapter(adapter);
    }

    @Override
    protected final void onPreCreate() {
        fragment = (OuerFragment) getIntent().getSerializableExtra("fragment");

        leftDrawableRes = getIntent().getIntExtra("leftDrawable", -1);
    }

}
