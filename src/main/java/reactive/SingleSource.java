/*
 * Contract for a source that hands its result to an RxJava SingleObserver.
 */
package reactive;

public interface SingleSource {
    void subscribe(io.reactivex.SingleObserver observer);
}
