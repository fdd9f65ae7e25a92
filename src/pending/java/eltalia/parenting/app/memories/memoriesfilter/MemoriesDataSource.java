package eltalia.parenting.app.memories.memoriesfilter;

import app.memories.MemoriesParentModel;

import Sb.e_2;
import Sb.f_2;
import Sb.g_2;

import app.community.network.DeletePostRequestHelper;
import app.community.network.GetMemoriesRequestHelper;
import app.community.network.MemoriesLikeUnlikePostHelper;
import app.community.network.MemoryPrivacyOptionRequestHelper;
import app.community.network.PostReplyRequestHelper;

import java.util.ArrayList;

/**
 * Each method wraps one request helper in e_2.c. On success it passes "1" to emitter.b and then
 * calls emitter.onComplete; on failure it passes "0" and does not call onComplete.
 */
public class MemoriesDataSource {

    private MemoriesParentModel discussion;

    public e_2 updateMemoryObservable(String status, String discussionId,
                                                   String metaData, String themeID, String source, Enum themename)
    {
        return e_2.c(new g_2() {
            @Override
            public void a(f_2 emitter) {
                // A new helper and request are created each time a(...) runs, and nothing is
                // shared between runs.
                new PostReplyRequestHelper(new PostReplyRequestHelper.PostReplyListener() {
                    @Override
                    public void onSuccess() {
                        emitter.b("1");
                        emitter.onComplete();

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                        emitter.b("0");
                    }
                }).submit(status,null, null,  discussionId,themeID,source,metaData,  themename);
            }
        });
    }

    public e_2 filterMemoriesObservable(String filterId, String filterImage, MemoriesFilterActivity.ListType filterImageType, String filterName)
    {

        return e_2.c(new g_2() {
            @Override
            public void a(f_2 emitter) {
                // All four arguments are forwarded to submit in the same order they are received.
                new DeletePostRequestHelper(new DeletePostRequestHelper.DeletePostListener() {
                    @Override
                    public void onSuccess() {
                        emitter.b("1");
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                        emitter.b("0");
                    }
                }).submit(filterId,filterImage,filterImageType, filterName);
            }
        });
    }

    public e_2 deleteMemoryObservable(String discussionID, String userImage, String userName, String appChannelID, Enum themeID, String remark)
    {
        return e_2.c(new g_2() {
            @Override
            public void a(f_2 emitter) {
                new MemoriesLikeUnlikePostHelper(new MemoriesLikeUnlikePostHelper.LikeUnlikeCallback() {
                    @Override
                    public void onSuccess(String s, String s1) {
                        emitter.b("1");
                        emitter.onComplete();

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        emitter.b("0");
                    }
                }).submit(discussionID, null, null, userImage,  userName,  appChannelID,  themeID,remark);
            }
        });
    }

    public e_2 fetchMemoriesObservable(String mChildProfileID,String mLoggedInUserID,int pageNo, int callFrom, GetMemoriesRequestHelper.MemoryType page, ArrayList deletedIds)
    {
        return e_2.c(new g_2() {
            @Override
            public void a(f_2 emitter) {
                new GetMemoriesRequestHelper(new GetMemoriesRequestHelper.GetMemoriesCallback() {
                    @Override
                    public void onError(int errorCode, String message) {
                        // Emits the stored discussion, which is never assigned here
                        emitter.b(discussion);
                    }

                    @Override
                    public void onSuccess(MemoriesParentModel communityParentModel) {
                        // The model is passed on as received, with no null check. The presenter
                        // turns a null into view.onError.
                        emitter.b(communityParentModel);
                        emitter.onComplete();
                    }
                }).requestMemories(mChildProfileID,mLoggedInUserID,pageNo, callFrom,  page, deletedIds);
            }
        });
    }
    public e_2 fetchFilteredObservable(String discussionID, MemoriesFilterActivity.VisibilityType Privacyvisibility)
    {
        return e_2.c(new g_2() {
            @Override
            public void a(f_2 emitter) {
                new MemoryPrivacyOptionRequestHelper(new MemoryPrivacyOptionRequestHelper.PrivacyOptionCallback() {
                    @Override
                    public void onError(int statusCode, String message) {
                        // The status code and message are dropped, so callers only ever see "0".
                        emitter.b("0");
                    }

                    @Override
                    public void onSuccess() {
                        emitter.b("1");
                        emitter.onComplete();
                    }
                }).requestPrivacyOption(discussionID, Privacyvisibility);
            }
        });
    }
}
