/*
 * Five parent statuses, with ordinals 0 to 4 in declaration order.
 */
package app.config;

public enum ParentStatus {
    MOMDAD_EXPECTING,//0
    MOMDAD_NOT_EXPECTING,//1
    GUARDIAN,//2
    EXPECTING,//3
    TRYING_TO_CONCEIVE;//4
}
