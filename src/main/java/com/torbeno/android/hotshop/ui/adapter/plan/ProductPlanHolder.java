/*
 * Caches the widgets of one ProductPlanAdapter row, which holds two sections, only one of them
 * visible at a time.
 */
package com.torbeno.android.hotshop.ui.adapter.plan;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.hotshop.ui.views.ScrollListView;

public final class ProductPlanHolder {

        final ProductPlanAdapter owner;

        public ProductPlanHolder(ProductPlanAdapter ProductPlanAdapter) {
            this.owner = ProductPlanAdapter;
        }

        /**
         * Online plan section: the deadline text and a nested product list whose adapter is
         * created once per row and reused when the row is recycled.
         */
        LinearLayout    onlineLayout;
        TextView        releaseDescText;
        ScrollListView  productListView;
        ProductDefaultAdapter productAdapter;
        
		/**
		 * Background upload section: the thumbnail and the status texts that getView switches on
		 * and off by task status.
		 */
		ImageView       backgroundImage;
        LinearLayout    backgroundLayout;
        TextView        uploadSuccessText;//上传成功
        TextView        uploadingText;//上传中
        TextView        uploadFailedText;//上传失败
        TextView        uploadRetryText;//上传重试
        ProgressBar     uploadProgressBar;//上传进度

    }
