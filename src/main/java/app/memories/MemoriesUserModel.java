/*
 * Holds a user's name, picture and description. Each starts as an empty string and changes only
 * through its setter.
 */
package app.memories;

public class MemoriesUserModel {

    public String getUserDesc(){
        return userDesc;
    }
    public String getUserName(){
        return userName;
    }
    public void setUserPic(String userPic){
        this.userPic = userPic;
    }
    public void setUserDesc(String userDesc){
        this.userDesc= userDesc;
    }
    public void setUserName(String userName){
        this.userName = userName;
    }

    /**
     * Package-private fields, so other classes in app.memories can also read or write them
     * directly.
     */
    String userName = "";
    String userPic ="";
    String userDesc="";

}
