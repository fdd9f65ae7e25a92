/*
 * Names three outcomes an operation can report: success, failure, or the module was not found.
 */
package app.crypto;

public enum OperationStatus {
    SUCCESS,
    FAILURE,
    MODULE_NOT_FOUND
}
