/*
 * Holds one category record as plain fields, each with a getter and setter. Nothing is validated
 * or derived: every setter stores its argument as given, and every getter returns it unchanged.
 */
package com.torbeno.android.hotshop.domain.vo;

public class HCategoryVO extends BaseVO {
	/**
	 * Java serialization reads this value when BaseVO makes the type serializable, so keep it at 1
	 * unless older serialized forms must be rejected after an incompatible field change.
	 */
	private static final long	serialVersionUID	= 1L;

	private String				id;
	private String				name;
	private String				taxonomy;
	private String				parentId;
	private String				parentPath;
	private String				treePath;
	private String				creatorId;
	private String				termId;
	/**
	 * These primitive timestamps read 0 until they are set, so a real 0 cannot be told apart from
	 * a missing value.
	 */
	private long				createdAt;
	private long				updatedAt;

	public long getCreatedAt() {
		return createdAt;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getParentId() {
		return parentId;
	}

	public String getParentPath() {
		return parentPath;
	}

	public String getTaxonomy() {
		return taxonomy;
	}

	public String getTermId() {
		return termId;
	}

	public String getTreePath() {
		return treePath;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public void setTaxonomy(String taxonomy) {
		this.taxonomy = taxonomy;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setTreePath(String treePath) {
		this.treePath = treePath;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}
}
