/*
 * Holds the fields of a Facebook user as plain strings with getters and setters, with no logic
 * beyond a short toString.
 */
package eltalia.commonlibrary.api.network.model;

/**
 * The Facebook user that the Graph "me" request returns: id, gender, e-mail and name, the name
 * also split into first and last.
 */
public class FbUserModel {

    /**
     * Every field starts as an empty string, so getters return non-null values until a setter
     * stores null.
     */
    private String fbID = "";
    private String gender = "";
    private String email = "";
    private String fullName = "";
    private String firstName = "";
    private String lastName = "";

    public String getFbID() {
        return fbID;
    }

    public void setFbID(String fbID) {
        this.fbID = fbID;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String toString() {
        // Only id, e-mail and full name appear; gender and the first and last names are left out.
        return "FbUserModel [fbID=" + fbID + ", email=" + email + ", name=" + fullName + "]";
    }
}
