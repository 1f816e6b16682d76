package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.view.View;

import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;
import com.torbeno.android.hotshop.util.FileUtils;
import com.torbeno.android.hotshop.util.StringUtils;

/**
 * Close button on an image slot: it removes the slot from the gallery, then deletes the local file
 * if there is one.
 */
final class FragmentSaveActivity$5$1 implements View.OnClickListener{
	 final OuerFragmentImageVO imageVo;
	 final FragmentSaveActivity$5 binder;
	 final View itemView;
	 
	 FragmentSaveActivity$5$1(FragmentSaveActivity$5 owner, View view, OuerFragmentImageVO vo) {
	 binder = owner;
	 itemView = view;
	 imageVo = vo;
	 }

	 public final void onClick(View view) {
	 binder.activity.imageGallery.removeItem(itemView);
	 if ((imageVo == null) || (StringUtils.isEmpty(imageVo.getPath())))
	 return;
	 try {
	 String path = imageVo.getPath();
	 if (imageVo.getPath().startsWith("file://"))
	 path = path.replace("file://", "");
	 else
	 path = imageVo.getPath();
		
	 FileUtils.deleteRecursively(path);
	 return;
	 } catch (Exception e) {
	 // a file that cannot be deleted is left in place
	 }
	}
}
