package ae.eltalia.shopping.parenting.utils;

/**
 * Helper that the return-reason step creates when it builds its views; it holds no state and the
 * step calls nothing on it.
 */
public class UtilityHelper {
}
