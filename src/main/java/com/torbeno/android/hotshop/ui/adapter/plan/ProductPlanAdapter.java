/*
 * Feeds a list with two kinds of rows: background upload products come first, followed by release
 * plans, each plan holding its own product list. getCount caches both list sizes, and getItem uses
 * those cached sizes to map a position to a product or to a plan. getView inflates one layout for
 * both kinds and shows either the upload section or the online plan section, depending on the
 * item's type. Every mutator changes one of the two lists and then calls notifyDataSetChanged.
 * addPlans drops from each incoming plan a product that is already pending in the products list.
 */
package com.torbeno.android.hotshop.ui.adapter.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.AppConstants;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductPlanVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.PlanFragment;
import com.torbeno.android.hotshop.ui.adapter.PagedAdapter;
import com.torbeno.android.hotshop.ui.views.ScrollListView;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.DateUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProductPlanAdapter extends PagedAdapter{

    /**
     * Pending background upload products, rendered before any plan row.
     */
    protected List<ProductVO> products = new ArrayList<ProductVO>();
    private final List<ProductPlanVO> plans = new ArrayList<ProductPlanVO>();
    private final BaseActivity activity;
    /**
     * Receives the retry request when a failed upload row is tapped.
     */
    final PlanFragment actionHandler;
    /**
     * Passed to each row's nested ProductDefaultAdapter.
     */
    private final ProductRemoveListener callback;
    
    
    public ProductPlanAdapter(BaseActivity activity, PlanFragment handler,ProductRemoveListener callback) {
        super(activity);
        this.activity = activity;
        this.actionHandler = handler;
        this.callback = callback;
    }

    public final void removeProduct(ProductVO product) {
        // Removal runs in two passes: an equals-based remove, then a scan that removes at most the
        // first remaining entry whose pid matches with ==. Each pass notifies the list when it
        // changes something.
        if (products.remove(product)) {
            notifyDataSetChanged();
        }
        synchronized (products){
            
        	for(int i = 0 ; i < products.size(); i++){
        		if(products.get(i).getPid() == product.getPid()){
        			products.remove(i);
        			notifyDataSetChanged();
        			return;
        			
        		}
        	}
        
        }
    }
    
    @Override
    public final void clear() {
        plans.clear();
        notifyDataSetChanged();
    }
    
    public final void removeProductFromPlans(ProductVO product) {
        synchronized (plans) {
            for (int i = 0; i < plans.size(); i++) {
                final ProductPlanVO plan = plans.get(i);
                final ArrayList<ProductVO> list = plan.getList(); 
                // A plan with a null or empty list is skipped.
                if (list==null || !(list.size()!=0)) {
                    continue;
                }
                
                //检查
                int index = -1;
                // Each list entry's id must be non-null, because equals is called on it.
                for (int j = 0; j < list.size(); j++) {
                    final String id = list.get(j).getId();
                    if (id.equals(product.getId())) {
                        index = j;
                        break;
                    }
                }
                // Only the first match is removed and the scan stops, so at most one plan changes
                // per call. A plan whose list becomes empty is dropped, so no empty plan section
                // is rendered.
                if (index != -1) {
                    list.remove(index);
                    if (list.size()==0) {
                        plans.remove(plan);
                    }
                    notifyDataSetChanged();
                    break;
                }
                
            }
        }
    }
    
    /**
     * For each plan, at most the first product that is also pending is removed. For example, a
     * plan [A, B] with B pending is added as [A]. A plan [A] with A pending ends up empty and is
     * not added. A plan [A, B] with both pending keeps B. Every plan must have a non-null list,
     * and the list is notified even when array is null.
     */
    public final void addPlans(List<ProductPlanVO> array) {
        if (array != null ) {
            final Iterator<ProductPlanVO> iterator = array.iterator();
            while (iterator.hasNext()) {
                final ProductPlanVO plan = iterator.next();
                final ArrayList<ProductVO> list = plan.getList();
                
                //检查
                int index = -1;
                for (int j = 0; j < list.size(); j++) {
                    final ProductVO p = list.get(j);
                    // True when there are no pending products, which skips the inner comparison.
                    // Pending entries with a null id never match.
                    boolean and = products ==null || !(products.size()!=0);
                    boolean has = false;
                    if (!and) {
                        for (ProductVO p2: products) {
                            if (p2.getId()!=null && p.getId()!=null) {
                                if (p.getId().equals(p2.getId())) {
                                    has = true;
                                    break;
                                }
                            } 
                        }
                    }
                    if (has) {
                        index = j;
                        break;
                    }
                }
                if (index != -1) {
                    list.remove(index);
                }
                
                if (list.size()!=0) {
                    plans.add(plan);
                }
            }
        }
        notifyDataSetChanged();
    }

    
    /**
     * The product with the same pid replaces the old entry at the same index, so its row keeps its
     * position. If no pid matches, nothing is added.
     */
    public final void replaceProduct(ProductVO product) {
        if (product!=null) {
        	int index = -1;
        	for(int i = 0 ; i < products.size();i++){
        		if(products.get(i).getPid() == product.getPid()){
        			index = i;
        			break;
        		}
        	}
         
        	
            if (index != -1) {
                products.remove(index);
                products.add(index, product);
                notifyDataSetChanged();
            }
        }
    }
    
    public final void resetPlans() {
        plans.clear();
        notifyDataSetChanged();
    }
    
    public final void setProducts(List<ProductVO> array) {
        products.clear();
        // A null array leaves the product list empty.
        if (array!=null) {
            products.addAll(array);
        }
        notifyDataSetChanged();
    }
   
    /**商品数与计划数，在getCount中更新*/
    int productCount;
    /**
     * getItem reads these cached counts, so it maps positions correctly only after getCount has
     * run since the last list change.
     */
    int planCount;
    @Override
    public final int getCount() {
        productCount = products == null ? 0 : products.size();
        planCount = plans == null ? 0 : plans.size();
        return (productCount + planCount);
    }

    @Override
    public final Object getItem(int position) {
        // Positions below productCount are products; the next planCount positions are plans. For
        // example, with 2 products and 3 plans, position 3 maps to plans.get(1) and position 5
        // returns null.
        if (position < productCount) {
            return products == null ? null : products.get(position);
        }

        final int index = position - productCount;
        if (index < planCount) {
            return plans == null ? null : plans.get(index);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final ProductPlanHolder holder;
        if (convertView == null) {
            // A new row gets its own ProductDefaultAdapter bound to its nested ScrollListView. The
            // holder is stored as the tag, so a recycled row reuses both.
            convertView = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_product_plan2_item, null);
            holder = new ProductPlanHolder(this);
            
            holder.onlineLayout = (LinearLayout)convertView.findViewById(R.id.online_ll);
            
            holder.releaseDescText = (TextView)convertView.findViewById(R.id.plan2_product_release_desc);
            holder.productListView = (ScrollListView)convertView.findViewById(R.id.plan2_product_list);
            holder.productAdapter = new ProductDefaultAdapter(this.activity,this.callback);
            holder.productListView.setAdapter(holder.productAdapter);//s设置在线商品列表adapter
            
            holder.backgroundImage = (ImageView)convertView.findViewById(R.id.bg_product_item_img);
            holder.backgroundLayout = (LinearLayout)convertView.findViewById(R.id.background_ll);
            holder.uploadSuccessText = (TextView)convertView.findViewById(R.id.bg_upload_success_tv);
            holder.uploadingText = (TextView)convertView.findViewById(R.id.bg_uploading_tv);
            holder.uploadFailedText = (TextView)convertView.findViewById(R.id.bg_upload_falure_tv);
            holder.uploadRetryText = (TextView)convertView.findViewById(R.id.bg_upload_retry_tv);
            holder.uploadProgressBar = (ProgressBar)convertView.findViewById(R.id.bg_progressbar);
            convertView.setTag(holder);
            
        } else {
            holder = (ProductPlanHolder)convertView.getTag();
            
        }
        
        final Object object = getItem(position);
        // The row type comes from the item's class. A null item falls to the plan branch, where
        // the bean null check stops it.
        final boolean isProduct = object instanceof ProductVO;
        if(isProduct){
            //处理后台上传任务item
            final ProductVO product= (ProductVO) object;
            holder.backgroundLayout.setVisibility(View.VISIBLE);//显示背景提示item
            holder.onlineLayout.setVisibility(View.GONE);//隐藏在线item
            
            ImageView img = holder.backgroundImage;				
            ProductImageVO image = null;
            // Only the first product image is used; the loop stops after one element.
            if(product.getProductImages() != null){
                for(ProductImageVO i : product.getProductImages()){
                    image = i;
                    break;
                }
            }
            if(image != null){
                String tempFileUrl = CommonUtils.applyImageSize(image.getImgUrl(), AppConstants.THUMB_SIZE);
                
                // With no local path, the server URL sized to THUMB_SIZE is used, and the default
                // image is shown if that URL is empty.
                if(StringUtils.isEmpty(image.getPath())){
                    if(!StringUtils.isEmpty(tempFileUrl)){
                        imageLoader.displayImage(tempFileUrl, img, displayOptions);
					} else{
						img.setImageResource(R.drawable.defult_img);
					}
                } else {
                    String tempUrl = image.getPath();
                    final File file = new File(tempUrl);
                    if(file.exists()){
                        if (!tempUrl.startsWith("file://")) {
                            tempUrl = "file://" + image.getPath();
                        }
                        imageLoader.displayImage(tempUrl, img, displayOptions);
                    } else if(!StringUtils.isEmpty(tempFileUrl)){
                        imageLoader.displayImage(tempFileUrl, img, displayOptions);
					} else{
						img.setImageResource(R.drawable.defult_img);
					}
					
                }
            }else if(!StringUtils.isEmpty(product.getImgUrl())){
                String tempFileUrl = CommonUtils.applyImageSize(product.getImgUrl(), AppConstants.THUMB_SIZE);
                imageLoader.displayImage(tempFileUrl, img, displayOptions);
            } else{
                img.setImageResource(R.drawable.defult_img);
            }
			
            //设置背景上传提示
            if(product.getTaskStatus() == 200){
                holder.uploadSuccessText.setVisibility(View.VISIBLE);
                holder.uploadRetryText.setVisibility(View.GONE);
                holder.uploadFailedText.setVisibility(View.GONE);
                holder.uploadingText.setVisibility(View.GONE);
                holder.uploadProgressBar.setVisibility(View.GONE);
            } else if(product.getTaskStatus() == 400){
                holder.uploadRetryText.setVisibility(View.VISIBLE);
                holder.uploadFailedText.setVisibility(View.VISIBLE);
                holder.uploadSuccessText.setVisibility(View.GONE);
                holder.uploadingText.setVisibility(View.GONE);
                holder.uploadProgressBar.setVisibility(View.GONE);
            } else if(product.getTaskStatus() == 100){
                holder.uploadingText.setText(product.getTaskStatusDetail());
                holder.uploadingText.setVisibility(View.VISIBLE);
                holder.uploadProgressBar.setVisibility(View.VISIBLE);
                holder.uploadSuccessText.setVisibility(View.GONE);
                holder.uploadRetryText.setVisibility(View.GONE);
                holder.uploadFailedText.setVisibility(View.GONE);
            } else if(product.getTaskStatus() == 300){
                holder.uploadingText.setText(R.string.product_waiting_upload);
                holder.uploadingText.setVisibility(View.VISIBLE);
                holder.uploadProgressBar.setVisibility(View.VISIBLE);
                holder.uploadSuccessText.setVisibility(View.GONE);
                holder.uploadRetryText.setVisibility(View.GONE);
                holder.uploadFailedText.setVisibility(View.GONE);
            }
			
            // The listener is set on each bind, so it acts on the product currently shown in the
            // row.
            holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				//根据不同的背景显示，提供不同的操作
    				if(product.getTaskStatus() == 200 || product.getTaskStatus() == 300 || product.getTaskStatus() == 100){
    					//上传成功、等待或上传中，不处理
    				}else if(product.getTaskStatus() == 400){
    					//上传失败
    					actionHandler.startRelease(product);
    					holder.uploadingText.setVisibility(View.VISIBLE);
    					holder.uploadProgressBar.setVisibility(View.VISIBLE);
    					holder.uploadSuccessText.setVisibility(View.GONE);
    					holder.uploadRetryText.setVisibility(View.GONE);
    					holder.uploadFailedText.setVisibility(View.GONE);
    				}
    				
    			}
    		});
        }else{
            holder.backgroundLayout.setVisibility(View.GONE);
            holder.onlineLayout.setVisibility(View.VISIBLE);
            
            final ProductPlanVO bean = (ProductPlanVO)object;
            // When a plan has no date, the description keeps its previous text. The nested adapter
            // only receives the plan's product list when that list is non-empty.
            if(bean != null){
                if(bean.getDate() != null){
                    final String day = DateUtils.formatDeadline(bean.getDate());
                    holder.releaseDescText.setText(day);
                }
                //设置在线商品列表
                if (bean.getList() != null && bean.getList().size() > 0) {
                    holder.productAdapter.replaceSecondary(bean.getList());
                }
                
            }
        }
        return convertView;
    }

    
}
