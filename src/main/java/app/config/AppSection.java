/*
 * Two constants naming the parenting and shopping sections.
 */
package app.config;

public enum AppSection {
    PARENTING, SHOPPING;
}
