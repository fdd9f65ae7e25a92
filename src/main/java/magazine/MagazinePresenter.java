package magazine;

import app.article.FeedMenuRequestHelper;
import app.log.Logger;

import fetus.callback.FetusListCallback;

import java.util.ArrayList;

/**
 * Loads the community magazine feed and hands its items and title to the screen, switching the
 * loading state off when the request ends either way.
 */
public class MagazinePresenter {

    private final FetusListCallback callback;

    public MagazinePresenter(FetusListCallback callback) {
        this.callback = callback;
    }

    public void loadCommunityFeed(final String tag) {
        new FeedMenuRequestHelper(new FeedMenuRequestHelper.FeedMenuListener() {
            @Override
            public void onSuccess(ArrayList menuItems, String title, String response) {
                callback.onToggle(false);
                callback.onFetusListResult(menuItems == null ? new ArrayList() : menuItems, title);
                callback.onResult(MagazinePresenter.this);
            }

            @Override
            public void onError(int errorCode, String error) {
                Logger.getInstance().logError(tag, "magazine feed failed: " + errorCode + " " + error);
                callback.onToggle(false);
            }
        }).requestMagazine();
    }
}
