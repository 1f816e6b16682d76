/*
 * Lets the user pick fragments for a product from the shop's fragment list and hands the picks
 * back to the caller. The caller's current picks arrive in the intent in onPreCreate. When the
 * server list loads, those entries are marked chosen and moved to the top. The user can add
 * fragments through the save screen, reorder them by dragging (which changes only the local order)
 * and toggle edit mode. When finish is called, it gathers the chosen items and returns them with
 * RESULT_OK.
 */
package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListReq;
import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListResp;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.http.DefaultResponseCallback;
import com.torbeno.android.hotshop.ui.adapter.OuerFragmentListAdapter;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.components.slidelistview.DeleteAndDragAndDropListView;
import com.torbeno.android.hotshop.ui.views.DragListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 碎片列表
 *
 */

public class ProductFragmentListActivity extends BaseActivity implements Saveable {

    private RelativeLayout addLayout;
    private DeleteAndDragAndDropListView listView;

    /**
     * Package-visible for the nested listener and callback; created in loadData.
     */
    OuerFragmentListAdapter adapter;

    /**
     * The previously chosen fragments from the intent, possibly null. LoadFragmentListCallback
     * uses them to order the list, and finish reuses this list for the returned picks.
     */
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
        // LoadFragmentListCallback reads this list to mark and lift the existing picks.
        fragments = getIntent().getParcelableArrayListExtra("fragments");
    }

    @Override
    protected final void onSetupComplete() {
        GetFragmentListReq req = new GetFragmentListReq();
        bizManager.getFragmentList(req, new LoadFragmentListCallback(this, this));
    }

    @Override
    protected final void onViewsReady() {
        addLayout.setOnClickListener(new AddFragmentClickListener(this));

        listView.setDragListener(new ReorderFragmentDragListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            OuerFragment fragment = (OuerFragment) data.getSerializableExtra("fragment");
            // Same state handling as the shop fragment list: 0 appends, 1 deletes by id, 2
            // replaces at the same index, and other values are ignored.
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

                        // If no id matches, index stays -1 and nothing changes; a replaced entry
                        // keeps its position.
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
        // Only the adapter's edit mode and the right nav label flip here; unlike the shop fragment
        // list, the list view's own edit mode is not entered.
        if (adapter.isEditMode()) {
            setRightNavIcon(true, R.string.common_edit);
        } else {
            setRightNavIcon(true, R.string.common_finish);
        }

        adapter.setEditMode(!adapter.isEditMode());
    }

    @Override
    public void finish() {
        // fragments is reused as the result list: it is cleared if it came from the intent and
        // created otherwise, so earlier picks the user has since unchosen are dropped.
        if (fragments == null) {
            fragments = new ArrayList<OuerFragment>();
        } else {
            fragments.clear();
        }

        // Only items whose choose flag is set are returned, in their current list order. Example:
        // items [C, A, B] with only C still chosen return [C].
        List<OuerFragment> fragments0 = adapter.getItems();
        for (OuerFragment fragment : fragments0) {
            if (fragment.isChoose()) {
                fragments.add(fragment);
            }
        }

        Intent data = new Intent();
        // The cast holds because fragments is either the ArrayList from
        // getParcelableArrayListExtra or the one created above.
        data.putParcelableArrayListExtra("fragments", (ArrayList<OuerFragment>) fragments);
        // The result is set before super.finish so that it is delivered to the caller.
        setResult(Activity.RESULT_OK, data);

        super.finish();
    }

    static final class AddFragmentClickListener implements View.OnClickListener {

        private final ProductFragmentListActivity activity;

        AddFragmentClickListener(ProductFragmentListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            ActivityNavigator.startFragmentSave(activity, R.drawable.ic_bar_addproduct, null, 0);
        }

    }

    /**
     * Reorders only the local list; unlike the shop fragment list, no server move request is sent.
     */
    static final class ReorderFragmentDragListener implements DragListener {

        private final ProductFragmentListActivity activity;

        ReorderFragmentDragListener(ProductFragmentListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemMoved(int from, int to) {
            if (from != to) {
                List<OuerFragment> fragments = new ArrayList<OuerFragment>();
                fragments.addAll(activity.adapter.getItems());

                OuerFragment item = fragments.get(from);
                fragments.remove(from);
                // Example: [A, B, C] dragged from 0 to 2 becomes [B, C, A].
                fragments.add(to, item);
                activity.adapter.setItems(fragments);
            }
        }

    }

    static final class LoadFragmentListCallback extends DefaultResponseCallback {

        private final ProductFragmentListActivity activity;

        LoadFragmentListCallback(ProductFragmentListActivity activity, Context context) {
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

                            // Walks the previous picks in their own order, so they keep that order
                            // at the top. A pick whose id is not in the server list is skipped.
                            for (int i = 0, size = activity.fragments.size(); i < size; i++) {
                                OuerFragment fragment = activity.fragments.get(i);
                                for (OuerFragment temp : data0) {
                                    if (temp.getId().equals(fragment.getId())) {
                                        temp.setChoose(true);
                                        temps.add(temp);
                                        // The break right after the removal ends the for-each
                                        // before its iterator is used on the changed list.
                                        data0.remove(temp);
                                        break;
                                    }
                                }
                            }

                            // Example: picks [C, A] and server list [A, B, C] give temps [C, A]
                            // with [B] remaining, so the adapter gets [C, A, B] with C and A
                            // chosen.
                            data0.addAll(0, temps);
                            activity.adapter.setItems(data0);
                        } else {
                            // With no previous picks, the server list is shown as it came.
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

}
