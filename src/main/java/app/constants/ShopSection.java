/*
 * Lists the eight shop section kinds as enum constants.
 */
package app.constants;

public enum ShopSection {
    TODAYS_BOUTIQUE,
    LAST_DAY,
    BEST_SELLERS,
    PREMIUM,
    SHOP_BY_CAT,
    SHOP_BY_AGE,
    UPCOMMING,
    BOUTIQUE_YML
}
