/*
 * Dialog variants passed under ENUM_TYPE to ProductCartDialogFragment by DialogUtils.
 */
package ae.eltalia.shopping.parenting.utils;

public enum ProductDialogType {
    LISTING, PRODUCT_DETAIL, RE_ORDER, GIFT_CERTIFICATE, SHORT_LIST, NOTIFYME
}
