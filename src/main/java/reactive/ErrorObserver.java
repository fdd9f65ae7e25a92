/*
 * Callback pair: an RxJava Disposable on subscription, then a failure.
 */
package reactive;

public interface ErrorObserver {
    void onSubscribe(io.reactivex.disposables.Disposable disposable);

    void onError(Throwable e);
}
