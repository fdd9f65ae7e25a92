/*
 * Describes one account menu entry: its display name, an icon resource id kept as a String, a
 * notification count and a menu type taken from app.config.
 */
package app.model7;

import app.config.AccountMenuItem;

public class MenuModel {

    private String menuName;
    private String menuIconResourceId;
    private int notiCount;
    private AccountMenuItem menuType;

    public MenuModel() {
        this.menuName = "";
        this.menuIconResourceId = "";
        this.notiCount = 0;
        // menuType starts null, so toString prints menuType=null until setMenuType is called.
        this.menuType = null;
    }

    public void setMenuIconResourceId(String menuIconResourceId) {
        this.menuIconResourceId = menuIconResourceId;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuType(AccountMenuItem menuType) {
        this.menuType = menuType;
    }

    @Override
    public String toString() {
        return "BaseFCMenuModel{" +
                "menuName='" + menuName + '\'' +
                ", menuIconResourceId='" + menuIconResourceId + '\'' +
                ", notiCount=" + notiCount +
                ", menuType=" + menuType +
                '}';
    }
}
