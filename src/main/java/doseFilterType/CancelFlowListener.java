package doseFilterType;

/**
 * Host of the order-cancellation steps (quantity, then reason): the steps hand it what the user
 * chose and ask it to move on, submit or close.
 */
public interface CancelFlowListener {

    /** A message for the user, shown by the host. */
    void onMessage(String message);

    /** Show the given step of the flow. */
    void showFragment(int step);

    void setQuantityToCancel(int quantity);

    void setCancelReason(int typeId, int subTypeId, String additionalDetails);

    /** Send the cancellation with the quantity and reason set so far. */
    void submitCancellation();

    void closeScreen();
}
