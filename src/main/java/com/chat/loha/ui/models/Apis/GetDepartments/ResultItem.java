/*
 * Holds one department row that Gson fills from JSON, mapping seven snake_case keys onto seven
 * string fields. Every field is a string, including the id and the creation time, so no parsing or
 * validation happens here. The class overrides equals and hashCode so that two rows with the same
 * seven values count as one item. That lets callers find rows in collections or drop duplicate
 * rows. Any field missing from the JSON stays null, and both methods treat null as a value of its
 * own.
 */
package com.chat.loha.ui.models.Apis.GetDepartments;

import com.google.gson.annotations.SerializedName;

public class ResultItem {

	/**
	 * The setter for this field takes a parameter named "type" and assigns it directly, unlike the
	 * setters below that use this-qualified names.
	 */
	@SerializedName("admin_assign_type")
	private String adminAssignType;

	@SerializedName("admin_assign_id")
	private String adminAssignId;

	@SerializedName("created_on")
	private String createdOn;

	@SerializedName("lo_user_type_name")
	private String loUserTypeName;

	@SerializedName("lo_user_type_id")
	private String loUserTypeId;

	@SerializedName("lo_user_type_status")
	private String loUserTypeStatus;

	@SerializedName("lo_user_type_desc")
	private String loUserTypeDesc;

	public String getAdminAssignType(){
		return adminAssignType;
	}
	public void setAdminAssignType(String type){
		adminAssignType=type;
	}
	public String getLoUserTypeDesc(){
		return loUserTypeDesc;
	}

	public void setLoUserTypeDesc(String loUserTypeDesc) {
		this.loUserTypeDesc = loUserTypeDesc;
	}

	public String getAdminAssignId(){
		return adminAssignId;
	}

	public void setAdminAssignId(String adminAssignId) {
		this.adminAssignId = adminAssignId;
	}

	public String getCreatedOn(){
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getLoUserTypeStatus(){
		return loUserTypeStatus;
	}

	public void setLoUserTypeStatus(String loUserTypeStatus) {
		this.loUserTypeStatus = loUserTypeStatus;
	}

	public String getLoUserTypeName(){
		return loUserTypeName;
	}

	public void setLoUserTypeName(String loUserTypeName) {
		this.loUserTypeName = loUserTypeName;
	}

	public String getLoUserTypeId(){
		return loUserTypeId;
	}

	public void setLoUserTypeId(String loUserTypeId) {
		this.loUserTypeId = loUserTypeId;
	}

	/**
	 * Two rows are equal only if they have the same runtime class and all seven fields match. Each
	 * field is compared with a null-safe test: two nulls match, while a null and a non-null value
	 * do not. For example, rows that share loUserTypeId but differ in createdOn are not equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ResultItem that = (ResultItem) o;

		if (adminAssignType != null ? !adminAssignType.equals(that.adminAssignType) : that.adminAssignType != null)
			return false;
		if (loUserTypeDesc != null ? !loUserTypeDesc.equals(that.loUserTypeDesc) : that.loUserTypeDesc != null)
			return false;
		if (adminAssignId != null ? !adminAssignId.equals(that.adminAssignId) : that.adminAssignId != null)
			return false;
		if (createdOn != null ? !createdOn.equals(that.createdOn) : that.createdOn != null) return false;
		if (loUserTypeStatus != null ? !loUserTypeStatus.equals(that.loUserTypeStatus) : that.loUserTypeStatus != null)
			return false;
		if (loUserTypeName != null ? !loUserTypeName.equals(that.loUserTypeName) : that.loUserTypeName != null)
			return false;
		return loUserTypeId != null ? loUserTypeId.equals(that.loUserTypeId) : that.loUserTypeId == null;
	}

	/**
	 * The hash combines the same seven fields in a fixed order as result = 31 * result +
	 * fieldHash, with null counting as 0. Rows that are equal therefore always hash alike, and a
	 * row with every field null hashes to 0. Calling a setter changes the hash, so a row should
	 * not be changed while it is stored in a hash-based collection.
	 */
	@Override
	public int hashCode() {
		int result = adminAssignType != null ? adminAssignType.hashCode() : 0;
		result = 31 * result + (loUserTypeDesc != null ? loUserTypeDesc.hashCode() : 0);
		result = 31 * result + (adminAssignId != null ? adminAssignId.hashCode() : 0);
		result = 31 * result + (createdOn != null ? createdOn.hashCode() : 0);
		result = 31 * result + (loUserTypeStatus != null ? loUserTypeStatus.hashCode() : 0);
		result = 31 * result + (loUserTypeName != null ? loUserTypeName.hashCode() : 0);
		result = 31 * result + (loUserTypeId != null ? loUserTypeId.hashCode() : 0);
		return result;
	}
}
