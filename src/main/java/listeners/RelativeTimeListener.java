package listeners;

/**
 * Listener that a countdown text view accepts; the view tells it nothing yet.
 */
public interface RelativeTimeListener {
}
