/*
 * getCoroutineSuspended returns the COROUTINE_SUSPENDED constant of CoroutineState, typed as a
 * plain Object.
 */
package coroutine;

class CoroutineIntrinsics extends CoroutineIntrinsicsBase {
    public static Object getCoroutineSuspended() {
        return CoroutineState.COROUTINE_SUSPENDED;
    }

    public CoroutineIntrinsics() {
    }
}
