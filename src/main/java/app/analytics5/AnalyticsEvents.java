/*
 * Turns the app's user actions into analytics calls on AnalyticsTracker. Most methods fix a
 * category string and fill the action, label, info and screen-path slots of a trackGaEvent call. A
 * few record screen views, some with a numbered custom dimension. Two private helpers do most of
 * the sending: one forces info to empty and lets tracker exceptions reach the caller, while the
 * other passes info through and catches any Exception. Some methods build the action or label from
 * enums, flags or optional strings before sending. The class has no fields and every method is
 * static, so calls can come in any order.
 */
package app.analytics5;

import app.common.AnalyticsTracker;
import app.config.ParentStatus;
import app.config.ReminderFilter;
import app.config.ScreenType;
import app.config.SwitchTarget;
import app.log.Logger;

/**
 * This class abstracts away the underlying Analytics library.
 */
public abstract class AnalyticsEvents {

    /**
     * Sends an event with the info slot fixed to empty and no exception handling, so any exception
     * from trackGaEvent reaches the caller of the public method. Methods that need an info value
     * or must not throw use sendSafely instead.
     */
    private static void sendAnalyticsEvent(String category, String action, String label, String screenPath) {
        AnalyticsTracker.trackGaEvent(category, action, label, "", screenPath);
    }

    /**
     * Makes the same call as sendAnalyticsEvent but with a caller-chosen info value. Any Exception
     * thrown by the tracker is caught here, so the calling screen carries on and that event is
     * simply not recorded.
     */
    private static void sendSafely(String category, String action, String label, String info, String screenPath) {
        try {
            AnalyticsTracker.trackGaEvent(category, action, label, info, screenPath);
        } catch (Exception e) {
            // The stack trace goes to standard error only, and nothing is returned, so callers
            // cannot tell a failed send from a successful one.
            e.printStackTrace();
        }
    }

    /**
     * Records a screen view under the given name rather than a categorized event, and without the
     * try/catch of sendSafely.
     */
    public static void trackEvent(String event) {
        AnalyticsTracker.trackScreenName(event);
    }

    /**
     * Records a screen view with one custom dimension attached. The index is passed straight
     * through, so the caller picks the slot number.
     */
    public static void trackEventWithValue(String event, int dimension, String value) {
        AnalyticsTracker.trackScreenNameWithDimension(event, dimension, value);
    }

    public static void trackShare(String method, String channel, String postType, String screenPath) {
        // postType goes into the info slot, which only sendSafely can carry. channel becomes the
        // label and method the action.
        sendSafely("Share", method, channel, postType, screenPath);
    }

    public static void trackSharePage(String pageType, String medium, String screenPath) {
        // Both values get a fixed prefix: pageType "article" with medium "email" produces action
        // "page_type-article" and label "medium-email". A null argument becomes the text "null"
        // through concatenation.
        sendAnalyticsEvent("share", "page_type-" + pageType, "medium-" + medium, screenPath);
    }

    public static void trackGroupsLandingClick(String screenName, String clickType, String screenPath) {
        sendSafely("Groups Actions|Groups Landing", screenName, clickType, "", screenPath);
    }

    public static void trackGroupPageClick(String Action, String screenPath) {
        sendSafely("Groups Actions|Group Page", Action, "", "", screenPath);
    }

    public static void trackGroupTopicDetailClick(String topicType, String screenPath) {
        sendSafely("Groups Actions|Topic Detail", topicType, "", "", screenPath);
    }

    public static void trackBlogPublish(String screenPath) {
        sendSafely("My Blogs Clicks", "Publish", "", "", screenPath);
    }

    public static void trackBlogEditAndPublish(String screenPath) {
        sendSafely("My Blogs Clicks", "Edit and Publish", "", "", screenPath);
    }

    public static void trackBlogSaveDraft(String screenPath) {
        sendSafely("My Blogs Clicks", "Save as Drafts", "", "", screenPath);
    }

    public static void trackBlogCreateFirst(String screenPath) {
        sendSafely("My Blogs Clicks", "Create Your First Blog", "", "", screenPath);
    }

    public static void trackBlogArticleClick(String clickType, String screenPath) {
        // clickType becomes the label. All the blog methods share one category and differ by
        // action.
        sendSafely("My Blogs Clicks", "Articles Clicks", clickType, "", screenPath);
    }

    public static void trackBlogChooseCategory(String screenPath) {
        sendSafely("My Blogs Clicks", "Choose Category", "", "", screenPath);
    }

    public static void trackBlogApplyFilter(String clickType, String screenPath) {
        sendSafely("My Blogs Clicks", "Apply Filter", clickType, "", screenPath);
    }

    public static void trackBreastFeedingTrackerClick(String header, String screenName, String screenPath) {
        sendSafely("Breast Feeding Tracker Clicks", header, screenName, "", screenPath);
    }

    public static void trackBirthdayPopupOpen(String screenPath) {
        sendSafely("Birthday Unit Popup", "Open", "", "", screenPath);
    }

    public static void trackFetusMovementStart(String screenPath) {
        // Start always sends the label "0", while Stop and Kick put the elapsed seconds in the
        // same slot.
        sendSafely("Fetus Movement Tracker Clicks", "Start", "0", "", screenPath);
    }

    public static void trackFetusMovementStop(int seconds, String screenPath) {
        // The int is turned into text by concatenating it with an empty string, so 45 seconds
        // gives label "45" and a negative value keeps its minus sign.
        sendSafely("Fetus Movement Tracker Clicks", "Stop", "" + seconds, "", screenPath);
    }

    public static void trackFetusKick(int seconds, String screenPath) {
        // Kick goes through sendAnalyticsEvent, unlike Start and Stop, so a tracker exception here
        // reaches the caller instead of being caught.
        sendAnalyticsEvent("Fetus Movement Tracker Clicks", "Kick", "" + seconds, screenPath);
    }

    public static void trackFetusNotificationStart(String screenPath) {
        sendSafely("Fetus Movement Tracker Notification Clicks", "Start", "0", "", screenPath);
    }

    public static void trackFetusNotificationKick(int seconds, String screenPath) {
        // The notification variant mirrors the in-app tracker: only Kick is sent without the
        // catch.
        sendAnalyticsEvent("Fetus Movement Tracker Notification Clicks", "Kick", "" + seconds, screenPath);
    }

    public static void trackFetusNotificationStop(int seconds, String screenPath) {
        sendSafely("Fetus Movement Tracker Notification Clicks", "Stop", "" + seconds, "", screenPath);
    }

    public static void trackFetusShowMoreArticles(String screenPath) {
        sendSafely("Fetus Movement Tracker Clicks", "Show more articles", "", "", screenPath);
    }

    public static void trackPeriodCalculate(String screenPath) {
        sendSafely("Period and Ovulation Tracker Clicks", "Calculate", "", "", screenPath);
    }

    public static void trackPeriodCalculateAgain(String screenPath) {
        sendSafely("Period and Ovulation Tracker Clicks", "Calculate Again", "", "", screenPath);
    }

    public static void trackPeriodNavigateMonth(String screenName, String screenPath) {
        sendSafely("Period and Ovulation Tracker Clicks", "Navigate Month", screenName, "", screenPath);
    }

    public static void trackPeriodCalendarSwipe(String screenPath, String dateTime) {
        // Arguments are placed as given: screenPath fills the label slot and dateTime fills the
        // screen-path slot.
        sendSafely("Period and Ovulation Tracker Clicks", "Swipe calender", screenPath, "", dateTime);
    }

    public static void trackPeriodNoteMake(String text, String screenPath) {
        // The note text itself is sent as the label.
        sendSafely("Period and Ovulation Tracker Clicks", "Make a note", text, "", screenPath);
    }

    public static void trackCompetitionBannerClick(String bannerName, String screenPath) {
        // bannerName is the action, screenPath is the label and the screen-path slot is empty. The
        // call is not wrapped in a try/catch.
        sendAnalyticsEvent("Competition And Winners|Banner Clicks", bannerName, screenPath, "");
    }

    public static void trackCompetitionTabClick(String tabName, String screenPath) {
        // " Tab" is appended to the name, so tabName "Winners" yields action "Winners Tab".
        sendSafely("Competition And Winners|Tab Clicks", tabName + " Tab", "", "", screenPath);
    }

    public static void trackCompetitionContestDetailsClick(String eventName, String param, String screenPath) {
        sendSafely("Competition And Winners|Contest Details Clicks", eventName, param, "", screenPath);
    }

    public static void trackCompetitionViewDashboard(String screenPath) {
        sendSafely("Competition And Winners|Memory Page Clicks", "View Dashboard", "", "", screenPath);
    }

    public static void trackCompetitionLeaderboardClick(String eventName, String param, String screenPath) {
        sendSafely("Competition And Winners|Leaderboard Page Clicks", eventName, param, "", screenPath);
    }

    public static void trackCompetitionWinnersPageClick(String eventName, String param, String screenPath) {
        sendSafely("Competition And Winners|Winners Page Clicks", eventName, param, "", screenPath);
    }

    public static void trackCompetitionContestPageClick(String eventName, String param, String screenPath) {
        sendSafely("Competition And Winners|Contest Page Clicks", eventName, param, "", screenPath);
    }

    public static void trackCompetitionOpenProfile(String screenPath) {
        sendSafely("Competition And Winners|Dashboard Page Clicks", "Open Profile", "", "", screenPath);
    }

    public static void trackEditGrowthDetailsOpen(String screenPath) {
        sendAnalyticsEvent("edit_growth_details", "open", "", screenPath);
    }

    public static void trackEditGrowthChangesMade(String type, String screenPath) {
        // type becomes the label under action "changes_made". It shares its category with the
        // "open" event of trackEditGrowthDetailsOpen.
        sendAnalyticsEvent("edit_growth_details", "changes_made", type, screenPath);
    }

    public static void trackUserGenderSelection(ParentStatus parentStatusGuardian, String gender, String screenPath) {
        Logger.getInstance().logError("", "userGender: " + gender);
        // Both strings start empty and stay empty in any branch that does not set them. The event
        // is still sent with an empty action or label rather than skipped.
        String typeStr = "", expectingStr = "";
        // Only the two MOMDAD statuses read gender, so gender must be non-null for them, since
        // equalsIgnoreCase on a null receiver throws NullPointerException. For other statuses
        // gender is never read.
        if ((parentStatusGuardian == ParentStatus.MOMDAD_NOT_EXPECTING) || (parentStatusGuardian == ParentStatus.MOMDAD_EXPECTING)) {
            // The match ignores case, so "Male" and "MALE" both count. Any other value leaves the
            // action empty while the expecting label is still set.
            if (gender.equalsIgnoreCase("male")) {
                typeStr = "gender selection-dad";
            } else if (gender.equalsIgnoreCase("female")) {
                typeStr = "gender selection-mom";
            }

            // The outer check admits only the two MOMDAD values, so anything that is not
            // MOMDAD_NOT_EXPECTING here is MOMDAD_EXPECTING.
            if (parentStatusGuardian == ParentStatus.MOMDAD_NOT_EXPECTING) {
                expectingStr = "expecting a child- no";
            } else {
                expectingStr = "expecting a child- yes";
            }

        } else {
            // GUARDIAN and EXPECTING set only the action and leave the label empty. Any other
            // status, including null, sends both action and label empty.
            if (parentStatusGuardian == ParentStatus.GUARDIAN) {
                typeStr = "gender selection-guardian";
            } else if (parentStatusGuardian == ParentStatus.EXPECTING) {
                typeStr = "gender selection-expecting";
            }
        }

        // For example, MOMDAD_EXPECTING with "female" sends action "gender selection-mom" and
        // label "expecting a child- yes".
        sendAnalyticsEvent("my_profile_interactions_community", typeStr, expectingStr, screenPath);
    }

    public static void trackExpectingDueDateYes(String gender, String screenPath) {
        String type = "";
        // gender must be non-null. Values other than male or female give an empty action, while
        // the label stays "due on- yes".
        if (gender.equalsIgnoreCase("male")) {
            type = "expecting father";
        } else if (gender.equalsIgnoreCase("female")) {
            type = "expecting mother";
        }
        sendAnalyticsEvent("my_profile_interactions_community", type, "due on- yes", screenPath);
    }

    public static void trackAddChildOpen(String screenPath) {
        sendAnalyticsEvent("my_profile_interactions_community", "add child", "open", screenPath);
    }

    public static void trackAddChildAdded(String gender, String screenPath) {
        // The gender text is appended as given, so "girl" gives label "added-girl".
        sendAnalyticsEvent("my_profile_interactions_community", "add child", "added-" + gender, screenPath);
    }

    public static void trackUserFollow(String userId, String screenPath) {
        // The user id is sent as the action with an empty label. trackExpertProfileFollow instead
        // puts the id in the label under action "expert_profile", with info "1".
        sendAnalyticsEvent("user_follow_community", userId, "", screenPath);
    }

    public static void trackExpertProfileFollow(String userId, String screenPath) {
        sendSafely("user_follow_community", "expert_profile", userId, "1", screenPath);
    }

    public static void trackQuestionFollow(String screenPath) {
        sendAnalyticsEvent("question_interactions_user_community", "follow", "", screenPath);
    }

    public static void trackAnswerMarkNotSpam(String screenPath) {
        sendAnalyticsEvent("answer_interactions_user_community", "mark as not spam", "", screenPath);
    }

    public static void trackAnswerReportAbuse(String screenPath) {
        sendAnalyticsEvent("answer_interactions_user_community", "report abuse", "", screenPath);
    }

    public static void trackAnswerLike(String screenPath) {
        sendAnalyticsEvent("answer_interactions_user_community", "like", "", screenPath);
    }

    public static void trackEmailChartOpen(String typeStr, String screenPath) {
        // The source is prefixed, so typeStr "growth" gives label "opened from-growth". The send
        // method below uses "send from-" the same way.
        sendAnalyticsEvent("email_chart", "open", "opened from-" + typeStr, screenPath);
    }

    public static void trackEmailChartSend(String typeStr, String screenPath) {
        sendAnalyticsEvent("email_chart", "send", "send from-" + typeStr, screenPath);
    }


    public static void trackVideoAction(String actionName, String postTitle, String videoId, String itemGroupStatusString,
                                        String screenPath) {
            // actionName must be non-null. Only "finish", matched ignoring case, goes through
            // sendSafely and carries itemGroupStatusString as info. Every other action drops that
            // argument and is sent without the catch.
            if (actionName.equalsIgnoreCase("finish")) {
                // The label joins title and id with a pipe, so "Week 12" and "v9" give "Week
                // 12|v9".
                sendSafely("videos_actions_community", actionName, postTitle + "|" + videoId, itemGroupStatusString, screenPath);
            } else {
                sendAnalyticsEvent("videos_actions_community", actionName, postTitle + "|" + videoId, screenPath);
            }
    }

    public static void trackVideoShare(String videoId, String screenPath) {
        sendAnalyticsEvent("videos_actions_community", "share", videoId, screenPath);
    }

    public static void trackCustomReminderOpen(String screenPath) {
        // Open always reports the overdue status label, whatever reminder is being added.
        sendAnalyticsEvent("add_custom_reminder", "open", "vaccine_status-overdue", screenPath);
    }

    public static void trackCustomReminderSave(String screenPath) {
        sendAnalyticsEvent("add_custom_reminder", "save", "", screenPath);
    }

    public static void trackVaccinationDetailsOpen(boolean isCompleted, String screenPath) {
        String sendScreenPath = "";
        // isCompleted picks the category: true goes to view-details and false to mark-done. The
        // action is always "open".
        if (isCompleted) {
            sendScreenPath = "vaccination_view_details";
        } else {
            sendScreenPath = "vaccination_mark_done";
        }
        sendAnalyticsEvent(sendScreenPath, "open", "", screenPath);
    }

    /**
     * Builds one pipe-separated label from the optional parts in a fixed order: status, image
     * flag, growth details, notes, then growth period.
     */
    public static void trackVaccinationSave(boolean isCompleted, ReminderFilter reminderFilter,
                                            String thumbnailImagePath, String marksGrowthDetails, String notes,
                                            String growthPeriod, String screenPath) {

        String markDoneString = "", imageString = "";
        String sendScreenPath = "";
        if (isCompleted) {
            sendScreenPath = "vaccination_view_details";
        } else {
            sendScreenPath = "vaccination_mark_done";
        }
        // A null or whitespace-only path counts as no image, so the image flag is present in every
        // label.
        if (thumbnailImagePath == null || thumbnailImagePath.trim().length() == 0) {
            imageString = "|image-no";
        } else {
            imageString = "|image-yes";
        }

        // Filters other than OVERDUE and UPCOMING, null included, omit the status, so the label
        // then starts with "|image-".
        if (reminderFilter == ReminderFilter.OVERDUE) {
            markDoneString = "vaccine_status-overdue" + imageString;
        } else if (reminderFilter == ReminderFilter.UPCOMING) {
            markDoneString = "vaccine_status-upcoming" + imageString;
        } else {
            markDoneString = imageString;
        }

        // Growth details and notes are appended only when they hold non-blank text, so a blank
        // value adds no extra pipe.
        if (marksGrowthDetails != null && marksGrowthDetails.trim().length() > 0) {
            markDoneString = markDoneString + "|" + marksGrowthDetails;
        }

        if (notes != null && notes.trim().length() > 0) {
            markDoneString = markDoneString + "|" + notes;
        }

        // The growth period is always appended; a null value becomes "growth-null" through
        // concatenation.
        markDoneString = markDoneString + "|" + "growth-" + growthPeriod;

        // Example: not completed, OVERDUE, image "a.jpg", growth details "wt-7kg", blank notes and
        // period "6m". This sends category "vaccination_mark_done" with label
        // "vaccine_status-overdue|image-yes|wt-7kg|growth-6m".
        sendAnalyticsEvent(sendScreenPath, "save", markDoneString, screenPath);
    }

    /**
     * The status label is filled only on the add path, and only for OVERDUE or UPCOMING. An edit
     * always sends an empty label whatever the filter.
     */
    public static void trackReminderEditClick(boolean isEdit, ReminderFilter reminderFilter, String screenPath) {
        String typeStr = "";
        String statusStr = "";

        if (!isEdit) {
            typeStr = "add_custom_click";
            if (reminderFilter == ReminderFilter.OVERDUE) {
                statusStr = "vaccine_status-overdue";
            } else if (reminderFilter == ReminderFilter.UPCOMING) {
                statusStr = "vaccine_status-upcoming";
            }
        } else {
            typeStr = "edit";
        }

        // Example: isEdit false with UPCOMING sends action "add_custom_click" and label
        // "vaccine_status-upcoming".
        sendAnalyticsEvent("edit_reminder", typeStr, statusStr, screenPath);
    }

    /**
     * Uses the same branching as trackReminderEditClick, with save actions: "add_custom_save" for
     * a new reminder and "save" for an edit.
     */
    public static void trackReminderSaveClick(boolean isEdit, ReminderFilter reminderFilter, String screenPath) {
        String typeStr = "";
        String statusStr = "";
        if (!isEdit) {
            typeStr = "add_custom_save";
            if (reminderFilter == ReminderFilter.OVERDUE) {
                statusStr = "vaccine_status-overdue";
            } else if (reminderFilter == ReminderFilter.UPCOMING) {
                statusStr = "vaccine_status-upcoming";
            }
        } else {
            typeStr = "save";
        }

        sendAnalyticsEvent("edit_reminder", typeStr, statusStr, screenPath);
    }

    public static void trackAddGrowthDetailsOpen(String dateStr, String screenPath) {
        // dateStr is passed unchanged as the label, so the open and save events differ only by
        // action.
        sendAnalyticsEvent("add_growth_details", "open", dateStr, screenPath);
    }

    public static void trackAddGrowthDetailsSave(String dateStr, String screenPath) {
        sendAnalyticsEvent("add_growth_details", "save", dateStr, screenPath);
    }

    // authType: 1 = facebook, 2 = g+, anything else = app login/register
    public static void trackCommunityAuthAttempt(int authType, boolean isLogin, String screenPath) {
        // The label is always "attempt", and the category comes from isLogin alone. A social auth
        // type is therefore filed under login or register in the same way as app auth.
        String authString = "";
        String authAttempt = "";
        String signInOrSignUp = "";

        if (authType == 1) {
            authString = "facebook";
        } else if (authType == 2) {
            authString = "g+";
        } else {
            // Example: authType 3 with isLogin false gives action "app register" in category
            // "register_community".
            authString = "app " + (isLogin ? "login" : "register");
        }
        authAttempt = "attempt";

        if (isLogin) {
            signInOrSignUp = "login_community";
        } else {
            signInOrSignUp = "register_community";
        }

        sendAnalyticsEvent(signInOrSignUp, authString, authAttempt, screenPath);
    }

    /**
     * Only the eight listed screen types produce an event. Any other type, or null, leaves
     * fromString empty and nothing is sent.
     */
    public static void trackQuestionListOpen(ScreenType screenType, String screenPath) {
        String fromString = "";
        if (screenType == ScreenType.SHOPPING_QUERIES) {
            fromString = "shopping queries";
        } else if (screenType == ScreenType.PARENTING_QUERIES) {
            fromString = "parenting queries";
        } else if (screenType == ScreenType.MY_QUESTIONS) {
            fromString = "my question";
        } else if (screenType == ScreenType.MY_ANSWERS) {
            fromString = "my answers";
        } else if (screenType == ScreenType.FOLLOWED_QUESTIONS) {
            fromString = "followed questions";
        } else if (screenType == ScreenType.MY_DRAFTS) {
            fromString = "my drafts";
        } else if (screenType == ScreenType.VACCINATION_DETAIL) {
            fromString = "vaccinationdetails";
        } else if (screenType == ScreenType.VACCINATION_FAQ) {
            fromString = "vaccination_growth_faqs";
        }

        // The length check suppresses the send for unmapped types. The prefix is added only after
        // the check, so the check sees the bare phrase; MY_DRAFTS, for example, sends action
        // "open" with the prefix followed by "my drafts".
        if (fromString.trim().length() > 0) {
            fromString = "opended from-" + fromString;
            sendAnalyticsEvent("question_actions_author_community", "open", fromString, screenPath);
        }

    }


    public static void trackQuestionPost(String questionTypes, String screenPath) {
        // A null or blank value is replaced with "NA" so the label is never empty. Other values
        // are sent untrimmed.
        if (questionTypes == null || questionTypes.trim().length() == 0) {
            questionTypes = "NA";
        }
        sendAnalyticsEvent("question_actions_author_community", "post", questionTypes, screenPath);
    }

    public static void trackQuestionPostClick(boolean isLoggedIn, String screenPath) {
        // The boolean becomes the label "loggedin" or "non-loggedin".
        sendAnalyticsEvent("question_actions_author_community", "click_on_post", isLoggedIn ? "loggedin" : "non-loggedin", screenPath);
    }

    public static void trackQuestionDraftDelete(String screenPath) {
        sendAnalyticsEvent("question_actions_author_community", "draft_delete", "", screenPath);
    }

    public static void trackQuestionDraftEdit(String screenPath) {
        sendAnalyticsEvent("question_actions_author_community", "draft_edit", "", screenPath);
    }

    public static void trackAnswerOpen(String screenPath) {
        sendAnalyticsEvent("answer_actions_author_community", "open", "", screenPath);
    }

    public static void trackAnswerPost(String screenPath) {
        sendAnalyticsEvent("answer_actions_author_community", "post", "", screenPath);
    }

    public static void trackFetalDevelopmentClick(String Groupaction, String string, String string2, String string3) {
        // Arguments pass through by position: Groupaction is the action, string the label, string2
        // the info and string3 the screen path.
        sendSafely("Fetal Development Clicks", Groupaction, string, string2, string3);
    }

    public static void trackDorraRoClick(String Groupaction, String string, String string2) {
        // Here Groupaction fills the screen-path slot, string the action and string2 the label,
        // with empty info.
        sendSafely("Baby Growth And Development Clicks", string, string2, "", Groupaction);
    }

    public static void trackPregnantDietPlanClick(String action, String label, String screenPath) {
        sendSafely("Diet Plan For Pregnant Mothers Clicks", action, label, "", screenPath);
    }

    public static void trackPregnancyInspectionClick(String action, String label, String screenPath) {
        sendSafely("Pregnancy Inspection Schedule Clicks", action, label, "", screenPath);
    }

    public static void trackOnlineConsultationChatAction(String Groupaction, String string, String string2) {
        // Sent without the catch: Groupaction is the action, string the label and string2 the
        // screen path.
        sendAnalyticsEvent("Online Consultation|User Chat Screen Actions", Groupaction, string, string2);
    }

    public static void trackDietPlanChildDropdownOpen(String screenPath) {
        sendSafely("Diet Plan Clicks", "Select Child Dropdown", "Open", "", screenPath);
    }

    public static void trackDietPlanChildSelect(String screenPath) {
        sendSafely("Diet Plan Clicks", "Select Child Dropdown", "Select Child", "", screenPath);
    }

    public static void trackDietPlanArticleClick(String screenTitle, String category, String dietPlanArticle) {
        // category becomes the label under action "Article Clicks", and dietPlanArticle fills the
        // screen-path slot.
        sendSafely("Diet Plan Clicks", "Article Clicks", category, "", dietPlanArticle);
    }

    public static void trackDietPlanLike(String screenPath) {
        sendSafely("Diet Plan Clicks", "Like", "", "", screenPath);
    }

    public static void trackDietPlanMenuCardClick(String title, String screenPath) {
        sendSafely("Diet Plan Clicks", "Menu Card", title, "", screenPath);
    }

    public static void trackDietPlanImpression(String title, String screenPath) {
        sendSafely("Diet Plan Clicks", "Impression", title, "", screenPath);
    }

    public static void trackCysaVoGuideClick(String Groupaction, String string, String string2) {
        // string is the label and string2 the screen path; info is empty.
        sendSafely("Week By Week Pregnancy Guide Clicks", Groupaction, string, "", string2);
    }

    public static void trackDueDateTrackerClick(String action, String label, String screenPath) {
        sendSafely("Due Date Tracker Clicks", action, label, "", screenPath);
    }

    public static void trackSuggestedToolClick(String action, String label, String screenPath) {
        sendSafely("Suggested Tools For You Clicks", action, label, "", screenPath);
    }

    public static void trackDiscussionLike(String screenPath) {
        sendSafely("Discussion Tab Actions", "Like", "", "", screenPath);
    }

    public static void trackDiscussionFollow(String screenPath) {
        sendSafely("Discussion Tab Actions", "Follow", "", "", screenPath);
    }

    public static void trackDiscussionComment(String screenPath) {
        sendSafely("Discussion Tab Actions", "Comment", "", "", screenPath);
    }

    public static void trackDiscussionDownload(String screenPath) {
        sendSafely("Discussion Tab Actions", "Download", "", "", screenPath);
    }

    public static void trackMemoriesDraveRen(String action, String label, String screenPath) {
        sendSafely("Memories Face A Day", action, label, "", screenPath);
    }

    public static void trackMemoriesMyBumpie(String action, String label, String screenPath) {
        sendSafely("Memories My Bumpie", action, label, "", screenPath);
    }

    public static void trackMemoriesMilestoneClick(String action, String label, String screenPath) {
        sendSafely("Memories Milestones", action, label, "", screenPath);
    }

    public static void trackAllatorToothSelect(String screenPath, String action) {
        // In these four Allator methods screenPath comes first in the parameter list. action is
        // the event action and the label is always empty.
        sendAnalyticsEvent("Baby Allator Tool|Select Tooth", action, "", screenPath);
    }

    public static void trackAllatorMonthSelect(String screenPath, String action) {
        sendAnalyticsEvent("Baby Allator Tool|Select Month", action, "", screenPath);
    }

    public static void trackAllatorChildSelect(String screenPath, String action) {
        sendAnalyticsEvent("Baby Allator Tool|Select Child", action, "", screenPath);
    }

    public static void trackAllatorArticleClick(String screenPath, String action) {
        sendAnalyticsEvent("Baby Allator Tool|Articles Clicks", action, "", screenPath);
    }

    public static void trackMemoryPhotoUpload(String title, int string, String memoryId) {
        // Calls the tracker directly rather than through a helper, so exceptions are not caught.
        // The int lands in the info slot as text (3 becomes "3"), and memoryId fills the
        // screen-path slot.
        AnalyticsTracker.trackGaEvent("memories_upload_photo", "uploaded", title, string + "", memoryId);
    }

    public static void trackMemoryLike(String string, String memoryId) {
        // For every memory action, memoryId occupies the screen-path slot and string, where taken,
        // is the label.
        sendAnalyticsEvent("memories_actions", "like", string, memoryId);
    }

    public static void trackMemoryReportAbuse(String string, String memoryId) {
        sendAnalyticsEvent("memories_actions", "report_abuse", string, memoryId);
    }

    public static void trackMemoryShare(String string, String memoryId) {
        sendAnalyticsEvent("memories_actions", "share", string, memoryId);
    }

    public static void trackMemoryCommentPost(String memoryId) {
        sendAnalyticsEvent("memories_actions", "post_comment", "", memoryId);
    }

    public static void trackMemoryReplyPost(String memoryId) {
        sendAnalyticsEvent("memories_actions", "post_reply", "", memoryId);
    }

    public static void trackCommunitySwitch(SwitchTarget switchTo, String screenPath) {
        String valueString = "";
        String action = "";

        // Only SWITCH_TO_COMMUNITY takes the parenting branch. Any other value, null included,
        // takes the shopping branch.
        if (switchTo == SwitchTarget.SWITCH_TO_COMMUNITY) {
            // Each branch makes its AppsFlyerEvents call first, so that log happens even if the
            // later tracker call throws.
            AppsFlyerEvents.logSwitchToParenting("To Parenting");
            action = "switchto_community";
            valueString = "";
        } else {
            AppsFlyerEvents.logSwitchToShopping("To Shopping");
            action = "switchto_eltalia";
            valueString = "";
        }

        // Whichever way the switch goes, the label is empty and only the action differs.
        sendAnalyticsEvent("eltalia_community_switch", action, valueString, screenPath);
    }

    public static void trackBreastFeedingNotificationClick(String Groupaction, String string, String response) {
        // response is sent as the screen path, with string as the label.
        sendSafely("Breast Feeding Tracker Notification Clicks", Groupaction, string, "", response);
    }

    public static void trackQuickBitesClick(String string, String response) {
        // string is the action, and the label and info are empty.
        sendSafely("Quick Bites Clicks", string, "", "", response);
    }

    /**
     * The custom dimension index is the number in the method name. bannerName is sent as the
     * screen name and screenPath as the dimension value. trackEventWithId9 and trackEventWithId14 follow the
     * same pattern.
     */
    public static void trackEventWithId11(String bannerName, String screenPath) {
        AnalyticsTracker.trackScreenNameWithDimension(bannerName, 11, screenPath);
    }

    public static void trackEventWithId9(String bannerName, String screenPath) {
        AnalyticsTracker.trackScreenNameWithDimension(bannerName, 9, screenPath);
    }

    public static void trackEventWithId14(String bannerName, String screenPath) {
        AnalyticsTracker.trackScreenNameWithDimension(bannerName, 14, screenPath);
    }

    public static void trackParentingHamburgerMenuClick(String Groupaction, String string, String screenPath) {
        sendSafely("Parenting Hamburger Menu Clicks", Groupaction, string, "", screenPath);
    }

    public static void trackParentingHomepageAction(String Groupaction, String string) {
        String response_data = "Parenting|Homepage|Community";
        // The screen path is a fixed constant, so this method takes no screen-path argument and
        // every homepage action reports the same one.
        sendSafely("Parenting Homepage Actions", Groupaction, string, "", response_data);
    }

    public static void trackParentingMapAreaBanner(String bannerName, String screenPath) {
        sendSafely("Parenting Homepage Actions", "Map Area Banners", bannerName, "", screenPath);
    }

    public static void trackKidsHistoryEmailClick(String screenPath) {
        // The Kid's History options share the fetus tracker category and action, and differ only
        // by label: "Click Email", "Delete" or "Undo".
        sendSafely("Fetus Movement Tracker Clicks", "Kid's History Options", "Click Email", "", screenPath);
    }

    public static void trackKidsHistoryDelete(String screenPath) {
        sendSafely("Fetus Movement Tracker Clicks", "Kid's History Options", "Delete", "", screenPath);
    }

    public static void trackKidsHistoryUndo(String screenPath) {
        sendSafely("Fetus Movement Tracker Clicks", "Kid's History Options", "Undo", "", screenPath);
    }

    public static void trackFetusMovementLike(String screenPath) {
        sendSafely("Fetus Movement Tracker Clicks", "Like", "", "", screenPath);
    }


    public static void trackGroupsSortBy(String action, String screenPath) {
        // The sort choice becomes the label under action "Sort By", in the same category as
        // trackGroupsLandingClick.
        sendSafely("Groups Actions|Groups Landing", "Sort By", action, "", screenPath);
    }

    public static void trackAttachmentDownload(String screenPath) {
        sendAnalyticsEvent("question_interactions_user_community", "attachment download", "", screenPath);
    }

    public static void trackDownloadComplete(String screenPath) {
        // Uses the same action as trackAttachmentDownload, so start and completion are told apart
        // only by the label "complete".
        sendAnalyticsEvent("question_interactions_user_community", "attachment download", "complete", screenPath);
    }

    /**
     * A screen view with the page number in custom dimension 6, as the listings send it.
     */
    public static void trackPageLoad(String screenName, String pageNumber) {
        // Goes through trackEventWithValue, so, like that method, it has no try/catch.
        trackEventWithValue(screenName, 6, pageNumber);
    }
}
