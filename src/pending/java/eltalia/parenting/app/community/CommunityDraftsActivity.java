package eltalia.parenting.app.community;

/**
 * The list of the user's saved question and answer drafts (MY_DRAFTS), shown as CommunityQuestionListingActivity shows it.
 */
public class CommunityDraftsActivity extends CommunityQuestionListingActivity {
}
