package app.model7;

import java.util.ArrayList;

/**
 * One item inside a landing template. imagesList stays null until setImagesList runs, and every
 * other field starts as "", 0 or 0.0.
 */
public class CatLandingTemplateItemModel {

	private int catId;
	private String productId;
	private String httpUrl;
	private String alt;
	private String templateItemTitle;
	private int templateItemId;
	private double mrp;
	private String name;
	private String image;
	/**
	 * discount is a String while mrp is a double, so convert discount before doing arithmetic with
	 * it.
	 */
	private String discount;
	private String bannerTitle;
	private String bannerSubTitle;
	private ArrayList imagesList;

	public CatLandingTemplateItemModel() {
		this.productId = "";
		this.httpUrl = "";
		this.alt = "";
		this.templateItemTitle = "";
		this.templateItemId = 0;
		this.mrp = 0.0;
		this.name = "";
		this.catId = 0;
		this.image = "";
		this.discount = "";
		this.bannerTitle = "";
		this.bannerSubTitle = "";
	}

	/**
	 * @param alt the alt to set
	 */
	public void setAlt(String alt) {
		this.alt = alt;
	}

	/**
	 * @param bannerSubTitle the bannerSubTitle to set
	 */
	public void setBannerSubTitle(String bannerSubTitle) {
		this.bannerSubTitle = bannerSubTitle;
	}

	/**
	 * @param bannerTitle the bannerTitle to set
	 */
	public void setBannerTitle(String bannerTitle) {
		this.bannerTitle = bannerTitle;
	}

	/**
	 * @param catId the catId to set
	 */
	public void setCatId(int catId) {
		this.catId = catId;
	}

	/**
	 * @param discount the discount to set
	 */
	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * @param httpUrl the httpUrl to set
	 */
	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @param imagesList the imagesList to set
	 */
	public void setImagesList(ArrayList imagesList) {
		this.imagesList = imagesList;
	}

	/**
	 * @param mrp the mrp to set
	 */
	public void setMrp(double mrp) {
		this.mrp = mrp;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param product_id the productId to set
	 */
	public void setProduct_id(String product_id) {
		// Setter names differ from field names: setProduct_id writes productId, setItemId writes
		// templateItemId and setItemTitle writes templateItemTitle. Bean-based mappers see these
		// as product_id, itemId and itemTitle.
		this.productId = product_id;
	}

	/**
	 * @param itemId the templateItemId to set
	 */
	public void setItemId(int itemId) {
		this.templateItemId = itemId;
	}

	/**
	 * @param itemTitle the templateItemTitle to set
	 */
	public void setItemTitle(String itemTitle) {
		this.templateItemTitle = itemTitle;
	}

	@Override
	public String toString() {
		// The printed label is CatLandingTemplateModelItem.
		return "CatLandingTemplateModelItem{" +
				"productId='" + productId + '\'' +
				", httpUrl='" + httpUrl + '\'' +
				", alt='" + alt + '\'' +
				", templateItemTitle='" + templateItemTitle + '\'' +
				", templateItemId=" + templateItemId +
				", mrp=" + mrp +
				", name='" + name + '\'' +
				", catId=" + catId +
				", image='" + image + '\'' +
				", discount='" + discount + '\'' +
				", bannerTitle='" + bannerTitle + '\'' +
				", bannerSubTitle='" + bannerSubTitle + '\'' +
				", imagesList=" + imagesList +
				'}';
	}
}
