/*
 * Turns a memories JSON response into a MemoriesParentModel and reports it through a
 * ParserCallback. When msg is "1", each result entry becomes a MemoriesModel. The model is filled
 * from the post's own fields, its first comment with abuseStatus 0, product ids, child tags,
 * contest records, and optional milestone and bumpie objects. The top-level keywordList and dfp
 * arrays become the keyword and ad-slot lists. Any other msg still ends in onParsed with a bare
 * parent model and the status, so the caller decides. A null response goes to onError instead.
 */
package app.community.network;

import app.memories.BumpieModel;
import app.community5.CommunityKeywordModel;
import app.log.Logger;
import app.memories.MemoriesDetailModel;
import app.memories.MemoriesModel;
import app.memories.MemoriesParentModel;
import app.memories.MemoriesUserModel;
import app.memories.PagedFilterConfig;
import app.milestone.model.MilestoneModel;
import app.memories.QuestionListDfpModel;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoriesDetailParser {
    private final String tag = "GetMemoriesDetailParser";

    /**
     * onParsed receives the trimmed msg with the model so the caller can tell success from any
     * other status.
     */
    public interface ParserCallback {
        void onParsed(MemoriesParentModel model, String status);
        void onError(int errorCode, String message);
    }

    /**
     * A null response ends in onError with code 20; otherwise onParsed is the callback used.
     */
    public void parse(JSONObject response, ParserCallback callback, int pageNo) {
        if (response != null) {
            MemoriesParentModel memoriesParentModel = new MemoriesParentModel();
            ArrayList memoriesArrayList = new ArrayList();
            ArrayList dfpList = new ArrayList();
            ArrayList keywordList = new ArrayList();
            // msg is trimmed and compared ignoring case, so " 1 " counts as success. Any other
            // value skips all parsing, and the parent model's three lists are never set.
            String status = response.optString("msg", "").trim();
            if (status.equalsIgnoreCase("1")) {
                // One try covers every result and the keyword list. Suppose getJSONObject meets a
                // comment that is not an object: the loop stops there, memories already added are
                // kept, and keywords are skipped. The dfp parsing and the setters below still run,
                // so the caller gets a partial model.
                try {
                    MemoriesModel memoriesModel;
                    JSONArray resultArray = response.optJSONArray("result");
                    if (resultArray != null) {
                        for (int resultIdx = 0; resultIdx < resultArray.length(); resultIdx++) {
                            JSONObject resultObj = resultArray.optJSONObject(resultIdx);
                            JSONArray commentsArray = resultObj.optJSONArray("comments");
                            memoriesModel = new MemoriesModel();
                            // A missing comments array gives an empty comment text. If every
                            // comment has a non-zero abuseStatus, no comment field is set here and
                            // the model keeps its defaults.
                            if (commentsArray == null) {
                                memoriesModel.setPostComment("");
                            } else {
                                // Only the first comment without abuse status is taken.
                                for (int j = 0; j < commentsArray.length(); j++) {
                                    JSONObject commentObj = commentsArray.getJSONObject(j);
                                    if (commentObj.optInt("abuseStatus", 0) == 0) {
                                        memoriesModel.setCommentByExpertAvailable(commentObj.optBoolean("is_specialist_available", false));
                                        if (commentObj.optBoolean("is_specialist", false)) {
                                            Logger.getInstance().logError("GetMemoriesDetailParser", "EXPERT");
                                            memoriesModel.setCommentByExpertType(MyProfileDetailPage.UserType.EXPERT);
                                        } else {
                                            memoriesModel.setCommentByExpertType(MyProfileDetailPage.UserType.NORMAL);
                                        }
                                        memoriesModel.setCommentGivenBy(commentObj.optString("userName").trim());
                                        memoriesModel.setCommentGivenByUid(commentObj.optString("commentCreatorId"));
                                        memoriesModel.setCommentId(commentObj.optString("commentId"));
                                        memoriesModel.setPostComment(commentObj.optString("comment", "").trim());
                                        memoriesModel.setCommentGivenByDesc(commentObj.optString("userDesc"));
                                        memoriesModel.setCommentGivenByDescDetail(commentObj.optString("userDetailDesc"));
                                        memoriesModel.setCommentGivenByImageUrl(commentObj.optString("userPic"));
                                        memoriesModel.setMemoryType(commentObj.optInt("isMemories"));
                                        // Comment gender is read without a default, so a missing
                                        // userGender reads as 0 and gives Male; any other value
                                        // gives Female. Both branches break, so for
                                        // [{abuseStatus:1},{abuseStatus:0,userGender:1}] the
                                        // second comment is used and gives Female.
                                        if (commentObj.optInt("userGender") == 0) {
                                            memoriesModel.setCommentGivenByType("Male");
                                            break;
                                        }
                                        memoriesModel.setCommentGivenByType("Female");
                                        break;
                                    }
                                }
                            }
                            memoriesModel.setPostGivenByName(resultObj.optString("userName"));
                            memoriesModel.setPostId(resultObj.optString("memoryId"));
                            memoriesModel.setPostImageUrl(resultObj.optString("memoryImage"));
                            memoriesModel.setExpertAvailable(resultObj.optBoolean("is_specialist_available", false));
                            if (resultObj.optBoolean("is_specialist", false)) {
                                memoriesModel.setExpertType(MyProfileDetailPage.UserType.EXPERT);
                            } else {
                                memoriesModel.setExpertType(MyProfileDetailPage.UserType.NORMAL);
                            }
                            memoriesModel.setPostPrivate(resultObj.optBoolean("privacyOption", false));
                            // Any non-zero isMemoryDeleted, for example 2, marks the post deleted.
                            if (resultObj.optInt("isMemoryDeleted", 0) != 0) {
                                memoriesModel.setPostDeleted(true);
                            } else {
                                memoriesModel.setPostDeleted(false);
                            }
                            // Numeric fields are stored as strings built from optInt, so a missing
                            // key becomes "0"; an absent likeCount, for instance, is stored as
                            // "0".
                            memoriesModel.setPostAbuse("" + resultObj.optInt("isMemoryRejected"));
                            memoriesModel.setPostGivenByProfileImageUrl(resultObj.optString("userPic"));
                            memoriesModel.setPostGivenByProfileDesc(resultObj.optString("userDesc"));
                            memoriesModel.setPostGivenByProfileDescDetail(resultObj.optString("userDetailDesc"));
                            memoriesModel.setPostText(resultObj.optString("memoryCaption").trim());
                            memoriesModel.setPostLikeCount("" + resultObj.optInt("likeCount"));
                            memoriesModel.setPostCommentCount("" + resultObj.optInt("commentCount"));
                            memoriesModel.setImageWidth("" + resultObj.optInt("imageWidth"));
                            memoriesModel.setImageHeight("" + resultObj.optInt("imageHeight"));
                            memoriesModel.setAbuse(resultObj.optBoolean("isAbuse", false));
                            memoriesModel.setVideoType(resultObj.optInt("isVideo"));
                            memoriesModel.setVideoUrl(resultObj.optString("videoUrl"));
                            if (resultObj.optInt("isShare", 0) != 0) {
                                memoriesModel.setShareable(true);
                            } else {
                                memoriesModel.setShareable(false);
                            }
                            // Post gender defaults to -1, so only 0 (Male) and 1 (Female) are
                            // named and anything else gives "". The comment gender above instead
                            // treats a missing value as Male.
                            if (resultObj.optInt("userGender", -1) == 0) {
                                memoriesModel.setPostGivenByType("Male");
                            } else if (resultObj.optInt("userGender", -1) == 1) {
                                memoriesModel.setPostGivenByType("Female");
                            } else {
                                memoriesModel.setPostGivenByType("");
                            }
                            memoriesModel.setPostDateTime(resultObj.optString("postDateTime"));
                            memoriesModel.setPostGivenById(resultObj.optString("memoryCreatorId"));
                            memoriesModel.setDorraRoId(resultObj.optString("dorraRoId", ""));
                            // Each product becomes a PagedFilterConfig. The JSON key, not the
                            // setter name, tells what a field holds: productId goes through
                            // setName and catId through setValue. Missing isActive and isInStock
                            // default to 1 and isCombo to 0.
                            ArrayList pagedFilterConfigs = new ArrayList();
                            JSONArray productIdsArray = resultObj.optJSONArray("productIDs");
                            if (productIdsArray != null) {
                                for (int p = 0; p < productIdsArray.length(); p++) {
                                    JSONObject productObject = productIdsArray.getJSONObject(p);
                                    PagedFilterConfig filterConfig = new PagedFilterConfig();
                                    filterConfig.setName(productObject.optString("productId"));
                                    filterConfig.setPage(productObject.optInt("isActive", 1));
                                    filterConfig.setCount(productObject.optInt("isCombo", 0));
                                    filterConfig.setLimit(productObject.optInt("isInStock", 1));
                                    filterConfig.setValue(productObject.optString("catId", ""));
                                    filterConfig.setCode(productObject.optString("subCatId", ""));
                                    filterConfig.setLabel(productObject.optString("brandId", ""));
                                    pagedFilterConfigs.add(filterConfig);
                                }
                            }
                            // Shop items and child tags are always set, as empty lists when their
                            // arrays are absent.
                            memoriesModel.setShopItems(pagedFilterConfigs);
                            ArrayList childTagArr = new ArrayList();
                            JSONArray childTagArray = resultObj.optJSONArray("childTag");
                            if (childTagArray != null) {
                                for (int childTagIdx = 0; childTagIdx < childTagArray.length(); childTagIdx++) {
                                    JSONObject childObj = childTagArray.getJSONObject(childTagIdx);
                                    MemoriesUserModel memoriesUserModel = new MemoriesUserModel();
                                    // The child's chilsDob value is stored through setUserPic; the
                                    // key, not the setter, tells what it holds.
                                    memoriesUserModel.setUserPic(childObj.optString("chilsDob"));
                                    memoriesUserModel.setUserName(childObj.optString("childName"));
                                    // chilsGender defaults to 2, so a missing or unknown value
                                    // leaves the child's desc unset; 1 gives Female and 0 gives
                                    // Male.
                                    if (childObj.optInt("chilsGender", 2) == 1) {
                                        memoriesUserModel.setUserDesc("Female");
                                    } else if (childObj.optInt("chilsGender", 2) == 0) {
                                        memoriesUserModel.setUserDesc("Male");
                                    }
                                    childTagArr.add(memoriesUserModel);
                                }
                            }
                            memoriesModel.setChildTags(childTagArr);
                            ArrayList contestList = new ArrayList();
                            JSONArray contestArray = resultObj.optJSONArray("contestRecords");
                            if (contestArray != null) {
                                for (int k = 0; k < contestArray.length(); k++) {
                                    JSONObject contestObject = contestArray.getJSONObject(k);
                                    // Contest fields also go through setters whose names differ
                                    // from the keys: contestId through setTitle, rank through
                                    // setGender and isWinner through setAbuseStatus.
                                    MemoriesDetailModel contestDetail = new MemoriesDetailModel();
                                    contestDetail.setTitle(contestObject.optString("contestId"));
                                    contestDetail.setDesc(contestObject.optString("contestName"));
                                    contestDetail.setTag(contestObject.optString("contestStatus"));
                                    contestDetail.setAbuseStatus(contestObject.optInt("isWinner"));
                                    contestDetail.setGender(contestObject.optInt("rank"));
                                    contestDetail.setImageUrl(contestObject.optString("Results"));
                                    contestDetail.setLink(contestObject.optString("userId"));
                                    contestDetail.setDate(contestObject.optString("prize"));
                                    contestDetail.setLikeCount(contestObject.optInt("isActive"));
                                    contestDetail.setPosition(contestObject.optInt("isWinnerbased"));
                                    contestDetail.setReplyCount(contestObject.optInt("isResultDeclared"));
                                    contestList.add(contestDetail);
                                }
                                // setContestList runs only when contestRecords exists; without it
                                // the model keeps whatever contest list it holds by default.
                                memoriesModel.setContestList(contestList);
                            }
                            // A milestone key whose value is not an object still attaches a
                            // MilestoneModel, with none of its fields filled.
                            if (resultObj.has("milestone")) {
                                JSONObject milestoneObject = resultObj.optJSONObject("milestone");
                                MilestoneModel milestoneModel = new MilestoneModel();
                                if (milestoneObject != null) {
                                    milestoneModel.setSubtitle(milestoneObject.optString("milestoneDate", ""));
                                    milestoneModel.setTitle(milestoneObject.optString("frameTitle", ""));
                                    milestoneModel.setMilestoneId(milestoneObject.optString("milestoneId", ""));
                                    milestoneModel.setMilestoneSubCatId(milestoneObject.optString("milestoneCatId", ""));
                                    milestoneModel.setDescription(milestoneObject.optString("frameId", ""));
                                }
                                memoriesModel.setMilestoneModel(milestoneModel);
                            }
                            if (resultObj.has("bumpie")) {
                                try {
                                    // If bumpie is not an object, optJSONObject returns null and
                                    // the exception from has() is caught here, so the memory is
                                    // still added without a bumpie. A bumpie without weekNumber is
                                    // also skipped.
                                    JSONObject bImage = resultObj.optJSONObject("bumpie");
                                    if (bImage.has("weekNumber")) {
                                        BumpieModel bumpeData = new BumpieModel();
                                        bumpeData.setWeekNumber(bImage.optString("weekNumber"));
                                        bumpeData.setBumpieId(bImage.optString("bumpieId"));
                                        bumpeData.setBumpieDate(bImage.optString("bumpieDate"));
                                        memoriesModel.setBumpieModel(bumpeData);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            memoriesArrayList.add(memoriesModel);
                        }
                    }
                    if (response.has("keywordList")) {
                        // hasMore is set whenever keywordList is present, even when the array is
                        // empty.
                        memoriesParentModel.setHasMore(true);
                        Logger.getInstance().logDebug(tag, "REEEEEEEEEEEE==>" + response.toString());
                        JSONArray keywordListArray = response.getJSONArray("keywordList");
                        for (int j = 0; j < keywordListArray.length(); j++) {
                            CommunityKeywordModel keywordModel = new CommunityKeywordModel();
                            keywordModel.setKeywordTitle(keywordListArray.getString(j));
                            keywordList.add(keywordModel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.getInstance().logError(tag, "memoriesArrayList: " + memoriesArrayList);
                // dfp is read after the main try, with a separate try for each entry. A
                // JSONException on one entry skips only that entry. A missing dfpadUnit gives ""
                // and a missing position gives 0.
                JSONArray dfpArray = response.optJSONArray("dfp");
                if (dfpArray != null) {
                    for (int i = 0; i < dfpArray.length(); i++) {
                        try {
                            JSONObject dfpObject = (JSONObject) dfpArray.get(i);
                            QuestionListDfpModel listDfpModel = new QuestionListDfpModel();
                            listDfpModel.setDfpAdUnit(dfpObject.optString("dfpadUnit", ""));
                            listDfpModel.setPosition(dfpObject.optInt("position", 0));
                            dfpList.add(listDfpModel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                memoriesParentModel.setMemoriesArrayList(memoriesArrayList);
                memoriesParentModel.setMemoriesDfpList(dfpList);
                memoriesParentModel.setMemoriesTagList(keywordList);
            }
            callback.onParsed(memoriesParentModel, status);
        } else {
            callback.onError(20, "GetMemoriesDetailParser Response is null");
        }
    }
}
