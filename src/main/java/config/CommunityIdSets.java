package config;

import java.util.HashSet;
import java.util.Set;

/**
 * Ids the user acted on in this process, shared by the community screens so that a like, follow
 * or report shows on every list at its next bind. The screens name the same set in several ways;
 * each such name below refers to one set.
 */
public abstract class CommunityIdSets {

    /** Answers the user liked. */
    public static final Set<String> likedAnswerIds = new HashSet<>();
    public static final Set<String> likedIds = likedAnswerIds;
    public static final Set<String> ids = likedAnswerIds;
    public static final Set<String> feedItems = likedAnswerIds;

    /** Answers the user reported as abusive. */
    public static final Set<String> abusedAnswerIds = new HashSet<>();
    public static final Set<String> reportedIds = abusedAnswerIds;
    public static final Set<String> vaccinationItems = abusedAnswerIds;

    /** Answers the user marked as not abusive. */
    public static final Set<String> brandItems = new HashSet<>();

    /** Questions the user follows. */
    public static final Set<String> followedQuestionIds = new HashSet<>();
    public static final Set<String> memoryItems = followedQuestionIds;

    /** Questions the user reported as abusive. */
    public static final Set<String> abusedQuestionIds = new HashSet<>();
    public static final Set<String> reportedQuestionIds = abusedQuestionIds;
    public static final Set<String> homeItems = abusedQuestionIds;

    /** Questions the user liked. */
    public static final Set<String> likedQuestionIds = new HashSet<>();

    /** Questions the user answered. */
    public static final Set<String> answeredQuestionIds = new HashSet<>();
    public static final Set<String> answeredItems = answeredQuestionIds;

    /** Users the user follows. */
    public static final Set<String> followedUserIds = new HashSet<>();
}
