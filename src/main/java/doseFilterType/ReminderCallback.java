package doseFilterType;

/**
 * Answer of the offer reminder requests: the request's code and its result, or an error.
 */
public interface ReminderCallback {

    void onResult(int method, Object data);

    void onError();
}
