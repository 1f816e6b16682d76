package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.content.Context;

import com.torbeno.android.hotshop.domain.ouerfragment.SaveFragmentResp;
import com.torbeno.android.hotshop.http.DefaultResponseCallback;

 /**
  * Save callback: mark 1 means a result, which is stored back into the activity and then closes
  * the screen with state 0 for a create or 2 for an update.
  */
 final class FragmentSaveActivity$7 extends DefaultResponseCallback
 {
	final FragmentSaveActivity activity;
	
	 FragmentSaveActivity$7(FragmentSaveActivity activity,Context context)
	   {
	     super(context);
	     this.activity=activity;
	   }

  protected final void onStart()
  {
    activity.showDialog(1);
  }

  public final void onResult2(int mark, Object result, int status, Object extra)
  {
    super.onResult2(mark, result, status, extra);
    switch (mark)
    {
    case 1:
      SaveFragmentResp resp = (SaveFragmentResp)result;
      if ((resp != null) && (resp.getData() != null)) {
        activity.fragment = resp.getData();
        activity.finishWithResult(activity.fragment, activity.isNew ? 0 : 
          2);
      }
    // Case 1 falls through to an empty default, so nothing else runs.
    default:
    }
  }

  @Override
  protected final void onFinish()
  {
	activity.removeDialog(1);
  }
}
