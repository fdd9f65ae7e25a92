/*
 * Callbacks through which WriteBlogPresenter reports progress, draft results and publish results
 * back to the editor screen.
 */
package eltalia.parenting.app.microbloging.writeblog;

import app.blog.BlogModel;

import org.json.JSONObject;

interface WriteBlogView {

    void onDraftSaved(BlogModel data);

    void onDraftError();

    void onPublishSuccess(JSONObject data);

    void onPublishWithTypeSuccess(JSONObject data);

    void showProgress();
}
