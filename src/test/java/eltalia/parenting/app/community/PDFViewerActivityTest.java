/*
 * The test hands HTML markup to the PDF viewer as its document and checks that the web view
 * received that HTML while the PDF view stays hidden. It uses no stub server rule, because the
 * document arrives in the intent.
 */
package eltalia.parenting.app.community;

import static eltalia.parenting.app.community.CommunityScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import analytics.IntentUtils;
import app.res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A document that the community hands over as HTML opens in the viewer's web view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PDFViewerActivityTest {
    @Test
    public void anHtmlDocumentIsShownWithoutThePdfViewOrItsDownload() throws Exception {
        // The first argument is the HTML itself; "Diet chart" is passed as the title.
        PDFViewerActivity screen = open(c -> IntentUtils.gotoPdfViewerActivity(c, "<h1>Diet chart</h1><p>Week 1: purees</p>", "", "Diet chart", 3));
        WebView page = screen.findViewById(ViewIds.webView);
        // The shadow records the data last given to loadDataWithBaseURL, so the markup's text must
        // appear in it.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Week 1: purees"));
        // GONE, not INVISIBLE, means the PDF view also takes up no space.
        assertEquals(View.GONE, screen.findViewById(ViewIds.pdfView).getVisibility());
    }
}
