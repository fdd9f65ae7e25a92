package eltalia.parenting.app.community;

/**
 * The list of the questions the user follows; the list type comes with the intent.
 */
public class CommunityFollowedQuestionsActivity extends CommunityListingActivity {
}
