/*
 * Holds one memory's id, image URL, comment count and like count for a profile listing, with plain
 * getters and setters and a debug toString.
 */
package app.memories;

public class ProfileMemoriesModel {
    /**
     * The strings start empty and the counts start at 0, so an unfilled model reads as blank
     * rather than null. The setters still store null or negative values as given.
     */
    private String memoryId = "";
    private String memoryImageUrl = "";
    private int memoryCommentCount = 0;
    private int memoryLikeCount = 0;

    public int getMemoryCommentCount() {
        return memoryCommentCount;
    }

    public String getMemoryId() {
        return memoryId;
    }

    public String getMemoryImageUrl() {
        return memoryImageUrl;
    }

    public int getMemoryLikeCount() {
        return memoryLikeCount;
    }

    public void setMemoryCommentCount(int memoryCommentCount) {
        this.memoryCommentCount = memoryCommentCount;
    }

    public void setMemoryId(String memoryId) {
        this.memoryId = memoryId;
    }

    public void setMemoryImageUrl(String memoryImageUrl) {
        this.memoryImageUrl = memoryImageUrl;
    }

    public void setMemoryLikeCount(int memoryLikeCount) {
        this.memoryLikeCount = memoryLikeCount;
    }

    @Override
    public String toString() {
        // Prints all four fields, with strings in single quotes.
        return "ProfileMemoriesModel{" +
                "memoryId='" + memoryId + '\'' +
                ", memoryImageUrl='" + memoryImageUrl + '\'' +
                ", memoryCommentCount=" + memoryCommentCount +
                ", memoryLikeCount=" + memoryLikeCount +
                '}';
    }
}
