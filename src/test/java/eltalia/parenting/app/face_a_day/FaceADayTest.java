package eltalia.parenting.app.face_a_day;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.memories.MemoriesTest.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import ae.eltalia.shopping.parenting.R;
import app.config.ApiEndpoints;
import app.res.ViewIds;
import eltalia.parenting.app.face_a_day.face_a_day_listing.DownloadResourcesService;
import eltalia.parenting.app.face_a_day.face_a_day_slideshow.ActivityDraveRenSlideshow;
import eltalia.parenting.app.memories.MemoriesTest;
import eltalia.parenting.app.my_bumpie.bumpie_listing.ActivityMyBumpieFrameListing;
import eltalia.parenting.app.face_a_day.face_a_day_listing.ActivityDraveRenFrameListing;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Face a day and the bumpie frames, started as the app starts them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceADayTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void frameListingShowsTheMonthsFrames() throws Exception {
        ActivityDraveRenFrameListing screen = open(ActivityDraveRenFrameListing.class, caller -> IntentUtils.startDraveRenFrameListing(caller, "", "", false));
        RecyclerView frames = screen.findViewById(ViewIds.md);
        // the month's header and info rows, then the server's 12 frames
        await(() -> frames.getAdapter() != null && frames.getAdapter().getItemCount() == 14);
    }

    @Test
    public void slideshowPagesTheMonthsFacesAndFetchesItsMusic() throws Exception {
        ActivityDraveRenSlideshow screen = open(ActivityDraveRenSlideshow.class, caller -> IntentUtils.startDraveRenSlideshow(caller, "December", "2026", "Adam", "12", "101"));
        ViewPager pager = screen.findViewById(R.id.slidepager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertTrue(((TextView) screen.findViewById(R.id.title)).getText().toString().contains("Adam's"));
        Intent download = shadowOf(screen).getNextStartedService();
        assertEquals(DownloadResourcesService.class.getName(), download.getComponent().getClassName());
        assertEquals(ApiEndpoints.getInstance().backgroundMusic(), download.getStringExtra("url"));
    }

    @Test
    public void bumpieListingShowsTheWeeksFrames() throws Exception {
        ActivityMyBumpieFrameListing screen = open(ActivityMyBumpieFrameListing.class, caller -> IntentUtils.startMyBumpieFrameListing(caller, false));
        RecyclerView frames = screen.findViewById(ViewIds.frameRecyclerView);
        // the header and video rows, then the server's three weeks, titled by their numbers
        await(() -> frames.getAdapter().getItemCount() == 5 && MemoriesTest.shows(screen, "01"));
    }
}
