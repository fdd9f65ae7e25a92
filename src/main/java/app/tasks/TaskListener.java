package app.tasks;

/**
 * Listener that the request starter keeps as its default; no task reports to it yet.
 */
public interface TaskListener {
}
