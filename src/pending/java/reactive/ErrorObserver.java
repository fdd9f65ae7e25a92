package reactive;

/**
 * Only subscription and error callbacks, with no value or completion signal.
 */
public interface ErrorObserver {
    void onSubscribe(Vb.b_2 disposable);

    void onError(Throwable e);
}
