/*
 * Abstract share dialog with six buttons, one per share target. All six buttons use one click
 * listener. It closes the dialog, maps the button id to a ShareType, and asks the ShareManager
 * singleton to share shareInfo from the host activity, showing a failure toast when that call
 * returns false. Subclasses supply initLayout, and that layout must hold all six button ids,
 * because initViews looks up each one.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.manager.ShareContent;
import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.manager.ShareManager.ShareType;
import com.torbeno.android.hotshop.util.CommonUtils;

public abstract class ShareDialog extends BaseDialog {

    protected ShareContent shareInfo;

    protected Activity activityHost;

    protected Button webchatSessionButton;

    protected Button webchatFriendsButton;

    protected Button sinaButton;

    protected Button qqButton;

    protected Button qzoneButton;

    protected Button facebookButton;

    protected ShareManager shareManager;

    /**
     * This one listener is attached to all six buttons and tells them apart only by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // The dialog is dismissed before the share call, so it is gone whatever the result.
            dismiss();

            // Stays false for an id that matches no case, so a click from any other view also
            // shows the failure toast.
            boolean result = false;

            switch (id) {
                case R.id.dialog_share_webchat_session_btn:
                    result = shareManager.share(
                            activityHost, shareInfo, ShareType.WEI_XIN);
                    break;

                case R.id.dialog_share_webchat_friends_btn:
                    result = shareManager.share(
                            activityHost, shareInfo, ShareType.WEI_XIN_FRIEND);
                    break;

                case R.id.dialog_share_qq_btn:
                    result = shareManager.share(
                            activityHost, shareInfo, ShareType.QQ);
                    break;

                case R.id.dialog_share_qzone_btn:
                    result = shareManager.share(
                            activityHost, shareInfo, ShareType.QZONG);
                    break;

                case R.id.dialog_share_sina_btn:
                    result = shareManager.share(
                            activityHost, shareInfo, ShareType.SINA);
                    break;

                case R.id.dialog_share_facebook_btn:
                    result = shareManager.share(
                            activityHost, shareInfo, ShareType.FACEBOOK);
                    break;

                default:
                    break;
            }

            if (!result) {
                CommonUtils.showToastRes(activityHost, R.string.share_failed);
            }
        }
    };

    public ShareDialog(Activity activity) {
        // Uses the bottom dialog style with no share content, so shareInfo stays null unless a
        // subclass sets it.
        this(activity, R.style.MyDialogStyleBottom, null);
    }

    /**
     * @param activity
     * @param defStyle
     * @param shareInfo
     */
    public ShareDialog(Activity activity, int defStyle,
                       ShareContent shareInfo) {
        super(activity, defStyle);
        this.activityHost = activity;
        this.shareInfo = shareInfo;
        shareManager = ShareManager.getInstance();
        // Stretches the dialog window to fill the screen in both directions. This works in the
        // constructor because Dialog's constructor has already created the window.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initViews() {
        webchatSessionButton = (Button) findViewById(R.id.dialog_share_webchat_session_btn);
        webchatFriendsButton = (Button) findViewById(R.id.dialog_share_webchat_friends_btn);
        sinaButton = (Button) findViewById(R.id.dialog_share_sina_btn);
        qqButton = (Button) findViewById(R.id.dialog_share_qq_btn);
        qzoneButton = (Button) findViewById(R.id.dialog_share_qzone_btn);
        facebookButton = (Button) findViewById(R.id.dialog_share_facebook_btn);

        // Because of this call, initListeners also runs again from BaseDialog.onCreate. Each call
        // sets the same listener, so the second call changes nothing.
        initListeners();
    }

    @Override
    public void initListeners() {
        webchatSessionButton.setOnClickListener(clickListener);
        webchatFriendsButton.setOnClickListener(clickListener);
        sinaButton.setOnClickListener(clickListener);
        qqButton.setOnClickListener(clickListener);
        qzoneButton.setOnClickListener(clickListener);
        facebookButton.setOnClickListener(clickListener);

    }
}
