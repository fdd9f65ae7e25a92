/*
 * Converts a product review response into a CustomerReviewListParentModel and passes it to
 * ProductReviewCallback.onParsed. The model holds customer reviews, question and answer entries,
 * and a few page-level strings. parseReviews and parseQuestions each walk their own array
 * independently, and parseCount turns numeric review fields from strings into ints. There is no
 * error path: missing arrays give empty lists and missing strings give empty text.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model7.CustomerReviewListParentModel;
import app.model7.CustomerReviewQuestionListModel;
import app.model7.ReviewListModel;

public class ProductReviewParser {
    /**
     * Returns an empty list when "QuestionList" is missing or empty, and null elements are
     * skipped. Every field, including counts and ids, stays a string.
     */
    private ArrayList<CustomerReviewQuestionListModel> parseQuestions(JSONObject reviewTempObj) {
        ArrayList<CustomerReviewQuestionListModel> questionList = new ArrayList<CustomerReviewQuestionListModel>();
        JSONArray questionListArray = reviewTempObj.optJSONArray("QuestionList");
        if (questionListArray != null && questionListArray.length() > 0) {
            int len = questionListArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject questionListObj = questionListArray.optJSONObject(i);
                if (questionListObj != null) {
                    CustomerReviewQuestionListModel modelQuestion = new CustomerReviewQuestionListModel();
                    modelQuestion.setAllQuestionCount(questionListObj.optString("AllQuestionCount", ""));
                    modelQuestion.setAnswerCreatedDate(questionListObj.optString("AnsCreatedDate", ""));
                    modelQuestion.setAnswerId(questionListObj.optString("Answerid", ""));
                    modelQuestion.setQuestionCreatedDate(questionListObj.optString("QueCreatedDate", ""));
                    modelQuestion.setQuestion(questionListObj.optString("Question", ""));
                    modelQuestion.setQuestionId(questionListObj.optString("Questionid", ""));
                    modelQuestion.setAnswer(questionListObj.optString("answer", ""));
                    modelQuestion.setUserId(questionListObj.optString("userid", ""));
                    questionList.add(modelQuestion);
                }
            }
        }
        return questionList;
    }


    /**
     * Counts and rating arrive as strings and go through parseCount, while ids, dates and age
     * ranges stay strings. Null elements are skipped.
     */
    private ArrayList<ReviewListModel> parseReviews(JSONObject reviewTempObj) {
        ArrayList<ReviewListModel> reviewList = new ArrayList<ReviewListModel>();
        JSONArray customerReviewListArray = reviewTempObj.optJSONArray("CustomerReviewList");
        if (customerReviewListArray != null && customerReviewListArray.length() > 0) {
            int len = customerReviewListArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject reviewObj = customerReviewListArray.optJSONObject(i);
                if (reviewObj != null) {
                    ReviewListModel model = new ReviewListModel();
                    model.setAllRecordCount(reviewObj.optString("AllRecordCount", ""));
                    model.setFcResponse(reviewObj.optString("FcResponse", ""));
                    model.setProductAgeFrom(reviewObj.optString("Pafrm", ""));
                    model.setProductAgeTo(reviewObj.optString("Pato", ""));
                    model.setProductQuantity(reviewObj.optString("Pqty", ""));
                    model.setResponseDate(reviewObj.optString("ResponseDate", ""));
                    model.setReviewId(reviewObj.optString("ReviewId", ""));
                    model.setCreatedate(reviewObj.optString("createdate", ""));
                    model.setProductId(reviewObj.optString("productid", ""));
                    model.setReviewdata(reviewObj.optString("reviewdata", ""));
                    model.setReviewtitle(reviewObj.optString("reviewtitle", ""));
                    model.setUserid(reviewObj.optString("userid", ""));
                    model.setUsername(reviewObj.optString("username", ""));
                    // Only the string "1", compared ignoring case, marks a buyer as verified. Any
                    // other value, including an absent key, leaves setBuyerVerified uncalled.
                    if (reviewObj.optString("isbuyerverified", "").equalsIgnoreCase("1")) {
                        model.setBuyerVerified(true);
                    }
                    model.setNoCount(parseCount(reviewObj.optString("NoCount", "")));
                    model.setYesCount(parseCount(reviewObj.optString("YesCount", "")));
                    model.setRating(parseCount(reviewObj.optString("rating", "")));
                    reviewList.add(model);
                }
            }
        }
        return reviewList;
    }

    /**
     * Returns 0 for anything Integer.parseInt rejects: "4" gives 4, while "", "4.5" or "four" give
     * 0 after the stack trace is printed. A result of 0 can therefore mean either zero or
     * unparseable.
     */
    private int parseCount(String countStr) {
        int count = 0;
        try {
            count = Integer.parseInt(countStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Runs synchronously and calls onParsed exactly once. reviewTempObj must be non-null, since it
     * is read without a check.
     */
    public void parse(JSONObject reviewTempObj, ProductReviewCallback callback) {
        CustomerReviewListParentModel parentModel = new CustomerReviewListParentModel();
        parentModel.setReviewList(parseReviews(reviewTempObj));
        parentModel.setPVdo(reviewTempObj.optString("PVdo", ""));
        parentModel.setReviewYourProducts(reviewTempObj.optString("ReviewYourProducts", ""));
        parentModel.setQuestionList(parseQuestions(reviewTempObj));
        parentModel.setUserRating(reviewTempObj.optString("Urating", ""));
        parentModel.setRatingStatus(reviewTempObj.optString("isapproved", ""));
        callback.onParsed(parentModel);
    }

    public interface ProductReviewCallback {
        void onParsed(CustomerReviewListParentModel parentModel);
    }
}
