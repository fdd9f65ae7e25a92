package eltalia.parenting.app.community;

/**
 * The list of the questions the user asked; the list type comes with the intent.
 */
public class CommunityQuestionListingActivity extends CommunityListingActivity {
}
