package base;

/**
 * The common root of the screen contracts; it asks nothing of them.
 */
public interface BaseContract {
}
