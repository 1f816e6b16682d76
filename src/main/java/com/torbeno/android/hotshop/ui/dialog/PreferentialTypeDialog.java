/*
 * Lets the user pick one of three preferential types on a wheel and reports the pick when the
 * dialog closes. Wheel rows map by position to SHOP_DISCOUNT, PRODUCT_REDUCTION_PRICE and
 * ACTIVITY_PRODUCT_DISCOUNT. The activity's current type chooses the starting row, each wheel
 * change updates preferentialType, and dismiss passes the last value to the callback.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.content.Context;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.ui.components.datetime.adapter.ArrayWheelAdapter;
import com.torbeno.android.hotshop.ui.components.datetime.listener.OnValueChangedListener;
import com.torbeno.android.hotshop.ui.views.WheelView;

public final class PreferentialTypeDialog extends BaseDialog {

    private WheelView wheelView;
    private final PreferentialTypeCallback callback;

    private final Context context;

    /**
     * Starts as the activity's type and is overwritten on each wheel change; dismiss reports
     * whatever value it holds.
     */
    int preferentialType;

    public PreferentialTypeDialog(Context context, ActivityVO activity, PreferentialTypeCallback callback) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        preferentialType = activity.getPreferentialType();

        this.callback = callback;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_dialog_preferentia);
    }

    @Override
    public void initViews() {
        wheelView = (WheelView) findViewById(R.id.preferentia_dv);
        // The row order must match the index mapping used both in the setCurrentItem branches
        // below and in initListeners.
        String[] items = new String[]{context.getString(R.string.activity_type_1),
                                      context.getString(R.string.activity_type_2), context.getString(R.string.activity_type_3)};
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                items, (byte) 0);

        wheelView.setAdapter(adapter);
        wheelView.refresh();

        // A type that matches none of the three makes no setCurrentItem call, while
        // preferentialType keeps the original value. Dismissing without scrolling then reports
        // that value unchanged.
        if (preferentialType == EActivityPreferentialType.SHOP_DISCOUNT.value) {
            wheelView.setCurrentItem(0);
        } else if (preferentialType == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value) {
            wheelView.setCurrentItem(1);
        } else if (preferentialType == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value) {
            wheelView.setCurrentItem(2);
        }

    }

    @Override
    public void initListeners() {
        this.wheelView.setOnValueChangedListener(new OnValueChangedListener() {

            @Override
            public void onValueChanged(int newIndex) {

                // Index 1, for example, selects PRODUCT_REDUCTION_PRICE. An index outside 0 to 2
                // keeps the previous type.
                switch (newIndex) {
                case 0:
                    preferentialType = EActivityPreferentialType.SHOP_DISCOUNT.value;
                    break;
                case 1:
                    preferentialType = EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value;
                    break;
                case 2:
                    preferentialType = EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value;
                    break;
                default:
                    break;
                }

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        callback.onPreferentialTypeChanged(preferentialType);
    }

}
