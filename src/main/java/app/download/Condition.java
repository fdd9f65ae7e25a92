/*
 * Single check that reports whether something is currently available.
 */
package app.download;

public interface Condition {
    boolean isAvailable();
}
