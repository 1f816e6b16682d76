/*
 * Asks for a reason text, prefilled from the activity's existing reason. OK passes the text to the
 * callback and closes the dialog only when the text is not blank; Cancel just closes it.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

public final class ReasonDialog extends BaseDialog {

    private Button okButton;
    private Button cancelButton;
    EditText reasonInput;

    private final ActivityVO activity;
    private final Context context;
    final ReasonCallback callback;

    public ReasonDialog(Context context, ReasonCallback callback, ActivityVO activity) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_dialog_activity_reason);
    }

    @Override
    public void initViews() {
        okButton = (Button) findViewById(R.id.ok_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        reasonInput = (EditText) findViewById(R.id.reason_et);

        // The ActivityVO is only read here. A new reason reaches the caller through the callback,
        // not through this object.
        if (StringUtils.isNotEmpty(activity.getReason())) {
            reasonInput.setText(activity.getReason());
        }
    }

    @Override
    public void initListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (validateInput()) {
                    // The text is passed untrimmed, because trimming is used only for the blank
                    // check. For example, " a " is sent with its spaces.
                    callback.onReasonConfirmed(reasonInput.getText().toString());
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Whitespace-only input counts as empty, and the hint string is shown as a toast.
     */
    protected boolean validateInput() {
        if (StringUtils.isEmpty(reasonInput.getText().toString().trim())) {
            CommonUtils.showToastRes(context, R.string.activity_reason_hint);
            return false;
        }
        return true;
    }
}
