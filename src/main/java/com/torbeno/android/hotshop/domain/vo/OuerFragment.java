/*
 * Holds one fragment record, stored through ORMLite in tbl_ouer_fragment and passed between
 * Android components as a Parcelable. Its images exist in two forms: localImgs, the collection the
 * database loads, and imgs, the plain list that the parcel form carries and getFirstImgUrl reads.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * because a Parcel keeps no field names; CREATOR goes through that constructor. The linked product
 * and localImgs are never written to the parcel, so an unparcelled copy has both null.
 */
package com.torbeno.android.hotshop.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "tbl_ouer_fragment")
public class OuerFragment extends BaseVO implements Parcelable {
	/**
	 * Generated by the database on insert, so an object that has not been saved still holds 0
	 * here.
	 */
	@DatabaseField(columnName = "_id", dataType = DataType.INTEGER, generatedId = true)
	private int						tid;

	@DatabaseField(columnName = "id", canBeNull = true, dataType = DataType.STRING)
	private String					id;

	@DatabaseField(columnName = "name", canBeNull = true, dataType = DataType.STRING)
	private String					name;

	@DatabaseField(columnName = "description", canBeNull = true, dataType = DataType.STRING)
	private String					description;

	@DatabaseField(columnName = "showModel", canBeNull = true, dataType = DataType.BOOLEAN, defaultValue = "false")
	private boolean					showModel;

	/**
	 * ORMLite fills this from tbl_fragment_image rows whose OuerFragment foreign field points at
	 * this row; eager loading reads them together with the fragment.
	 */
	@ForeignCollectionField(eager = true, maxEagerLevel = 3)
	private ForeignCollection<OuerFragmentImageVO>	localImgs;

	@DatabaseField(columnName = "product_id", foreignAutoRefresh = true, foreign = true)
	private ProductVO				product;

	/**
	 * Has no database column, so the selection flag lives only in memory and in the parcel.
	 */
	private boolean					isChoose;

	/**
	 * Not persisted either; callers fill it, and it is the only image list that writeToParcel and
	 * getFirstImgUrl use.
	 */
	private List<OuerFragmentImageVO>	imgs;

	public OuerFragment() {
	}

	/**
	 * Reads in the exact order writeToParcel wrote: tid, id, name, description, two flag ints,
	 * then an image count followed by tid, img, imgUrl and path for each image. imgs is always a
	 * fresh list here, and it is empty when the count was 0.
	 */
	OuerFragment(Parcel parcel) {
		tid = parcel.readInt();
		id = parcel.readString();
		name = parcel.readString();
		description = parcel.readString();
		// Any value other than 1 reads as false, which matches the 1 or 0 that writeToParcel
		// writes.
		showModel = parcel.readInt() == 1 ? true : false;
		isChoose = parcel.readInt() == 1 ? true : false;
		// 实现序列化

		int size = parcel.readInt();
		imgs = new ArrayList<OuerFragmentImageVO>();
		for(int i = 0;i<size;i++){
			OuerFragmentImageVO image = new OuerFragmentImageVO();
			image.setTid(parcel.readInt());
			image.setImg(parcel.readString());
			image.setImgUrl(parcel.readString());
			image.setPath(parcel.readString());
			imgs.add(image);
		}
		
	
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns "" rather than null when imgs is null or empty; with two images it returns the first
	 * one's imgUrl.
	 */
	public String getFirstImgUrl() {
		return imgs != null && imgs.size() != 0 ? imgs.get(0).getImgUrl() : "";
	}

	public String getId() {
		return id;
	}

	public List<OuerFragmentImageVO> getImgs() {
		return imgs;
	}

	public ForeignCollection<OuerFragmentImageVO> getLocalImgs() {
		return localImgs;
	}

	public String getName() {
		return name;
	}

	public ProductVO getProduct() {
		return product;
	}

	public int getTid() {
		return tid;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public boolean isShowModel() {
		return showModel;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgs(List<OuerFragmentImageVO> imgs) {
		this.imgs = imgs;
	}

	public void setLocalImgs(ForeignCollection<OuerFragmentImageVO> localImgs) {
		this.localImgs = localImgs;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProduct(ProductVO product) {
		this.product = product;
	}

	public void setShowModel(boolean showModel) {
		this.showModel = showModel;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(tid);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeInt(showModel ? 1 : 0);
		dest.writeInt(isChoose ? 1 : 0);
		// A null list is written as count 0, so the receiving side gets an empty list, not null.
		if(imgs == null){
			dest.writeInt(0);
		}else{
			// 实现序列化
			dest.writeInt(imgs.size());
			for (int i = 0; i < imgs.size(); i++) {
				OuerFragmentImageVO image = imgs.get(i);
				dest.writeInt(image.getTid());
				dest.writeString(image.getImg());
				dest.writeString(image.getImgUrl());
				dest.writeString(image.getPath());
			}
		}

		
	}

	/**
	 * The framework uses this to rebuild instances through the Parcel constructor; newArray only
	 * allocates an array of null slots.
	 */
	public static final Parcelable.Creator<OuerFragment>	CREATOR	= new Parcelable.Creator<OuerFragment>() {
																		@Override
																		public OuerFragment createFromParcel(Parcel source) {
																			return new OuerFragment(source);
																		}

																		@Override
																		public OuerFragment[] newArray(int size) {
																			return new OuerFragment[size];
																		}
																	};
}
