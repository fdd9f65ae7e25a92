/*
 * Describes one child on an account: identity, name, photo, birth date, gender, relationship and
 * sequence, plus birthday-unit texts and flags for selection, editing and validation. It is a
 * mutable bean with getters and setters for the core fields, a debug toString and a public clone
 * for taking copies.
 */
package app.models2;

public class ChildDetailsModel implements Cloneable {
    /**
     * Every String field starts as an empty string and every flag as false, so a fresh instance
     * yields no nulls unless a setter is given null.
     */
    private String bulkChildInfo = "";
    private String childId = "";
    private String childName = "";
    private String childPhoto = "";
    /**
     * Defaults to 0; setChildSeq accepts any int, so nothing here keeps it positive or unique
     * among siblings.
     */
    private int childSeq = 0;
    private String dateOfBirth = "";
    private String gender = "";
    /**
     * Written by setExpected, whose name drops the "is"; no getter reads it, so it surfaces only
     * in toString.
     */
    private boolean isExpected = false;
    private String relationship = "";
    private String ue = "";
    private String birthdayCouponCode = "";
    private boolean isBirthday = false;
    private String birthdayUnitMsg1 = "";
    private String birthdayUnitMsg2 = "";
    private String birthdayUnitRedirectionLabel = "";
    private String photoCaption = "";
    private boolean isNewChild = false;
    private boolean isEditedChild = false;
    private boolean isSelected = false;
    private boolean checkValidation = false;
    private boolean isInEditMode = false;
    private boolean isDefaultChild = false;
    private String childAge = "";

    public String getBulkChildInfo() {
        return bulkChildInfo;
    }

    public String getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    /**
     * Object.clone copies field by field, and every field is either a String or a primitive, so
     * the copy and the original share no mutable state and each can be changed through setters
     * without affecting the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getChildPhoto() {
        return childPhoto;
    }

    public int getChildSeq() {
        return childSeq;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getUe() {
        return ue;
    }

    /**
     * Setters store whatever they are given, including null, replacing the empty-string default.
     */
    public void setBulkChildInfo(String bulkChildInfo) {
        this.bulkChildInfo = bulkChildInfo;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setChildPhoto(String childPhoto) {
        this.childPhoto = childPhoto;
    }

    public void setChildSeq(int childSeq) {
        this.childSeq = childSeq;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setExpected(boolean isExpected) {
        this.isExpected = isExpected;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setUe(String ue) {
        this.ue = ue;
    }

    /**
     * childId, childSeq and the flags print bare, while text fields are wrapped in single quotes.
     * A null passed to a setter prints as null; for example, setGender(null) gives gender='null'.
     * isBirthday and photoCaption are not included.
     */
    @Override
    public String toString() {
        return "ChildDetailsModel{" +
                "childId=" + childId +
                ", childName='" + childName + '\'' +
                ", childSeq=" + childSeq +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", gender='" + gender + '\'' +
                ", isExpected=" + isExpected +
                ", relationship='" + relationship + '\'' +
                ", UE='" + ue + '\'' +
                ", bulkChidInfo='" + bulkChildInfo + '\'' +
                ", childPhoto='" + childPhoto + '\'' +
                ", birthdayCouponCode='" + birthdayCouponCode + '\'' +
                ", birthdayUnitMsg1='" + birthdayUnitMsg1 + '\'' +
                ", birthdayUnitMsg2='" + birthdayUnitMsg2 + '\'' +
                ", birthdayUnitRedirectionLabel='" + birthdayUnitRedirectionLabel + '\'' +
                ", isNewChild=" + isNewChild +
                ", isEditedChild=" + isEditedChild +
                ", isSelected=" + isSelected +
                ", checkValidation=" + checkValidation +
                ", isInEditMode=" + isInEditMode +
                ", isDefaultChild=" + isDefaultChild +
                ", childAge='" + childAge + '\'' +
                '}';
    }
}
