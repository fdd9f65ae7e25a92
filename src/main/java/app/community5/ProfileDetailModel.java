/*
 * Holds a user's profile details: photo link, names, city, email, birth date, a verified flag and
 * a user type. Every field starts as null except isVerified, which is false until setVerified
 * runs. There is no toString override, so logging an instance prints Object's default form.
 */
package app.community5;

import eltalia.parenting.app.community.MyProfileDetailPage;

public class ProfileDetailModel {

    private String photoUrl;
    private String firstName;
    private String lastName;
    private String city;
    private String email;
    private boolean isVerified;
    /**
     * The birth date is kept as the string given, with no parsing.
     */
    private String birthDate;
    private MyProfileDetailPage.UserType userType;

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Boxes the primitive flag into a Boolean, so the result is never null and reads false until
     * set.
     */
    public Boolean isVerified() {
        return isVerified;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public MyProfileDetailPage.UserType getUserType() {
        return userType;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUserType(MyProfileDetailPage.UserType userType) {
        this.userType = userType;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
