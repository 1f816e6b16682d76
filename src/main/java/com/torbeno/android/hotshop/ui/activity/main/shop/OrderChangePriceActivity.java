/*
 * Lets the user enter a new order price and shipping fee and hands them back to the calling
 * screen. onPreCreate reads the original values from intent extras; loadData shows them as
 * reference text, and submit falls back to them. As the user types, both inputs are trimmed to
 * seven integer digits and two decimals. Submit sets RESULT_OK with the extras "CHANGE_PRICE" and
 * "CHANGED_SHIPPINGFEE" and closes the screen.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.util.StringUtils;

public class OrderChangePriceActivity extends BaseActivity {

    private static final String TAG = OrderChangePriceActivity.class.getSimpleName();

    EditText priceInput;
    EditText shippingFeeInput;

    private TextView originalPriceView;
    private TextView originalShippingFeeView;
    private Button submitButton;

    /**
     * Original values from the caller, 0 when the extra is absent. They feed the labels and serve
     * as the submit fallbacks.
     */
    double originalPrice;
    double originalShippingFee;
    /**
     * Optional left nav image from the "TOPBAR_ICON" extra; it is applied only when
     * StringUtils.isNotEmpty accepts it.
     */
    private String topBarIcon;

    @Override
    protected final void initViews() {
        setTopBarVisible(true);
        setTitleResource(true, R.string.order_detail_menu_change_price);
        if (StringUtils.isNotEmpty(topBarIcon)) {
            setLeftNavImage(topBarIcon);
        }
        showBackButton();
    }

    @Override
    protected final void bindListeners() {
        // The layout is set here so loadData can find the views by id.
        setContentView(R.layout.activity_order_change_price);

    }

    @Override
    protected final void loadData() {
        priceInput = (EditText) findViewById(R.id.price);
        shippingFeeInput = (EditText) findViewById(R.id.shippingfee);
        originalPriceView = (TextView) findViewById(R.id.original_price);
        originalShippingFeeView = (TextView) findViewById(R.id.original_shippingfee);

        // The original values are passed as format arguments into the label strings.
        originalPriceView.setText(getString(R.string.order_change_price_original, originalPrice));
        originalShippingFeeView.setText(getString(R.string.order_change_shippingfee_original, originalShippingFee));

        submitButton = (Button) findViewById(R.id.submit);
    }

    @Override
    protected final void onPreCreate() {
        originalPrice = getIntent().getDoubleExtra("ORIGINAL_PRICE", 0d);
        originalShippingFee = getIntent().getDoubleExtra("ORIGINAL_SHIPPINGFEE", 0d);
        topBarIcon = getIntent().getStringExtra("TOPBAR_ICON");
    }

    @Override
    protected final void onViewsReady() {
        priceInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each deletion calls this method again, so trimming repeats until the text fits.
            // "12345678" loses index 7 and becomes "1234567". "9.999" has three decimals after the
            // dot at index 1, so index 4 goes and "9.99" remains.
            @Override
            public void afterTextChanged(Editable s) {
                // at most seven integer digits and two decimal places
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot < 0) {
                    if(temp.length() > 7) {
                        s.delete(7, 8);
                    }
                    return;
                }
                if (temp.length() - 1 - posDot > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        shippingFeeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Same limits as the price field, applied the same way.
            @Override
            public void afterTextChanged(Editable s) {
                // at most seven integer digits and two decimal places
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot < 0) {
                    if(temp.length() > 7) {
                        s.delete(7, 8);
                    }
                    return;
                }
                if (temp.length() - 1 - posDot > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Starting from the originals means a field left blank or holding text such as "."
                // keeps its original value: Double.parseDouble throws on it, and the catch leaves
                // this default.
                double price = originalPrice;
                double shippingFee = originalShippingFee;

                try {
                    price = Double.parseDouble(priceInput.getText().toString());
                } catch (Exception e) {
                    // keep the original price
                }

                try {
                    shippingFee = Double.parseDouble(shippingFeeInput.getText().toString());
                } catch (Exception e) {
                    // keep the original shipping fee
                }

                // The caller reads both values from these extras. The result is RESULT_OK even
                // when neither value was changed.
                Intent data = new Intent();
                data.putExtra("CHANGE_PRICE", price);
                data.putExtra("CHANGED_SHIPPINGFEE", shippingFee);
                setResult(RESULT_OK, data);
                finish();
            }

        });

    }

    @Override
    protected final void onSetupComplete() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
