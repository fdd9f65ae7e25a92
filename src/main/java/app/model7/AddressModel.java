/*
 * Holds one postal contact record as twenty-one separate String fields, each with plain getters
 * and setters and no validation. The no-argument constructor puts "" in every field, so a getter
 * returns null only if a caller passed null to the matching setter. No setter changes any field
 * but its own, and no method combines fields or checks one against another.
 */
package app.model7;

public class AddressModel {

	private String firstName;
	private String lastName;
	private String street;
	private String city;
	private String state;
	/**
	 * zipCode and postalCode are two separate fields: setZipCode("560001") leaves getPostalCode()
	 * returning "", so code that reads one name never sees a value written under the other.
	 */
	private String zipCode;
	private String country;
	private String phone;
	private String email;
	private String addressLine2;
	private String company;
	private String landmark;
	private String region;
	private String district;
	private String postalCode;
	/**
	 * stateCode is kept apart from state in the same way, so setting state to a full name leaves
	 * stateCode as it was.
	 */
	private String stateCode;
	private String fax;
	private String title;
	private String middleName;
	private String suffix;
	private String nickname;

	/**
	 * Because every field starts as "" rather than null, callers can concatenate any getter
	 * result, or call length() on it, right after construction without a null check.
	 */
	public AddressModel() {
		this.firstName = "";
		this.lastName = "";
		this.street = "";
		this.city = "";
		this.state = "";
		this.zipCode = "";
		this.country = "";
		this.phone = "";
		this.email = "";
		this.addressLine2 = "";
		this.company = "";
		this.landmark = "";
		this.region = "";
		this.district = "";
		this.postalCode = "";
		this.stateCode = "";
		this.fax = "";
		this.title = "";
		this.middleName = "";
		this.suffix = "";
		this.nickname = "";
	}

	/**
	 * Each setter stores its argument as given, with no trimming or null check, so passing null
	 * replaces the "" default with null.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getState() {
		return state;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @return the postalCode
	 */
	public String getPostalCode() {
		return postalCode;
	}

	public String getLandmark() {
		return landmark;
	}

	public String getFax() {
		return fax;
	}

	public String getCity() {
		return city;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * @return the stateCode
	 */
	public String getStateCode() {
		return stateCode;
	}

	/**
	 * @return the region
	 */
	public String getRegion() {
		return region;
	}

	/**
	 * @return the addressLine2
	 */
	public String getAddressLine2() {
		return addressLine2;
	}

	/**
	 * @return the company
	 */
	public String getCompany() {
		return company;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
