package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.content.Context;

import com.torbeno.android.hotshop.http.DefaultResponseCallback;

 /**
  * Delete callback: on mark 1 it finishes with state 1 and returns the fragment that was loaded,
  * as it was.
  */
 final class FragmentSaveActivity$8 extends DefaultResponseCallback
 {
   final FragmentSaveActivity activity;
   
  FragmentSaveActivity$8(FragmentSaveActivity activity,Context context)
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
      activity.finishWithResult(activity.fragment, 
        1);
    default:
    }
  }

  @Override
  protected final void onFinish()
  {
    activity.removeDialog(1);
  }
}
