package app.request;

/**
 * One age band of a boutique's "shop by age" strip, as BoutiqueShopByCategoryParser reads it from
 * the "Age" array. getAge is the band's id as the listing filter takes it.
 */
public class ShopByAgeModel {

	private String ageId = "";
	private String ageName = "";
	private String imageUrl = "";
	private String sort = "";
	private String view = "";

	public String getAgeId() {
		return ageId;
	}

	public String getAge() {
		return ageId;
	}

	public String getName() {
		return ageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSort() {
		return sort;
	}

	public String getView() {
		return view;
	}

	public void setAgeId(String ageId) {
		this.ageId = ageId;
	}

	public void setAgeName(String ageName) {
		this.ageName = ageName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setView(String view) {
		this.view = view;
	}

	@Override
	public String toString() {
		return "ShopByAgeModel{ageId=" + ageId + ", ageName=" + ageName + ", imageUrl=" + imageUrl + ", sort=" + sort + ", view=" + view + "}";
	}
}
