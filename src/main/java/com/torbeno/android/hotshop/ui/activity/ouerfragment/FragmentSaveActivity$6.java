package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import com.torbeno.android.hotshop.domain.upload.UploadImageResp;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.ApiClient;

import java.util.List;

import org.apache.http.Header;

 /**
  * Upload callback for images[index]. On success it stores the server id and URL in the image
  * object, which the final save then reads.
  */
 final class FragmentSaveActivity$6
 extends AustriaAsynchResponseHandler
 {
   final FragmentSaveActivity activity;
   final OuerFragmentImageVO image;
   final List images;
   final int index;
   private boolean uploadSucceeded = false;

   FragmentSaveActivity$6(FragmentSaveActivity activity, ApiClient client, OuerFragmentImageVO image, List images, int index)
   {
     super(client);
     this.activity = activity;
     this.image = image;
     this.images = images;
     this.index = index;
   }

  /**
   * onFinish runs after success or failure, so a failed image is left without an id and the chain
   * still moves on.
   */
  @Override
  public final void onFinish()
  {
    // continue with the next image whether or not this upload succeeded
    activity.uploadImagesAndSave(images, index + 1);
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] resposeBytes) {
    super.onSuccess(statusCode, headers, resposeBytes);
    if (resposeBytes == null) {
      return;
    }

    UploadImageResp resp = (UploadImageResp)activity.responseParser.parse(new String(resposeBytes), UploadImageResp.class);
    // Anything other than an error code of 200 counts as a failure and leaves the image without an
    // id.
    if ((resp == null) || (resp.getErrorCode() != 200))
    {
      return;
    }

    List<UploadImageVO> imageVos = (List<UploadImageVO>) resp.getData();
    if ((imageVos == null) || (imageVos.size() <= 0)) {
      return;
    }

    UploadImageVO imageVo = (UploadImageVO)imageVos.get(0);
    String image = imageVo.getId();
    this.image.setImg(image);
    this.image.setImgUrl(imageVo.getUrl());

    uploadSucceeded = true;
  }
}
