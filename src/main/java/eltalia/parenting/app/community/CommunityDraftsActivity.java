package eltalia.parenting.app.community;

/**
 * The list of the user's unposted drafts; the list type comes with the intent.
 */
public class CommunityDraftsActivity extends CommunityListingActivity {
}
