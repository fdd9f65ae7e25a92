/*
 * Groups a product's review list and question list with the current user's own rating and that
 * rating's status. The one piece of logic turns raw status text into a RatingStatus, and anything
 * it does not recognise becomes NOT_SUBMITTED. Both lists are raw ArrayLists, stored by reference.
 */
package app.model7;

import java.util.ArrayList;

public class CustomerReviewListParentModel {
    public enum RatingStatus{
        NOT_SUBMITTED, // empty, "null" and other values
        MODERATION,  // 0
        APPROVED,   // 1
        REJECTED   // 2

    }

    private ArrayList reviewList;
    private String pVdo="";
    private String reviewYourProducts="";
    private ArrayList questionList;
    /**
     * Null until setRatingStatus runs. After any call it is never null, because every branch
     * assigns a constant.
     */
    private RatingStatus ratingStatus;
    private String userRating="";


    public RatingStatus getRatingStatus() {
        return ratingStatus;
    }

    public ArrayList getReviewList() {
        return reviewList;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setQuestionList(ArrayList questionList) {
        this.questionList = questionList;
    }

    /**
     * Compares whole strings with no trimming. For example, "2" gives REJECTED and "NULL" gives
     * NOT_SUBMITTED, while " 1", "01" and "3" all fall through to NOT_SUBMITTED. The null test
     * comes first so that equalsIgnoreCase is never called on null.
     */
    public void setRatingStatus(String ratingStatus) {
        if (ratingStatus==null || ratingStatus.equalsIgnoreCase("null") || ratingStatus.length()==0)
            this.ratingStatus = RatingStatus.NOT_SUBMITTED;
        else if (ratingStatus.equalsIgnoreCase("0")){
            this.ratingStatus = RatingStatus.MODERATION;
        } else if (ratingStatus.equalsIgnoreCase("1")){
            this.ratingStatus = RatingStatus.APPROVED;
        } else if (ratingStatus.equalsIgnoreCase("2")){
            this.ratingStatus = RatingStatus.REJECTED;
        }else {
            this.ratingStatus = RatingStatus.NOT_SUBMITTED;
        }
    }

    public void setReviewList(ArrayList reviewList) {
        this.reviewList = reviewList;
    }

    public void setReviewYourProducts(String reviewYourProducts) {
        this.reviewYourProducts = reviewYourProducts;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public void setPVdo(String pVdo) {
        this.pVdo = pVdo;
    }

    @Override
    public String toString() {
        return "CustomerReviewListParentModel{" +
                "reviewList=" + reviewList +
                ", pVdo='" + pVdo + '\'' +
                ", reviewYourProducts='" + reviewYourProducts + '\'' +
                ", questionList=" + questionList +
                ", userRating='" + userRating + '\'' +
                ", ratingStatus=" + ratingStatus +
                '}';
    }
}
