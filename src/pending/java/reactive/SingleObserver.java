/*
 * Adds onSuccess for one delivered object to the MaybeObserver callbacks, still taking a Vb.b_2 in
 * onSubscribe.
 */
package reactive;

/**
 * 接收订阅、值、完成与错误事件的观察者
 */
public interface SingleObserver {
    void onSubscribe(Vb.b_2 disposable);

    void onSuccess(Object t);

    void onComplete();

    void onError(Throwable e);
}
