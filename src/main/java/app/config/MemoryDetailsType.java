/*
 * Two detail kinds for memories: comments first, replies second.
 */
package app.config;

public enum MemoryDetailsType {
    MEMORIES_COMMENTS_DETAILS,//0
    MEMORIES_REPLIES_DETAILS//1
}
