/*
 * Carries one contest entry's level, rank, counts, image links and owner details as mutable
 * fields. Setters store values as given, with no checks, so negative ranks or counts are kept
 * unchanged.
 */
package belbenor;

/**
 * Most fields are package-private with no getter, so only code in belbenor can read them.
 * Ints read 0 and strings null until set. userId is an int here, while ContestDashboardModel keeps
 * it as a String.
 */
public class ContestItem {
    int level;
    int rank;
    String contestId;
    private String userName;
    private int userId;
    String imageUrl;
    int likeCount;
    int commentCount;
    /**
     * photoUrl, memoryImage, userPhoto and imageUrl are four independent fields. getImageUrl
     * returns only imageUrl, so setting photoUrl or userPhoto does not change it.
     */
    String photoUrl;
    String memoryImage;
    String userPhoto;
    int total;
    /**
     * name is separate from userName: setName leaves getUserName unchanged, and setUserName leaves
     * getName unchanged.
     */
    String name;
    String description;
    int age;
    /**
     * pageIndex, level, age, likeCount and commentCount have setters but no getters, so outside
     * belbenor they can be written but not read.
     */
    int pageIndex;

    public int getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
    public int getUserId() {
        return userId;
    }

    public int getTotal() {
        return total;
    }

    public String getName() {
        return name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
    public void setMemoryImage(String memoryImage) {
        this.memoryImage = memoryImage;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;

    }
}
