/*
 * Holds one row of a "my questions and answers" list. A row can carry a question with its answers,
 * an ad slot described by its ad unit id, native id and raw response, or a loaded
 * NativeCustomFormatAd. Flags mark the row as an ad page, an answered question, an article, a
 * video or a post-success view. All state is plain fields behind getters and setters with no
 * validation. toString prints every field, including the ad object, for logging.
 */
package eltalia.parenting.app.community;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.ArrayList;

import app.community5.CommunityQuestionDataModel;

public class CommunityMyQnAModel {

    /**
     * Stays null until setAnswers is called, unlike the string fields, which start as empty
     * strings.
     */
    private ArrayList answerModelArrayList;
    private CommunityQuestionDataModel questionDataModel;
    /**
     * Read through isDfpPage and written through setDfpPage, both of which are named differently
     * from the field.
     */
    private boolean dfpPageType = false;
    private String dfpAdUnitId = "";
    private String nativeId = "";
    private boolean isArticle = false;
    private boolean isVideo = false;
    /**
     * The raw ad response text, kept separately from the loaded ad object in adResppnse.
     */
    private String dfpResponse = "";
    private boolean isQuestionPostSuccView;
    private String succMsgSimilarQuesAndAns;
    private String similarQuesHeaderMsg;

    /**
     * The loaded native ad, exposed through getNativeAd and setNativeAd.
     */
    private NativeCustomFormatAd adResppnse;
    /**
     * Defaults to 0 until assigned.
     */
    private int adErrorCode;

    public int getAdErrorCode() {
        return adErrorCode;
    }

    public NativeCustomFormatAd getNativeAd() {
        return adResppnse;
    }

    public ArrayList getAnswers() {
        return answerModelArrayList;
    }

    public String getDfpAdUnitId() {
        return dfpAdUnitId;
    }

    public String getDfpResponse() {
        return dfpResponse;
    }

    public String getNativeId() {
        return nativeId;
    }

    public CommunityQuestionDataModel getQuestionData() {
        return questionDataModel;
    }

    public boolean isArticle() {
        return isArticle;
    }

    public boolean isDfpPage() {
        return dfpPageType;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    /**
     * Declared after its getter, which Java allows. Defaults to false.
     */
    private boolean isAnswered;

    public boolean isQuestionPostSuccView() {
        return isQuestionPostSuccView;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setNativeAd(NativeCustomFormatAd adResppnse) {
        this.adResppnse = adResppnse;
    }

    public void setAnswers(ArrayList answerModelArrayList) {
        this.answerModelArrayList = answerModelArrayList;
    }

    public void setDfpAdUnitId(String dfpAdUnitId) {
        this.dfpAdUnitId = dfpAdUnitId;
    }

    public void setDfpPage(boolean dfpPageType) {
        this.dfpPageType = dfpPageType;
    }

    public void setDfpResponse(String dfpResponse) {
        this.dfpResponse = dfpResponse;
    }

    public void setAnswered(boolean isAnswered) {
        this.isAnswered = isAnswered;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public void setQuestionData(CommunityQuestionDataModel questionDataModel) {
        this.questionDataModel = questionDataModel;
    }

    @Override
    public String toString() {
        // Strings are printed inside single quotes, so an empty string shows as '' and a null
        // string shows as 'null'.
        return "CommunityMyQnAModel{" +
                "answerModelArrayList=" + answerModelArrayList +
                ", questionDataModel=" + questionDataModel +
                ", dfpPageType=" + dfpPageType +
                ", dfpAdUnitId='" + dfpAdUnitId + '\'' +
                ", nativeId='" + nativeId + '\'' +
                ", isArticle=" + isArticle +
                ", isVideo=" + isVideo +
                ", dfpResponse='" + dfpResponse + '\'' +
                ", isQuestionPostSuccView=" + isQuestionPostSuccView +
                ", succMsgSimilarQuesAndAns='" + succMsgSimilarQuesAndAns + '\'' +
                ", similarQuesHeaderMsg='" + similarQuesHeaderMsg + '\'' +
                ", adResppnse=" + adResppnse +
                ", adErrorCode=" + adErrorCode +
                '}';
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }
}
