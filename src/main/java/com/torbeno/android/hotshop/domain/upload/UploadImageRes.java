package com.torbeno.android.hotshop.domain.upload;

import com.torbeno.android.hotshop.domain.vo.UploadImageVO;

import java.util.List;

/**
 * 上传单张图片（店铺头像）的响应：与 UploadImageResp 同一回复，另给出新图片的值
 */
public class UploadImageRes extends UploadImageResp {

    private static final long serialVersionUID = 1L;

    /**
     * The value a shop or product keeps in its img field for the first uploaded image (the image
     * id, as FragmentSaveActivity stores it); null when the server refused the upload or returned
     * no image.
     */
    public String getNewUrl() {
        // Any code other than 200 means no usable image, even if data is present.
        if (getErrorCode() != 200) {
            return null;
        }
        List<UploadImageVO> images = getData();
        // Covers a missing list, an empty list and a null first entry alike.
        if (images == null || images.isEmpty() || images.get(0) == null) {
            return null;
        }
        // Only the first image counts; any later ones are ignored.
        return images.get(0).getId();
    }

}
