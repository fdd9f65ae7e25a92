package eltalia.parenting.app.memories;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Consumer;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import ae.eltalia.shopping.parenting.R;
import app.res.ViewIds;
import app.res.StringRes;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;
import eltalia.parenting.app.memories.photodetail.PhotoDetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The memories jobs, started as the app starts them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemoriesTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** Opens a screen as the app does from one of its activities, through the given launcher call. */
    static <T extends Activity> T open(Class<T> type, Consumer<Activity> launcher) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        launcher.accept(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void anotherUsersMemoriesListShowsTheServersPosts() throws Exception {
        MemoriesFilterActivity screen = open(MemoriesFilterActivity.class, caller ->
                IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OTHER, "u42", MemoriesFilterActivity.ListType.MEMORY, false));
        RecyclerView list = screen.findViewById(ViewIds.home_feed_rv);
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals("First steps in the garden", ((TextView) list.getChildAt(0).findViewById(R.id.memory_post_text)).getText().toString());
    }

    @Test
    public void photoDetailShowsTheMemoryAndOpensItsComments() throws Exception {
        PhotoDetailActivity screen = open(PhotoDetailActivity.class, caller -> IntentUtils.startPhotoDetail(caller, "9001", false));
        TextView author = screen.findViewById(ViewIds.author_name_text);
        await(() -> author.getText().toString().equals("Sara"));
        assertEquals("1 " + screen.getString(StringRes.comment_single), ((TextView) screen.findViewById(ViewIds.comment_count_text)).getText().toString());
        screen.findViewById(ViewIds.comment_count_text).performClick();
        assertEquals("9001", shadowOf(screen).getNextStartedActivity().getStringExtra("key_post_id"));
    }
}
