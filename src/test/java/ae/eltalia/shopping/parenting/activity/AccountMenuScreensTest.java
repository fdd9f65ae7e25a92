package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.common.ActivityLauncherUtils;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import org.json.JSONObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens the account menus lead to: featured offers of a page id, a brand's guaranteed savings, the checklists, the policies. */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuScreensTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void featuredOffersListTheRowsOfTheirPage() throws Exception {
        Activity offers = open("{\"pagetype\":\"featuredoffernew\",\"cpid\":\"701\"}");
        RecyclerView rows = offers.findViewById(R.id.offerRecyclerView);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aSavingsOfferOpensItsBrandsOffers() throws Exception {
        AccountPagesTest.signIn();
        Activity subscribe = open("{\"pagetype\":\"mygssavingofferdetails\"}");
        GridView brands = subscribe.findViewById(R.id.act_offers_grid);
        await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 2);
        brands.performItemClick(null, 1, 1);
        Activity details = Robolectric.buildActivity(AccGSavinOffrSubscribeDetails.class, shadowOf(subscribe).getNextStartedActivity()).setup().get();
        ListView offers = details.findViewById(R.id.lv_gso_offers_sub);
        await(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 1);
    }

    @Test
    public void theChecklistsShowTheServersSections() throws Exception {
        Activity bag = open("{\"pagetype\":\"mhbc\"}");
        LinearLayout forBaby = bag.findViewById(R.id.ll2List55);
        await(() -> forBaby.getChildCount() == 1);
        assertEquals("Hospital bag checklist", ((TextView) bag.findViewById(R.id.tvTitle55)).getText().toString());

        Activity newborn = open("{\"pagetype\":\"nbsc\"}");
        TextView title = newborn.findViewById(R.id.text);
        await(() -> "Newborn shopping checklist".contentEquals(title.getText()));
    }

    @Test
    public void policiesListTheServersPages() throws Exception {
        Activity policies = open("{\"pagetype\":\"policies\"}");
        RecyclerView pages = policies.findViewById(R.id.rvMenuSubItems);
        await(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0);
    }

    /** Opens the screen that a menu entry of this page type opens. */
    private static Activity open(String appUrl) throws Exception {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncherUtils.launchPageType(menu, new NotificationMessageParser().parsePageType(new JSONObject(appUrl)), "", "");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
