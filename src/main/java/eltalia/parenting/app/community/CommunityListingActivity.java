/*
 * Reads the list type and the notification flag from the intent, titles the toolbar from the type
 * and places a question list fragment for that type in the container. The base activity's reset
 * and state-change callbacks both reset and reload that fragment's list, and the notification flag
 * decides where back leads.
 */
package eltalia.parenting.app.community;

import ae.eltalia.shopping.parenting.R;

import android.os.Bundle;

import app.community5.CommunityListTypeModel;
import app.config.ScreenType;
import eltalia.parenting.app.fragment.CommunityQuestionListFragment;

/**
 * One of the user's own question lists (asked, answered, drafts, followed), as the
 * "CommunityListTypeModel" extra names it, shown through the question list fragment. Opened from a
 * notification, back leads to the community home.
 */
public class CommunityListingActivity extends BaseCommunityActivity {

    private CommunityListTypeModel listTypeModel;
    private CommunityQuestionListFragment listFragment;
    private boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_listing);
        // The intent must carry this extra; without it listTypeModel is null and the title lookup
        // below throws a NullPointerException.
        listTypeModel = (CommunityListTypeModel) getIntent().getSerializableExtra("CommunityListTypeModel");
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
        hideBottomButton();
        showProfileView();
        showToolbarTitle(getString(titleFor(listTypeModel.getListType())), null);
        // Each onCreate builds a new fragment and replaces whatever the container holds.
        listFragment = CommunityQuestionListFragment.newInstance(listTypeModel, "");
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_listing_container, listFragment).commit();
    }

    private int titleFor(ScreenType listType) {
        if (listType == ScreenType.MY_ANSWERS) {
            return R.string.community_my_answers;
        } else if (listType == ScreenType.MY_DRAFTS) {
            return R.string.community_my_drafts;
        } else if (listType == ScreenType.FOLLOWED_QUESTIONS) {
            return R.string.community_followed_questions;
        }
        // Any other type, null included, falls back to the asked-questions title.
        return R.string.community_my_questions;
    }

    private void reloadList(String fromMethod) {
        // The list is reset before it is loaded again; the string passed on names the calling
        // method.
        listFragment.resetList();
        listFragment.loadCommunityList(fromMethod);
    }

    @Override
    public void onReset() {
        reloadList("onReset");
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // The login state, new-user flag and child count are not used; any state change reloads
        // the list.
        reloadList("onStateChanged");
    }

    @Override
    public void onBackPressed() {
        if (fromNotification) {
            navigateToHome();
        } else {
            super.onBackPressed();
        }
    }
}
