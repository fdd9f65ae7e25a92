/*
 * Gives several community names to each of six ProductListHolder lists. The references are static
 * and are taken once when this class is initialised. The final fields fix only the reference, not
 * the contents, so adding or clearing through any name changes the shared list for every other
 * name of it.
 */
package config;

import app.config.ProductListHolder;

import java.util.ArrayList;

/**
 * The community screens' names for the lists of ProductListHolder: each field is the same list
 * object, so an id added under one name is seen under the others.
 */
public abstract class CommunityIdSets {

    /**
     * These five names all refer to feedItems, so liked answers, liked questions, liked ids and
     * ids are one list.
     */
    public static final ArrayList<String> feedItems = ProductListHolder.feedItems;
    public static final ArrayList<String> likedAnswerIds = ProductListHolder.feedItems;
    public static final ArrayList<String> likedIds = ProductListHolder.feedItems;
    public static final ArrayList<String> likedQuestionIds = ProductListHolder.feedItems;
    public static final ArrayList<String> ids = ProductListHolder.feedItems;

    public static final ArrayList<String> vaccinationItems = ProductListHolder.vaccinationItems;
    public static final ArrayList<String> abusedAnswerIds = ProductListHolder.vaccinationItems;
    public static final ArrayList<String> reportedIds = ProductListHolder.vaccinationItems;

    public static final ArrayList<String> homeItems = ProductListHolder.homeItems;
    public static final ArrayList<String> abusedQuestionIds = ProductListHolder.homeItems;
    public static final ArrayList<String> reportedQuestionIds = ProductListHolder.homeItems;

    public static final ArrayList<String> memoryItems = ProductListHolder.memoryItems;
    public static final ArrayList<String> followedQuestionIds = ProductListHolder.memoryItems;

    /**
     * Both answered names point at dealItems.
     */
    public static final ArrayList<String> answeredItems = ProductListHolder.dealItems;
    public static final ArrayList<String> answeredQuestionIds = ProductListHolder.dealItems;

    /**
     * The only name for categoryItems.
     */
    public static final ArrayList<String> followedUserIds = ProductListHolder.categoryItems;

    public static final ArrayList<String> brandItems = ProductListHolder.brandItems;
}
