package category;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

/**
 * A banner of a category landing page: its category id, its picture and the page it opens.
 */
public class BannerItem {

    private String catId = "";
    private String image = "";
    private PageTypeModel pageTypeModel;

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getImageUrl() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public PageTypeModel getPageTypeModel() {
        return pageTypeModel;
    }

    public void setPageTypeModel(PageTypeModel pageTypeModel) {
        this.pageTypeModel = pageTypeModel;
    }
}
