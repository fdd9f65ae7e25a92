package eltalia.parenting.app.community;

import android.os.Bundle;

import ae.eltalia.shopping.parenting.R;
import analytics.IntentUtils;
import app.community5.CommunityListTypeModel;
import app.config.ScreenType;
import eltalia.parenting.app.fragment.CommunityQuestionListFragment;

/**
 * The signed-in user's questions: a CommunityQuestionListFragment for the CommunityListTypeModel
 * extra, under the title of its list type. The followed-questions, answers and drafts screens are
 * this screen with their own list type. Opened from a notification, back goes to the community
 * landing.
 */
public class CommunityQuestionListingActivity extends BaseCommunityActivity {

    private CommunityQuestionListFragment listFragment;
    private boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_question_listing);

        CommunityListTypeModel listTypeModel = (CommunityListTypeModel) getIntent().getSerializableExtra("CommunityListTypeModel");
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
        setToolbarTitle(getString(titleFor(listTypeModel.getListType())));

        listFragment = CommunityQuestionListFragment.newInstance(listTypeModel, "");
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, listFragment).commit();
    }

    private static int titleFor(ScreenType listType) {
        switch (listType) {
            case FOLLOWED_QUESTIONS:
                return R.string.community_followed_questions_title;
            case MY_ANSWERS:
                return R.string.community_my_answers_title;
            case MY_DRAFTS:
                return R.string.community_my_drafts_title;
            default:
                return R.string.community_my_questions_title;
        }
    }

    /** Retry and a change of login load the list again from its first page. */
    private void reloadList() {
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.resetList();
            listFragment.loadCommunityList("reloadList");
        }
    }

    @Override
    public void onReset() {
        reloadList();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isFullLogin, int loginType) {
        reloadList();
    }

    @Override
    public void onBackPressed() {
        if (fromNotification) {
            IntentUtils.openCommunityLanding(this, false, 0);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
