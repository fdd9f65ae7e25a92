/*
 * Carries a Facebook Graph user profile: id, gender, email, full, first and last name, and one
 * extra string. Every field starts as an empty string. Only fbId and fullName can be read back,
 * and toString shows every field except extra.
 */
package app.models2;

public class FBGraphResponseModel
{
    private String fbId;
    private String gender;
    private String email;
    private String fullName;
    private String firstName;
    private String lastName;
    private String extra;

    /**
     * Setting every field to "" means getFbId and getFullName return "" rather than null until a
     * setter overrides them.
     */
    public FBGraphResponseModel() {
        this.fbId="";
        this.gender="";
        this.email="";
        this.fullName="";
        this.firstName="";
        this.lastName="";
        this.extra="";
    }
    public String getFbId() {
        return fbId;
    }

    public String getFullName() {
        return fullName;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Stored here but left out of toString, so it shows in no output this class produces.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String toString() {
        return "FBGraphResponseModel [fbID=" + fbId + ", gender=" + gender
                + ", email=" + email + ", fullName=" + fullName
                + ", firstName=" + firstName + ", lastName=" + lastName + "]";
    }
}
