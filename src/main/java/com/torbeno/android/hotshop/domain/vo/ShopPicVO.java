/*
 * Carries one shop image's key, URL and selected flag, and lets it pass between Android components
 * as a Parcelable. writeToParcel writes the key, then the URL, then the flag as an int.
 * CREATOR.createFromParcel reads them back in that same order into a new instance, so both methods
 * must change together.
 */
package com.torbeno.android.hotshop.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ShopPic.java - 店铺图片
 * 
 */
public class ShopPicVO extends BaseVO implements Parcelable
{

    private static final long serialVersionUID = 1L;

    private String imgKey;
    private String imgUrl;
    /** 是否被选中 **/
    private boolean selectFlag = false;

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getImgKey()
    {
        return imgKey;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public boolean isSelectFlag()
    {
        return selectFlag;
    }

    public void setImgKey(String imgKey)
    {
        this.imgKey = imgKey;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setSelectFlag(boolean selectFlag)
    {
        this.selectFlag = selectFlag;
    }

    @Override
    public void writeToParcel(Parcel _dest, int _flags)
    {
        _dest.writeString(imgKey);
        _dest.writeString(imgUrl);
        // Written as 1 or 0; createFromParcel maps exactly 1 back to true and any other value to
        // false.
        _dest.writeInt(selectFlag ? 1 : 0);
    }

    public static final Parcelable.Creator<ShopPicVO> CREATOR = new Parcelable.Creator<ShopPicVO>()
                                                              {

                                                                  @Override
                                                                  public ShopPicVO createFromParcel(Parcel _source)
                                                                  {
                                                                      ShopPicVO pic = new ShopPicVO();
                                                                      // Reads must follow the write order of key, URL,
                                                                      // flag; swapping the first two would put the URL
                                                                      // into imgKey without any error.
                                                                      pic.setImgKey(_source.readString());
                                                                      pic.setImgUrl(_source.readString());
                                                                      pic.setSelectFlag(_source.readInt() == 1);
                                                                      return pic;
                                                                  }

                                                                  @Override
                                                                  public ShopPicVO[] newArray(int _size)
                                                                  {
                                                                      // Returns an array of the requested size filled with
                                                                      // nulls, as the Parcelable.Creator contract expects.
                                                                      return new ShopPicVO[_size];
                                                                  }

                                                              };

}
