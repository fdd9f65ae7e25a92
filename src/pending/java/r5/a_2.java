/*
 * Handles link events from a PDFView. When the event carries a non-empty URI string, it opens that
 * URI with an ACTION_VIEW intent if some activity can resolve it. Otherwise, when the event
 * carries a page number, it jumps the viewer to that page.
 */
package r5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.github.barteksc.pdfviewer.PDFView;

public class a_2 implements b_2 {

    private PDFView pdfView;

    public a_2(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    private void goToPage(int page) {
        pdfView.jumpTo(page);
    }

    private void openUri(String uriString) {
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Context context = pdfView.getContext();
        // Resolution is checked first because startActivity throws ActivityNotFoundException when
        // no activity matches the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            String message = "No activity found for URI: " + uriString;
        }
    }

    @Override
    public void a(t5.a_2 event) {
        String uri = event.a().c();
        Integer page = event.a().b();

        if (uri != null && !uri.isEmpty()) {
            openUri(uri);
        } else if (page != null) {
            goToPage(page);
        }
    }
}
