/*
 * Three profile owner kinds: CHILD, MYSELF and EXPECTING.
 */
package app.config;

public enum ProfileOwner {
    CHILD, MYSELF, EXPECTING;
}
