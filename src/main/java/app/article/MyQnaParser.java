/*
 * Converts the my-questions-and-answers JSON reply into a CommunityMyQnAParentModel and hands it
 * to a ParseCallback. parse reads the total record count, then, only when msg is "1", builds one
 * CommunityMyQnAModel per question object, each holding its question data, its url tags and its
 * answers, and reads ad placements from the dfp array. Any non-null reply reaches onSuccess, with
 * the flag true only on the msg "1" path; a null reply goes to onError with code 20. Missing
 * fields fall back to defaults instead of failing the parse.
 */
package app.article;

import app.community5.CommunityAnswerModel;
import app.community5.CommunityQuestionDataModel;
import app.community5.QuestionTag;
import app.config.AppSection;
import app.log.Logger;
import eltalia.parenting.app.community.CommunityMyQnAModel;
import eltalia.parenting.app.community.CommunityMyQnAParentModel;
import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.community.QuestionListDfpModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQnaParser {
    private final String tag = "CommunityMyQnAParser";

    public interface ParseCallback {
        void onSuccess(CommunityMyQnAParentModel model, boolean isSuccess);

        void onError(int errorCode, String message);
    }

    public void parse(JSONObject jsonObject, ParseCallback callback) {
        if (jsonObject != null) {
            CommunityMyQnAParentModel communityMyQnAParentModel = new CommunityMyQnAParentModel();
            //Total Records
            int totalRecodsCount = jsonObject.optInt("search_cnt", 0);
            // The search_cnt count (0 when absent) is stored before the msg check, so it is set
            // even on a reply whose msg is not "1".
            communityMyQnAParentModel.setTotalRecordCount(totalRecodsCount);
            // Stays false unless the msg "1" branch completes; the model is still delivered, with
            // empty lists, when it stays false.
            boolean hasSuccess =false;
            ArrayList<CommunityMyQnAModel> myQnAModelArrayList = new ArrayList<>();
            ArrayList<QuestionListDfpModel> questionListDfpModels = new ArrayList<>();
            // msg is trimmed and compared without case, so " 1 " also counts as success.
            if (jsonObject.optString("msg", "").trim().equalsIgnoreCase("1")) {
                JSONArray jsonArray = jsonObject.optJSONArray("QuestionData");

                // A missing QuestionData array leaves the question list empty, but ads are still
                // read and the success flag is still set.
                if (jsonArray != null) {
                    int totalQuestionCount = jsonArray.length();

                    for (int count = 0; count < totalQuestionCount; count++) {
                        JSONObject questionJSONObject = jsonArray.optJSONObject(count);

                        // Entries that are not JSON objects are skipped, so the result can hold
                        // fewer questions than the array length.
                        if (questionJSONObject != null) {
                            CommunityMyQnAModel communityMyQnAModel = new CommunityMyQnAModel();
                            ArrayList<CommunityAnswerModel> communityAnswerModelArrayList = new ArrayList<>();
                            CommunityQuestionDataModel communityQuestionDataModel = new CommunityQuestionDataModel();

                            communityQuestionDataModel.setQuestionTitle(questionJSONObject.optString("question_title", "").trim());
                            // posted time
                            communityQuestionDataModel.setPostedTime(questionJSONObject.optString("posted_time", ""));
                            communityQuestionDataModel.setCreaterId(questionJSONObject.optString("cid", ""));
                            communityQuestionDataModel.setAnswerCount(questionJSONObject.optInt("answer_count", 0));
                            communityQuestionDataModel.setFollowCount(questionJSONObject.optInt("follow_count", 0));
                            communityQuestionDataModel.setAbuseCount(questionJSONObject.optInt("abuse_count", 0));
                            communityQuestionDataModel.setMom(questionJSONObject.optInt("mom", 0));
                            communityQuestionDataModel.setLikeCount(questionJSONObject.optInt("like_count", 0));
                            communityQuestionDataModel.setAbuseStatus(questionJSONObject.optString("abuse_status", ""));
                            // question_type 1, or an absent value, maps to PARENTING; any other
                            // number maps to SHOPPING, so 2 gives SHOPPING.
                            communityQuestionDataModel.setQuestionType(questionJSONObject.optInt("question_type", 1) == 1 ? AppSection.PARENTING : AppSection.SHOPPING);
                            // Only the value 1 sets permanent abuse; 0, 2 or an absent field give
                            // false.
                            communityQuestionDataModel.setQuestionPermanentAbuse(questionJSONObject.optInt("permant_abuse", 0) == 1);
                            communityQuestionDataModel.setUserName(questionJSONObject.optString("username", ""));
                            communityQuestionDataModel.setUserDescription(questionJSONObject.optString("user_description", ""));

                            communityQuestionDataModel.setQuestionId(questionJSONObject.optString("question_id", ""));
                            communityQuestionDataModel.setQueAbuse(questionJSONObject.optBoolean("que_abuse", false));
                            communityQuestionDataModel.setQueFollow(questionJSONObject.optBoolean("que_follow", false));
                            communityQuestionDataModel.setDraftTitle(questionJSONObject.optString("draft_title", "").trim());

                            //question tag parsing url
                            QuestionTag questionTag;
                            ArrayList<QuestionTag> questionTagArrayList = new ArrayList<>();
                            JSONArray urlArray = questionJSONObject.optJSONArray("urls");
                            // The question is marked selected when any url entry has type pdf in
                            // any case; without a urls array setSelected is not called.
                            if (urlArray != null) {
                                boolean isFromExpertPanel = false;
                                for (int urlcount = 0; urlcount < urlArray.length(); urlcount++) {
                                    questionTag = new QuestionTag();
                                    JSONObject urlObject = urlArray.optJSONObject(urlcount);

                                    if (urlObject.optString("type").equalsIgnoreCase("pdf")) {
                                        isFromExpertPanel = true;
                                    }

                                    questionTag.setType(urlObject.optString("type"));
                                    questionTag.setSource(urlObject.optString("source"));
                                    // Sizes missing from a url entry default to 1024.
                                    questionTag.setWidth(urlObject.optInt("width", 1024));
                                    questionTag.setHeight(urlObject.optInt("height", 1024));
                                    questionTagArrayList.add(questionTag);
                                }
                                communityQuestionDataModel.setSelected(isFromExpertPanel);
                            }
                            // setChildList receives a list in every case, empty when the question
                            // has no urls.
                            communityQuestionDataModel.setChildList(questionTagArrayList);

                            //answer parsing
                            JSONArray ansJSONArr = questionJSONObject.optJSONArray("answers");
                            if (ansJSONArr != null) {
                                int communityAnswersJsonCount = ansJSONArr.length();
                                for (int ansCount = 0; ansCount < communityAnswersJsonCount; ansCount++) {
                                    JSONObject ansJSONObject = ansJSONArr.optJSONObject(ansCount);
                                    // Non-object answer entries are skipped, so the answer list
                                    // can be shorter than the answers array.
                                    if (ansJSONObject != null) {
                                        CommunityAnswerModel communityAnswerModel = new CommunityAnswerModel();
                                        String strAnswerId = ansJSONObject.optString("answer_id", "");
                                        Logger.getInstance().logError(tag, "ansIdString: " + strAnswerId);

                                        // answer tags are read from the answer's urls
                                        ArrayList<QuestionTag> ansTagArrayList = new ArrayList<>();
                                        JSONArray ansUrlArray = ansJSONObject.optJSONArray("urls");
                                        // Answers use the same rule as questions: any url entry of
                                        // type pdf marks the answer as by an expert, and all
                                        // entries become the answer's tags.
                                        if (ansUrlArray != null) {
                                            boolean isFromExpertPanel = false;
                                            for (int urlcount = 0; urlcount < ansUrlArray.length(); urlcount++) {
                                                questionTag = new QuestionTag();
                                                JSONObject ansUrlObject = ansUrlArray.optJSONObject(urlcount);

                                                if (ansUrlObject.optString("type").equalsIgnoreCase("pdf")) {
                                                    isFromExpertPanel = true;
                                                }

                                                questionTag.setType(ansUrlObject.optString("type"));
                                                questionTag.setSource(ansUrlObject.optString("source"));
                                                questionTag.setWidth(ansUrlObject.optInt("width", 1024));
                                                questionTag.setHeight(ansUrlObject.optInt("height", 1024));
                                                ansTagArrayList.add(questionTag);
                                            }
                                            communityAnswerModel.setAnswerByExpert(isFromExpertPanel);
                                        }

                                        communityAnswerModel.setAnsTags(ansTagArrayList);
                                        communityAnswerModel.setAnswerId(strAnswerId);
                                        communityAnswerModel.setAnswerCreaterId(ansJSONObject.optString("acid", ""));
                                        communityAnswerModel.setAnswerDetails(ansJSONObject.optString("answer_details", "").trim());
                                        communityAnswerModel.setAnsLikeCount(ansJSONObject.optInt("ans_like_count", 0));
                                        communityAnswerModel.setAnsType(ansJSONObject.optInt("answer_type", 0));
                                        communityAnswerModel.setAnsQuestionType(ansJSONObject.optInt("ans_question_type", 0));
                                        communityAnswerModel.setAnsAbuseCount(ansJSONObject.optInt("ans_abuse_count", 0));
                                        communityAnswerModel.setAnsPostedTime(ansJSONObject.optString("ans_posted_time", ""));
                                        communityAnswerModel.setAnsUserDescription(ansJSONObject.optString("ans_user_description", ""));
                                        // The detail text falls back to the short description read
                                        // just above, so setAnsUserDescription must run before
                                        // this line; with neither field present both end up empty.
                                        communityAnswerModel.setAnsUserDescriptionDetail(ansJSONObject.optString("ans_user_description_detail", communityAnswerModel.getAnsUserDescription()));
                                        communityAnswerModel.setAnsUserName(ansJSONObject.optString("ans_user_name", ""));
                                        communityAnswerModel.setAnsUserImageUrl(ansJSONObject.optString("ans_userpic", ""));
                                        communityAnswerModel.setAnsUserType(ansJSONObject.optString("ans_user_type", ""));
                                        communityAnswerModel.setAnsAbuse(ansJSONObject.optBoolean("ans_abuse", false));
                                        communityAnswerModel.setAnsLike(ansJSONObject.optBoolean("ans_like", false));
                                        communityAnswerModel.setExpertAvailable(ansJSONObject.optBoolean("is_specialist_available", false));
                                        // ans_is_specialist true marks the author as EXPERT and
                                        // false or absent as NORMAL; this is separate from the
                                        // pdf-based setAnswerByExpert flag.
                                        if(ansJSONObject.optBoolean("ans_is_specialist", false)){
                                            communityAnswerModel.setUserType(MyProfileDetailPage.UserType.EXPERT);
                                        }else{
                                            communityAnswerModel.setUserType(MyProfileDetailPage.UserType.NORMAL);
                                        }
                                        // Only the value 1 marks the answer as permanently abused.
                                        communityAnswerModel.setAnsPermanentAbuse(ansJSONObject.optInt("ans_permant_abuse", 0) == 1);
                                        communityAnswerModelArrayList.add(communityAnswerModel);
                                    }
                                }
                            }

                            communityMyQnAModel.setQuestionData(communityQuestionDataModel);
                            communityMyQnAModel.setAnswers(communityAnswerModelArrayList);
                            myQnAModelArrayList.add(communityMyQnAModel);
                        }
                    }
                }

                //DFP Ads Parsing
                JSONArray jsonArrayDfp = jsonObject.optJSONArray("dfp");
                // Ads are read only on the msg "1" path; each entry gives an ad unit (empty if
                // absent) and a position (0 if absent), and a JSONException on one entry is
                // printed and that entry skipped.
                if (jsonArrayDfp != null) {
                    for (int dfs = 0; dfs < jsonArrayDfp.length(); dfs++) {
                        try {
                            JSONObject jsonObjectDfp = (JSONObject) jsonArrayDfp.get(dfs);
                            QuestionListDfpModel questionListDfpModel = new QuestionListDfpModel();
                            questionListDfpModel.setDfpAdUnit(jsonObjectDfp.optString("dfpadUnit", ""));
                            questionListDfpModel.setPosition(jsonObjectDfp.optInt("position", 0));
                            questionListDfpModels.add(questionListDfpModel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                hasSuccess = true;
            }
            // Both lists are attached for every non-null reply, empty when msg is not "1".
            communityMyQnAParentModel.setMyQnAModelList(myQnAModelArrayList);
            communityMyQnAParentModel.setQuestionListDFPModels(questionListDfpModels);
            Logger.getInstance().logError(tag, "communityMyQnAParentModel: " + communityMyQnAParentModel);
            callback.onSuccess(communityMyQnAParentModel,hasSuccess);
        } else {
            callback.onError(20, "CommunityMyQnAParser Response is null");
        }
    }
}
