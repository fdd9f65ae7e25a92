package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.call;
import static eltalia.parenting.app.community.CommunityScreens.member;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.SocialStat;
import eltalia.parenting.app.community.likeUsers.ActivityUsers;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Liking an answer on a question's page, and the answer's likers, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class CommunityAnswerLikeTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void likingAnAnswerCountsOneMoreLikeAndListsTheLiker() throws Exception {
        signIn();
        CommunityQuestionDetailActivity screen = open(c -> IntentUtils.openCommunityQuestionDetail(c, "501", "", "", false, "", ""));
        RecyclerView list = screen.findViewById(R.id.rv_question_detail);
        await(() -> shows(screen, "5 Likes") && shows(screen, "1 Like") && list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.answer_like_button).performClick();
        await(() -> shows(screen, "6 Likes"));
        ActivityUsers likers = open(c -> IntentUtils.startUsersList(c, "7001", SocialStat.LIKE));
        await(() -> shows(likers, "Rania") && shows(likers, "Huda"));
    }

    @Test
    public void aSecondMembersLikeKeepsTheFirstMemberAmongTheLikers() throws Exception {
        member("Hala");
        call("/saveAnsAction", "{\"answer_id\":\"7003\",\"action_type\":\"like\",\"action_status\":\"1\",\"action_user_name\":\"Hala\"}");
        member("Dana");
        signIn();
        CommunityQuestionDetailActivity screen = open(c -> IntentUtils.openCommunityQuestionDetail(c, "502", "", "", false, "", ""));
        RecyclerView list = screen.findViewById(R.id.rv_question_detail);
        await(() -> shows(screen, "3 Likes") && list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.answer_like_button).performClick();
        await(() -> shows(screen, "4 Likes"));
        ActivityUsers likers = open(c -> IntentUtils.startUsersList(c, "7003", SocialStat.LIKE));
        await(() -> shows(likers, "Rania") && shows(likers, "Hala"));
    }

    @Test
    public void anAnswersLikersAreListedAndOneFollowedListsTheUserAmongHerFollowers() throws Exception {
        signIn();
        ActivityUsers screen = open(c -> IntentUtils.startUsersList(c, "7001", SocialStat.LIKE));
        await(() -> shows(screen, "Huda") && shows(screen, "Omar"));
        View follow = screen.findViewById(R.id.like_follow_ripple);
        follow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        follow.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> shows(screen, "Following"));
        ActivityUsers followers = open(c -> IntentUtils.startUsersList(c, "9004", SocialStat.FOLLOWERS));
        await(() -> shows(followers, "Rania"));
    }
}
