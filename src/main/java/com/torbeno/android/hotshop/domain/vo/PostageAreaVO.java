package com.torbeno.android.hotshop.domain.vo;

/**
 * 邮费地区：一个可选的地区，或地区列表里的分组标题（category 为 true）
 */
public class PostageAreaVO extends BaseVO {

	private static final long	serialVersionUID	= 1L;

	/** 地区ID **/
	private String				id;
	/** 地区名称 **/
	private String				name;
	/** 是否分组标题（本地） **/
	private boolean				category;
	/** 是否选中（本地） **/
	private boolean				checked;
	/** 是否显示（本地） **/
	private boolean				visable;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isCategory() {
		return category;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isVisable() {
		return visable;
	}

	public void setCategory(boolean category) {
		this.category = category;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVisable(boolean visable) {
		this.visable = visable;
	}

	/**
	 * Two areas are the same place when id, name and the header flag all match; the selection and
	 * visibility flags are not compared, so an area sent through an Intent still matches its row.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// instanceof also accepts subclasses, which are compared on these three fields only.
		if (!(o instanceof PostageAreaVO)) {
			return false;
		}
		PostageAreaVO other = (PostageAreaVO) o;
		return category == other.category
				&& (id == null ? other.id == null : id.equals(other.id))
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals; keep them in step, or HashMap and HashSet lookups
		// miss. Example: id "a", name null, header true gives 97, then 31*97=3007, then
		// 31*3007+1=93218.
		int result = id == null ? 0 : id.hashCode();
		result = 31 * result + (name == null ? 0 : name.hashCode());
		return 31 * result + (category ? 1 : 0);
	}
}
