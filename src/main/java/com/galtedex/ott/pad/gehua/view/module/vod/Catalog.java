/*
 * Describes one column: id, name, alias, rank, charge mode and parent id. It is the element type
 * of the lists in HomeList and VodFuTitle.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class Catalog {
	private String columnID;
	/**
	 * columnName and relevantChargeMode have setters but no getters, so they cannot be read back
	 * through this class.
	 */
	private String columnName;
	private String alias;
	/**
	 * Boxed Integer, so getRank() may return null and must be checked before unboxing.
	 */
	private Integer rank;
	private String relevantChargeMode;
	private String parentID;

	public String getColumnID() {
		return columnID;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public void setRelevantChargeMode(String relevantChargeMode) {
		this.relevantChargeMode = relevantChargeMode;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}
}
