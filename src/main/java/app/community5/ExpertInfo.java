/*
 * Holds one expert's profile as plain getter and setter pairs with no logic between them. Text
 * fields start as "" and the hospital list as an empty list, so a new instance returns no null
 * until a setter is given one.
 */
package app.community5;

import java.util.ArrayList;

/**
 * An expert's profile: about text, education, experience, photo and the hospitals they are
 * associated with. expanded is the about text's state on the profile screen.
 */
public class ExpertInfo {
    private String aboutDr = "";
    private String education = "";
    private String experience = "";
    private String profilePic = "";
    /**
     * The getter hands out this list itself and the setter keeps the caller's list, not a copy, so
     * edits through either reference change this profile.
     */
    private ArrayList<BadgeItem> associatedHospitals = new ArrayList<>();
    /**
     * Starts false until setExpanded(true).
     */
    private boolean expanded;

    public String getAboutDr() {
        return aboutDr;
    }

    public void setAboutDr(String aboutDr) {
        this.aboutDr = aboutDr;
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

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public ArrayList<BadgeItem> getAssociatedHospitals() {
        return associatedHospitals;
    }

    public void setAssociatedHospitals(ArrayList<BadgeItem> associatedHospitals) {
        this.associatedHospitals = associatedHospitals;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
