/*
 * Lists a category's products with image, name, price, stock and a checkbox, reusing row views
 * through a ProductViewHolder stored as the view tag. Ticking a box sets the product's temporary
 * category to the adapter's category and unticking clears it, so the product objects themselves
 * carry the pending selection. Images are loaded by the inherited image loader from a local file,
 * a sized remote thumbnail or the product's own URL, with a default drawable when none applies.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.CheckBox;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.AppConstants;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Iterator;

public final class CategoryProductAdapter extends BaseListAdapter<ProductVO> {

    /**
     * Category given as the temporary category to each product whose box is ticked.
     */
    final CategoryVO category;

    public CategoryProductAdapter(Context context, CategoryVO category) {
        super(context);
        this.category = category;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ProductVO item = getItem(position);

        ProductViewHolder holder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.layout_category_product_item, null);
            holder = new ProductViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.product_item_img);
            holder.descText = (TextView) convertView.findViewById(R.id.product_item_desc);
            holder.priceText = (TextView) convertView.findViewById(R.id.product_item_price);
            holder.stockText = (TextView) convertView.findViewById(R.id.product_item_stock);
            holder.selectBox = (CheckBox) convertView.findViewById(R.id.product_cb);

            holder.splitView = convertView.findViewById(R.id.product_item_split_view);

            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        if (item != null) {

            // The divider shows under every row but the last; with 4 rows, positions 0 to 2 show
            // it and position 3 hides it.
            if (position < getCount() - 1) {
                holder.splitView.setVisibility(View.VISIBLE);
            } else {
                holder.splitView.setVisibility(View.GONE);
            }

            String imgUrl = null;
            ImageView imageView = (ImageView) holder.imageView;
            ProductImageVO productImage = null;

            // Only the first image from the product's image collection is used.
            if (item.getProductImages() != null) {
                Iterator<ProductImageVO> iter = item.getProductImages().iterator();
                if (iter.hasNext()) {
                    productImage = iter.next();
                }
            }
            if (productImage != null) {
                if (!StringUtils.isEmpty(productImage.getPath())) {
                    String localPicPath = productImage.getPath();
                    if (new File(localPicPath).exists()) {
                        if (!localPicPath.startsWith("file://")) {
                            localPicPath = "file://" + productImage.getPath();
                        }
                        imageLoader.displayImage(localPicPath, imageView, displayOptions);
                    } else {
                        // When the local file is gone, the full remote URL is shown without
                        // thumbnail sizing, or else the default drawable.
                        boolean isFound = false;
                        if (!StringUtils.isEmpty(productImage.getImgUrl())) {
                            isFound = true;// 网络中有图片,使用网络上的
                            imageLoader.displayImage(productImage.getImgUrl(), imageView, displayOptions);
                        }
                        if (!isFound) {
                            holder.imageView.setImageResource(R.drawable.defult_img);
                        }
                    }
                } else {
                    if (!StringUtils.isEmpty(productImage.getImgUrl())) {
                        // With no local path, the remote URL is passed through applyImageSize with
                        // the thumbnail size.
                        imgUrl = CommonUtils.applyImageSize(productImage.getImgUrl(), AppConstants.THUMBNAIL_SIZE);
                        imageLoader.displayImage(imgUrl, imageView, displayOptions);
                    } else {
                        holder.imageView.setImageResource(R.drawable.defult_img);
                    }
                }
            } else {
                // With no product images, the product's own URL is used, with the text 480
                // replaced by twice the width ImageViewAware reports; when that doubled width is
                // not positive the URL is left unchanged.
                if (!StringUtils.isEmpty(item.getImgUrl())) {
                    imgUrl = item.getImgUrl();
                    // 根据显示图片大小进行裁切
                    ImageViewAware imageViewAware = new ImageViewAware(imageView);
                    int width = imageViewAware.getWidth()*2;
                    if (width > 0) {
                        imgUrl = imgUrl.replace("480", String.valueOf(width));// TODO
                        // 高度暂时没有处理
                    }
                    imageLoader.displayImage(imgUrl, imageView, displayOptions);
                } else {
                    holder.imageView.setImageResource(R.drawable.defult_img);
                }
            }

            String desc = "";
            if (!StringUtils.isEmpty(item.getName())) {
                desc += item.getName();
                holder.descText.setText(desc);
            }

            // Two fixed decimals, so a price of 5 shows as ￥5.00 and 0.5 as ￥0.50.
            DecimalFormat format = new DecimalFormat("#0.00");
            holder.priceText.setText("￥"+format.format(item.getPrice()));
            // A null amount is shown as a stock of 0.
            if (item.getAmount() != null) {
            	holder.stockText.setText(context.getString(R.string.myshop_product_stock, String.valueOf(item.getAmount())));
            } else {
                holder.stockText.setText(context.getString(R.string.myshop_product_stock, String.valueOf("0")));
            }

            // The listener is detached before setChecked, so restoring the state of a recycled row
            // does not fire the previous item's listener and change that item's temporary
            // category.
            holder.selectBox.setOnCheckedChangeListener(null);
            // The checked state mirrors whether the product currently has a temporary category.
            holder.selectBox.setChecked(item.getTempCategory() != null);
            holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setTempCategory(isChecked?category:null);
                }
            });

        }

        return convertView;
    }
}
