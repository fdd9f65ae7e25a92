/*
 * Plain holder for one entry of a memory contest list: text fields, counters and a list position,
 * set and read through accessors with no logic of their own.
 */
package app.memories;

public class MemoriesDetailModel {
   /**
    * Defaults to -1 until setPosition runs, so a real position 0 can be told apart from an unset
    * one.
    */
   private int position=-1;
    /**
     * String fields start empty rather than null, so callers can read them before any setter runs
     * without a null check.
     */
    String title="";
    String link= "";
    String tag ="";
    String imageUrl ="";
    String date = "";
    String desc="";
    /**
     * Counters and gender are plain ints that default to 0, the same as a real zero count.
     */
    int likeCount;
    int abuseStatus;
    int replyCount;
    int gender;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTag() {
        return tag;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getAbuseStatus() {
        return abuseStatus;
    }
    public int getPosition(){
        return position;
    }
    public int getReplyCount() {
        return replyCount;
    }

    public String getDate() {
        return date;
    }

    public int getGender() {
        return gender;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    public void setTitle(String title){
        this.title = title;
    }
    public void setDesc(String desc){
        this.desc = desc;
    }
    public void setTag(String tag){
        this.tag = tag;
    }
    public void setLikeCount(int likeCount){
        this.likeCount = likeCount;
    }
    public void setAbuseStatus(int abuseStatus){
        this.abuseStatus = abuseStatus;
    }
    public void setPosition(int position){
        this.position = position;
    }
    public void setReplyCount(int replyCount){
        this.replyCount = replyCount;
    }
    public void setDate(String date){
        this.date = date;
    }
    public void setGender(int gender){
        this.gender = gender;
    }
    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }
    public void setLink(String link){
        this.link = link;
    }

}
