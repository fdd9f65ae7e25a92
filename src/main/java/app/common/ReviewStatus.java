/*
 * Three review status constants: POSTED, ReviewType and PENDING.
 */
package app.common;

public enum ReviewStatus {

    POSTED,
    ReviewType,
    PENDING
}
