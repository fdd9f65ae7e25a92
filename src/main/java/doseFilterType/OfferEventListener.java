package doseFilterType;

/**
 * Host of the offer reminder requests: told when a request starts and ends and how it ended.
 */
public interface OfferEventListener {

    /** A request was sent. */
    void onReload();

    /** A request ended, before its result is handed on. */
    void onClose();

    /** The answer of the request named by calledFrom. */
    void onResult(int calledFrom, Object responseData);

    void onError();
}
