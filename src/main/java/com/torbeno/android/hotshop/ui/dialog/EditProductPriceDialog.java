/*
 * Edits an activity product's reduction price and activity amount in place. The price row is shown
 * only when the activity's preferential type is product reduction price; otherwise only the amount
 * is shown. On OK, validateInput checks the input, the values are written into the
 * ActivityProductVO passed in, the callback is told, and the dialog closes. The dialog also
 * focuses the price field and shows the soft keyboard when it appears, and hides the keyboard when
 * it is cancelled.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class EditProductPriceDialog extends BaseDialog implements DialogInterface.OnCancelListener, DialogInterface.OnShowListener {

    private Button okButton;
    private Button cancelButton;
    EditText priceInput;
    private EditText amountInput;
    private LinearLayout priceLayout;

    private final ActivityVO activity;
    private final ActivityProductVO activityProduct;
    private final Context context;
    /**
     * Called after the product object has been updated, so the receiver reads the new values from
     * that object.
     */
    final ProductEditCallback callback;

    InputMethodManager inputMethodManager;

    public EditProductPriceDialog(Context context, ActivityVO activity, ActivityProductVO activityProduct,
            ProductEditCallback callback) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.activity = activity;
        this.activityProduct = activityProduct;
        this.callback = callback;

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // These listeners handle the keyboard. Cancel fires on Back or an outside touch, but not
        // on the buttons' dismiss calls, because dismiss alone does not invoke onCancel.
        setOnShowListener(this);
        setOnCancelListener(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_dialog_edit_activity_product);
    }

    @Override
    public void initViews() {
        okButton = (Button) findViewById(R.id.ok_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        priceLayout = (LinearLayout) findViewById(R.id.price_ll);
        priceInput = (EditText) findViewById(R.id.price_et);
        amountInput = (EditText) findViewById(R.id.amount_et);

        if (activity.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value) {
            // Formats with exactly two decimals: a reduction of 5 shows as 5.00, and 0.5 shows as
            // 0.50.
            DecimalFormat df = new java.text.DecimalFormat("#0.00");

            // A reduction of zero or less leaves the field empty.
            if (activityProduct.getReduction() > 0) {
                String reduction = df.format(activityProduct.getReduction());
                priceInput.setText(reduction);
            }
            // Places the cursor after any prefilled text.
            priceInput.setSelection(priceInput.getText().toString().length());
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        // An amount of 0 leaves the field blank, and the OK handler reads a blank field back as 0.
        if (activityProduct.getActivityAmount() > 0) {
            amountInput.setText(String.valueOf(activityProduct.getActivityAmount()));
        }

    }

    @Override
    public void initListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (validateInput()) {
                    if (activity.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value) {
                        // validateInput has already parsed this same text for this type, so it is
                        // known to be a positive number below the original price.
                        BigDecimal discount = new BigDecimal(priceInput.getText().toString().trim());
                        activityProduct.setReduction(discount.doubleValue());

                    }

                    // An empty amount field stands for 0, as initViews shows it.
                    String amount = amountInput.getText().toString().trim();
                    activityProduct.setActivityAmount(StringUtils.isEmpty(amount) ? 0 : Integer.parseInt(amount));
                    // The callback runs before dismiss, while the dialog is still showing.
                    callback.onEditConfirmed();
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
     * Returns false and shows a toast at the first failed check. The price text must not be empty.
     * For the reduction type it must also parse as a decimal, be above zero and be below the
     * product's original price. For example, with an original price of 100, the inputs 0 and 100
     * are rejected and 99.99 passes.
     */
    protected boolean validateInput() {
        if (StringUtils.isEmpty(priceInput.getText().toString().trim())) {
            CommonUtils.showToastRes(context, R.string.activity_reduction_price_input_tip);
            return false;
        } else {
            if (activity.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value) {
                BigDecimal reduction;
                try {
                    reduction = new BigDecimal(priceInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    CommonUtils.showToastRes(context, R.string.activity_reduction_price_input_tip);
                    return false;
                }
                if (reduction.doubleValue() <= 0) {
                    CommonUtils.showToastRes(context, R.string.activity_reduction_price_zero_tip);
                    return false;
                }
                if(reduction.doubleValue() >= activityProduct.getYuanJiaPrice()){
                	CommonUtils.showToastRes(context, R.string.activity_reduction_price_max_tip);
                	return false;
                }
            } else {
                return true;
            }

        }
        return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Closes the keyboard through the price field's window token.
        inputMethodManager.hideSoftInputFromWindow(priceInput.getWindowToken(), 0);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Focus is requested first so that showSoftInput has a focused editor to attach to.
        priceInput.requestFocus();
        inputMethodManager.showSoftInput(priceInput, 0);
    }
}
