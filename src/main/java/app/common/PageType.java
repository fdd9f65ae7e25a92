/*
 * Four constants naming page types: HomePage and three Bou entries.
 */
package app.common;

public enum PageType {

    HomePage,
    BouAllBrands,
    BouShopByAge,
    BouShopByCat
}
