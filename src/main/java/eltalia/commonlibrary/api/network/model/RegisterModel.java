/*
 * Holds registration values as a mutable bean: auth, email, userId, a new-registration flag and an
 * error message, each with a non-null default.
 */
package eltalia.commonlibrary.api.network.model;

public class RegisterModel {

    private String auth = "";
    private String email = "";
    /**
     * userId is a String that defaults to the text 0 rather than to an empty string.
     */
    private String userId = "0";
    private boolean newRegistration = false;
    private String errorMessage = "";

    public String getAuth() {
        return auth;
    }

    public String getEmail() {
        return email;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isNewRegistration() {
        return newRegistration;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setNewRegistration(boolean newRegistration) {
        this.newRegistration = newRegistration;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // userId is printed without quotes, unlike the other strings, so a fresh model shows
        // userId=0 beside auth=''.
        return "RegisterModel{" +
                "auth='" + auth + '\'' +
                ", email='" + email + '\'' +
                ", userId=" + userId +
                ", newRegistration=" + newRegistration +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
