/*
 * Client for the shop's back-end calls. Each method takes a typed request object and a
 * ResponseCallback, wraps the callback in a new JsonResponseHandler, and hands both to the get or
 * send inherited from ApiClient. One lazily built instance serves all callers. Each handler also
 * gets an integer, which is 0 unless a method below says otherwise, and a user-data object that is
 * null except in getOrderList. The methods keep no state of their own between calls, so after
 * getInstance returns they can be called in any order.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import android.content.Context;

import com.torbeno.android.hotshop.domain.activity.AddActivityProductReq;
import com.torbeno.android.hotshop.domain.activity.DeleteActivityReq;
import com.torbeno.android.hotshop.domain.activity.GetActivityListReq;
import com.torbeno.android.hotshop.domain.activity.GetActivityProductListReq;
import com.torbeno.android.hotshop.domain.activity.JoinActivityReq;
import com.torbeno.android.hotshop.domain.activity.RemoveActivityProductReq;
import com.torbeno.android.hotshop.domain.activity.SaveActivityReq;
import com.torbeno.android.hotshop.domain.activity.UnJoinActivityReq;
import com.torbeno.android.hotshop.domain.ouerfragment.DeleteFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.GetFragmentListReq;
import com.torbeno.android.hotshop.domain.ouerfragment.MoveAfterFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.MoveBeforFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.ProductFragmentSaveReq;
import com.torbeno.android.hotshop.domain.ouerfragment.SaveFragmentReq;
import com.torbeno.android.hotshop.domain.ouerfragment.SetFragmentStatusReq;
import com.torbeno.android.hotshop.domain.product.BetchInstockReq;
import com.torbeno.android.hotshop.domain.product.CategoryProductAddReq;
import com.torbeno.android.hotshop.domain.product.CategoryProductRemoveReq;
import com.torbeno.android.hotshop.domain.product.GetOrderListReq;
import com.torbeno.android.hotshop.domain.product.GetOrderMessageByIdReq;
import com.torbeno.android.hotshop.domain.product.GetOrderMessagesReq;
import com.torbeno.android.hotshop.domain.product.LeaveOrderMessageReq;
import com.torbeno.android.hotshop.domain.shop.GetShopDataReq;
import com.torbeno.android.hotshop.domain.shop.ShopSettingUpdateReq;
import com.torbeno.android.hotshop.http.ApiClient;
import com.torbeno.android.hotshop.http.JsonResponseHandler;
import com.torbeno.android.hotshop.http.ResponseCallback;

public class ShopApi extends ApiClient {

    /**
     * Shared instance, null until the first getInstance call.
     */
    private static ShopApi instance;
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ShopApi(Context context) {
        super(context);
    }

    /**
     * Returns the shared client, building it from the given Context on first use; later calls do
     * not use their Context argument.
     */
    public static ShopApi getInstance(Context context) {
        if (instance == null) {
            // The lock is taken only while the instance is still null, so calls made after
            // creation skip synchronization.
            synchronized (ShopApi.class) {
                // Checked again under the lock so that two threads that both saw null build the
                // client only once.
                if (instance == null) {
                    instance = new ShopApi(context);
                }
            }
        }
        return instance;
    }

	/**
	 * Typical shape: get, handler integer 0, no user data. Most methods below repeat it and differ
	 * only in request type.
	 */
	public final void addActivityProduct(AddActivityProductReq request, ResponseCallback callback) {
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	/**
	 * The only method here that gives the handler 2; otherwise it matches addActivityProduct.
	 */
	public final void deleteActivity(DeleteActivityReq request, ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 2, null));
	}
	
	/**
	 * Uses send instead of get, as updateShopSetting, getAssistantMsgs and getPostage also do;
	 * both inherited methods take the same request and handler.
	 */
	public final void getActivityList(GetActivityListReq request, ResponseCallback callback) {
		send(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void getActivityProductList(GetActivityProductListReq request, ResponseCallback callback) {
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void joinActivity(JoinActivityReq request, ResponseCallback callback) {
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	public final void removeActivityProduct(RemoveActivityProductReq request, ResponseCallback callback) {
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	/**
	 * Gives the handler 1 instead of 0, as leaveOrderMessage also does.
	 */
	public final void saveActivity(SaveActivityReq request, ResponseCallback callback) {
		get(request, new JsonResponseHandler(callback, 1, null));
	}
	
	public final void unJoinActivity(UnJoinActivityReq request, ResponseCallback callback) {
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	/**
	 * The fragment calls from here through setFragmentStatus all use get with 0 and no user data.
	 */
	public final void deleteFragment(DeleteFragmentReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void getFragmentList(GetFragmentListReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void moveAfterFragment(MoveAfterFragmentReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void moveBeforeFragment(MoveBeforFragmentReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void saveProductFragment(ProductFragmentSaveReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void saveFragment(SaveFragmentReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void setFragmentStatus(SetFragmentStatusReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	/**
	 * The stock and category calls follow the same default get shape.
	 */
	public final void batchInstock(BetchInstockReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void addCategoryProduct(CategoryProductAddReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void removeCategoryProduct(CategoryProductRemoveReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	/**
	 * The caller's userData is passed on to the handler here, the one place it is not null.
	 */
	public final void getOrderList(GetOrderListReq request,ResponseCallback callback, Object userData){
		get(request, new JsonResponseHandler(callback, 0, userData));
	}
	public final void getOrderMessageById(GetOrderMessageByIdReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	public final void getOrderMessages(GetOrderMessagesReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	/**
	 * Handler integer 1, matching saveActivity.
	 */
	public final void leaveOrderMessage(LeaveOrderMessageReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 1, null));
	}
	
	public final void getShopData(GetShopDataReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void updateShopSetting(ShopSettingUpdateReq request,ResponseCallback callback){
		send(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void getAssistantMsgs(GetAssistantMsgsReq request,ResponseCallback callback){
		send(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void getBankList(GetBankListReq request,ResponseCallback callback) {
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void getPostage(GetPostageReq request,ResponseCallback callback) {
		send(request, new JsonResponseHandler(callback, 0, null));
	}
	
	public final void getPostageZones(GetPostageZonesReq request,ResponseCallback callback){
		get(request, new JsonResponseHandler(callback, 0, null));
	}
	
	/**
	 * The handler integer is the caller's type argument, passed through unchanged, so calls with
	 * the same request can use different values.
	 */
	public final void getProducts(GetProductsReq request,int type,ResponseCallback callback){
		get(request,new JsonResponseHandler(callback, type, null));
	}
}
