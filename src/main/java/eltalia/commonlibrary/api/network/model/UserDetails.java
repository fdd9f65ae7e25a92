/*
 * Groups one user's PersonalDetailsModel with a list of ChildDetails entries and lets the pair be
 * duplicated. Its clone gives the copy its own list of newly built ChildDetails, while the
 * personal-details object stays shared between the original and the copy.
 */
package eltalia.commonlibrary.api.network.model;

import java.util.ArrayList;

/***
 * Model file for the UserDetails
 */
public class UserDetails implements Cloneable{

    /**
     * Both fields are public, so code can replace them directly. clone reads childDetailsList and
     * throws NullPointerException if it is null.
     */
    public PersonalDetailsModel personalDetails;
    public ArrayList<ChildDetails> childDetailsList;

    //to clone the model list 
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies both references, so at this point the copy still shares the
        // original's list and personal details.
        UserDetails userDetails = ((UserDetails) super.clone());
        ArrayList<ChildDetails> list = userDetails.getChildDetailsList();
        ArrayList<ChildDetails> clonedChildDetailsList = new ArrayList<>();
        // Each child is rebuilt with the ChildDetails copy constructor. With two children, the
        // copy gets a new two-element list, and renaming a child in the copy leaves the original
        // unchanged, though each pair of children still shares its PageTypeModel.
        for (int i = 0; i < list.size(); i++) {
            clonedChildDetailsList.add(new ChildDetails(list.get(i)));
        }
        userDetails.childDetailsList = clonedChildDetailsList;
        return userDetails;
    }

    public ArrayList<ChildDetails> getChildDetailsList() {
        return childDetailsList;
    }

    public PersonalDetailsModel getPersonalDetails() {
        return personalDetails;
    }

    public void setChildDetailsList(ArrayList<ChildDetails> childDetailsList) {
        this.childDetailsList = childDetailsList;
    }

    public void setPersonalDetails(PersonalDetailsModel personalDetails) {
        this.personalDetails = personalDetails;
    }

    @Override
    public String toString() {
        return "UserDetailsModel [personalDetails=" + personalDetails + ", childDetailsList=" + childDetailsList + "]";
    }
}
