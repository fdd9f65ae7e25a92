/*
 * Callbacks that MyMemoriesPresenter uses to push results to the screen. Each network result
 * arrives on the main thread right after hideProgress. The success callbacks get back the list
 * position that was passed to the matching presenter call.
 */
package eltalia.parenting.app.memories.memoriesfilter;

import app.memories.MemoriesParentModel;

import callbacks.BooleanCallback;

import java.util.ArrayList;

public interface MemoriesFilterView extends BooleanCallback {

    void showChildInfo(String childPhoto, String gender);

    void hideProgress();

    void showChildren(ArrayList children);

    void onFetchSuccess(int position, MemoriesFilterActivity.VisibilityType visibilityType);

    void onFetchFailure(String message);

    /**
     * loadMemories calls this with code 0 and an empty message, both for a null model and for a
     * failed fetch.
     */
    void onError(int errorCode, String errorMsg);

    void onSaveSuccess(int position);

    void onSaveFailure(String message);

    void onFilterSuccess(int position);

    void onFilterFailure(String message);

    void onDeleteSuccess(int position);

    void onDeleteFailure(String message);

    void showDiscussion(MemoriesParentModel discussion);


}
