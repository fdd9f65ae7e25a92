/*
 * Carries a single success flag for a cart change. It starts false, so a result reads as
 * unsuccessful until setSuccess(true) is called.
 */
package app.model7;

public class ManipulateCartModel {

    private boolean success = false;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "ManipulatecartModel [isSucess=" + success + "]";
    }
}
