/*
 * Carries one row of the expert panel list as plain getter and setter pairs with no validation or
 * derived values. Every text field starts as "", so a row whose setters never ran shows empty text
 * rather than null, and specialistAvailable starts false.
 */
package app.community5;

/**
 * An expert of the expert panel list.
 */
public class ExpertPanelItem {
    /**
     * Stored as given; nothing here checks for an empty or null id, so a null passed to setUserId
     * comes back from getUserId as null.
     */
    private String userId = "";
    private String name = "";
    private String education = "";
    private String experience = "";
    /**
     * Kept as free text; this class does not parse it into a date or time.
     */
    private String availableOn = "";
    private String gender = "";
    private String profilePic = "";
    private String hospitalName = "";
    private String hospitalImageUrl = "";
    /**
     * A primitive, so it can never be null; false until setSpecialistAvailable(true).
     */
    private boolean specialistAvailable;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getAvailableOn() {
        return availableOn;
    }

    public void setAvailableOn(String availableOn) {
        this.availableOn = availableOn;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalImageUrl() {
        return hospitalImageUrl;
    }

    public void setHospitalImageUrl(String hospitalImageUrl) {
        this.hospitalImageUrl = hospitalImageUrl;
    }

    public boolean isSpecialistAvailable() {
        return specialistAvailable;
    }

    public void setSpecialistAvailable(boolean specialistAvailable) {
        this.specialistAvailable = specialistAvailable;
    }
}
