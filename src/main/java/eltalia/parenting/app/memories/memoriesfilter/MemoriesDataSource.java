/*
 * Turns five callback-based network helpers into RxJava Observables for the memories filter
 * screen. Each Observable is cold: no request goes out until something subscribes, and each
 * subscription builds and submits its own helper. Four of them report only the marker strings that
 * MyMemoriesPresenter checks. fetchMemoriesObservable instead emits a MemoriesParentModel or ends
 * with onError. The caller's subscribeOn decides which thread the request is submitted on.
 */
package eltalia.parenting.app.memories.memoriesfilter;

import app.memories.MemoriesParentModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.community.network.DeletePostRequestHelper;
import app.community.network.GetMemoriesRequestHelper;
import app.community.network.MemoriesLikeUnlikePostHelper;
import app.community.network.MemoryPrivacyOptionRequestHelper;
import app.community.network.PostReplyRequestHelper;

import java.util.ArrayList;

/**
 * Each method wraps one request helper in Observable.create. On success it passes "1" to emitter.onNext and then
 * calls emitter.onComplete; on failure it passes "0" and does not call onComplete.
 */
public class MemoriesDataSource {

    private MemoriesParentModel discussion;

    /**
     * Submits through PostReplyRequestHelper. The second and third submit arguments are always
     * null, and the rest are forwarded in a different order from this method's parameters.
     */
    public Observable updateMemoryObservable(String status, String discussionId,
                                                   String metaData, String themeID, String source, Enum themename)
    {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                // A new helper and request are created each time subscribe(...) runs, and nothing is
                // shared between runs.
                new PostReplyRequestHelper(new PostReplyRequestHelper.PostReplyListener() {
                    @Override
                    public void onSuccess() {
                        emitter.onNext("1");
                        emitter.onComplete();

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                        emitter.onNext("0");
                    }
                }).submit(status,null, null,  discussionId,themeID,source,metaData,  themename);
            }
        });
    }

    /**
     * Sends filterId, filterImage, filterImageType and filterName, in that order, to
     * DeletePostRequestHelper.submit, and reports its outcome as "1" or "0".
     */
    public Observable filterMemoriesObservable(String filterId, String filterImage, MemoriesFilterActivity.ListType filterImageType, String filterName)
    {

        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                new DeletePostRequestHelper(new DeletePostRequestHelper.DeletePostListener() {
                    @Override
                    public void onSuccess() {
                        emitter.onNext("1");
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                        emitter.onNext("0");
                    }
                }).submit(filterId,filterImage,filterImageType, filterName);
            }
        });
    }

    /**
     * Calls requestLikeUnlike with discussionID, then two nulls, then the remaining arguments. The
     * two strings passed to onSuccess are ignored; only the "1" marker is emitted.
     */
    public Observable deleteMemoryObservable(String discussionID, String userImage, String userName, String appChannelID, Enum themeID, String remark)
    {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                new MemoriesLikeUnlikePostHelper(new MemoriesLikeUnlikePostHelper.LikeUnlikeCallback() {
                    @Override
                    public void onSuccess(String s, String s1) {
                        emitter.onNext("1");
                        emitter.onComplete();

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        emitter.onNext("0");
                    }
                }).requestLikeUnlike(discussionID, null, null, userImage,  userName,  appChannelID,  themeID,remark);
            }
        });
    }

    /**
     * This is the only method that emits a model rather than a marker, and the only one whose
     * failure ends the stream with onError. The failure message is wrapped in a plain Exception.
     */
    public Observable fetchMemoriesObservable(String mChildProfileID,String mLoggedInUserID,int pageNo, int callFrom, GetMemoriesRequestHelper.MemoryType page, ArrayList deletedIds)
    {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                new GetMemoriesRequestHelper(new GetMemoriesRequestHelper.GetMemoriesCallback() {
                    @Override
                    public void onError(int errorCode, String message) {
                        // Signals the request failure with the message received
                        emitter.onError(new Exception(message));
                    }

                    @Override
                    public void onSuccess(MemoriesParentModel communityParentModel) {
                        // The model is emitted before onComplete, so the observer handles it
                        // before the stream ends.
                        emitter.onNext(communityParentModel);
                        emitter.onComplete();
                    }
                }).requestMemories(mChildProfileID,mLoggedInUserID,pageNo, callFrom,  page, deletedIds);
            }
        });
    }
    /**
     * Asks MemoryPrivacyOptionRequestHelper to apply Privacyvisibility to discussionID. On failure
     * the status code and message are dropped, and only "0" is emitted.
     */
    public Observable fetchFilteredObservable(String discussionID, MemoriesFilterActivity.VisibilityType Privacyvisibility)
    {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                new MemoryPrivacyOptionRequestHelper(new MemoryPrivacyOptionRequestHelper.PrivacyOptionCallback() {
                    @Override
                    public void onError(int statusCode, String message) {
                        emitter.onNext("0");
                    }

                    @Override
                    public void onSuccess() {
                        emitter.onNext("1");
                        emitter.onComplete();
                    }
                }).requestPrivacyOption(discussionID, Privacyvisibility);
            }
        });
    }
}
