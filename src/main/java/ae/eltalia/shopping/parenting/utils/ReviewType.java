package ae.eltalia.shopping.parenting.utils;

/**
 * Enum with exactly two constants, RATING_REVIEW and OTHER.
 */
public enum ReviewType {
    RATING_REVIEW,
    OTHER
}
