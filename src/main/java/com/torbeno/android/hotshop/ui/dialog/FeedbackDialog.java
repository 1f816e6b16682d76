/*
 * Read-only dialog that shows an activity's feedback text, with a single OK button that closes it.
 * It follows BaseDialog's order: set the layout, fill the text from the ActivityVO, then wire OK
 * to dismiss.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.util.StringUtils;

public final class FeedbackDialog extends BaseDialog {

    private Button okButton;
    private TextView feedbackText;

    private final ActivityVO activity;
    private final Context context;

    public FeedbackDialog(Context context, ActivityVO activity) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_dialog_activity_feedback);
    }

    @Override
    public void initViews() {
        okButton = (Button) findViewById(R.id.ok_btn);
        feedbackText = (TextView) findViewById(R.id.feedback_tv);

        // When the feedback is empty, the text view keeps whatever the layout gives it.
        if (StringUtils.isNotEmpty(activity.getFeedback())) {
            feedbackText.setText(activity.getFeedback());
        }
    }

    @Override
    public void initListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
