/*
 * Serializable holder for one home banner: banner image name, image URL and size strings, a
 * page-type model, a request-params object and a loaded flag. The constructor sets every string to
 * "" and isLoaded to false, while the two model references start as null.
 */
package app.home.banner;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.RequestParams;

import java.io.Serializable;

public class HomeBannerModel implements Serializable {

    private String bannerImage;
    /**
     * Because the class is Serializable and these two fields are not transient, serializing a
     * banner throws NotSerializableException if either holds an object that is not Serializable.
     */
    private PageTypeModel pageTypeModel;
    private RequestParams communityNotificationModel;
    private String imageUrl;
    private boolean isLoaded;
    /**
     * Height and width are kept as strings, not numbers, and default to "".
     */
    private String imageHeight;
    private String imageWidth;

    public HomeBannerModel() {
        this.bannerImage = "";
        this.imageUrl = "";
        this.isLoaded = false;
        this.imageHeight = "";
        this.imageWidth = "";
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public RequestParams getCommunityNotificationModel() {
        return communityNotificationModel;
    }

    public PageTypeModel getPageTypeModel() {
        return pageTypeModel;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setPageTypeModel(PageTypeModel pageTypeModel) {
        this.pageTypeModel = pageTypeModel;
    }

    @Override
    public String toString() {
        // Includes all seven fields; null references print as "null".
        return "HomeBannerModel{" +
                "bannerImage='" + bannerImage + '\'' +
                ", ImageUrl='" + imageUrl + '\'' +
                ", isLoaded=" + isLoaded +
                ", pageTypeModel=" + pageTypeModel +
                ", communityNotificationModel=" + communityNotificationModel +
                ", imageHeight='" + imageHeight + '\'' +
                ", imageWidth='" + imageWidth + '\'' +
                '}';
    }
}
