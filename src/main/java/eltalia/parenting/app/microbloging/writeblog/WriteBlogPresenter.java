/*
 * Sits between the blog editor view and the request helpers. Each method first calls showProgress
 * on the view, then starts a request whose callback reports back through WriteBlogView. saveDraft
 * fetches a blog through DetailRequestHelper with the type "draft". The two publish methods pass
 * the same arguments to BlogPublishHelper and differ only in the action string and in which
 * success method they call. The view and context are held for the presenter's whole lifetime.
 */
package eltalia.parenting.app.microbloging.writeblog;

import android.content.Context;

import app.blog.BlogModel;

import requests.BlogPublishHelper;
import app.blog2.DetailRequestHelper;

import app.log.Logger;

import app.res.StringRes;

import org.json.JSONArray;
import org.json.JSONObject;

public class WriteBlogPresenter {
    /**
     * Prefix for every log line written by the publish callbacks.
     */
    private final String tag;

    private WriteBlogView view;
    private Context context;

    public WriteBlogPresenter(WriteBlogView view, Context context) {
        this.tag = "DiscusionDetailPresenterImp";
        this.view = view;
        this.context = context;
    }

    /**
     * The url goes to requestDetail together with the type "draft". An error calls onDraftError,
     * while an empty result calls no view method at all.
     */
    public void saveDraft(String url) {
        this.view.showProgress();

        DetailRequestHelper detailRequestHelper = new DetailRequestHelper(new DetailRequestHelper.DetailCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                view.onDraftError();
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onSuccess(BlogModel value) {
                // The view receives the parsed BlogModel of the saved draft.
                view.onDraftSaved(value);
            }
        });
        detailRequestHelper.requestDetail(url, "draft");
    }

    /**
     * On error the view is told through onDraftError, after a log entry.
     */
    public void publishBlog(String title, String weburl, String content,
                           JSONArray categories, JSONArray tags, JSONArray media,
                           int moderation, String blogTypeDraft, String callQuries, String blogTypePublish) {
        this.view.showProgress();
        BlogPublishHelper blogPublishHelper = new BlogPublishHelper(new BlogPublishHelper.PublishCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The full response JSON is logged before the view is told.
                Logger.getInstance().logError(tag, "makePublishRequest==>onBlogPublishDraftBlogSuccess==>" + data.toString());
                view.onPublishSuccess(data);
            }

            @Override
            public void onError(String errorMessage) {
                Logger.getInstance().logError(tag, "makePublishRequest==>onBlogPublishDraftBlogError==>" + errorMessage);
                view.onDraftError();
            }
        });
        // The action string comes from resources. weburl is passed before title, matching the
        // order of the helper's parameters.
        blogPublishHelper.publish(weburl, title, context.getString(StringRes.publishBlogAction),
                categories, tags, media, moderation,
                blogTypeDraft, callQuries, blogTypePublish);
    }

    /**
     * Same request as publishBlog with a different action string. Success goes to
     * onPublishWithTypeSuccess, so the view can tell which call finished. Errors go to
     * onDraftError as in publishBlog.
     */
    public void publishBlogWithType(String title, String weburl, String content,
                                    JSONArray categories, JSONArray tags, JSONArray media,
                                    int moderation, String blogTypeDraft, String callQuries, String blogTypePublish) {
        this.view.showProgress();
        BlogPublishHelper blogPublishHelper = new BlogPublishHelper(new BlogPublishHelper.PublishCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                Logger.getInstance().logError(tag, "makePublishRequest==>onBlogPublishDraftBlogSuccess==>" + data.toString());
                // A separate success callback lets the view tell this call apart from publishBlog.
                view.onPublishWithTypeSuccess(data);
            }

            @Override
            public void onError(String errorMessage) {
                Logger.getInstance().logError(tag, "makePublishRequest==>onBlogPublishDraftBlogError==>" + errorMessage);
                view.onDraftError();
            }
        });
        // Identical to publishBlog apart from the action string resource.
        blogPublishHelper.publish(weburl, title, context.getString(StringRes.publishBlogWithTypeAction),
                categories, tags, media, moderation,
                blogTypeDraft, callQuries, blogTypePublish);
    }


}
