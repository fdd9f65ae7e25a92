/*
 * Observer contract with value and completion callbacks but no error callback.
 */
package reactive;

public interface ValueCompletionObserver {
    void onValue(Object t);

    void onComplete();
}
