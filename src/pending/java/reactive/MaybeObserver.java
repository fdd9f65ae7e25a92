/*
 * Same three callbacks as CompletableObserver, with the subscription given as a Vb.b_2.
 */
package reactive;

/**
 * 订阅、完成或错误的回调
 */
public interface MaybeObserver {
    void onSubscribe(Vb.b_2 disposable);

    void onComplete();

    void onError(Throwable e);
}
