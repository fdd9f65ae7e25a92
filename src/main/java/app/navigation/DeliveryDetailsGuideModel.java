/*
 * Serializable holder for one delivery-guide tab: its title, its content string and two int
 * settings, with plain getters and setters and no checks.
 */
package app.navigation;

import java.io.Serializable;

public class DeliveryDetailsGuideModel implements Serializable {
    private String tabTitle;
    private String tabData;
    /**
     * An int flag; the class stores it as given and attaches no meaning to it.
     */
    private int webView;
    private int deliveryType;

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getTabData() {
        return tabData;
    }

    public void setTabData(String tabData) {
        this.tabData = tabData;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public int getWebView() {
        return webView;
    }

    public void setWebView(int webView) {
        this.webView = webView;
    }

    /**
     * Lists every field, with the strings quoted, for logging.
     */
    public String toString() {
        return "DeliveryDetailsGuideModel{" +
                "tabTitle='" + tabTitle + '\'' +
                ", tabData='" + tabData + '\'' +
                ", webView=" + webView +
                ", deliveryType=" + deliveryType +
                '}';
    }
}
