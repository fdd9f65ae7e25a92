/*
 * Stores a commenter's details in a private SharedPreferences file as one string per key, with six
 * fields joined by the "@SePeRaTeR@" marker. saveComment writes the joined value. Each getter
 * splits the stored value, or the caller's default, and returns one field by fixed index: 0
 * comment, 1 user name, 2 description, 3 user id, 4 gender, 5 picture URL. The singleton is
 * created on the first getInstance call, and AppContextHolder must already hold a context at that
 * point.
 */
package app.community3;

import android.content.Context;

import app.config.SpHelper;
import app.log.AppContextHolder;
import app.log.Logger;

public class CommunityMemoriesPrefs extends SpHelper {

    private CommunityMemoriesPrefs() {
        // The prefs and editor used by the methods below are inherited from SpHelper and are set
        // up by this init call.
        init(AppContextHolder.getInstance().getContext().getSharedPreferences("ComminityMemories_SharedPref", Context.MODE_PRIVATE), "CommunityMemoriesSharedPrefUtils");
    }

    private static CommunityMemoriesPrefs instance;

    public static CommunityMemoriesPrefs getInstance() {
        if (instance == null) {
            instance = new CommunityMemoriesPrefs();
        }
        return instance;
    }


    public void saveComment(String tag, String varName, String comment, String userName, String userDescription, String userId, String userGender, String userPicUrl) {
        // Null or empty fields become a single space so that every slot keeps content.
        // String.split drops trailing empty strings, so an empty picUrl saved as "" would leave
        // only five parts, and getCommentedUserPicUrl would then fall into its catch and return
        // "". Because of the substitution, the getters return " " for such fields, not "". A field
        // that itself contains the marker shifts every later index.
        String allCommentDetails = (comment==null  || comment.equalsIgnoreCase("")?" ":comment) + "@SePeRaTeR@" +
                (userName==null || userName.equalsIgnoreCase("")?" ":userName) + "@SePeRaTeR@" +
                (userDescription==null || userDescription.equalsIgnoreCase("")?" ":userDescription) + "@SePeRaTeR@" +
                (userId==null || userId.equalsIgnoreCase("")?" ":userId) + "@SePeRaTeR@" +
                (userGender==null || userGender.equalsIgnoreCase("")?" ":userGender) + "@SePeRaTeR@" +
                (userPicUrl==null || userPicUrl.equalsIgnoreCase("")?" ":userPicUrl);
        Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> setString >> " + varName + " == " + allCommentDetails);
        editor.putString(varName, allCommentDetails);
        // commit writes synchronously, so a getter called right after saveComment sees the new
        // value.
        editor.commit();
    }

    //comment@SePeRaTeR@userName@SePeRaTeR@description@SePeRaTeR@userId@SePeRaTeR@gender@SePeRaTeR@picUrl
    public String getComment(String tag,String varName, String varValue) {
        // When the key is absent, varValue is split instead. A null varValue throws
        // NullPointerException at the split, outside the try below.
        String ret = prefs.getString(varName, varValue);
        String[] prefData = ret.split("@SePeRaTeR@");
        Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> getString >> " + varName + " == " + ret);

        // Splitting a value with fewer fields than the requested index throws
        // ArrayIndexOutOfBoundsException, which the catch turns into "". Index 0 always exists,
        // because even "" splits into one element.
        try {
            Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> getString >> comment == " + prefData[0]);
            return prefData[0];
        } catch (Exception e) {
            return "";
        }
    }

    public String getCommentedUserDescription(String tag,String varName, String varValue) {
        String ret = prefs.getString(varName, varValue);
        String[] prefData = ret.split("@SePeRaTeR@");
        Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> getString >> " + varName + " == " + ret);

        try {
            Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> getString >> CommentedUserDescription == " + prefData[2]);
            // Index 2 is the description slot in the saveComment layout.
            return prefData[2];
        } catch (Exception e) {
            return "";
        }
    }

    public String getCommentedUserGender(String tag,String varName, String varValue) {
        String ret = prefs.getString(varName, varValue);
        String[] prefData = ret.split("@SePeRaTeR@");
        Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> getString >> " + varName + " == " + ret);
        try {
            Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> getString >> CommentedUserGender == " + prefData[4]);
            // Index 4 is the gender slot. A value stored with only four fields returns "".
            return prefData[4];
        } catch (Exception e) {
            return "";
        }
    }

    public String getCommentedUserId(String tag,String varName, String varValue) {
        String ret = prefs.getString(varName, varValue);
        String[] prefData = ret.split("@SePeRaTeR@");
        Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> getString >> " + varName + " == " + ret);

        try {
            Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> getString >> CommentedUserId == " + prefData[3]);
            // Index 3 is the user id slot.
            return prefData[3];
        } catch (Exception e) {
            return "";
        }
    }

    public String getCommentedUserName(String tag,String varName, String varValue) {
        String ret = prefs.getString(varName, varValue);
        String[] prefData = ret.split("@SePeRaTeR@");
        Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> getString >> " + varName + " == " + ret);
        try {
            Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> getString >> CommentedUserName == " + prefData[1]);
            // Index 1 is the user name slot.
            return prefData[1];
        } catch (Exception e) {
            return "";
        }
    }

    public String getCommentedUserPicUrl(String tag,String varName, String varValue) {
        String ret = prefs.getString(varName, varValue);
        String[] prefData = ret.split("@SePeRaTeR@");
        Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> getString >> " + varName + " == " + ret);
        try {
            Logger.getInstance().logError("CommunityMemoriesSharedPrefUtils", tag + " >> getString >> CommentedUserPicUrl == " + prefData[5]);
            // Index 5 is the last slot, the picture URL.
            return prefData[5];
        } catch (Exception e) {
            return "";
        }
    }

}
