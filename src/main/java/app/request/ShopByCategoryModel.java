/*
 * A plain holder of the strings for one shop-by-category entry. Every field starts as "", so a
 * getter on a field that was never set returns an empty string. Each setter only replaces its
 * field, with no checks or conversion.
 */
package app.request;

public class ShopByCategoryModel {

	private String categoryId = "";
	private String categoryName = "";
	private String categoryImageUrl = "";
	private String subCategoryId = "";
	private String sort = "";
	private String categoryAgeId = "";
	private String listingTitle = "";
	private String extraLabel = "";
	
	public String getCategoryId() {
		return categoryAgeId;
	}
	public String getCategoryImageUrl() {
		return categoryImageUrl;
	}
	public String getCategoryId2() {
		return categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public String getListingTitle() {
		return listingTitle;
	}
	public String getSort() {
		return sort;
	}
	public String getSubCategoryId() {
		return subCategoryId;
	}
	public String getExtraLabel() {
		return extraLabel;
	}
	public void setCategoryAgeId(String categoryAgeId) {
		this.categoryAgeId = categoryAgeId;
	}
	public void setCategoryImageUrl(String categoryImageUrl) {
		this.categoryImageUrl = categoryImageUrl;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setListingTitle(String listingTitle) {
		this.listingTitle = listingTitle;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setSubCategoryId(String subCategoryId) {
		this.subCategoryId = subCategoryId;
	}
	public void setExtraLabel(String extraLabel) {
		this.extraLabel = extraLabel;
	}
	
	@Override
	public String toString() {
		// Builds a debug string under short field labels, listing every field except extraLabel.
		return "BoutiqueShopByCategoryModel [cat_Id=" + categoryId + ", cat_name="
				+ categoryName + ", catImage_url=" + categoryImageUrl
				+ ", subCat_id=" + subCategoryId + ", sort=" + sort
				+ ", catAge_id=" + categoryAgeId + ", listing_title="
				+ listingTitle + "]";
	}
	
	
	

}
