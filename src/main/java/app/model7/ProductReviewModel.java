/*
 * Holds one product review together with product data and four boolean flags (reviewFormOpen,
 * expanded, ratingChanged, editing) kept next to that data. The fields are package-private, so any
 * class in app.model7 can read or change them directly without going through the setters. No
 * method works out one field from another. editName, editReviewTitle and editReview are separate
 * from userName, reviewTitle and reviewData, so setting editReview leaves reviewData as it was.
 */
package app.model7;

public class ProductReviewModel {

	double discount;
	/**
	 * color is the only object field the constructor does not set, so it stays null and toString
	 * prints color='null' until setColor runs.
	 */
	String color;
	double mrp;
	String productDesc;
	String productFullDesc;
	String productId;
	String productName;
	String productUrl;
	/**
	 * reviewId is a double, so an id of 12345 prints as 12345.0 in toString.
	 */
	double reviewId;
	String size;
	int subCatId;
	String fcresponse;
	String images;
	boolean onSale;
	/**
	 * approved is an int, not a boolean; it starts at 0, and toString shows it under the label
	 * isApproved.
	 */
	int approved;
	/**
	 * ratings is a float, so fractional ratings such as 4.5f are kept.
	 */
	float ratings;
	String responseDate;
	String reviewData;
	String reviewTitle;
	int stock;
	String userName;
	String videos;
	String editName;
	String editReviewTitle;
	String editReview;

	boolean reviewFormOpen;
	boolean expanded;
	boolean ratingChanged;
	boolean editing;

	public ProductReviewModel() {
		discount = 0.0;
		mrp = 0.0;
		onSale = false;
		productDesc = "";
		productFullDesc = "";
		// productId starts as the string "0", not "", so a test for an empty id does not catch an
		// unset instance.
		productId = "0";
		productName = "";
		productUrl = "";
		reviewId = 0.0;
		size = "";
		subCatId = 0;
		fcresponse = "";
		images = "";
		approved = 0;
		ratings = 0.0f;
		responseDate = "";
		reviewData = "";
		reviewTitle = "";
		stock = 0;
		userName = "";
		videos = "";
		editName = "";
		editReviewTitle = "";
		editReview = "";
		reviewFormOpen = false;
		expanded = false;
		ratingChanged = false;
		editing = false;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setFcresponse(String fcresponse) {
		this.fcresponse = fcresponse;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setMrp(double mrp) {
		this.mrp = mrp;
	}

	public void setOnSale(boolean onSale) {
		this.onSale = onSale;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductFullDesc(String productFullDesc) {
		this.productFullDesc = productFullDesc;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public void setRatingChanged(boolean ratingChanged) {
		this.ratingChanged = ratingChanged;
	}

	public void setRatings(float ratings) {
		this.ratings = ratings;
	}

	public void setResponseDate(String responseDate) {
		this.responseDate = responseDate;
	}

	public void setReviewData(String reviewData) {
		this.reviewData = reviewData;
	}

	public void setReviewFormOpen(boolean reviewFormOpen) {
		this.reviewFormOpen = reviewFormOpen;
	}

	public void setReviewId(double reviewId) {
		this.reviewId = reviewId;
	}

	public void setReviewTitle(String reviewTitle) {
		this.reviewTitle = reviewTitle;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setSubCatId(int subCatId) {
		this.subCatId = subCatId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getColor() {
		return color;
	}

	public String getEditName() {
		return editName;
	}

	public String getEditReview() {
		return editReview;
	}

	public String getEditReviewTitle() {
		return editReviewTitle;
	}

	public double getMrp() {
		return mrp;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public float getRatings() {
		return ratings;
	}

	public String getResponseDate() {
		return responseDate;
	}

	public String getReviewData() {
		return reviewData;
	}

	public String getReviewTitle() {
		return reviewTitle;
	}

	public String getSize() {
		return size;
	}

	public int getSubCatId() {
		return subCatId;
	}

	public String getUserName() {
		return userName;
	}

	public int getApproved() {
		return approved;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isEditing() {
		return editing;
	}

	public boolean isRatingChanged() {
		return ratingChanged;
	}

	public boolean isReviewFormOpen() {
		return reviewFormOpen;
	}

	@Override
	public String toString() {
		// Boolean flags print under labels that start with "is" (isReviewFormOpen, isExpanded,
		// isRatingchanged), and editing is left out, so this output does not map one to one onto
		// the field names.
		return "ProductReviewModel{" +
				"color='" + color + '\'' +
				", discount=" + discount +
				", mrp=" + mrp +
				", onSale=" + onSale +
				", productDesc='" + productDesc + '\'' +
				", productFullDesc='" + productFullDesc + '\'' +
				", productId='" + productId + '\'' +
				", productName='" + productName + '\'' +
				", productUrl='" + productUrl + '\'' +
				", reviewId=" + reviewId +
				", size='" + size + '\'' +
				", subCatId=" + subCatId +
				", fcresponse='" + fcresponse + '\'' +
				", images='" + images + '\'' +
				", isApproved=" + approved +
				", ratings=" + ratings +
				", responseDate='" + responseDate + '\'' +
				", reviewData='" + reviewData + '\'' +
				", reviewTitle='" + reviewTitle + '\'' +
				", stock=" + stock +
				", userName='" + userName + '\'' +
				", videos='" + videos + '\'' +
				", editName='" + editName + '\'' +
				", editReviewTitle='" + editReviewTitle + '\'' +
				", editReview='" + editReview + '\'' +
				", isReviewFormOpen=" + reviewFormOpen +
				", isExpanded=" + expanded +
				", isRatingchanged=" + ratingChanged +
				'}';
	}

	public void setApproved(int approved) {
		this.approved = approved;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setEditName(String editName) {
		this.editName = editName;
	}

	public void setEditReview(String editReview) {
		this.editReview = editReview;
	}

	public void setEditReviewTitle(String editReviewTitle) {
		this.editReviewTitle = editReviewTitle;
	}
}
