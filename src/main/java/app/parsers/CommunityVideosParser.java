/*
 * Turns a community-videos response into three lists (videos, keywords and ad slots) and passes
 * them to a CommunityVideosCallback. The lists live in instance fields, so a reused parser can
 * hand back lists from an earlier call. A null or empty object is reported as error 100. Any
 * exception thrown while walking the response is caught and reported as error 1002.
 */
package app.parsers;

import app.community5.CommunityKeywordModel;
import app.community5.CommunityVideoModel;
import eltalia.parenting.app.community.QuestionListDfpModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityVideosParser {
    private final String tag = CommunityVideosParser.class.getSimpleName();
    /**
     * These fields outlive a single parse call and are replaced only when the response has at
     * least one video.
     */
    private ArrayList keywords = new ArrayList();
    private ArrayList videos = new ArrayList();
    private ArrayList dfpAds = new ArrayList();

    public void parse(JSONObject jsonObject, CommunityVideosCallback callback) {
        try {
            // A present but empty object such as {} also takes the error-100 branch, because
            // length() is 0.
            if (jsonObject != null && jsonObject.length() > 0) {
                // optJSONArray gives null when "videos" is missing or not an array, so the
                // length() call below then throws, and the outer catch reports error 1002.
                JSONArray jsonArray = jsonObject.optJSONArray("videos");
                // If "videos" is empty, the three lists are not rebuilt. onSuccess then receives
                // whatever the fields already hold: empty lists on a fresh instance, or the lists
                // from an earlier parse on a reused one.
                if (jsonArray.length() > 0) {
                    videos = new ArrayList();
                    keywords = new ArrayList();
                    dfpAds = new ArrayList();
                    JSONArray keywordArray = jsonObject.optJSONArray("keywordList");
                    JSONArray dfpArray = jsonObject.optJSONArray("dfp");
                    // The null check sits in the loop condition, so a missing "keywordList" just
                    // leaves the keyword list empty. Each entry is kept as its toString() text and
                    // starts unchecked.
                    for (int i = 0; keywordArray != null && i < keywordArray.length(); i++) {
                        CommunityKeywordModel keywordModel = new CommunityKeywordModel();
                        keywordModel.setChecked(false);
                        keywordModel.setKeywordTitle(keywordArray.opt(i).toString());
                        keywords.add(keywordModel);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws on an entry that is not an object. That aborts the
                        // whole parse into error 1002, dropping any videos already collected in
                        // this call.
                        JSONObject obj = jsonArray.getJSONObject(i);
                        CommunityVideoModel model = new CommunityVideoModel();
                        model.setVideoKeyword(obj.optString("keyword", ""));
                        model.setVideoTitle(obj.optString("title", ""));
                        model.setVideoUniqueId(obj.optString("id", ""));
                        model.setVideoUrl(obj.optString("url", ""));
                        // Missing counts default to 0 and a missing "isLike" defaults to not
                        // liked.
                        model.setVideoLikeCount(obj.optInt("like_count", 0));
                        model.setVideoViewCount(obj.optInt("view_count", 0));
                        model.setCreatedDate(obj.optString("created_date", ""));
                        model.setUpdateDate(obj.optString("updated_date", ""));
                        model.setUploadedBy(obj.optString("uploaded_by", ""));
                        model.setLiked(obj.optBoolean("isLike", false));
                        videos.add(model);
                    }
                    if (dfpArray != null) {
                        for (int i = 0; i < dfpArray.length(); i++) {
                            try {
                                // Each ad entry has its own try, so an entry that is not an object
                                // fails the cast and is skipped while the other ads are still
                                // added.
                                JSONObject object = (JSONObject) dfpArray.get(i);
                                QuestionListDfpModel model = new QuestionListDfpModel();
                                model.setDfpAdUnit(object.optString("dfpadUnit", ""));
                                model.setPosition(object.optInt("position", 0));
                                dfpAds.add(model);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // This runs for every non-empty object that gets past the videos check, including
                // one whose "videos" array is empty.
                callback.onSuccess(videos, keywords, dfpAds);
            } else {
                callback.onError(100, "NULL_POINTER_EXCEPTION");
            }
        } catch (Exception e) {
            callback.onError(1002, "JSON_EXCEPTION");
        }
    }

    public interface CommunityVideosCallback {
        void onSuccess(ArrayList videos, ArrayList keywords, ArrayList dfpAds);

        void onError(int errorCode, String errorMessage);
    }
}
