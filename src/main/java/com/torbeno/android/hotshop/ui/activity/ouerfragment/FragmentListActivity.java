package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.ouerfragment.DeleteFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListReq;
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

    FragmentListAdapter adapter;
    ShopVO shop;

    /**
     * Sets up the title bar; the right button toggles edit mode through save().
     */
    @Override
    protected final void initViews() {
        showBackButton();
        setTitleResource(true, R.string.ouerfragment);

        showLeftNav(R.drawable.ic_bar_setting);
        setRightNavIcon(true, R.string.common_edit);
        setRightNavListener(this);
    }

    @Override
    protected final void bindListeners() {
        // The layout is inflated here, so the lookups in loadData() must run after this hook.
        setContentView(R.layout.activity_fragment_list);
    }

    @Override
    protected final void loadData() {
        // The toggle starts from the shop's stored status, so onPreCreate() must have set shop
        // before this runs.
        statusToggle = (ToggleButton) findViewById(R.id.status_tb);
        statusToggle.setChecked(shop.isFragmentStatus());

        listView = (DeleteAndDragAndDropListView) findViewById(R.id.listview);
        // Starts outside edit mode, matching the "edit" label set in initViews().
        listView.exitEditMode();

        adapter = new FragmentListAdapter(this, this, listView);
        listView.setAdapter(adapter);

        addLayout = (RelativeLayout) findViewById(R.id.add_rl);
    }

    /**
     * Reads the current shop before any views are built.
     */
    @Override
    protected final void onPreCreate() {
        super.onPreCreate();

        shop = UserDataManager.getInstance(this).getShop();
    }

    /**
     * Asks for the fragment list once setup is complete; the callback fills the adapter.
     */
    @Override
    protected final void onSetupComplete() {
        GetFragmentListReq req = new GetFragmentListReq();
        bizManager.getFragmentList(req, new FragmentListActivity$6(this, this));
    }

    /**
     * Listeners are attached only after loadData() has found the views, otherwise these fields
     * would still be null.
     */
    @Override
    protected final void onViewsReady() {
        addLayout.setOnClickListener(new FragmentListActivity$1(this));

        listView.setDragListener(new FragmentListActivity$2(this));

        statusToggle.setOnCheckedChangeListener(new FragmentListActivity$3(this));
    }

    /**
     * Sends the new status; the shop object and the result are only updated once the callback
     * reports success.
     */
    protected final void setFragmentStatus(final boolean enabled) {
        SetFragmentStatusReq req = new SetFragmentStatusReq();
        req.setEnable(enabled);

        bizManager.setFragmentStatus(req, new FragmentListActivity$4(this, this, enabled));
    }

    /**
     * Asks for the fragment with fromId to be placed before toId; this is used when it was dragged
     * upward.
     */
    protected final void moveBefore(final String fromId, final String toId) {
        MoveBeforFragmentReq req = new MoveBeforFragmentReq();
        req.setSrcId(fromId);
        req.setDesId(toId);

        bizManager.moveBeforeFragment(req, new DefaultResponseCallback(this));
    }

    /**
     * Asks for the fragment with fromId to be placed after toId; this is used when it was dragged
     * downward.
     */
    protected final void moveAfter(final String fromId, final String toId) {
        MoveAfterFragmentReq req = new MoveAfterFragmentReq();
        req.setSrcId(fromId);
        req.setDesId(toId);

        bizManager.moveAfterFragment(req, new DefaultResponseCallback(this));
    }

    @Override
    public final void onFragmentMoved(final List<OuerFragment> fragments, final OuerFragment fragment) {
        DeleteFragmentReq req = new DeleteFragmentReq();
        req.setId(fragment.getId());

        bizManager.deleteFragment(req, new FragmentListActivity$5(this, this, fragments, fragment));
    }

    /**
     * A result without RESULT_OK, or one with no fragment, leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            OuerFragment fragment = (OuerFragment) data.getSerializableExtra("fragment");
            // state 0 adds an item, 1 removes the matching id and 2 replaces it in place; a
            // missing state counts as 0.
            int state = data.getIntExtra("state", 0);

            if (fragment != null) {
                switch (state) {
                    case 0:
                        adapter.addItem(fragment);
                        break;

                    case 1:
                    case 2:
                        // Works on a copy and then passes it to setItems, so the adapter sees one
                        // complete change.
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

                        // An id that is not in the list is ignored for both removal and
                        // replacement.
                        if (index != -1) {
                            if (state == 1) {
                                temps.remove(index);
                            } else if (state == 2) {
                                temps.remove(index);
                                // Puts the edited fragment back at the same index, so its position
                                // does not change.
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
        if (adapter.getMoveMode()) {
            setRightNavIcon(true, R.string.common_edit);

            listView.exitEditMode();
        } else {
            setRightNavIcon(true, R.string.common_finish);

            listView.enterEditMode();
        }

        adapter.setMoveMode(!adapter.getMoveMode());
    }

}
