/*
 * Represents one image row of tbl_fragment_image and reads and writes the img and imgUrl fields of
 * BaseImageFileVO directly. Its own parcel form carries only tid, img and imgUrl, in that order.
 * OuerFragment does not use it: it writes its images field by field and also includes path.
 */
package com.torbeno.android.hotshop.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_fragment_image")
public class OuerFragmentImageVO extends BaseImageFileVO implements Parcelable{
	private static final long	serialVersionUID	= 1L;

	@DatabaseField(columnName = "_id", dataType = DataType.INTEGER, generatedId = true)
	private int	tid;

	/**
	 * The foreign key to the owning OuerFragment is stored in the column named product_id; ORMLite
	 * uses this field to fill OuerFragment.localImgs.
	 */
	@DatabaseField(columnName = "product_id", foreignAutoRefresh = true, foreign = true)
	private OuerFragment	fragment;

	public OuerFragmentImageVO() {
	}

	OuerFragmentImageVO(Parcel source) {
		tid = source.readInt();
		this.img =source.readString();
		this.imgUrl = source.readString();
	}

	public int describeContents() {
		return 0;
	}

	public OuerFragment getFragment() {
		return fragment;
	}

	public int getTid() {
		return tid;
	}

	public void setFragment(OuerFragment fragment) {
		this.fragment = fragment;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(tid);
		dest.writeString(img);
		dest.writeString(imgUrl);
	}

	public static final Parcelable.Creator<OuerFragmentImageVO> CREATOR = new Parcelable.Creator<OuerFragmentImageVO>() {
		@Override
		public OuerFragmentImageVO createFromParcel(Parcel source) {
			return new OuerFragmentImageVO(source);
		}

		@Override
		public OuerFragmentImageVO[] newArray(int size) {
			return new OuerFragmentImageVO[size];
		}
	};
}
