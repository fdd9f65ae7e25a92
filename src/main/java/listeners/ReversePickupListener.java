package listeners;

/**
 * Host of the return-pickup steps (pickup check, quantity, reason, confirmation): each step hands it
 * what the user chose into the pickup model and asks it to move to another step.
 */
public interface ReversePickupListener {

    void updateTitle(String title);

    /** Show step gotoScreen: 1 pickup check, 2 quantity, 3 reason, 4 confirmation. */
    void navigateToScreen(int gotoScreen);

    /** The pickup check's choice: "yes" for a pickup, "no" for a self-return. */
    void submitChoice(String choice);

    void onQuantitySelected(int quantity);

    void onReasonSelected(int returnCode, int amzReturnCode, String type, String typeName, String subReason, String imageFileName);

    /** Back from now on leads to the order details. */
    void enableReturnToOrderDetails();

    void openOrderDetails();

    void scrollToBottom();

    void closeScreen();
}
