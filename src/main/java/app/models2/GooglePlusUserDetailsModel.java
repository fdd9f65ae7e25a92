/*
 * Holds a Google+ user's profile id, email, names, gender and photo URL, with a getter and a
 * setter for each. The constructor sets every field except photoUrl to an empty string, and
 * toString shows only the email and the two names.
 */
package app.models2;

public class GooglePlusUserDetailsModel{

    private String profileId;
    private String email;
    private String lastName;
    private String gender;
    private String photoUrl;
    private String firstName;

    /**
     * photoUrl is not set here, so getPhotoUrl returns null on a fresh instance while the other
     * getters return "". Callers must handle both cases until setPhotoUrl is called.
     */
    public GooglePlusUserDetailsModel() {
        this.profileId="";
        this.email="";
        this.firstName="";
        this.gender="";
        this.lastName="";
    }

    public String getProfileId() {
        return profileId;
    }

    public String getEmail() {
        return email;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }


    public String getPhotoUrl() {
        return photoUrl;
    }
    public String getFirstName() {
        return firstName;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * profileId, gender and photoUrl are left out of this string, so two differing users with the
     * same email and names print identically.
     */
    @Override
    public String toString() {
        return "GooglePlusUserDetailsModel{" +
                "email='" + email + '\'' +
                ", fName='" + firstName + '\'' +
                ", lstName='" + lastName + '\'' +
                '}';
    }
}
