/*
 * Turns one JSON page of teething articles into ArticleInfo objects and reports the result through
 * a single callback call: onError for a null or failed response, otherwise onSuccess with the
 * list.
 */
package app.parser;

import app.teeth.model.ArticleInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a page of teething articles, in the same form as the other tools' article lists.
 */
public class ArticlesResponseParser {

    public interface Callback {
        void onSuccess(ArrayList articles);

        void onError(String message);
    }

    public static void parse(JSONObject response, Callback callback) {
        // Success needs msg equal to "1", ignoring case; otherwise the error text comes from
        // "error", or is "" when that key is absent.
        if (response == null || !response.optString("msg", "").equalsIgnoreCase("1")) {
            callback.onError(response == null ? "response null" : response.optString("error", ""));
            return;
        }
        // One show-more URL per page, copied onto each article.
        String showMore = response.optString("ShowmoreUrl", "");
        JSONArray items = response.optJSONArray("ArticleInfo");
        ArrayList<ArticleInfo> articles = new ArrayList<>();
        // A missing ArticleInfo array yields an empty list and still counts as success.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject obj = items.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            if (obj == null) {
                continue;
            }
            ArticleInfo article = new ArticleInfo();
            article.setId(obj.optString("id", ""));
            article.setTitle(obj.optString("title", ""));
            article.setDescription(obj.optString("discription", ""));
            article.setImgUrl(obj.optString("img_url", ""));
            article.setLikeCount(obj.optInt("like_count", 0));
            // The view count is stored as the article's sort order.
            article.setSortOrder(obj.optInt("view_count", 0));
            article.setStatus(obj.optInt("status", 0));
            article.setCreatedDate(obj.optString("created_date", ""));
            article.setUpdatedDate(obj.optString("updated_date", ""));
            article.setLiked(obj.optBoolean("islike", false));
            article.setShareLink(obj.optString("sharelink", ""));
            article.setLinkUrl(obj.optString("link_url", ""));
            // -1 marks an image size the server did not send.
            article.setImgWidth(obj.optInt("imgwidth", -1));
            article.setImgHeight(obj.optInt("imgheight", -1));
            article.setShowmoreUrl(showMore);
            articles.add(article);
        }
        callback.onSuccess(articles);
    }
}
