/*
 * Pairs a record count with a raw list of review entries. The constructor starts them at zero and
 * an empty list, so getArrProductReviewModel returns null only after setArrProductReviewModel is
 * given null. The count is set separately and is not derived from the list size.
 */
package app.model7;

import java.util.ArrayList;

public class ReviewModel {
    int recordCount;
    ArrayList arrProductReviewModel;

    public ReviewModel() {
        recordCount = 0;
        arrProductReviewModel = new ArrayList();
    }

    public ArrayList getArrProductReviewModel() {
        return arrProductReviewModel;
    }

    public int getRecordCount() {
        return recordCount;
    }

    /**
     * Replaces the list with the caller's reference, so later changes to that list show through
     * the getter.
     */
    public void setArrProductReviewModel(ArrayList arrProductReviewModel) {
        this.arrProductReviewModel = arrProductReviewModel;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    @Override
    public String toString() {
        return "MyReivewModel{" +
                "recordCount=" + recordCount +
                ", arrProductReviewModel=" + arrProductReviewModel +
                '}';
    }
}
