package eltalia.parenting.app.community;

/**
 * The list of the questions that the user follows (FOLLOWED_QUESTIONS), shown as CommunityQuestionListingActivity shows it.
 */
public class CommunityFollowedQuestionsActivity extends CommunityQuestionListingActivity {
}
