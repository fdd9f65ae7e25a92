/*
 * Plain holder for a parsed My Q&A result: a list of CommunityMyQnAModel entries, a second untyped
 * list and a total record count, each set and read through accessors, with a toString for logging.
 */
package eltalia.parenting.app.community;

import java.util.ArrayList;

public class CommunityMyQnAParentModel {
    private ArrayList<CommunityMyQnAModel> myQnAModelList;
    private ArrayList questionListDFPModels;
    /**
     * Stays 0 until setTotalRecordCount is called.
     */
    private int totalRecordCount = 0;

    public ArrayList<CommunityMyQnAModel> getMyQnAModelList() {
        return myQnAModelList;
    }

    /**
     * The parameter is a raw ArrayList, so its elements are not checked when stored, and reading
     * them through getMyQnAModelList assumes they are CommunityMyQnAModel.
     */
    public void setMyQnAModelList(ArrayList myQnAModelList) {
        this.myQnAModelList = myQnAModelList;
    }

    public ArrayList getQuestionListDFPModels() {
        return questionListDFPModels;
    }

    public void setQuestionListDFPModels(ArrayList questionListDFPModels) {
        this.questionListDFPModels = questionListDFPModels;
    }

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    public void setTotalRecordCount(int totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
    }

    @Override
    public String toString() {
        // The first list is printed under the label myQnAModelArrayList, not under its field name.
        return "CommunityMyQnAParentModel{" +
                "myQnAModelArrayList=" + myQnAModelList +
                ", questionListDFPModels=" + questionListDFPModels +
                ", totalRecordCount=" + totalRecordCount +
                '}';
    }
}
