/*
 * Callbacks for a stream that signals subscription, completion or an error, with no values.
 */
package reactive;

public interface CompletableObserver {
    void onSubscribe(Vb.b_2 disposable);

    void onComplete();

    void onError(Throwable e);
}
