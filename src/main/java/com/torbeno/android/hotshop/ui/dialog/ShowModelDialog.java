/*
 * Dialog with before and after buttons that report the direction to a PrevNextListener and then
 * close. A dismiss area and a cancel button only close it. The dialog is itself the click listener
 * for all four views and tells them apart by id.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.content.Context;
import android.view.View;

import com.torbeno.android.hotshop.R;

public final class ShowModelDialog extends BaseDialog implements View.OnClickListener {

    private final PrevNextListener listener;

    public ShowModelDialog(Context context, PrevNextListener listener) {
        super(context, R.style.MyDialogStyleBottom);
        this.listener = listener;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_ouerfragment_showmolder_dialog);
    }

    /**
     * Nothing to look up here, because initListeners finds each view by id itself.
     */
    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        findViewById(R.id.dialog_click_dismiss_view).setOnClickListener(this);
        findViewById(R.id.befor_btn)
                .setOnClickListener(this);
        findViewById(R.id.after_btn)
                .setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.befor_btn:
            // The listener is notified before dismiss, so it runs while the dialog is still
            // showing.
            listener.onNavigate(true);
            dismiss();
            break;
        case R.id.after_btn:
            listener.onNavigate(false);
            dismiss();
            break;
        case R.id.dialog_click_dismiss_view:
        case R.id.dialog_cancel:
            dismiss();
            break;
        default:
            break;
        }
    }
}
