/*
 * Holds one drawer menu entry: a title, a raw list of main categories and two flags. The entry is
 * filled through setters and read back only through toString. Because it is Serializable, each
 * element of the list must also be serializable for Java serialization to succeed.
 */
package app.model7;

import java.io.Serializable;
import java.util.ArrayList;

public class DrawerMenuModel implements Serializable {
    private String title;
    private ArrayList mainCategoryList = new ArrayList<>();
    private boolean isExpanded = false;
    private boolean isNew = false;

    /**
     * The title starts empty instead of null, so toString prints "title=" with nothing after it
     * until setTitle runs.
     */
    public DrawerMenuModel() {
        title = "";
    }

    public void setMainCategoryList(ArrayList mainCategoryList) {
        this.mainCategoryList = mainCategoryList;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ModelDrawerMenu [title=" + title + ", mainCategoryList=" + mainCategoryList + ", isExpanded=" + isExpanded + ", isNew=" + isNew + "]";
    }
}
