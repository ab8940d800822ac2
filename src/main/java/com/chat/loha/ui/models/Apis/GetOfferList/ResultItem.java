/*
 * Holds one offer or requirement entry, with nineteen string fields filled by Gson from JSON keys
 * or by one of four constructors. It implements Parcelable so it can be packed into an Android
 * Parcel and rebuilt from one. writeToParcel writes all nineteen fields in a fixed order, and the
 * Parcel constructor reads them back in exactly that order. Because there are no field names or
 * tags in the stream, any change to one of these sequences must be made to the other in the same
 * position.
 */
package com.chat.loha.ui.models.Apis.GetOfferList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResultItem implements Parcelable {

	@SerializedName("unit_name")
	private String unitName;

	@SerializedName("quantity")
	private String quantity;

	@SerializedName("user_email_id")
	private String userEmailId;

	@SerializedName("offer_requirement_id")
	private String offerRequirementId;

	@SerializedName("offer_req_type")
	private String offerReqType;

	@SerializedName("user_phone")
	private String userPhone;

	@SerializedName("product_specification")
	private String productSpecification;

	@SerializedName("offer_req_image")
	private String offerReqImage;

	/**
	 * Several fields keep snake_case Java names, and their accessors use the same form, such as
	 * getCountry_name and getSender_id.
	 */
	@SerializedName("country_name")
	private String country_name;

	@SerializedName("product_name")
	private String productName;

	@SerializedName("sender_name")
	private String sender_name;

	@SerializedName("sender_id")
	private String sender_id;

	@SerializedName("date_time")
	private String date_time;

	@SerializedName("delivery_terms")
	private String delivery_terms;

	@SerializedName("price")
	private String price;

	@SerializedName("currency")
	private String currency;

	@SerializedName("id")
	private String id;

	@SerializedName("user_id")
	private String user_id;

	/**
	 * This field is set only by the nineteen-argument constructor, the sixteen-argument
	 * constructor, setUser_status, Gson, or a Parcel. The other constructors leave it null.
	 */
	@SerializedName("user_status")
	private String user_status;


	public String getDelivery_terms() {
		return delivery_terms;
	}

	public void setDelivery_terms(String delivery_terms) {
		this.delivery_terms = delivery_terms;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public void setUnitName(String unitName){
		this.unitName = unitName;
	}

	public String getUnitName(){
		return unitName;
	}

	public void setQuantity(String quantity){
		this.quantity = quantity;
	}

	public String getQuantity(){
		return quantity;
	}

	public void setUserEmailId(String userEmailId){
		this.userEmailId = userEmailId;
	}

	public String getUserEmailId(){
		return userEmailId;
	}

	public void setOfferRequirementId(String offerRequirementId){
		this.offerRequirementId = offerRequirementId;
	}

	public String getOfferRequirementId(){
		return offerRequirementId;
	}

	public void setOfferReqType(String offerReqType){
		this.offerReqType = offerReqType;
	}

	public String getOfferReqType(){
		return offerReqType;
	}

	public void setUserPhone(String userPhone){
		this.userPhone = userPhone;
	}

	public String getUserPhone(){
		return userPhone;
	}

	public void setProductSpecification(String productSpecification){
		this.productSpecification = productSpecification;
	}

	public String getProductSpecification(){
		return productSpecification;
	}

	public void setOfferReqImage(String offerReqImage){
		this.offerReqImage = offerReqImage;
	}

	public String getOfferReqImage(){
		return offerReqImage;
	}

	public void setProductName(String productName){
		this.productName = productName;
	}

	public String getProductName(){
		return productName;
	}

	public String getSender_id() {
		return sender_id;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_status() {
		return user_status;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	/**
	 * Android uses this factory to rebuild items from a Parcel. It delegates to the protected
	 * Parcel constructor, and newArray only allocates an empty array of the requested length.
	 */
	public static final Creator<ResultItem> CREATOR = new Creator<ResultItem>() {
		@Override
		public ResultItem createFromParcel(Parcel in) {
			return new ResultItem(in);
		}

		@Override
		public ResultItem[] newArray(int size) {
			return new ResultItem[size];
		}
	};

	/**
	 * The debug string covers fifteen fields. It does not include date_time, id, user_id or
	 * user_status, so two items that differ only in those fields print identically.
	 */
	@Override
	public String toString() {
		return "ResultItem{" +
				"unitName='" + unitName + '\'' +
				", quantity='" + quantity + '\'' +
				", userEmailId='" + userEmailId + '\'' +
				", offerRequirementId='" + offerRequirementId + '\'' +
				", offerReqType='" + offerReqType + '\'' +
				", userPhone='" + userPhone + '\'' +
				", productSpecification='" + productSpecification + '\'' +
				", offerReqImage='" + offerReqImage + '\'' +
				", country_name='" + country_name + '\'' +
				", productName='" + productName + '\'' +
				", sender_name='" + sender_name + '\'' +
				", sender_id='" + sender_id + '\'' +
				", delivery_terms='" + delivery_terms + '\'' +
				", price='" + price + '\'' +
				", currency='" + currency + '\'' +
				'}';
	}

	/**
	 * This constructor takes eighteen strings and sets every field except user_status, which stays
	 * null. All four constructors take only Strings and differ only in argument count, so the
	 * compiler cannot catch arguments passed in the wrong order.
	 */
	public ResultItem(String unitName, String quantity, String userEmailId, String offerRequirementId, String offerReqType,
					  String userPhone, String productSpecification, String offerReqImage, String country_name,
					  String productName,
					  String sender_name, String sender_id, String date_time, String delivery_terms, String price,
					  String currency,
					  String id, String user_id
	) {
		this.unitName = unitName;
		this.quantity = quantity;
		this.userEmailId = userEmailId;
		this.offerRequirementId = offerRequirementId;
		this.offerReqType = offerReqType;
		this.userPhone = userPhone;
		this.productSpecification = productSpecification;
		this.offerReqImage = offerReqImage;
		this.country_name = country_name;
		this.productName = productName;
		this.sender_name = sender_name;
		this.sender_id = sender_id;
		this.date_time = date_time;
		this.delivery_terms = delivery_terms;
		this.price = price;
		this.currency = currency;
		this.id = id;
		this.user_id = user_id;

	}

	/**
	 * This constructor takes nineteen arguments and sets every field. Its argument order matches
	 * the eighteen-argument form, with user_status added as the last parameter.
	 */
	public ResultItem(String unitName, String quantity, String userEmailId, String offerRequirementId, String offerReqType,
					  String userPhone, String productSpecification, String offerReqImage, String country_name, String productName,
					  String sender_name, String sender_id, String date_time, String delivery_terms, String price, String currency,
					  String id, String user_id, String user_status
	) {
		this.unitName = unitName;
		this.quantity = quantity;
		this.userEmailId = userEmailId;
		this.offerRequirementId = offerRequirementId;
		this.offerReqType = offerReqType;
		this.userPhone = userPhone;
		this.productSpecification = productSpecification;
		this.offerReqImage = offerReqImage;
		this.country_name = country_name;
		this.productName = productName;
		this.sender_name = sender_name;
		this.sender_id = sender_id;
		this.date_time = date_time;
		this.delivery_terms = delivery_terms;
		this.price = price;
		this.currency = currency;
		this.id = id;
		this.user_id = user_id;
		this.user_status = user_status;

	}

	/**
	 * This constructor takes fifteen arguments and leaves delivery_terms, price, currency and
	 * user_status null. Because it has no delivery_terms, price or currency parameters, date_time
	 * is followed directly by id.
	 */
	public ResultItem(String unitName, String quantity, String userEmailId, String offerRequirementId, String offerReqType, String userPhone, String productSpecification, String offerReqImage, String country_name, String productName, String sender_name, String sender_id, String date_time, String id, String user_id) {
		this.unitName = unitName;
		this.quantity = quantity;
		this.userEmailId = userEmailId;
		this.offerRequirementId = offerRequirementId;
		this.offerReqType = offerReqType;
		this.userPhone = userPhone;
		this.productSpecification = productSpecification;
		this.offerReqImage = offerReqImage;
		this.country_name = country_name;
		this.productName = productName;
		this.sender_name = sender_name;
		this.sender_id = sender_id;
		this.date_time = date_time;
		this.id = id;
		this.user_id = user_id;
	}

	/**
	 * This constructor takes the same fifteen values plus user_status. It still leaves
	 * delivery_terms, price and currency null.
	 */
	public ResultItem(String unitName, String quantity, String userEmailId, String offerRequirementId, String offerReqType, String userPhone, String productSpecification, String offerReqImage, String country_name, String productName, String sender_name, String sender_id, String date_time, String id, String user_id, String user_status) {
		this.unitName = unitName;
		this.quantity = quantity;
		this.userEmailId = userEmailId;
		this.offerRequirementId = offerRequirementId;
		this.offerReqType = offerReqType;
		this.userPhone = userPhone;
		this.productSpecification = productSpecification;
		this.offerReqImage = offerReqImage;
		this.country_name = country_name;
		this.productName = productName;
		this.sender_name = sender_name;
		this.sender_id = sender_id;
		this.date_time = date_time;
		this.id = id;
		this.user_id = user_id;
		this.user_status = user_status;
	}

	/**
	 * The reads follow the write order in writeToParcel field by field, from unitName through
	 * user_status. readString returns null for a field that was written as null, so null values
	 * survive the round trip.
	 */
	protected ResultItem(Parcel in) {
		unitName = in.readString();
		quantity = in.readString();
		userEmailId = in.readString();
		offerRequirementId = in.readString();
		offerReqType = in.readString();
		userPhone = in.readString();
		productSpecification = in.readString();
		offerReqImage = in.readString();
		country_name = in.readString();
		productName = in.readString();
		sender_name = in.readString();
		sender_id = in.readString();
		date_time = in.readString();
		delivery_terms = in.readString();
		price = in.readString();
		currency = in.readString();
		id = in.readString();
		user_id = in.readString();
		user_status = in.readString();
	}

	/**
	 * The method returns 0 because the item holds only strings and carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each of the nineteen fields is written with writeString in a fixed sequence, with
	 * user_status last. The sequence must stay in step with the Parcel constructor. If a write is
	 * dropped or moved, every later field is read into the wrong slot.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(unitName);
		dest.writeString(quantity);
		dest.writeString(userEmailId);
		dest.writeString(offerRequirementId);
		dest.writeString(offerReqType);
		dest.writeString(userPhone);
		dest.writeString(productSpecification);
		dest.writeString(offerReqImage);
		dest.writeString(country_name);
		dest.writeString(productName);
		dest.writeString(sender_name);
		dest.writeString(sender_id);
		dest.writeString(date_time);
		dest.writeString(delivery_terms);
		dest.writeString(price);
		dest.writeString(currency);
		dest.writeString(id);
		dest.writeString(user_id);
		dest.writeString(user_status);
	}
}
