/*
 * Serializable record for one entry in a review list: identifiers, review text and title, an int
 * rating, yes and no counts, a buyer-verified flag, product attributes (age range, colour,
 * quantity, size) and an expanded flag. Values are kept as given. Counts that arrive as text, such
 * as allRecordCount and productQuantity, stay Strings and are never parsed here.
 */
package app.model7;

import java.io.Serializable;

public class ReviewListModel implements Serializable{

	/**
	 * Serialized instances carry this value and must match it when they are read back, so changing
	 * it makes stored instances fail to deserialize.
	 */
	private static final long serialVersionUID = -7622171606309062148L;
	private String allRecordCount;
	private String fcResponse;
	/**
	 * noCount and yesCount are ints while allRecordCount is a String, so a caller must parse
	 * allRecordCount before comparing it with them.
	 */
	private int noCount;
	private String responseDate;
	private String reviewId;
	private int yesCount;
	private String createdate;
	private boolean buyerVerified;
	private String productId;
	/**
	 * rating is an int here, unlike the float ratings in ProductReviewModel, so a fractional
	 * rating cannot be stored.
	 */
	private int rating;
	private String reviewdata;
	private String reviewtitle;
	private String userid;
	private String username;

	/**
	 * expanded and the product attribute fields below start as false and "" and are set separately
	 * from the review text.
	 */
	private boolean expanded;
	private String productAgeFrom;
	private String productAgeTo;
	private String productColor;
	private String productQuantity;
	private String productSize;

	/**
	 * yesCount and noCount both start at 0, so an instance without a setYesCount call
	 * reports 0. Every String starts as "".
	 */
	public ReviewListModel() {
		this.allRecordCount = "";
		this.fcResponse = "";
		this.noCount = 0;
		this.responseDate = "";
		this.reviewId = "";
		this.yesCount = 0;
		this.createdate = "";
		this.buyerVerified = false;
		this.productId = "";
		this.rating = 0;
		this.reviewdata = "";
		this.reviewtitle = "";
		this.userid = "";
		this.username = "";
		this.expanded = false;
		this.productAgeFrom = "";
		this.productAgeTo = "";
		this.productColor = "";
		this.productQuantity = "";
		this.productSize = "";
	}


	public void setProductQuantity(String productQuantity) {
		this.productQuantity = productQuantity;
	}

	public void setProductSize(String productSize) {
		this.productSize = productSize;
	}


	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setResponseDate(String responseDate) {
		this.responseDate = responseDate;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public void setReviewdata(String reviewdata) {
		this.reviewdata = reviewdata;
	}

	public void setReviewtitle(String reviewtitle) {
		this.reviewtitle = reviewtitle;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setYesCount(int yesCount) {
		this.yesCount = yesCount;
	}


	public String getAllRecordCount() {
		return allRecordCount;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getFcResponse() {
		return fcResponse;
	}

	public String getProductColor() {
		return productColor;
	}

	public String getProductQuantity() {
		return productQuantity;
	}

	public String getProductSize() {
		return productSize;
	}

	public int getRating() {
		return rating;
	}

	public String getResponseDate() {
		return responseDate;
	}

	public String getReviewdata() {
		return reviewdata;
	}

	public String getReviewtitle() {
		return reviewtitle;
	}

	public String getUsername() {
		return username;
	}

	public boolean isBuyerVerified() {
		return buyerVerified;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setAllRecordCount(String allRecordCount) {
		this.allRecordCount = allRecordCount;
	}

	public void setBuyerVerified(boolean buyerVerified) {
		this.buyerVerified = buyerVerified;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setFcResponse(String fcResponse) {
		this.fcResponse = fcResponse;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setNoCount(int noCount) {
		this.noCount = noCount;
	}

	public void setProductAgeFrom(String productAgeFrom) {
		this.productAgeFrom = productAgeFrom;
	}

	public void setProductAgeTo(String productAgeTo) {
		this.productAgeTo = productAgeTo;
	}

	public void setProductColor(String productColor) {
		this.productColor = productColor;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public String toString() {
		// Most labels match the field names, but expanded prints as isExpanded and productQuantity
		// as productQuentity, so anything that searches this output must use the printed labels.
		return "ReviewListModel{" +
				"allRecordCount='" + allRecordCount + '\'' +
				", fcResponse='" + fcResponse + '\'' +
				", noCount=" + noCount +
				", responseDate='" + responseDate + '\'' +
				", reviewId='" + reviewId + '\'' +
				", yesCount=" + yesCount +
				", createdate='" + createdate + '\'' +
				", buyerVerified=" + buyerVerified +
				", productId='" + productId + '\'' +
				", rating=" + rating +
				", reviewdata='" + reviewdata + '\'' +
				", reviewtitle='" + reviewtitle + '\'' +
				", userid='" + userid + '\'' +
				", username='" + username + '\'' +
				", isExpanded=" + expanded +
				", productAgeFrom='" + productAgeFrom + '\'' +
				", productAgeTo='" + productAgeTo + '\'' +
				", productColor='" + productColor + '\'' +
				", productQuentity='" + productQuantity + '\'' +
				", productSize='" + productSize + '\'' +
				'}';
	}
}
