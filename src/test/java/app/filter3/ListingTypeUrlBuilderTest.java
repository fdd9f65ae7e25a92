/*
 * Builds URLs with ListingTypeUrlBuilder from a PageTypeModel and checks them, mostly through
 * their decoded query strings. The tests cover three things: the numbered filters[n][key] and
 * filters[n][values][m] pairs of a listing URL, type filters named by a JSON map keyed by
 * subcategory id, and the search URL with its own paging and query encoding.
 */
package app.filter3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The listing and search URLs that the listings send to the shop's server. */
@RunWith(RobolectricTestRunner.class)
public class ListingTypeUrlBuilderTest {

    private static String query(String url) {
        // Decoding turns the percent-encoded brackets back into plain ones. Without a "?", indexOf
        // gives -1 and the whole URL is decoded.
        return URLDecoder.decode(url.substring(url.indexOf('?') + 1), StandardCharsets.UTF_8);
    }

    @Test
    public void listingFiltersAreNumberedAndTheirValuesSortedByTheKeysRule() {
        PageTypeModel model = new PageTypeModel();
        model.setBrandId("12,3");
        model.setPrice("p500,p50");
        model.setGender("boy,girl");
        model.setSubCatId("301");
        String url = new ListingTypeUrlBuilder(1505).buildUrlForType(model);

        assertTrue(url, url.contains("/listing/category?"));
        // Brand ids sort numerically, 3 before 12, and prices come as p50 then p500. Genders are
        // mapped, boy to male and girl to female, then listed female first. Filters and the page
        // are both numbered from 0, and the comparison stops after "&size=20".
        assertEquals("filters[0][key]=brands&filters[0][values][0]=3&filters[0][values][1]=12"
                + "&filters[1][key]=prices&filters[1][values][0]=p50&filters[1][values][1]=p500"
                + "&filters[2][key]=shopfor&filters[2][values][0]=female&filters[2][values][1]=male"
                + "&filters[3][key]=subcategories&filters[3][values][0]=301&page=0&size=20",
                query(url).substring(0, query(url).indexOf("&size=20") + 8));
        // The mapped genders are also written back into the model, in the model's own order and
        // not the URL's.
        assertEquals("male,female", model.getGender());
    }

    /** The type filters that the app config names for a subcategory follow the other filters, one number each, from the first page (the listings' 20 is a page size). */
    @Test
    public void typeFiltersAreNumberedOnFromTheOthersOnTheFirstPage() throws Exception {
        PageTypeModel model = new PageTypeModel();
        model.setSubCatId("301");
        model.setType3("cotton");
        model.setType4("blue");
        // Each entry's id picks the model's type field of that number, 3 for type3 and 4 for
        // type4, and its name becomes the filter key.
        JSONObject types = new JSONObject().put("301", new JSONArray("[{\"id\":3,\"name\":\"fabric\"},{\"id\":4,\"name\":\"shade\"}]"));
        String query = query(new ListingTypeUrlBuilder(20, 1505, types).buildUrlForType(model));
        assertTrue(query, query.startsWith("filters[0][key]=subcategories&filters[0][values][0]=301"
                + "&filters[1][key]=fabric&filters[1][values][0]=cotton&filters[2][key]=shade&filters[2][values][0]=blue&page=0&"));
    }

    @Test
    public void searchUrlEncodesTheWordsOnceAndPagesFromOne() {
        PageTypeModel model = new PageTypeModel();
        // The padded, already encoded words are trimmed and decoded before being encoded once, so
        // %20 ends as "+" and not as %2520.
        model.setSearchstring(" baby%20shoes ");
        String url = new ListingTypeUrlBuilder(1506).buildUrlForType(model);
        assertTrue(url, url.contains("/search/products?PageNo=1&PageSize=20&"));
        assertTrue(url, url.contains("&q=baby+shoes&"));
        assertEquals("", new ListingTypeUrlBuilder(1505).buildSecondaryUrl(model));
    }
}
