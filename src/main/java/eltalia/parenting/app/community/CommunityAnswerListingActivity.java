package eltalia.parenting.app.community;

/**
 * The list of the answers the user gave; the list type comes with the intent.
 */
public class CommunityAnswerListingActivity extends CommunityListingActivity {
}
