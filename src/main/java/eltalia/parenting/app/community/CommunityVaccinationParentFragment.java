/*
 * Chooses which vaccination screen fills the shared fragment container:
 * CommunityVaccinationFragment for users with child details, or CommunityListFragment for everyone
 * else. loadFragment makes the choice. A logged-out user gets the list at once, while a logged-in
 * user's details are fetched asynchronously and the callback picks the screen, in some cases
 * reporting a login state to analytics. Each swap keeps a reference to the new child and clears
 * the other, so at most one of vaccinationFragment and listFragment is set. The host calls back in
 * to forward activity results and to pause, resume or refresh the active child.
 */
package eltalia.parenting.app.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.analytics5.AnalyticsEvents;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.AppUtils;
import app.config.NetworkUtils;
import app.config.ReminderFilter;
import app.config.ScreenType;
import app.config.UserProfile;
import app.config3.AppController2;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import app.log.Logger;
import app.community5.CommunityListTypeModel;
import app.res.LayoutRes;
import app.res.ViewIds;

public class CommunityVaccinationParentFragment extends Fragment {
    private final String tag = "CommunityVaccinationFragmentParent";
    /**
     * Static, so it is shared across instances; it holds the size of the host's tabStack when the
     * referral tag is "communityparentingtools".
     */
    public static int parentingToolsCount = 0;
    private CommunityVaccinationFragment vaccinationFragment;
    private CommunityListFragment listFragment;
    /**
     * The last filter requested through loadFragment, reused by reloadFragment; it is never null
     * once loadFragment has run.
     */
    private ReminderFilter filterType;
    private boolean initialized = false;
    private Activity activity;

    public static CommunityVaccinationParentFragment newInstance() {
        return new CommunityVaccinationParentFragment();
    }


    /**
     * Replaces the container's content through the activity's fragment manager.
     * commitAllowingStateLoss lets the swap run from an async callback even after the activity has
     * saved its state, but the change is then not kept if that state is restored.
     */
    private void showLoggedInFragment(ReminderFilter filterType) {

        Logger.getInstance().logError(tag, "  loadFragLogedInState ");
        if (getActivity() == null)
            return;
        vaccinationFragment = CommunityVaccinationFragment.newInstance(new CommunityListTypeModel(ScreenType.VACCINATION_TRACKER, "", "VACCINATION_TRACKER"), filterType);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.fragmentContainer, vaccinationFragment);
        transaction.commitAllowingStateLoss();
        listFragment = null;
    }

    private void showLoggedOutFragment() {
        if (getActivity() == null)
            return;
        listFragment = CommunityListFragment.newInstance(new CommunityListTypeModel(ScreenType.VACCINATION_TRACKER, "", "VACCINATION_TRACKER"));
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.fragmentContainer, listFragment);
        transaction.commitAllowingStateLoss();
        vaccinationFragment = null;
    }


    /**
     * Maps the state to an analytics label and, unless tracking is cancelled, sends it to three
     * analytics services. For example, LOGGED_IN_WITHOUT_CHILD sends an event that starts with
     * "vaccination_growth|loggedin_without_child_details|community". The label is blank only for a
     * null state, which sends nothing.
     */
    private void trackLoginState(LoginState loginState, boolean isTrackingCancel) {
        String strLoginState = "";

        if (loginState == LoginState.NON_LOGGED_IN) {
            strLoginState = "loggedout";
        } else if (loginState == LoginState.LOGGED_IN_WITHOUT_CHILD) {
            strLoginState = "loggedin_without_child_details";
        } else if (loginState == LoginState.LOGGED_IN_WITH_CHILD) {
            strLoginState = "loggedin_with_child_details";
        }

        if (!isTrackingCancel && !AppUtils.isBlank(strLoginState)) {
            AnalyticsEvents.trackEvent("vaccination_growth|" + strLoginState + "|community" + NetworkUtils.appendRef2(CommunityLandingActivity.refTag));

            FirebaseAnalyticsHelper.trackCommunityLandingTabClick(
                    activity,
                    "vaccination",
                    strLoginState);

            AppsFlyerEvents.logVaccinationViewed(strLoginState);
        }

    }

    /**
     * Delegates to the tracker's scrollToTopStep, and returns 0 when the list screen or nothing is
     * shown.
     */
    public int getVaccinationCount() {
        if (vaccinationFragment != null) {
            return vaccinationFragment.scrollToTopStep();
        }
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(tag, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");


        // Forwards the result to whichever child is set. The host's onReset then runs for result
        // code 88881 or 22 from any request, and for result 12345 only on request 7777.
        if (listFragment != null)
            listFragment.onActivityResult(requestCode, resultCode, data);
        if (vaccinationFragment != null)
            vaccinationFragment.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 88881 || resultCode == 22) {
            ((CommunityLandingActivity) activity).onReset();
        }

        if (requestCode == 7777 && resultCode == 12345) {
            ((CommunityLandingActivity) activity).onReset();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Logger.getInstance().logError(tag, "onCreateView");
        View v = inflater
                .inflate(LayoutRes.fragmentVaccinationParent,
                        container, false);

        AppController2.companion.getInstance();

        return v;

    }

    @Override
    public void onResume() {

        super.onResume();
        Logger.getInstance().logError(tag, "on resume");

    }

    /**
     * Stores the filter, turning null into SHOW_ALL, before the activity check. A call made before
     * onCreateView therefore still sets the filter that reloadFragment uses, but shows nothing.
     */
    public void loadFragment(ReminderFilter filter, boolean isTrackingCancel) {
        Logger.getInstance().logError(tag, "  loadFragment ");
        if (CommunityLandingActivity.refTag.equalsIgnoreCase("communityparentingtools")) {
            parentingToolsCount = ((CommunityLandingActivity) getActivity()).tabStack.size();
        }
        if (filter == null) {
            filterType = ReminderFilter.SHOW_ALL;
        } else {
            filterType = filter;
        }

        if (activity == null)
            return;
        UserProfile userProfile = UserProfile.getInstance(activity);
        if (!userProfile.isLoggedIn()) {
            trackLoginState(LoginState.NON_LOGGED_IN, isTrackingCancel);
            showLoggedOutFragment();

        } else {
            userProfile.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                @Override
                public void onSuccess(UserDetails userdetailsmodel) {
                    // With a non-empty first name and the trying-to-conceive flag, the screen
                    // depends only on children: an empty or missing list gives the list screen,
                    // and one or more children give the tracker. Without that flag, a first name
                    // plus at least one child gives the tracker; anything else is reported as
                    // logged in without child and gets the list screen.
                    if (userdetailsmodel != null && userdetailsmodel.getPersonalDetails() != null
                            && !userdetailsmodel.getPersonalDetails().getFirstName().equalsIgnoreCase("") && userdetailsmodel.getPersonalDetails().isTryingToConceive()) {
                        if (userdetailsmodel.getChildDetailsList() != null) {
                            if (userdetailsmodel.getChildDetailsList().size() == 0) {
                                loadLoggedOut();
                            } else {
                                loadLoggedIn(filter);
                            }
                        } else {
                            loadLoggedOut();
                        }

                    } else if (userdetailsmodel != null && userdetailsmodel.getPersonalDetails() != null
                            && !userdetailsmodel.getPersonalDetails().getFirstName().equalsIgnoreCase("")
                            && userdetailsmodel.getChildDetailsList() != null && userdetailsmodel.getChildDetailsList().size() > 0) {
                        loadLoggedIn(filter);


                    } else {
                        trackLogin(LoginState.LOGGED_IN_WITHOUT_CHILD, isTrackingCancel);
                        loadLoggedOut();
                    }

                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // A failed fetch is reported as logged out and falls back to the list screen.
                    trackLogin(LoginState.NON_LOGGED_IN, isTrackingCancel);
                    loadLoggedOut();
                }
            });
        }

    }

    private void loadLoggedOut() {
        showLoggedOutFragment();
    }

    private void loadLoggedIn(ReminderFilter filter) {
        showLoggedInFragment(filter);
    }

    private void trackLogin(LoginState loggedInWithoutChild, boolean isTrackingCancel) {
        trackLoginState(loggedInWithoutChild, isTrackingCancel);
    }

    /**
     * Reports tracker use when the host's vaccinationTabRefresh flag is set, then asks the tracker
     * to fetch user details again after one second.
     */
    public void refreshChildFragment() {
        if (((CommunityLandingActivity) activity).vaccinationTabRefresh) {
            FirebaseAnalyticsHelper.trackVaccinationTrackerUsed(activity);
        }

        try {

            if (vaccinationFragment != null) {
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Reads the field again when the delay ends, so if the list screen
                                // was swapped in meanwhile, the fetch is skipped.
                                CommunityVaccinationFragment fragment = getVaccinationFragment();
                                if (fragment != null)
                                    fragment.fetchUserDetails();

                            }
                        },
                        1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CommunityVaccinationFragment getVaccinationFragment() {
        return vaccinationFragment;
    }

    /**
     * Repeats the last load with tracking on, using SHOW_ALL when no filter has been stored yet.
     */
    public void reloadFragment() {
        if (filterType == null) {
            loadFragment(ReminderFilter.SHOW_ALL, false);
        } else {
            loadFragment(filterType, false);
        }

    }

    public void pauseFragment() {
        if (vaccinationFragment != null) {

            vaccinationFragment.resetLoadingState();
        }

    }

    public void resumeFragment() {
        if (vaccinationFragment != null) {
            vaccinationFragment.scrollToTop();
        }

    }
    /**
     * Login states that trackLoginState turns into analytics labels.
     */
    private enum LoginState {
        NON_LOGGED_IN, LOGGED_IN_WITHOUT_CHILD, LOGGED_IN_WITH_CHILD
    }


}
