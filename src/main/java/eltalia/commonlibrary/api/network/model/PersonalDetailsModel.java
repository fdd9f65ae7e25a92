/*
 * Holds a user's profile and account values as a plain mutable bean, with one getter and one
 * setter per field and no logic between them. Every String starts as an empty string, every int as
 * 0 and every boolean as false, so a fresh instance never returns null. Setters store what they
 * are given without checks, and toString prints every field in declaration order.
 */
package eltalia.commonlibrary.api.network.model;

public class PersonalDetailsModel {
    /**
     * Starting at an empty string instead of null lets callers use the value without a null check,
     * but an empty value passed to a setter looks the same as one never set.
     */
    private String AD = "";
    private String address1 = "";
    private String address2 = "";
    private String address3 = "";
    /**
     * 0 is both the default and a legal value, so a zero here doesn't show whether an age was ever
     * set.
     */
    private int age = 0;
    /**
     * Booleans default to false, so an unset flag reads as off.
     */
    private boolean babyDevelopmentTrack = false;
    private String createdDate = "";
    private String customerNumber = "";
    /**
     * Dates such as dateOfBirth, createdDate and expectingdate are kept as raw strings; no format
     * is checked or parsed here.
     */
    private String dateOfBirth = "";
    private String emailAddress = "";
    private String lastLoginDate = "";
    private String lastSuccessPaymentTypeID = "";
    private String lastmodifyDate = "";
    /**
     * Held as an int, so only whole amounts fit; walletAmount follows the same rule.
     */
    private int loyaltyCash = 0;
    private String maritalStatus = "";
    private String myReferral = "";
    private String referralCode = "";
    private String roleId = "";
    private String expectingdate = "";
    private String sex = "";
    private boolean specialOffersEmails = false;
    /**
     * userID is a String, so ids are compared as text, where 07 and 7 differ.
     */
    private String userID = "";
    private int walletAmount = 0;
    private boolean weeklyNewsLetters = false;
    /**
     * address11 and address22 are separate fields from address1 and address2, and setting one
     * field of a pair leaves the other unchanged.
     */
    private String address11 = "";
    private String address22 = "";
    private String city = "";
    private String country = "";
    private String firstName = "";
    private String lastName = "";
    private String middleName = "";
    private String mobileNo = "";
    /**
     * Stored as given in a plain String, and toString includes it in its output.
     */
    private String password = "";
    private String phoneNo = "";
    private String pinCode = "";
    private String pmNo = "";
    private String state = "";
    private String userPhoto = "";
    private String userPhotoThumb = "";
    /**
     * auth is likewise printed in full by toString.
     */
    private String auth = "";
    /**
     * The field keeps the is prefix, but its getter is isTryingToConceive and its setter
     * setTryingToConceive, so JavaBeans-style naming yields the property tryingToConceive.
     */
    private boolean isTryingToConceive = false;

    /**
     * Getters return the stored reference directly; they return null only after a setter was given
     * null.
     */
    public String getAD() {
        return AD;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress11() {
        return address11;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress22() {
        return address22;
    }

    public String getAddress3() {
        return address3;
    }

    public int getAge() {
        return age;
    }

    public String getAuth() {
        return auth;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getExpectingdate() {
        return expectingdate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLastSuccessPaymentTypeID() {
        return lastSuccessPaymentTypeID;
    }

    public String getLastmodifyDate() {
        return lastmodifyDate;
    }

    public int getLoyaltyCash() {
        return loyaltyCash;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMyReferral() {
        return myReferral;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getPmNo() {
        return pmNo;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSex() {
        return sex;
    }

    public String getState() {
        return state;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUserPhotoThumb() {
        return userPhotoThumb;
    }

    public int getWalletAmount() {
        return walletAmount;
    }

    /**
     * Boolean getters use the is prefix instead of get.
     */
    public boolean isBabyDevelopmentTrack() {
        return babyDevelopmentTrack;
    }

    public boolean isSpecialOffersEmails() {
        return specialOffersEmails;
    }

    public boolean isTryingToConceive() {
        return isTryingToConceive;
    }

    public boolean isWeeklyNewsLetters() {
        return weeklyNewsLetters;
    }

    /**
     * Setters accept any value, including null, which replaces the empty default and prints as
     * null in toString.
     */
    public void setAD(String AD) {
        this.AD = AD;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress11(String address11) {
        this.address11 = address11;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress22(String address22) {
        this.address22 = address22;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBabyDevelopmentTrack(boolean babyDevelopmentTrack) {
        this.babyDevelopmentTrack = babyDevelopmentTrack;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setExpectingdate(String expectingdate) {
        this.expectingdate = expectingdate;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastSuccessPaymentTypeID(String lastSuccessPaymentTypeID) {
        this.lastSuccessPaymentTypeID = lastSuccessPaymentTypeID;
    }

    public void setLastmodifyDate(String lastmodifyDate) {
        this.lastmodifyDate = lastmodifyDate;
    }

    public void setLoyaltyCash(int loyaltyCash) {
        this.loyaltyCash = loyaltyCash;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMyReferral(String myReferral) {
        this.myReferral = myReferral;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setPmNo(String pmNo) {
        this.pmNo = pmNo;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSpecialOffersEmails(boolean specialOffersEmails) {
        this.specialOffersEmails = specialOffersEmails;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this qualifier.
     */
    public void setTryingToConceive(boolean tryingToConceive) {
        isTryingToConceive = tryingToConceive;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUserPhotoThumb(String userPhotoThumb) {
        this.userPhotoThumb = userPhotoThumb;
    }

    public void setWalletAmount(int walletAmount) {
        this.walletAmount = walletAmount;
    }

    public void setWeeklyNewsLetters(boolean weeklyNewsLetters) {
        this.weeklyNewsLetters = weeklyNewsLetters;
    }

    /**
     * Only toString is overridden; equals and hashCode come from Object, so two models with equal
     * fields still compare as different objects.
     */
    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers and booleans are not, so a fresh model
        // starts PersonalDetailsModel{AD='', address1='', address2='', address3='', age=0,
        // babyDevelopmentTrack=false and ends auth='', isTryingToConceive=false}.
        return "PersonalDetailsModel{" +
                "AD='" + AD + '\'' +
                ", address1='" + address1 + '\'' +
                ", address2='" + address2 + '\'' +
                ", address3='" + address3 + '\'' +
                ", age=" + age +
                ", babyDevelopmentTrack=" + babyDevelopmentTrack +
                ", createdDate='" + createdDate + '\'' +
                ", customerNumber='" + customerNumber + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", lastLoginDate='" + lastLoginDate + '\'' +
                ", lastSuccessPaymentTypeID='" + lastSuccessPaymentTypeID + '\'' +
                ", lastmodifyDate='" + lastmodifyDate + '\'' +
                ", loyaltyCash=" + loyaltyCash +
                ", maritalStatus='" + maritalStatus + '\'' +
                ", myReferral='" + myReferral + '\'' +
                ", referralCode='" + referralCode + '\'' +
                ", roleId='" + roleId + '\'' +
                ", expectingdate='" + expectingdate + '\'' +
                ", sex='" + sex + '\'' +
                ", specialOffersEmails=" + specialOffersEmails +
                ", userID='" + userID + '\'' +
                ", walletAmount=" + walletAmount +
                ", weeklyNewsLetters=" + weeklyNewsLetters +
                ", address11='" + address11 + '\'' +
                ", address22='" + address22 + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", middleName='" + middleName + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", password='" + password + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", pinCode='" + pinCode + '\'' +
                ", pmNo='" + pmNo + '\'' +
                ", state='" + state + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", userPhotoThumb='" + userPhotoThumb + '\'' +
                ", auth='" + auth + '\'' +
                ", isTryingToConceive=" + isTryingToConceive +
                '}';
    }
}
