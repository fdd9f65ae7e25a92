package eltalia.parenting.app.community;

/**
 * The list of the user's answers (MY_ANSWERS), shown as CommunityQuestionListingActivity shows it.
 */
public class CommunityAnswerListingActivity extends CommunityQuestionListingActivity {
}
