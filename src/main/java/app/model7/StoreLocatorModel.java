/*
 * Serializable store record holding address, city, state, latitude and longitude as Strings, image
 * URLs in a single String, a store type and two flags. getCoordinates is the only method that
 * combines fields, joining latitude and longitude with a comma. Every other accessor stores or
 * returns one field unchanged.
 */
package app.model7;

import java.io.Serializable;

/**
 * Model Store
 */
public class StoreLocatorModel implements Serializable{

	private String address;

	private String city;

	private String imageUrls;

	private boolean isNew;

	private boolean isCarter;

	private String state;

	private String storeId;

	private String latitude;

	private String longitude;

	private String location;

	private String storeType;

	public StoreLocatorModel() {
		// address and city start as null while every other String starts as "", so getAddress and
		// getCity can return null on a new instance and toString prints address='null'.
		this.address = null;
		this.city = null;
		imageUrls = "";
		this.isNew = false;
		this.isCarter = false;
		this.state = "";
		this.storeId = "";
		this.latitude = "";
		this.longitude = "";
		this.location = "";
		this.storeType = "";
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getImageUrls() {
		return imageUrls;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getCoordinates() {
		// Plain concatenation: latitude "12.97" and longitude "77.59" give "12.97,77.59", the
		// defaults give ",", and a null side prints as "null".
		return latitude + "," + longitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getState() {
		return state;
	}

	public String getStoreType() {
		return storeType;
	}

	public boolean isCarter() {
		return isCarter;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCarter(boolean isCarter) {
		this.isCarter = isCarter;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setImageUrls(String imageUrls) {
		this.imageUrls = imageUrls;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	@Override
	public String toString() {
		return "StoreLocatorModel{" +
				"address='" + address + '\'' +
				", city='" + city + '\'' +
				", imageURLS='" + imageUrls + '\'' +
				", isNew=" + isNew +
				", isCarter=" + isCarter +
				", state='" + state + '\'' +
				", storeID='" + storeId + '\'' +
				", latitude='" + latitude + '\'' +
				", longitude='" + longitude + '\'' +
				", location='" + location + '\'' +
				", storeType='" + storeType + '\'' +
				'}';
	}
}
