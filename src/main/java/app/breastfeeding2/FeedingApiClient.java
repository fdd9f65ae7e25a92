package app.breastfeeding2;

import feeding.requests.SaveBreastFeedingActivityHelper;

/**
 * Sends a breastfeeding action (start "1", stop "2", pause "3", resume "4") for the feed, and
 * tells the caller when the request starts and ends and what the server answered for that action.
 */
public class FeedingApiClient {

    public interface FeedingCallback {
        void onLoadStarted();

        void onLoadFinished();

        void onResponse(String status, String response);

        void onError(String error, int code);
    }

    private final FeedingCallback callback;

    public FeedingApiClient(FeedingCallback callback) {
        this.callback = callback;
    }

    public void saveFeedingDetails(String feedingSide, final String status, String feedId, String comment, String quantity,
                                   String childId, String childName, String pauseId, String pumpType, String duration) {
        callback.onLoadStarted();
        new SaveBreastFeedingActivityHelper(new SaveBreastFeedingActivityHelper.Callback2() {
            @Override
            public void onSuccess(String response) {
                callback.onLoadFinished();
                callback.onResponse(status, response);
            }

            @Override
            public void onError(String error, int errorCode) {
                callback.onLoadFinished();
                callback.onError(error, errorCode);
            }
        }).saveBreastFeedingActivity(feedingSide, status, feedId, comment, quantity, childId, childName, pauseId, pumpType, duration);
    }
}
