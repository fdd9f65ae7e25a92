/*
 * Carries the result of a login: the auth value, expiry, error messages, the user's identity
 * fields and a new-registration flag. Its three constructors start every string at an empty string
 * and the flag at false. The exceptions are that the two argument-taking constructors store the
 * given auth, email and user id, and the four-argument one also stores the mobile number. Values
 * are then read and replaced through plain accessors.
 */
package eltalia.commonlibrary.api.network.model;

public class LoginModel {

    /**
     * These fields have no initializers, so every constructor must assign each of them; one it
     * skipped would stay null and print as null in toString.
     */
    private String auth, errorMsg, ErrorMsgApp, expiry, email, mobileNo, userName, userId, globalUserId;
    private boolean isNewRegistration;

    public LoginModel() {
        auth = "";
        errorMsg = "";
        ErrorMsgApp = "";
        expiry = "";
        email = "";
        mobileNo = "";
        userName = "";
        userId = "";
        globalUserId = "";
        isNewRegistration = false;
    }

    /**
     * Arguments are stored as passed, so a null auth, email or user id stays null.
     */
    public LoginModel(String auth, String email, String userId) {
        ErrorMsgApp = "";
        mobileNo = "";
        userName = "";
        globalUserId = "";
        isNewRegistration = false;
        this.auth = auth;
        this.email = email;
        this.userId = userId;
        this.expiry = "";
        this.errorMsg = "";
    }

    public LoginModel(String auth, String email, String userId, String mobileNo) {
        ErrorMsgApp = "";
        userName = "";
        globalUserId = "";
        isNewRegistration = false;
        this.auth = auth;
        this.email = email;
        this.userId = userId;
        this.mobileNo = mobileNo;
        this.expiry = "";
        this.errorMsg = "";
    }


    public String getAuth() {
        return auth;
    }

    public String getEmail() {
        return email;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * ErrorMsgApp is a separate field from errorMsg; each has its own getter and setter.
     */
    public String getErrorMsgApp() {
        return ErrorMsgApp;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getGlobalUserId() {
        return globalUserId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Getter and setter drop the is prefix differently: isNewRegistration() reads and
     * setNewRegistration(boolean) writes the same flag.
     */
    public boolean isNewRegistration() {
        return isNewRegistration;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorMsgApp(String errorMsgApp) {
        this.ErrorMsgApp = errorMsgApp;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setGlobalUserId(String globalUserId) {
        this.globalUserId = globalUserId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNewRegistration(boolean newRegistration) {
        isNewRegistration = newRegistration;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints all ten fields, including auth and expiry, as plain text.
        return "LoginModel{" +
                "auth='" + auth + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", ErrorMsgApp='" + ErrorMsgApp + '\'' +
                ", expiry='" + expiry + '\'' +
                ", email='" + email + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", globalUserId='" + globalUserId + '\'' +
                ", isNewRegistration=" + isNewRegistration +
                '}';
    }
}
