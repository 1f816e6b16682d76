package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListReq;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.ui.adapter.OuerFragmentListAdapter;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.components.slidelistview.DeleteAndDragAndDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 碎片列表
 *
 */

public class ProductFragmentListActivity extends BaseActivity implements Saveable {

    private RelativeLayout addLayout;
    private DeleteAndDragAndDropListView listView;

    OuerFragmentListAdapter adapter;

    List<OuerFragment> fragments;

    @Override
    protected final void initViews() {
        showBackButton();
        setTitleResource(true, R.string.ouerfragment_product);

        showLeftNav(R.drawable.ic_bar_addproduct);
        setRightNavIcon(true, R.string.common_edit);
        setRightNavListener(this);
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_fragment_product_list);
    }

    @Override
    protected final void loadData() {
        listView = (DeleteAndDragAndDropListView) findViewById(R.id.listview);
        listView.exitEditMode();

        adapter = new OuerFragmentListAdapter(this, listView);
        listView.setAdapter(adapter);

        addLayout = (RelativeLayout) findViewById(R.id.add_rl);
    }

    @Override
    protected final void onPreCreate() {
        // This may be null when the caller passes no chosen list; the callback and finish() both
        // allow for that.
        fragments = getIntent().getParcelableArrayListExtra("fragments");
    }

    @Override
    protected final void onSetupComplete() {
        GetFragmentListReq req = new GetFragmentListReq();
        // Loads every fragment; the callback puts the ones already chosen at the top.
        bizManager.getFragmentList(req, new ProductFragmentListActivity$3(this, this));
    }

    @Override
    protected final void onViewsReady() {
        addLayout.setOnClickListener(new ProductFragmentListActivity$1(this));

        listView.setDragListener(new ProductFragmentListActivity$2(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            OuerFragment fragment = (OuerFragment) data.getSerializableExtra("fragment");
            int state = data.getIntExtra("state", 0);

            if (fragment != null) {
                switch (state) {
                    case 0:
                        adapter.addItem(fragment);
                        break;

                    case 1:
                    case 2:
                        List<OuerFragment> temps = new ArrayList<OuerFragment>();
                        temps.addAll(adapter.getItems());

                        int index = -1;
                        for (int i = 0, size = temps.size(); i < size; i++) {
                            OuerFragment temp = temps.get(i);
                            if (temp.getId().equals(fragment.getId())) {
                                index = i;
                                break;
                            }
                        }

                        if (index != -1) {
                            if (state == 1) {
                                temps.remove(index);
                            } else if (state == 2) {
                                temps.remove(index);
                                temps.add(index, fragment);
                            }

                            adapter.setItems(temps);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public final void save() {
        // Only the label and the adapter's flag change; the list itself stays outside edit mode.
        if (adapter.isEditMode()) {
            setRightNavIcon(true, R.string.common_edit);
        } else {
            setRightNavIcon(true, R.string.common_finish);
        }

        adapter.setEditMode(!adapter.isEditMode());
    }

    @Override
    public void finish() {
        if (fragments == null) {
            fragments = new ArrayList<OuerFragment>();
        } else {
            // The list from the intent is reused and refilled in the adapter's order.
            fragments.clear();
        }

        List<OuerFragment> fragments0 = adapter.getItems();
        for (OuerFragment fragment : fragments0) {
            if (fragment.isChoose()) {
                fragments.add(fragment);
            }
        }

        Intent data = new Intent();
        // This cast needs an ArrayList, which getParcelableArrayListExtra returns, as does the new
        // list made above.
        data.putParcelableArrayListExtra("fragments", (ArrayList<OuerFragment>) fragments);
        setResult(Activity.RESULT_OK, data);

        super.finish();
    }

}
