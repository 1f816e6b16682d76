/*
 * Shows the shop's list of fragments and lets the user add, edit, delete and reorder them, and
 * switch the shop-wide fragment status. The shop is read in onPreCreate, and views are looked up
 * in loadData once bindListeners has set the layout. Listeners are attached in onViewsReady, and
 * onSetupComplete requests the list through bizManager. Drag moves change the adapter at once and
 * then notify the server, deletes wait for the server result, and results from the save screen
 * arrive in onActivityResult. The nested listener and callback classes keep the activity and reach
 * its adapter and shop fields directly.
 */
package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.ouerfragment.DeleteFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListReq;
import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListResp;
import com.torbeno.android.hotshop.domain.ouerfragment.MoveAfterFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.MoveBeforFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.SetFragmentStatusReq;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.http.DefaultResponseCallback;
import com.torbeno.android.hotshop.ui.adapter.FragmentListAdapter;
import com.torbeno.android.hotshop.ui.adapter.FragmentMoveListener;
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

public class FragmentListActivity extends BaseActivity implements
        FragmentMoveListener, Saveable {

    private RelativeLayout addLayout;
    private DeleteAndDragAndDropListView listView;
    private ToggleButton statusToggle;

    /**
     * Package-visible so the nested listeners and callbacks can read and replace its items;
     * created in loadData and null before that.
     */
    FragmentListAdapter adapter;
    /**
     * The current user's shop, loaded in onPreCreate. Its fragment status seeds the toggle and is
     * updated after a status request.
     */
    ShopVO shop;

    @Override
    protected final void initViews() {
        showBackButton();
        setTitleResource(true, R.string.ouerfragment);

        showLeftNav(R.drawable.ic_bar_setting);
        // The right nav starts with the edit label; save swaps it with finish as move mode
        // toggles.
        setRightNavIcon(true, R.string.common_edit);
        setRightNavListener(this);
    }

    @Override
    protected final void bindListeners() {
        // The layout is set here, and the findViewById calls in loadData depend on it already
        // being in place.
        setContentView(R.layout.activity_fragment_list);
    }

    @Override
    protected final void loadData() {
        statusToggle = (ToggleButton) findViewById(R.id.status_tb);
        // This is set before onViewsReady attaches the change listener, so showing the stored
        // status does not send a status request.
        statusToggle.setChecked(shop.isFragmentStatus());

        listView = (DeleteAndDragAndDropListView) findViewById(R.id.listview);
        // The list starts outside edit mode to match the edit label set in initViews.
        listView.exitEditMode();

        // The activity fills two parameters. It also implements FragmentMoveListener, whose
        // onFragmentRemoved sends the delete request.
        adapter = new FragmentListAdapter(this, this, listView);
        listView.setAdapter(adapter);

        addLayout = (RelativeLayout) findViewById(R.id.add_rl);
    }

    @Override
    protected final void onPreCreate() {
        super.onPreCreate();

        shop = UserDataManager.getInstance(this).getShop();
    }

    @Override
    protected final void onSetupComplete() {
        GetFragmentListReq req = new GetFragmentListReq();
        // The callback fills the adapter, so loadData must already have created it.
        bizManager.getFragmentList(req, new LoadFragmentListCallback(this, this));
    }

    @Override
    protected final void onViewsReady() {
        // All three listeners are attached to fields found in loadData, so this step relies on
        // loadData having run first.
        addLayout.setOnClickListener(new AddFragmentClickListener(this));

        listView.setDragListener(new MoveFragmentDragListener(this));

        statusToggle.setOnCheckedChangeListener(new FragmentStatusToggleListener(this));
    }

    /**
     * Called on each toggle change. The shop object itself is only updated by
     * SetFragmentStatusCallback, using the captured enabled value.
     */
    protected final void setFragmentStatus(final boolean enabled) {
        SetFragmentStatusReq req = new SetFragmentStatusReq();
        req.setEnable(enabled);

        bizManager.setFragmentStatus(req, new SetFragmentStatusCallback(this, this, enabled));
    }

    /**
     * Tells the server to place fromId before toId. The local list has already been reordered by
     * MoveFragmentDragListener.
     */
    protected final void moveBefore(final String fromId, final String toId) {
        MoveBeforFragmentReq req = new MoveBeforFragmentReq();
        req.setSrcId(fromId);
        req.setDesId(toId);

        bizManager.moveBeforeFragment(req, new DefaultResponseCallback(this));
    }

    /**
     * Counterpart for downward drags: tells the server to place fromId after toId.
     */
    protected final void moveAfter(final String fromId, final String toId) {
        MoveAfterFragmentReq req = new MoveAfterFragmentReq();
        req.setSrcId(fromId);
        req.setDesId(toId);

        bizManager.moveAfterFragment(req, new DefaultResponseCallback(this));
    }

    @Override
    public final void onFragmentRemoved(final List<OuerFragment> fragments, final OuerFragment fragment) {
        // The row is not removed here; DeleteFragmentCallback takes the fragment out of the given
        // list only when the delete result arrives with what equal to 1.
        DeleteFragmentReq req = new DeleteFragmentReq();
        req.setId(fragment.getId());

        bizManager.deleteFragment(req, new DeleteFragmentCallback(this, this, fragments, fragment));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK leave the list untouched, and the intent extras are read
        // only after this check.
        if (resultCode == Activity.RESULT_OK) {
            OuerFragment fragment = (OuerFragment) data.getSerializableExtra("fragment");
            // state selects the change: 0 appends the fragment, 1 deletes the entry with the same
            // id, and 2 replaces it in place. A missing extra counts as 0, and other values do
            // nothing.
            int state = data.getIntExtra("state", 0);

            if (fragment != null) {
                switch (state) {
                    case 0:
                        adapter.addItem(fragment);
                        break;

                    case 1:
                    case 2:
                        // Works on a copy of the adapter's items and hands the copy back through
                        // setItems.
                        List<OuerFragment> temps = new ArrayList<OuerFragment>();
                        temps.addAll(adapter.getItems());

                        // Entries are matched by id, so an edited fragment replaces its old
                        // object. If no id matches, index stays -1 and the list is left as it is.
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
                                // Example: items [A, B, C] and an edited B' give [A, B', C], so B
                                // keeps its position.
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
        // In move mode the right nav reads finish and the list is in edit mode. Leaving move mode
        // restores the edit label and exits edit mode.
        if (adapter.getMoveMode()) {
            setRightNavIcon(true, R.string.common_edit);

            listView.exitEditMode();
        } else {
            setRightNavIcon(true, R.string.common_finish);

            listView.enterEditMode();
        }

        // The flag is flipped after the branch, which read the old value to choose the direction.
        adapter.setMoveMode(!adapter.getMoveMode());
    }

    /**
     * Starts the fragment save screen from the add row, passing no fragment.
     */
    static final class AddFragmentClickListener implements View.OnClickListener {

        private final FragmentListActivity activity;

        AddFragmentClickListener(FragmentListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            ActivityNavigator.startFragmentSave(activity, R.drawable.ic_bar_setting, null, 0);
        }

    }

    /**
     * Turns a finished drag into a local reorder plus one server move request.
     */
    static final class MoveFragmentDragListener implements DragListener {

        private final FragmentListActivity activity;

        MoveFragmentDragListener(FragmentListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemMoved(int from, int to) {
            // A drop on the starting row changes nothing and sends no request.
            if (from != to) {
                List<OuerFragment> fragments = new ArrayList<OuerFragment>();
                fragments.addAll(activity.adapter.getItems());

                OuerFragment fromItem = fragments.get(from);
                // toItem is read before the list changes, so toId names the fragment that sat at
                // the drop position.
                OuerFragment toItem = fragments.get(to);

                String fromId = String.valueOf(fromItem.getId());
                String toId = String.valueOf(toItem.getId());

                fragments.remove(from);
                // Example: [A, B, C, D] with from 3 and to 1 becomes [A, D, B, C] and sends
                // moveBefore(D, B). With from 0 and to 2 it becomes [B, C, A, D] and sends
                // moveAfter(A, C).
                fragments.add(to, fromItem);
                activity.adapter.setItems(fragments);

                if (from > to) {
                    activity.moveBefore(fromId, toId);
                } else if (from < to) {
                    activity.moveAfter(fromId, toId);
                }
            }
        }

    }

    /**
     * Forwards each change of the toggle to setFragmentStatus.
     */
    static final class FragmentStatusToggleListener implements CompoundButton.OnCheckedChangeListener {

        private final FragmentListActivity activity;

        FragmentStatusToggleListener(FragmentListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            activity.setFragmentStatus(isChecked);
        }

    }

    /**
     * On a result with what equal to 1, records the requested status on the shop and sets the
     * activity result to RESULT_OK.
     */
    static final class SetFragmentStatusCallback extends DefaultResponseCallback {

        private final FragmentListActivity activity;
        private final boolean enabled;

        SetFragmentStatusCallback(FragmentListActivity activity, Context context, boolean enabled) {
            super(context);

            this.activity = activity;
            this.enabled = enabled;
        }

        @Override
        public final void onResult2(int what, Object response, int toType, Object data) {
            super.onResult2(what, response, toType, data);

            switch (what) {
                case 1:
                    // The in-memory shop now matches the value that was sent, and RESULT_OK is
                    // what the caller receives when this activity finishes.
                    activity.shop.setFragmentStatus(enabled);
                    activity.setResult(Activity.RESULT_OK);
                    break;
            }
        }

    }

    /**
     * Shows dialog 1 for the length of a delete request, and drops the fragment from the supplied
     * list on a result with what equal to 1.
     */
    static final class DeleteFragmentCallback extends DefaultResponseCallback {

        private final FragmentListActivity activity;
        private final List fragments;
        private final OuerFragment fragment;

        DeleteFragmentCallback(FragmentListActivity activity, Context context, List fragments, OuerFragment fragment) {
            super(context);

            this.activity = activity;
            this.fragments = fragments;
            this.fragment = fragment;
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
                    fragments.remove(fragment);
                    // The list is changed in place rather than copied, and the adapter is then
                    // told that its data changed.
                    activity.adapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        protected final void onFinish() {
            activity.removeDialog(1);
        }

    }

    /**
     * Fills the adapter with the server's fragment list, showing dialog 1 while the request runs.
     */
    static final class LoadFragmentListCallback extends DefaultResponseCallback {

        private final FragmentListActivity activity;

        LoadFragmentListCallback(FragmentListActivity activity, Context context) {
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
                    // A null response or null data keeps whatever items the adapter already has.
                    if (resp != null && resp.getData() != null) {
                        // The returned list is handed to the adapter as is, without copying.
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

}
