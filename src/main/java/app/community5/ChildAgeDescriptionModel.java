/*
 * Pairs a child's id with a text description of that child's age, and UserActionCountModel keeps a
 * list of these. Both fields start as "", so the getters return "" until a setter runs; a null
 * passed to a setter is stored as it is.
 */
package app.community5;

public class ChildAgeDescriptionModel {
    private String childId = "";
    private String childAgeDescription = "";

    public String getChildAgeDescription() {
        return childAgeDescription;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildAgeDescription(String childAgeDescription) {
        this.childAgeDescription = childAgeDescription;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    @Override
    public String toString() {
        return "ChildAgeDescriptionModel{" +
                "childId='" + childId + '\'' +
                ", childAgeDescription='" + childAgeDescription + '\'' +
                '}';
    }
}
