/*
 * Three action targets in ordinal order: memory, then comment, then reply.
 */
package app.config;

public enum MemoryActionType {
    MEMORY,//0
    COMMENT,//1
    REPLY//2
}
