package eltalia.commonlibrary.ae.app.utils;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.binds;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import analytics.IntentUtils;
import app.common.ActivityLauncherUtils;
import app.config.AppConfig;
import app.config.CommunityEvent;
import app.config.BaseUrlManager;
import app.config3.AppController2;

import eltalia.commonlibrary.api.network.model.AppConfigurationModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.fragment.CommunityDiscussionFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** The share sheet lists the apps that take a text, and the chosen one gets the shared page's text with its link tagged with its name. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void shareThisAppSendsTheShareTextToTheChosenApp() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        PageTypeModel share = new PageTypeModel();
        share.setPageTypeValue("sharethisapp");
        // Launching the page type from a plain activity must start the Share sheet, whose intent
        // sendToChat then checks.
        ActivityLauncherUtils.launchPageType(home, share, "", "");
        String text = sendToChat(shadowOf(home).getNextStartedActivity());
        // The text must carry the store link for the app's package, tagged utm_source=chat after
        // the chosen app.
        assertTrue(text, text.contains("market://details?id=ae.eltalia.shopping.parenting") && text.contains("utm_source=chat"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aDiscussionsCommentIsSharedWithTheTopicAndTheCommentsLink() throws Exception {
        Activity detail = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView list = detail.findViewById(R.id.recycler_view_detail);
        // Both conditions are needed: the row must show the comment, and its view holder must
        // exist so that its share button can be clicked.
        await(() -> binds(list, 1, "Bath, book, then lights out at seven.") && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share_comment_action).performClick();
        String text = sendToChat(shadowOf(detail).getNextStartedActivity());
        // The text opens with the app line and the topic, and the link ends with discussion id 301
        // and comment id 801.
        assertTrue(text, text.startsWith("Shared from the parenting app\nBedtime routines that work\n\n") && text.contains("-301?cid=801&ref=android_share"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theDiscussionsCardAndItsCommentsListSendTheDiscussionsLink() throws Exception {
        // the URL config, as the app loads it at its start
        BaseUrlManager.fetchUrlConfigs(1, AppController2.getInstance().getCnidValue());
        // base_url stays empty until the config answer arrives, and the links checked below are
        // built from that config.
        await(() -> BaseUrlManager.configValue("base_url").length() > 0);
        AppConfigurationModel tabs = new AppConfigurationModel();
        // Each tab is a key~title pair and # separates tabs, so this sets a home tab followed by a
        // discussions tab.
        tabs.setCommunityTabs("home~Home#discussions~Discussions");
        AppConfig.getInstance().setCommunityTabsConfiguration(tabs);
        CommunityLandingActivity landing = open(c -> IntentUtils.openCommunityLanding(c, false, 1));
        // The discussion fragment is added and inflated later, so the wait is for an instance that
        // already has a view.
        await(() -> landing.getSupportFragmentManager().getFragments().stream().anyMatch(each -> each instanceof CommunityDiscussionFragment && each.getView() != null));
        RecyclerView cards = landing.getSupportFragmentManager().getFragments().stream().filter(each -> each instanceof CommunityDiscussionFragment)
                .findFirst().get().requireView().findViewById(R.id.recycler_view_10);
        // the second discussion's card (the list's header comes first)
        await(() -> binds(cards, 2, "First foods at six months") && cards.findViewHolderForAdapterPosition(2) != null);
        cards.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_share).performClick();
        String card = sendToChat(shadowOf(landing).getNextStartedActivity());
        // The card link uses the title with + for spaces, then the id 302.
        assertTrue(card, card.contains("\nhttp://nestling.example/discussions/t/First+foods+at+six+months-302?ref=android_share"));

        Activity comments = open(c -> IntentUtils.startCommentList(c, "301", "", CommunityEvent.SHOW_COMMENTS, "Bedtime routines that work", "", 0, false));
        RecyclerView list = comments.findViewById(R.id.rv_comment_list);
        await(() -> binds(list, 0, "Bath, book, then lights out at seven.") && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_button).performClick();
        String text = sendToChat(shadowOf(comments).getNextStartedActivity());
        // The comment link uses the lower-case hyphenated title passed above with id 301 and
        // comment id 801; this share puts a blank line and a space before it.
        assertTrue(text, text.contains("\n\n http://nestling.example/discussions/t/bedtime-routines-that-work-301?cid=801&ref=android_share"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aVideosShareSendsTheVideosLinkThroughItsOneLink() throws Exception {
        BaseUrlManager.fetchUrlConfigs(1, AppController2.getInstance().getCnidValue());
        await(() -> BaseUrlManager.configValue("base_url").length() > 0);
        Activity videos = open(c -> IntentUtils.startCommunityVideos(c, false));
        RecyclerView list = videos.findViewById(R.id.video_recycler);
        // the second video's Share
        await(() -> binds(list, 1, "First solid foods") && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share_layout).performClick();
        String text = sendToChat(shadowOf(videos).getNextStartedActivity());
        // endsWith pins that the link comes last: the video id, the title with ~ for spaces, then
        // ref and the utm tags.
        assertTrue(text, text.endsWith("\n" + System.getProperty("app.server.url") + "/videos?videoId=def456UVW11&videoTitle=First~solid~foods&ref=android_share&utm_source=chat&utm_medium=social&utm_campaign=androidapp_share&utm_content=other_63"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aQuestionIsSharedWithTheTextItsPageComposes() throws Exception {
        // The question page is opened by a signed-in member.
        signIn();
        Activity page = open(c -> IntentUtils.openCommunityQuestionDetail(c, "502", "", "", false, "", ""));
        // Waits for both the question and the answerer's name, since the share text quotes both.
        await(() -> shows(page, "Is it normal for a newborn to sneeze a lot?") && shows(page, "Dr. Salma"));
        ((RecyclerView) page.findViewById(R.id.rv_question_detail)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_container).performClick();
        String text = sendToChat(shadowOf(page).getNextStartedActivity());
        // The title inside the quotes is cut to its first 20 characters, "Is it normal for a n",
        // plus "..."; in the link, spaces become hyphens and "?" becomes %3F, followed by the id
        // 502.
        assertEquals("Shared from the parenting app\nHave a look at \u201c Is it normal for a n... \u201d on the parenting app\n"
                + "Answered by Dr. Salma (Al Noor Clinic, Dubai).\n\n" + System.getProperty("app.server.url") + "/qna/q/Is-it-normal-for-a-newborn-to-sneeze-a-lot%3F-502", text);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aGroupsAboutShareShowsItsWordAndSendsTheGroupsLink() throws Exception {
        signIn();
        BaseUrlManager.fetchUrlConfigs(1, AppController2.getInstance().getCnidValue());
        await(() -> BaseUrlManager.configValue("base_url").length() > 0);
        Activity group = open(c -> c.startActivity(IntentUtils.getIntentGroupDetail(c, "42", false)));
        await(() -> group.findViewById(R.id.recycler_view_about) != null);
        ((TabLayout) group.findViewById(R.id.tabLayout)).getTabAt(0).select();
        RecyclerView about = group.findViewById(R.id.recycler_view_about);
        // the ABOUT row's Share reads as a word, and a tap shares the second group
        await(() -> binds(about, 0, "Share") && about.findViewHolderForAdapterPosition(0) != null);
        about.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_about_layout).performClick();
        String text = sendToChat(shadowOf(group).getNextStartedActivity());
        // The group link is built from the category slug, the group name slug and the id 42.
        assertTrue(text, text.contains("Join the Feeding group with me on the parenting app!\n" + System.getProperty("app.server.url") + "/groups/feeding/first-foods-42?ref=android_share"));
    }

    /** The share sheet that the intent opens, with one app that takes a text, "Chat": the text that a tap on it sends there. */
    private static String sendToChat(Intent opened) throws Exception {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "org.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName sendScreen = new ComponentName(chat.packageName, "org.example.chat.Send");
        packages.installPackage(chat);
        packages.addActivityIfNotPresent(sendScreen);
        packages.setApplicationIcon(chat.packageName, new ColorDrawable(Color.GREEN));
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/*");
        packages.addIntentFilterForActivity(sendScreen, send);

        // Fails early when the entry point opened something other than the Share sheet.
        assertEquals(Share.class.getName(), opened.getComponent().getClassName());

        Share sheet = Robolectric.buildActivity(Share.class, opened).setup().get();
        RecyclerView apps = sheet.findViewById(R.id.share_app_list);
        // Waits for a single adapter item and a single laid-out child, because getChildAt(0) needs
        // the row attached.
        await(() -> apps.getAdapter() != null && apps.getAdapter().getItemCount() == 1 && apps.getChildCount() == 1);
        apps.getChildAt(0).performClick();
        // a share whose link the server turns into a OneLink first is sent when the answer comes
        await(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        Intent sent = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The send intent is addressed to the chosen package, not left open to any app.
        assertEquals("org.example.chat", sent.getPackage());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }
}
