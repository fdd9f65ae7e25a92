/*
 * Field errors that GiftCertificatePresenter.validateForm reports to the view.
 */
package app.gift;

public enum GiftValidationError {

    INVALID_RECIPIENT_NAME,
    INVALID_RECEIPIENT_EMAIL,
    INVALID_RECEIPIENT_TO,
    INVALID_MESSAGE,
    SUCCESSFULL
}
