/*
 * Connects the memories filter screen to MemoriesDataSource and the stored user profile.
 * loadChildren reads the profile's children, keeps only those not marked as expected, caches them
 * and shows them. showChildById searches that cache, so it finds nothing until loadChildren has
 * run. Each of the other public methods subscribes once to one data source Observable, using an
 * anonymous Observer that hides progress. A model or a "1" marker goes to a success callback on
 * the view; anything else, including an error, goes to a failure callback.
 */
package eltalia.parenting.app.memories.memoriesfilter;

import app.memories.MemoriesParentModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.config.UserProfile;

import app.community.network.GetMemoriesRequestHelper;

import app.log.Logger;

import eltalia.commonlibrary.api.network.model.ChildDetails;

import java.util.ArrayList;

public class MyMemoriesPresenter {

    /**
     * Set only by loadChildren, and null until then.
     */
    private ArrayList children;
    private final String logTag = "MyMemoriesPresenter";

    private final UserProfile repository;
    private MemoriesDataSource dataSource;

    private MemoriesFilterView view;

    public MyMemoriesPresenter(MemoriesFilterView view, MemoriesDataSource dataSource, UserProfile repository) {
        this.dataSource = dataSource;
        this.view = view;
        this.repository = repository;

    }
    public void showChildById(String childId)
    {
        // The first child whose id matches, ignoring case, is shown. If nothing matches, or the
        // list is not loaded, the view is not called at all.
        if(children!=null && children.size()>0) {
            for (int i = 0; i < children.size(); i++) {
                ChildDetails mInfo = (ChildDetails) children.get(i);
                if (mInfo.getChildId().equalsIgnoreCase(childId)) {
                    view.showChildInfo(mInfo.getChildPhoto(), mInfo.getGender());
                    return;
                }
            }
        }
    }
    public void loadMemories(String childId, String catId, int pageNo, int pageSize, GetMemoriesRequestHelper.MemoryType oldMemories, ArrayList receivedIds)
    {
        Observable observable = dataSource.fetchMemoriesObservable(childId, catId, pageNo,  pageSize,  oldMemories, receivedIds);

        Observer singleObserver = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                // The cast holds because fetchMemoriesObservable emits only MemoriesParentModel
                // values.
                handleDiscussion((MemoriesParentModel) value);
            }

            public void handleDiscussion(MemoriesParentModel value) {
                view.hideProgress();
                // A null model and a failed request both end up in the else branch, so the view
                // gets the same onError(0, "") for both.
                if (value != null) {
                    view.showDiscussion(value);
                } else {
                    view.onError(0, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                // The Throwable is discarded, so its message never reaches the view.
                handleDiscussion(null);
            }

            @Override
            public void onComplete() {
                // Runs only after a successful fetch, because the error path ends the stream
                // without onComplete.
                Logger.getInstance().logError(logTag,"discussion detail comlete :");
            }
        };

        // Subscribes on the main thread too, while the other four requests subscribe on Schedulers.io().
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(singleObserver);
    }

    public  void loadChildren() {
        // The presenter keeps the filtered copy, not the profile's list, so later lookups skip
        // expected children.
        children = removeExpectedChildren(repository.getChildDetailsList());
        view.showChildren(children);
    }

    /**
     * position is not sent with the request. The observer captures it and hands it back to
     * onSaveSuccess.
     */
    public void updateMemory(String status, String discussionId, String metaData, String themeID, String source, Enum themename, int position)
    {
        Observable observable = dataSource.updateMemoryObservable(status, discussionId,
                metaData,  themeID,  source,  themename);

        Observer singleObserver = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                handleUpdateResult((String) value);
            }

            public void handleUpdateResult(String value) {
                view.hideProgress();
                // MemoriesDataSource passes "1" on success and "0" on failure. The same rule is
                // used in the filter, delete and fetch handlers below.
                if ("1".equals(value)) {
                    view.onSaveSuccess(position);
                } else {
                    view.onSaveFailure("");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Passing null sends an error into the same failure branch as a "0" result.
                handleUpdateResult(null);
            }

            @Override
            public void onComplete() {
                // On a "0" result the data source never completes, so this log line follows only a
                // success.
                Logger.getInstance().logError(logTag,"discussion detail comlete :");
            }
        };


        // observeOn(mainThread) makes the view callbacks run on the UI thread, and subscribeOn(io)
        // makes the helper's submit call run on an IO thread.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(singleObserver);
    }

    /**
     * Forwards childId, pagreName, callFrom and gender to filterMemoriesObservable in that order.
     * position only travels back to onFilterSuccess.
     */
    public void applyFilter(String childId, String pagreName, MemoriesFilterActivity.ListType callFrom, int position, String gender) {

        Observable observable = dataSource.filterMemoriesObservable(childId, pagreName,  callFrom,gender);

        Observer singleObserver = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                handleFilterResult((String) value);
            }

            public void handleFilterResult(String value) {
                view.hideProgress();
                if ("1".equals(value)) {
                    view.onFilterSuccess(position);
                } else {
                    view.onFilterFailure("");
                }
            }

            @Override
            public void onError(Throwable e) {
                handleFilterResult(null);
            }

            @Override
            public void onComplete() {
                Logger.getInstance().logError(logTag,"discussion detail comlete :");
            }
        };


        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(singleObserver);
    }

    /**
     * As in updateMemory, position is kept only for onDeleteSuccess, and any failure gives
     * onDeleteFailure with an empty message.
     */
    public void deleteMemory(String discussionID, String userImage, String userName, String appChannelID, Enum themeID, String remark, int position)
    {
        Observable observable = dataSource.deleteMemoryObservable(discussionID, userImage, userName,appChannelID,  themeID,remark);

        Observer singleObserver = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                handleDeleteResult((String) value);
            }

            public void handleDeleteResult(String value) {
                view.hideProgress();
                if ("1".equals(value)) {
                    view.onDeleteSuccess(position);
                } else {
                    view.onDeleteFailure("");
                }
            }

            @Override
            public void onError(Throwable e) {
                handleDeleteResult(null);
            }

            @Override
            public void onComplete() {
                Logger.getInstance().logError(logTag,"discussion detail comlete :");
            }
        };


        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(singleObserver);
    }

    /**
     * On success the view gets back both position and the requested privacyVisibility, the two
     * values the caller passed in.
     */
    public void fetchFilteredMemories(String discussionID, int position, MemoriesFilterActivity.VisibilityType privacyVisibility)
    {
        Observable observable = dataSource.fetchFilteredObservable(discussionID, privacyVisibility);

        Observer singleObserver = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                handleFetchResult((String) value);
            }

            public void handleFetchResult(String value) {
                view.hideProgress();
                if ("1".equals(value)) {
                    view.onFetchSuccess(position, privacyVisibility);
                } else {
                    view.onFetchFailure("");
                }
            }

            @Override
            public void onError(Throwable e) {
                handleFetchResult(null);
            }

            @Override
            public void onComplete() {
                Logger.getInstance().logError(logTag,"discussion detail comlete :");
            }
        };


        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(singleObserver);
    }
    // Drops children marked as expected
    public ArrayList removeExpectedChildren(ArrayList childrenUnfilered) {
        // Example: [A expected, B, C expected] gives [B]. A null input gives an empty list, so
        // loadChildren never passes null to showChildren.
        ArrayList childrens = new ArrayList<>();
        if (childrenUnfilered != null) {
            for (int i = 0; i < childrenUnfilered.size(); i++) {
                if (!((ChildDetails) childrenUnfilered.get(i)).isExpected()) {
                    childrens.add((ChildDetails) childrenUnfilered.get(i));
                }
            }
        }
        return childrens;
    }
}
