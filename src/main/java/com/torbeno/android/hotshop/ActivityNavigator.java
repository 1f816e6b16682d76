/*
 * Gathers static launch helpers that each build an Intent for one screen or system action, put
 * extras on it, and hand it to the caller's Activity, Context or support Fragment. Each helper
 * does nothing when that caller is null, so a missing host is ignored rather than failing. Helpers
 * that take an Activity or Fragment start for a result, so the reply comes back to that caller
 * with either the given request code or a fixed one. Context helpers start without a result, and
 * one of them sends a broadcast instead. Most nullable wrapper arguments are left off the Intent
 * when null, so the target finds the key absent rather than set.
 */
package com.torbeno.android.hotshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.PostageAreaDescVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.CEditTextActivity;
import com.torbeno.android.hotshop.ui.activity.LoginActivity;
import com.torbeno.android.hotshop.ui.activity.MainActivity;
import com.torbeno.android.hotshop.ui.activity.RegisterOrLoginActivity;
import com.torbeno.android.hotshop.ui.activity.WebActivity;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityDetailActivity;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityEditActivity;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityProductEditActivity;
import com.torbeno.android.hotshop.ui.activity.activity.ActivityProductSelectActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.BankListActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.MyAlipayInfoActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.MyBankInfoActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.MyCardModifyActivity;
import com.torbeno.android.hotshop.ui.activity.main.income.MyIncomeActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductDetailActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductEditActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductEditSkuActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.TagActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.DanbaoWebActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ExtraCommisionRateActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderDetailActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderManagerActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.PostageCustomerizedStep2Activity;
import com.torbeno.android.hotshop.ui.activity.main.shop.PostageSettingActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.SearchActivity;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopSettingActivity;
import com.torbeno.android.hotshop.ui.activity.ouerfragment.FragmentSaveActivity;
import com.torbeno.android.hotshop.ui.activity.setting.FeedbackActivity;
import com.torbeno.android.hotshop.ui.activity.setting.ScreenLockSettingActivity;
import com.torbeno.android.hotshop.ui.components.albums.AlbumActivity;
import com.torbeno.android.hotshop.ui.components.albums.PictureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods; the extra key strings written here are the names under which each
 * target screen receives its data, so renaming one changes what arrives.
 */
public final class ActivityNavigator {
    /**
     * Uses the fixed request code 0 and sends no extras.
     */
    public static void startMyCardModify(Activity activity){
    	Intent intent=null;
    	if(activity!=null){
    		intent = new Intent(activity,MyCardModifyActivity.class);
    		activity.startActivityForResult(intent,0);
    	}
    }
    
    public static void startPostageSetting(Activity activity,int requestCode){
    	Intent intent=null;
    	if(activity!=null){
    		intent=new Intent(activity,PostageSettingActivity.class);
    		activity.startActivityForResult(intent, requestCode);
    	}
    }

    /**
     * activitySeq is written even when it is 0, so the target cannot tell a zero from an unset
     * value by key presence.
     */
    public static void startShopSetting(Activity activity,int activitySeq,int requestCode){
    	Intent intent =null;
    	if(activity!=null){
    		intent = new Intent(activity, ShopSettingActivity.class);
    		intent.putExtra("activitySeq", activitySeq);
    		activity.startActivityForResult(intent, requestCode);
    	}
    }

    public static void startActivityProductSelect(Activity activity,int requestCode,ActivityVO vo){
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(activity, ActivityProductSelectActivity.class);
            // A null vo leaves out the "activityVO" key entirely instead of storing null.
            if(vo!=null){
                intent.putExtra("activityVO", vo);
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void startActivityEdit(Activity activity,int requestCode,ActivityVO vo,boolean isCreate){
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(activity, ActivityEditActivity.class);
            if(vo!=null){
                intent.putExtra("activityVO",vo);
            }
            // Unlike vo, isCreate is always written, so the target gets an explicit false rather
            // than a missing key.
            intent.putExtra("isCreate",isCreate);
            activity.startActivityForResult(intent,requestCode);
        }
    }

    public static void startFragmentSave(Activity activity,int leftDrawable,OuerFragment fragment,int requestCode){
        Intent intent = null;
        if(activity!=null){
            intent=new Intent(activity,FragmentSaveActivity.class);
            intent.putExtra("leftDrawable",leftDrawable);
            if(fragment!=null){
                // The cast picks the Parcelable overload of putExtra; an OuerFragment object that
                // does not implement Parcelable throws ClassCastException here, before anything is
                // launched.
                intent.putExtra("fragment",(Parcelable) fragment);
            }
            activity.startActivityForResult(intent,requestCode);
        }
    }

    public static void startImageCapture(Activity activity,Uri uri, int requestCode){
		Intent intent = null;
		if(activity!=null){
			// This Intent is implicit, with an action and no component, so whichever installed app
			// handles image capture answers; if none does, startActivityForResult throws
			// ActivityNotFoundException.
			intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if(uri!=null){
				// With EXTRA_OUTPUT the camera writes the full image to the uri; without it the
				// caller must rely on whatever the camera returns in the result data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
			activity.startActivityForResult(intent, requestCode);
		}
    }
    
    public static void startMyBankInfo(Activity activity,Boolean addMode){
    	Intent intent=null;
    	if(activity!=null){
            intent=new Intent(activity,MyBankInfoActivity.class);
            if(addMode!=null){
            	intent.putExtra("ADD_MODE", addMode);			        	
            }
        	// Fixed request code 2 is also what startBankList uses, so a caller that starts both
        	// must tell the replies apart by something other than the code.
        	activity.startActivityForResult(intent,2);
    	}
    }
    
    public static void startTagEdit(Activity activity,Boolean hideVip,CategoryVO categoryVO,int requestCode){
    	Intent intent=null;
    	if(activity!=null){
    		intent=new Intent(activity,TagActivity.class);
    		if(categoryVO!=null){
    			intent.putExtra("category", categoryVO);
    		}
    		if(hideVip!=null){
    			// The hideVip argument is stored under the key "hideTop".
    			intent.putExtra("hideTop", hideVip);
    		}
    		activity.startActivityForResult(intent, requestCode);
    	}
    }
    
    /**
     * Starts the same editor as startProductEditForFragment, but identifies the product by the
     * string key "PID" instead of "PTID" or "PRODUCT".
     */
    public static void startProductEdit(Activity activity,Boolean mode,String pid,int requestCode){
    	Intent intent=null;
    	if(activity!=null){
    		intent=new Intent(activity,ProductEditActivity.class);
    		if(mode!=null){
    			intent.putExtra("MODE", mode);			        	
    		}
    		if(pid!=null){
    			intent.putExtra("PID", pid);			        	
    		}
    		activity.startActivityForResult(intent, requestCode);
    	}
    }
    
    public static void startOrderDetail(Activity activity,String orderid){
    	Intent intent=null;
    	if(activity!=null){
    		intent=new Intent(activity,OrderDetailActivity.class);
    		// orderid is written even when null; the reply uses the fixed request code 0.
    		intent.putExtra("orderid", orderid);
    		activity.startActivityForResult(intent, 0);
    	}
    }
    
    /**
     * Every argument is written unconditionally, and minLen and maxLen are not checked against
     * each other here. For example, ("Shop", "Name", 1, 20, 0, 7) sends TITLE "Name", VALUE
     * "Shop", MIN_LEN 1, MAX_LEN 20 and RESID 0, and the reply arrives with code 7.
     */
    public static void startTextEdit(Activity activity,String value,String title,int minLen,int maxLen,int resId,int requestCode){        
        Intent intent = null;
    	if(activity!=null){
            intent = new Intent(activity, CEditTextActivity.class);
            intent.putExtra("TITLE", title);
            intent.putExtra("VALUE",value);
            intent.putExtra("MIN_LEN", minLen);
            intent.putExtra("MAX_LEN", maxLen);
            intent.putExtra("RESID", resId);
            activity.startActivityForResult(intent, requestCode);
    	}
    }

    public static void startPostageCustomizedStep2(Activity activity,List<PostageAreaDescVO> list,PostageAreaDescVO modify){
    	Intent intent=null;
    	if(activity!=null){
    		intent=new Intent(activity,PostageCustomerizedStep2Activity.class);
			// The extras go into a Bundle first and are then merged into the Intent with
			// putExtras.
			Bundle bundle = new Bundle();
			if(list!=null){
				// The cast requires the list's runtime class to be Serializable, as ArrayList is;
				// other List classes throw ClassCastException.
				bundle.putSerializable("LIST_POSTAGE_AREA_DESC",(Serializable) list);
			}
			// modify is sent only if it has at least one area; a null or empty area list gives the
			// target the same extras as passing no modify at all.
			if(modify!=null && modify.getAreas()!=null && modify.getAreas().size()>0){
				bundle.putSerializable("MODIFY_POSTAGEAREADESC", modify);
			}
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
		}
    }

    public static void startProductSkuEdit(Activity activity,List<ProductSkuVO> skus,Integer index){
        Intent intent = null;
        if(activity!=null){
            intent=new Intent(activity,ProductEditSkuActivity.class);
            // skus must be an ArrayList or null; a list of any other class fails this cast, and a
            // null list is stored as null under "skus".
            intent.putParcelableArrayListExtra("skus",(ArrayList<ProductSkuVO>)skus);
            if(index!=null){
                // Being an Integer, index binds to the Serializable overload of putExtra rather
                // than the int one, and the stored value stays an Integer object.
                intent.putExtra("index",index);
            }
            // The reply comes back with the fixed request code 205.
            activity.startActivityForResult(intent,205);
        }
    }

    public static void startPictureSelect(Activity activity,boolean isMutiCheck,Integer maxImage,int requestCode){
		Intent intent=null;
		if(activity!=null){
			intent=new Intent(activity,PictureActivity.class);
			// MUTI_CHECK is always written, while MAX_IMAGE is only written when maxImage is
			// non-null.
			intent.putExtra("MUTI_CHECK",isMutiCheck);
			if(maxImage!=null){
				intent.putExtra("MAX_IMAGE",maxImage);
			}
			activity.startActivityForResult(intent,requestCode);
		}
	}

    public static void sendLoginUpdateBroadcast(Context context){
    	if(context!=null){
    		// The Intent carries only an action and no data, so delivery goes to whatever
    		// receivers are registered for that action string.
    		context.sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.LOGIN_UPDATE_ACTION"));
    	}
    }
    
    public static void startScreenLockSetting(Context context,int action){
    	Intent intent=null;
    	if(context!=null){
    		// A plain Context is accepted, but starting an activity from a non-Activity Context
    		// without FLAG_ACTIVITY_NEW_TASK can be rejected by the platform, and this helper sets
    		// no flags.
    		intent=new Intent(context,ScreenLockSettingActivity.class);
    		intent.putExtra("SCREENLOCK_ACTION", action);
    		context.startActivity(intent);
    	}
    }
    
    public static void startSearch(Context context,int searchType,String orderStatus){
    	Intent intent=null;
    	if(context!=null){
    		intent=new Intent(context,SearchActivity.class);
    		intent.putExtra("SEARCH_TYPE", searchType);
    		if(orderStatus!=null){
    			intent.putExtra("ORDER_STATUS", orderStatus);
    		}
    		context.startActivity(intent);
    	}
    }

    public static void startLogin(Context context,Integer flag,Integer exitLogin){
    	Intent intent=null;
    	if(context!=null){
    		intent=new Intent(context,LoginActivity.class);
    		if(flag!=null){
    			// setFlags replaces the Intent's flags instead of adding to them. For example,
    			// passing FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK starts login as the
    			// only activity in a fresh task; null keeps the defaults.
    			intent.setFlags(flag);
    		}
    		if(exitLogin!=null){
    			// exitLogin is an Integer, so it is stored through the Serializable overload of
    			// putExtra.
    			intent.putExtra("exitLogin",exitLogin);
    		}
    		context.startActivity(intent);
    	}
    }

    public static void startMain(Context context,Integer flag,String tabId){
    	Intent intent=null;
    	if(context!=null){
    		intent=new Intent(context,MainActivity.class);
    		if(flag!=null){
    			intent.setFlags(flag);
    		}
    		if(tabId!=null){
    			// MAIN_TABID is sent only for a non-null tabId, so the target can fall back to its
    			// own default tab.
    			intent.putExtra("MAIN_TABID",tabId);
    		}
    		context.startActivity(intent);
    	}
    }
    
    public static void startFeedback(Context context,String type){
    	Intent intent=null;
    	if(context!=null){
    		intent=new Intent(context,FeedbackActivity.class);
    		// type is written even when null.
    		intent.putExtra("FeedBackType", type);
    		context.startActivity(intent);
    	}
    }
            
    public static void startWeb(Context context,String url,String title,int resId){
    	Intent intent=null;
    	if(context!=null){
    		intent=new Intent(context,WebActivity.class);
			// URL is always written, even when null.
			intent.putExtra("URL",url);
			if(title!=null){
				intent.putExtra("TITLE", title);
			}
			// Only a positive resId is sent, so 0 or a negative value leaves out RESID.
			if(resId>0){
				intent.putExtra("RESID", resId);
			}
			context.startActivity(intent);
    	}
    }

	public static void startProductDetail(Fragment fragment,ProductVO vo){
		Intent intent=null;
		if(fragment!=null){
			// The fragment must be attached, because getActivity() supplies the package context
			// for the Intent; the reply goes to this fragment's onActivityResult with code 256.
			intent=new Intent(fragment.getActivity(),ProductDetailActivity.class);
			// vo is written even when null, unlike the null checks elsewhere in this class.
			intent.putExtra("PRODUCT",vo);
			fragment.startActivityForResult(intent,256);
		}
	}
    
    /**
     * Support fragments accept only request codes that fit in the lower 16 bits, so requestCode
     * must be between 0 and 65535.
     */
    public static void startProductEditForFragment(Fragment fragment,Boolean mode,Integer ptid,ProductVO vo,int requestCode){
    	Intent intent=null;
    	if(fragment!=null){
    		intent=new Intent(fragment.getActivity(),ProductEditActivity.class);
    		if(mode!=null){
    			intent.putExtra("MODE", mode);			        	
    		}
    		if(ptid!=null){
    			intent.putExtra("PTID", ptid);			        	
    		}
    		if(vo!=null){
    			intent.putExtra("PRODUCT", vo);			        	
    		}
    		fragment.startActivityForResult(intent, requestCode);
    	}
    }

    public static void startAlbum(Activity activity){
    	Intent intent = null;
    	if(activity!=null){
    		intent=new Intent(activity,AlbumActivity.class);
    		// The reply comes back with the fixed request code 200.
    		activity.startActivityForResult(intent,200);
    	}
    }

    public static void startMyAlipayInfo(Activity activity,int requestCode){
    	if(activity!=null){
    		Intent intent=new Intent(activity,MyAlipayInfoActivity.class);
    		activity.startActivityForResult(intent,requestCode);
    	}
    }

    public static void startActivityDetail(Activity activity,int requestCode,ActivityVO vo,boolean isLook){
        Intent intent=null;
        if(activity!=null){
            intent=new Intent(activity,ActivityDetailActivity.class);
            if(vo!=null){
                intent.putExtra("activityVO",vo);
            }
            // isLook is always written, whether or not vo is present.
            intent.putExtra("isLook", isLook);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void startDanbaoWeb(Activity activity,Boolean isDanbao){
        if(activity!=null){
            Intent intent = new Intent(activity, DanbaoWebActivity.class);
            // The conditional mixes boolean and Boolean, so the result is unboxed to a primitive
            // and the boolean overload is used. A null isDanbao sends false, Boolean.TRUE sends
            // true, and the reply uses code 305.
            intent.putExtra("isDanBao", (isDanbao==null?false:isDanbao));
            activity.startActivityForResult(intent, 305);
        }
    }

    public static void startRegisterOrLogin(Context context){
        if(context!=null){
            Intent intent = new Intent(context, RegisterOrLoginActivity.class);
            // The cancel-button flag is always true from this helper.
            intent.putExtra("NEED_CANCEL_BUTTON", true);
            context.startActivity(intent);
        }
    }

    public static void startExtraCommisionRate(Context context, int from){
        if(context!=null){
            Intent intent = new Intent(context, ExtraCommisionRateActivity.class);
            // The from argument is stored under the key "INDEX".
            intent.putExtra("INDEX", from);
            context.startActivity(intent);
        }
    }

    public static void startBankList(Activity activity){
        if(activity!=null){
            Intent intent = new Intent(activity, BankListActivity.class);
            // Shares request code 2 with startMyBankInfo.
            activity.startActivityForResult(intent, 2);
        }
    }

    public static void startActivityProductEdit(Activity activity,int requestCode,ActivityVO vo,boolean firstEdit) {
        Intent intent=null;
        if(activity!=null){
            intent=new Intent(activity,ActivityProductEditActivity.class);
            if(vo!=null){
                intent.putExtra("activityVO",vo);
                // firstEdit travels only together with a non-null vo; with a null vo the target
                // gets neither key.
                intent.putExtra("firstEdit", firstEdit);
            }

            activity.startActivityForResult(intent, requestCode);
        }

    }

    public static void startOrderManager(Context context){
        if(context!=null){
            // Plain launch with no extras and no result.
            Intent intent=new Intent(context, OrderManagerActivity.class);
            context.startActivity(intent);
        }
    }

    public static void startMyIncome(Context context){
        if(context!=null){
            Intent intent = new Intent(context,MyIncomeActivity.class);
            context.startActivity(intent);
        }
    }

    public static void startHelp(Context context){
        if(context!=null){
            // Reuses WebActivity with the same keys startWeb writes, but fills them from fixed
            // values: a fixed page, the help title resolved from the context's resources, and a
            // settings bar icon.
            Intent intent=new Intent(context,WebActivity.class);
            intent.putExtra("URL","http://api.shop.example/about/start.html");
            intent.putExtra("TITLE", context.getString(R.string.help_title));
            intent.putExtra("RESID", R.drawable.ic_bar_setting);
            context.startActivity(intent);
        }
    }
}
