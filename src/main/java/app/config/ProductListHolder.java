package app.config;

import java.util.ArrayList;

/**
 * The community user's own actions, as ids, that CommunityUserActionRequestHelper loads from the
 * server and the screens update as the user acts. The lists are named by the server keys that fill
 * them; likedCommentIds, reportedCommentIds and reportedReplyIds are the same lists as tabItems,
 * offerItems and searchItems. CommunityIdSets names the same lists too.
 */
public abstract class ProductListHolder {

    /** "like": liked answers. */
    public static final ArrayList<String> feedItems = new ArrayList<>();
    /** "abuse_ans": answers reported as abuse. */
    public static final ArrayList<String> vaccinationItems = new ArrayList<>();
    /** "abuse_que": questions reported as abuse. */
    public static final ArrayList<String> homeItems = new ArrayList<>();
    /** "my_answer": questions the user answered. */
    public static final ArrayList<String> dealItems = new ArrayList<>();
    /** "follow_user": users the user follows. */
    public static final ArrayList<String> categoryItems = new ArrayList<>();
    /** "follow": followed questions. */
    public static final ArrayList<String> memoryItems = new ArrayList<>();
    /** "follow_my_user": users followed from the community profile lists. */
    public static final ArrayList<String> productItems = new ArrayList<>();
    /** "spam_ans": answers reported as spam. */
    public static final ArrayList<String> brandItems = new ArrayList<>();
    /** "reply_like": liked memory replies. */
    public static final ArrayList<String> wishlistItems = new ArrayList<>();
    /** "memory_like": liked memories. */
    public static final ArrayList<String> sliderItems = new ArrayList<>();
    /** "reply_abuse": reported memory replies. */
    public static final ArrayList<String> searchItems = new ArrayList<>();
    /** "comment_like": liked memory comments. */
    public static final ArrayList<String> tabItems = new ArrayList<>();
    /** "comment_reply": memory comments the user replied to. */
    public static final ArrayList<String> discountItems = new ArrayList<>();
    /** "memory_comment": memories the user commented on. */
    public static final ArrayList<String> subCategoryItems = new ArrayList<>();
    /** "memory_abuse": reported memories. */
    public static final ArrayList<String> filterItems = new ArrayList<>();
    /** "comment_abuse": reported memory comments. */
    public static final ArrayList<String> offerItems = new ArrayList<>();

    public static final ArrayList<String> likedCommentIds = tabItems;
    public static final ArrayList<String> reportedCommentIds = offerItems;
    public static final ArrayList<String> reportedReplyIds = searchItems;

    /** "isDashBoardShow" of the last load. */
    public static boolean isLoaded = false;
    /** "uploadedMemoryDate": the date of the user's last uploaded memory. */
    public static String lastFilterJson = "";
    /** "currentDate": the server's date at the last load. */
    public static String lastSearchQuery = "";

    public static void clearCachedLists() {
        feedItems.clear();
        vaccinationItems.clear();
        homeItems.clear();
        dealItems.clear();
        categoryItems.clear();
        memoryItems.clear();
        productItems.clear();
        brandItems.clear();
        wishlistItems.clear();
        sliderItems.clear();
        searchItems.clear();
        tabItems.clear();
        discountItems.clear();
        subCategoryItems.clear();
        filterItems.clear();
        offerItems.clear();
    }
}
