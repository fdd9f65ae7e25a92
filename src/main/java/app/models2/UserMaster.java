/*
 * A mutable record of one user account: name, photo path, active flag, role, expecting date,
 * email, mobile number, account and global ids, creation date, country code, sex, first name, two
 * new-user counters and a list of children. With no constructor, every String field starts as null
 * and each int as 0. Getters and setters store and return the values as they are, and toString
 * nests the children list's own text.
 */
package app.models2;

import java.util.ArrayList;

public class UserMaster {
    /**
     * Lower-case field name, but getFullName and setFullName read and write it.
     */
    private String fullname;
    private String photoPath;
    /**
     * A String rather than a boolean, so its content is whatever the setter was given; nothing
     * here parses or checks it.
     */
    private String isActive;
    private String myRole;
    /**
     * Dates here, like createdDate, are plain Strings with no format enforced.
     */
    private String expectingDate;
    private String emailId;
    private String mobileNo;
    private String fcAccountId;
    private String globalId;
    private String createdDate;
    private String countryCode;
    private String sex;
    private String firstName;
    /**
     * Both new-user values are ints defaulting to 0 and accept any value through their setters.
     */
    private int isNewuser;
    private int isNewuserForCookie;
    /**
     * Raw, package-private list: other classes in app.models2 can read and replace it directly,
     * bypassing the setter. Element types are not checked.
     */
    ArrayList childDetailsModelArrayList;

    public void setIsNewuserForCookie(int isNewuserForCookie) {
        this.isNewuserForCookie = isNewuserForCookie;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMyRole(String myRole) {
        this.myRole = myRole;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this user's children. The value is null until a list is set.
     */
    public ArrayList getChildDetailsModelArrayList() {
        return childDetailsModelArrayList;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getExpectingDate() {
        return expectingDate;
    }

    public String getFcAccountId() {
        return fcAccountId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullname;
    }

    public String getGlobalId() {
        return globalId;
    }

    public int getIsNewuser() {
        return isNewuser;
    }

    public int getIsNewuserForCookie() {
        return isNewuserForCookie;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMyRole() {
        return myRole;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Keeps the caller's list by reference; later changes the caller makes to that list are
     * visible here.
     */
    public void setChildDetailsModelArrayList(ArrayList childDetailsModelArrayList) {
        this.childDetailsModelArrayList = childDetailsModelArrayList;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setExpectingDate(String expectingDate) {
        this.expectingDate = expectingDate;
    }

    public void setFcAccountId(String fcAccountId) {
        this.fcAccountId = fcAccountId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullname) {
        this.fullname = fullname;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setIsNewuser(int isNewuser) {
        this.isNewuser = isNewuser;
    }

    /**
     * A null list prints as null. Otherwise ArrayList's toString wraps element strings in
     * brackets, so one ChildDetailsModel gives "[ChildDetailsModel{...}]". String fields never set
     * print as 'null'.
     */
    @Override
    public String toString() {
        return "UserMaster{" +
                "fullname='" + fullname + '\'' +
                ", photopath='" + photoPath + '\'' +
                ", isactive='" + isActive + '\'' +
                ", myrole='" + myRole + '\'' +
                ", expectingdate='" + expectingDate + '\'' +
                ", emailid='" + emailId + '\'' +
                ", mobileno='" + mobileNo + '\'' +
                ", fcaccountid='" + fcAccountId + '\'' +
                ", globalid='" + globalId + '\'' +
                ", createddate='" + createdDate + '\'' +
                ", countrycode='" + countryCode + '\'' +
                ", sex='" + sex + '\'' +
                ", firstname='" + firstName + '\'' +
                ", isNewuser=" + isNewuser +
                ", isNewuserForCookie=" + isNewuserForCookie +
                ", childDetailsModelArrayList=" + childDetailsModelArrayList +
                '}';
    }
}
