/*
 * Four product source kinds, with ordinals 0 to 3 in declaration order.
 */
package app.config;

public enum ProductSource {
    LISTING,//0
    BOUTIQUE,//1
    SEARCH,//2
    BOUTIQUE_LANDING;//3
}
