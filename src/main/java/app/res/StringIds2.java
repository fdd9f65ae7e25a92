/*
 * Copies string resource ids from R into constants; each value is an id for a lookup such as
 * getString, not the text itself, so editing or translating a string changes nothing here.
 */
package app.res;

import ae.eltalia.shopping.parenting.R;

/**
 * Strings that the code reads, given R's values.
 */
public abstract class StringIds2 {
    public static final int follow = R.string.follow;
    public static final int followers = R.string.followers;
    public static final int following = R.string.following;
    /**
     * The plural and singular wordings are two separate ids with no count logic in this class; the
     * caller picks between them.
     */
    public static final int likePlural = R.string.like_plural;
    public static final int likeSingular = R.string.like_singular;
    public static final int markNotAbuse = R.string.mark_not_abuse;
    public static final int readLess = R.string.read_less;
    public static final int readMore = R.string.read_more;
    public static final int relatedArticles = R.string.related_articles;
    public static final int reportAbuse = R.string.report_abuse;
    public static final int reportedAbuse = R.string.reported_abuse;
    /**
     * The five share* ids are separate fragments; joining them into one message is left to
     * callers.
     */
    public static final int shareAnd = R.string.share_and;
    public static final int shareAnsweredBy = R.string.share_answered_by;
    public static final int shareOthersAnswered = R.string.share_others_answered;
    public static final int sharePrefix = R.string.share_prefix;
    public static final int shareQuestionSuffix = R.string.share_question_suffix;
    public static final int similarQuestions = R.string.similar_questions;
    public static final int tagTypeName = R.string.tag_type_name;
}
