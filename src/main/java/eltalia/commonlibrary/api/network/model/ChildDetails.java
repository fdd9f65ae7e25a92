/*
 * Describes one child entry as mutable fields: identity and profile data, birthday-coupon texts, a
 * PageTypeModel reference, and boolean state flags. It offers two ways to duplicate an entry.
 * clone() makes a field-by-field shallow copy through Object.clone. The copy constructor builds a
 * new instance by passing each of the source's getters into the matching setter. Both leave the
 * PageTypeModel shared between source and copy. UserDetails.clone relies on the copy constructor
 * to copy each child in its list, and toString renders most fields for logging.
 */
package eltalia.commonlibrary.api.network.model;

/**
 * Model file for the CHildDetails
 */
public class ChildDetails implements Cloneable{
    /**
     * Every String field starts non-null: childId as "0" and the rest as empty strings. Their
     * getters therefore return null only after a setter has been given null.
     */
    private String childId             ="0";
    private String childName         ="";
    private int childSeq             =0;
    private String gender             ="";
    private String dateOfBirth         ="";
    private boolean isExpected         =false;
    private String relationship     ="";
    private String UE                 ="";
    private String bulkChidInfo     ="";
    private String childPhoto         ="";
    private String birthdayCouponCode    ="";
    private String birthdayUnitMsg1        ="";
    private String birthdayUnitMsg2        ="";
    private String birthdayUnitRedirectionLabel ="";
    private String birthdayUnitDaySlot    ="";
    /**
     * The only reference field without an initializer, so it stays null until set. Both clone()
     * and the copy constructor copy the reference, so the original and the copy point to the same
     * PageTypeModel object.
     */
    private PageTypeModel pageTypeModel;
    /**
     * These six flags all start false. clone() and the copy constructor copy them like any data
     * field.
     */
    private boolean isNewChild         =false;
    private boolean isEditedChild     =false;
    private boolean isSelected         =false;
    private boolean checkValidation  =false;
    private boolean isInEditMode     =false;
    private boolean isDefaultChild     =false;
    private boolean birthdayCouponUsed=false;
    private String childAge            ="";

    /**
     * The field initializers have already run when this body executes, so reassigning these five
     * fields to empty strings leaves the state as it was. A new instance therefore has childId
     * "0", childSeq 0, empty Strings, false flags and a null pageTypeModel.
     */
    public ChildDetails() {
        childPhoto         ="";
        birthdayCouponCode    ="";
        birthdayUnitMsg1     ="";
        birthdayUnitMsg2    ="";
        childAge            ="";

    }

    /**
     * Object.clone copies every field value into a new instance, which works because the class
     * implements Cloneable. Sharing the Strings is harmless because they are immutable, but the
     * PageTypeModel is shared rather than copied. With Cloneable in place the declared exception
     * is not raised here, and the result must be cast back to ChildDetails.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getBirthdayCouponCode() {
        return birthdayCouponCode;
    }

    public String getBirthdayUnitDaySlot() {
        return birthdayUnitDaySlot;
    }

    public String getBirthdayUnitMsg1() {
        return birthdayUnitMsg1;
    }

    public String getBirthdayUnitMsg2() {
        return birthdayUnitMsg2;
    }

    public String getBirthdayUnitRedirectionLabel() {
        return birthdayUnitRedirectionLabel;
    }

    public String getBulkChidInfo() {
        return bulkChidInfo;
    }

    public String getChildAge() {
        return childAge;
    }

    public String getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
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

    public String getGender()
    {
        return gender;
    }

    public PageTypeModel getPageTypeModel() {
        return pageTypeModel;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getUE() {
        return UE;
    }

    public boolean isBirthdayCouponUsed() {
        return birthdayCouponUsed;
    }

    public boolean isCheckValidation() {
        return checkValidation;
    }

    public boolean isDefaultChild() {
        return isDefaultChild;
    }

    public boolean isEditedChild() {
        return isEditedChild;
    }

    public boolean isExpected() {
        return isExpected;
    }

    public boolean isInEditMode() {
        return isInEditMode;
    }

    public boolean isNewChild() {
        return isNewChild;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBirthdayCouponCode(String birthdayCouponCode) {
        this.birthdayCouponCode = birthdayCouponCode;
    }

    public void setBirthdayCouponUsed(boolean birthdayCouponUsed) {
        this.birthdayCouponUsed = birthdayCouponUsed;
    }

    public void setBirthdayUnitDaySlot(String birthdayUnitDaySlot) {
        this.birthdayUnitDaySlot = birthdayUnitDaySlot;
    }

    public void setBirthdayUnitMsg1(String birthdayUnitMsg1) {
        this.birthdayUnitMsg1 = birthdayUnitMsg1;
    }

    public void setBirthdayUnitMsg2(String birthdayUnitMsg2) {
        this.birthdayUnitMsg2 = birthdayUnitMsg2;
    }

    public void setBirthdayUnitRedirectionLabel(String birthdayUnitRedirectionLabel) {
        this.birthdayUnitRedirectionLabel = birthdayUnitRedirectionLabel;
    }

    public void setBulkChidInfo(String bulkChidInfo) {
        this.bulkChidInfo = bulkChidInfo;
    }

    public void setCheckValidation(boolean checkValidation) {
        this.checkValidation = checkValidation;
    }

    public void setChildAge(String childAge) {
        this.childAge = childAge;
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

    /**
     * Setters for the is-prefixed boolean fields drop the prefix, so setDefaultChild writes
     * isDefaultChild. The setters for isExpected, isEditedChild, isInEditMode, isNewChild and
     * isSelected follow the same pattern.
     */
    public void setDefaultChild(boolean defaultChild) {
        isDefaultChild = defaultChild;
    }

    public void setEditedChild(boolean editedChild) {
        isEditedChild = editedChild;
    }

    public void setExpected(boolean expected) {
        isExpected = expected;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setInEditMode(boolean inEditMode) {
        isInEditMode = inEditMode;
    }

    public void setNewChild(boolean newChild) {
        isNewChild = newChild;
    }

    public void setPageTypeModel(PageTypeModel pageTypeModel) {
        this.pageTypeModel = pageTypeModel;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUE(String UE) {
        this.UE = UE;
    }

    /**** overrided toString method *****/

    @Override
    public String toString() {
        // Prints 22 of the 24 fields and leaves out birthdayUnitDaySlot and birthdayCouponUsed, so
        // two entries that differ only in those fields log identically. pageTypeModel is rendered
        // by its own toString, or as null.
        return "ChildDetailsModel{" +
                "childId=" + childId +
                ", childName='" + childName + '\'' +
                ", childSeq=" + childSeq +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", gender='" + gender + '\'' +
                ", isExpected=" + isExpected +
                ", relationship='" + relationship + '\'' +
                ", UE='" + UE + '\'' +
                ", bulkChidInfo='" + bulkChidInfo + '\'' +
                ", childPhoto='" + childPhoto + '\'' +
                ", birthdayCouponCode='" + birthdayCouponCode + '\'' +
                ", birthdayUnitMsg1='" + birthdayUnitMsg1 + '\'' +
                ", birthdayUnitMsg2='" + birthdayUnitMsg2 + '\'' +
                ", birthdayUnitRedirectionLabel='" + birthdayUnitRedirectionLabel + '\'' +
                ", pageTypeModel=" + pageTypeModel +
                ", isNewChild=" + isNewChild +
                ", isEditedChild=" + isEditedChild +
                ", isSelected=" + isSelected +
                ", checkValidation=" + checkValidation +
                ", isInEditMode=" + isInEditMode +
                ", isDefaultChild=" + isDefaultChild +
                ", childAge='" + childAge + '\'' +
                '}';
    }

    /**** copy constructor *****/

    public ChildDetails(ChildDetails details) {
        // The field initializers run before this body, then each of the 24 fields is overwritten
        // from details through its getter and setter, so the copy matches the source field for
        // field. A null details throws NullPointerException at this first call. A field added to
        // the class must also be copied here, or the copy keeps that field's initializer value.
        setChildId(details.getChildId());
        setChildName(details.getChildName());
        setChildSeq(details.getChildSeq());
        setGender(details.getGender());
        setDateOfBirth(details.getDateOfBirth());
        setExpected(details.isExpected());
        setRelationship(details.getRelationship());
        setUE(details.getUE());
        setBulkChidInfo(details.getBulkChidInfo());
        setChildPhoto(details.getChildPhoto());

        setNewChild(details.isNewChild());
        setEditedChild(details.isEditedChild());
        setSelected(details.isSelected());
        setCheckValidation(details.isCheckValidation());
        setInEditMode(details.isInEditMode());
        setDefaultChild(details.isDefaultChild());
        setChildAge(details.getChildAge());

        // The birthday-coupon fields are copied as a group after the flags. The order has no
        // effect, because each setter writes only its own field.
        setBirthdayCouponCode(details.getBirthdayCouponCode());
        setBirthdayCouponUsed(details.isBirthdayCouponUsed());
        setBirthdayUnitMsg1(details.getBirthdayUnitMsg1());
        setBirthdayUnitMsg2(details.getBirthdayUnitMsg2());
        setBirthdayUnitRedirectionLabel(details.getBirthdayUnitRedirectionLabel());
        setBirthdayUnitDaySlot(details.getBirthdayUnitDaySlot());
        // Copies the reference only, so changes made through either object's PageTypeModel are
        // visible in both.
        setPageTypeModel(details.getPageTypeModel());

    }
}
