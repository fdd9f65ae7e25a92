/*
 * Builds the profile options screen: it finds the option rows, adjusts the birthday card's top
 * margin from a stored JSON array, and shows or hides the community and bumpie rows. The community
 * rows depend on the stored community user type, and the bumpie row depends on the app's country
 * and language values. The fragment itself is the click listener for every option row, and onClick
 * sends analytics events and opens the matching screen by view id.
 */
package eltalia.parenting.app.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import app.common.AppUtils2;

import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;

import app.config3.AppController2;

import analytics.IntentUtils;

import app.config.AppPrefsHelper;

import app.res.LayoutRes;
import app.res.ViewIds;

import org.json.JSONArray;
import org.json.JSONException;

public class UserProfileOptionFragment extends Fragment implements View.OnClickListener {

    LinearLayout draftsOption;
    LinearLayout questionsOption;
    LinearLayout answersOption;
    LinearLayout memoriesOption;
    LinearLayout milestoneOption;
    LinearLayout followedOption;
    LinearLayout namesOption;
    LinearLayout topicsOption;
    LinearLayout blogsOption;
    LinearLayout bumpieOption;
    LinearLayout dashboardOption;
    View communitySection;
    CardView birthdayCard;

    private final String logTag = UserProfileOptionFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragmentUserProfileOption, container, false);

        draftsOption = (LinearLayout) view.findViewById(ViewIds.llMyDrafts);
        questionsOption = (LinearLayout) view.findViewById(ViewIds.llMyQuestions);
        answersOption = (LinearLayout) view.findViewById(ViewIds.llMyAnswers);
        blogsOption = (LinearLayout) view.findViewById(ViewIds.llMyBlogs);
        memoriesOption = (LinearLayout) view.findViewById(ViewIds.llMyMemories);
        milestoneOption = (LinearLayout) view.findViewById(ViewIds.llMyMilestone);
        followedOption = (LinearLayout) view.findViewById(ViewIds.llFollowedQuestions);
        namesOption = (LinearLayout) view.findViewById(ViewIds.llMyFavoriteNames);
        topicsOption = (LinearLayout) view.findViewById(ViewIds.llMyTopics);
        bumpieOption = (LinearLayout) view.findViewById(ViewIds.llMyBumpie);
        birthdayCard = (CardView) view.findViewById(ViewIds.cardBirthday);
        dashboardOption = (LinearLayout) view.findViewById(ViewIds.llDashboard);
        communitySection = view.findViewById(ViewIds.communitySectionView);
        JSONArray birthdayUnitJsonArray = null;
        String birthdayUnitJsonArrayStr = "";
        // The saved "birthdayUnitJson" string is parsed only when it is non-empty. A string that
        // is not valid JSON is logged and leaves the array null, which gets the same layout as
        // having no data.
        if (!AppPrefsHelper.getOtherPrefs().getString(logTag, "birthdayUnitJson", "").equalsIgnoreCase("")) {
            try {
                birthdayUnitJsonArrayStr = AppPrefsHelper.getOtherPrefs().getString(logTag, "birthdayUnitJson", "");
                birthdayUnitJsonArray = new JSONArray(birthdayUnitJsonArrayStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The cast requires the birthday card to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)birthdayCard.getLayoutParams();

        // A non-empty array gives the card no top margin. An empty or missing array gives a 4 dp
        // top margin, rounded to pixels, so at a density of 2.0 it becomes 8 px. Left, right and
        // bottom margins are kept.
        if (birthdayUnitJsonArray != null && birthdayUnitJsonArray.length()>0) {
            params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
        } else {
            int topMargin = Math.round(AppUtils2.dpToPxFloat(getContext(), 4.0f));
            params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
        }
        birthdayCard.setLayoutParams(params);
        // Every row shares this fragment as its listener; onClick tells them apart by view id.
        draftsOption.setOnClickListener(this);
        questionsOption.setOnClickListener(this);
        answersOption.setOnClickListener(this);
        memoriesOption.setOnClickListener(this);
        milestoneOption.setOnClickListener(this);
        followedOption.setOnClickListener(this);
        namesOption.setOnClickListener(this);
        topicsOption.setOnClickListener(this);
        blogsOption.setOnClickListener(this);
        bumpieOption.setOnClickListener(this);
        dashboardOption.setOnClickListener(this);

        // User type "1" or "2" shows the community section and dashboard row. The default "0" and
        // any other value hide both.
        String CommunityUserType = AppPrefsHelper.getCartPrefs().getString(logTag, "KEY_COMMUNITY_USER_TYPE", "0");
        if (CommunityUserType.contentEquals("1") || CommunityUserType.contentEquals("2")) {
            showCommunitySection();
        } else {
            hideCommunitySection();
        }
        // The bumpie row is hidden when the country value equals "kwt", "bhr", "omn" or "ksa",
        // ignoring case, or when it is "uae" and the language code is "ar"; in every other case it
        // is shown.
        if (AppController2.getInstance().getCnidValue().equalsIgnoreCase("kwt") || AppController2.getInstance().getCnidValue().equalsIgnoreCase("bhr") || AppController2.getInstance().getCnidValue().equalsIgnoreCase("omn") || AppController2.getInstance().getCnidValue().equalsIgnoreCase("ksa") || (AppController2.getInstance().getCnidValue().equalsIgnoreCase("uae") && AppController2.appConfig.getLanguageCode().equalsIgnoreCase("ar"))){
            bumpieOption.setVisibility(View.GONE);
        }else{
            bumpieOption.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void hideCommunitySection() {
        communitySection.setVisibility(View.GONE);
        dashboardOption.setVisibility(View.GONE);
    }

    private void showCommunitySection() {
        communitySection.setVisibility(View.VISIBLE);
        dashboardOption.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Each branch logs an analytics event and then opens a screen. Where the tracking sits in
        // a try block, an analytics failure is logged and the screen still opens.
        if (view.getId() == ViewIds.llMyDrafts) {
            AnalyticsEvents.trackEvent("my drafts|ref2=my profile|community");
            IntentUtils.startCommunityMyDrafts(getActivity(), false);
        } else if (view.getId() == ViewIds.llMyQuestions) {
            AnalyticsEvents.trackEvent("my questions|ref2=my profile|community");
            IntentUtils.startCommunityMyQuestions(getActivity(),false);
        } else if (view.getId() == ViewIds.llMyAnswers) {
            AnalyticsEvents.trackEvent("my answers|ref2= my profile|community");
            IntentUtils.startCommunityMyAnswers(getActivity(),false);
        } else if (view.getId() == ViewIds.llMyMemories) {
            try {
                AnalyticsEvents.trackEvent("my memories|ref2= my profile|community");
                FirebaseAnalyticsHelper.trackMyProfileActions(getActivity(), "my memories clicked");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Memories, milestones and bumpie all open the same filter screen for the user's own
            // items, differing only in the list type.
            IntentUtils.startMemoriesFilter(getActivity(),
                    MemoriesFilterActivity.UserType.OWN, "",
                    MemoriesFilterActivity.ListType.MEMORY, false);
        } else if (view.getId() == ViewIds.llMyMilestone) {
            try {
                AnalyticsEvents.trackEvent("my milestone|ref2= my profile|community");
                FirebaseAnalyticsHelper.trackMyProfileActions(getActivity(), "my milestone clicked");
            } catch (Exception e) {
                e.printStackTrace();
            }
            IntentUtils.startMemoriesFilter(getActivity(), MemoriesFilterActivity.UserType.OWN, "", MemoriesFilterActivity.ListType.MILESTONE, false);
        } else if (view.getId() == ViewIds.llFollowedQuestions) {
            AnalyticsEvents.trackEvent("followed questions|ref2=my profile|community");
            IntentUtils.startCommunityFollowedQuestions(getActivity(),false);
        } else if (view.getId() == ViewIds.llMyFavoriteNames) {
            try {
                AnalyticsEvents.trackEvent("my favorite names|ref2=my profile|community");
                FirebaseAnalyticsHelper.trackMyProfileActions(getActivity(), "my favourite names clicked");
            } catch (Exception e) {
                e.printStackTrace();
            }
            IntentUtils.startMyFavouriteNameCollections(getActivity(),false);
        } else if (view.getId() == ViewIds.llMyTopics) {
            AnalyticsEvents.trackEvent("my topics|ref2=my profile|community");
            IntentUtils.openMyCommunityDiscussionLandingFromNotification(getActivity(), false);
        } else if (view.getId() == ViewIds.llMyBlogs) {
            AnalyticsEvents.trackEvent("my blogs|ref2=my profile|community");
            IntentUtils.startMyBlog(getActivity(), false, "PUBLISHED");
        } else if (view.getId() == ViewIds.llMyBumpie) {
            try {
                AnalyticsEvents.trackEvent("my bumpie|ref2=my bumpi|community");
                FirebaseAnalyticsHelper.trackMyProfileActions(getActivity(), "my bumpie clicked");
            } catch (Exception e) {
                e.printStackTrace();
            }
            IntentUtils.startMemoriesFilter(getActivity(), MemoriesFilterActivity.UserType.OWN, "", MemoriesFilterActivity.ListType.BUMPIE, false);
        } else if (view.getId() == ViewIds.llDashboard) {

            // The user type is read again on each tap, so it follows the stored value at click
            // time. Type "1" opens one dashboard and "2" another; any other value only logs the
            // event.
            String CommunityUserType = AppPrefsHelper.getCartPrefs().getString(logTag, "KEY_COMMUNITY_USER_TYPE", "0");
            AnalyticsEvents.trackEvent("dashboard|ref2=dashboard|community");
            if (CommunityUserType.contentEquals("1")) {
                IntentUtils.gotoCommunityMomPanelDashboard(getActivity());
            } else if (CommunityUserType.contentEquals("2")) {
                IntentUtils.gotoCommunityExpertDashboard(getActivity());
            }
        }
    }
}
