/*
 * Two constants, SHORT_LIST and RECENTYL_VIEWED_LIST, naming product list kinds.
 */
package app.common;

public enum ProductListType {

    SHORT_LIST,
    RECENTYL_VIEWED_LIST

}
