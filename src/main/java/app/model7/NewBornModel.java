/*
 * Holds one container entry: main and sub container names, an image URL and a raw check list,
 * filled through setters and read through getters. The constructor sets the three strings to
 * empty. checkList stays null until setCheckList is called, so readers of getCheckList must handle
 * null.
 */
package app.model7;

import java.util.ArrayList;

public class NewBornModel {

    String mainContainerName;
    String subContainerName;
    String imageUrl;
    ArrayList checkList;

    public NewBornModel() {
        imageUrl = "";
        mainContainerName = "";
        subContainerName = "";
    }

    public ArrayList getCheckList() {
        return checkList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMainContainerName() {
        return mainContainerName;
    }

    public String getSubContainerName() {
        return subContainerName;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getCheckList.
     */
    public void setCheckList(ArrayList checkList) {
        this.checkList = checkList;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMainContainerName(String mainContainerName) {
        this.mainContainerName = mainContainerName;
    }

    public void setSubContainerName(String subContainerName) {
        this.subContainerName = subContainerName;
    }

    /**
     * Labels use underscored names, such as main_containtname, that differ from the field names.
     */
    @Override
    public String toString() {
        return "NewBornModel{" +
                "image_url='" + imageUrl + '\'' +
                ", main_containtname='" + mainContainerName + '\'' +
                ", sub_containtname='" + subContainerName + '\'' +
                ", check_list=" + checkList +
                '}';
    }
}
