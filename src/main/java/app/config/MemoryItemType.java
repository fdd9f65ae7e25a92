/*
 * Three item kinds with the same constants, in the same order, as MemoryActionType.
 */
package app.config;

public enum MemoryItemType {
    MEMORY,//0
    COMMENT,//1
    REPLY//2
}
