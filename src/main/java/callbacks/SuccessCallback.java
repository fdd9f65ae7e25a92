package callbacks;

/**
 * Told once an action (for example sharing a memory) has completed.
 */
public interface SuccessCallback {
    void onSuccess();
}
