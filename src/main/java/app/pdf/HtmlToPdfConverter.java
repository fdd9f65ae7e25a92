/*
 * Renders an HTML string in a WebView that is never shown, slices the laid-out content into A4
 * pages of a PdfDocument and writes them to the given file. convert starts the load,
 * onPageFinished calls write, and write measures, draws, saves and then releases both the document
 * and the view. The single shared instance keeps one listener, which hears only a successful
 * write.
 */
package app.pdf;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.log.Logger;

/**
 * Lays HTML out in an off-screen web view of A4 width and writes it, page by page, to a PDF file;
 * then tells the listener.
 */
public final class HtmlToPdfConverter {

    private static final String TAG = "HtmlToPdfConverter";
    /** A4 at 72 points to the inch. */
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    private static HtmlToPdfConverter instance;
    /**
     * One listener for the shared instance; a later setListener replaces it, including for a
     * conversion still loading.
     */
    private PdfConversionListener listener;

    public static synchronized HtmlToPdfConverter getInstance() {
        if (instance == null) {
            instance = new HtmlToPdfConverter();
        }
        return instance;
    }

    public void setListener(PdfConversionListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a WebView, which Android requires on the main thread; the listener must be set
     * before the page finishes loading to be told.
     */
    public void convert(Context context, String html, final File destination) {
        final WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                write(view, destination);
            }
        });
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void write(WebView view, File destination) {
        // Width is fixed at A4 while height is unspecified, so the web view reports its full
        // content height.
        view.measure(View.MeasureSpec.makeMeasureSpec(PAGE_WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // At least 1 so the loop runs once: empty content still gives one blank page.
        int height = Math.max(view.getMeasuredHeight(), 1);
        view.layout(0, 0, PAGE_WIDTH, height);
        PdfDocument document = new PdfDocument();
        // For a height of 2000, pages start at 0, 842 and 1684, giving three pages with the last
        // partly empty.
        for (int top = 0, number = 1; top < height; top += PAGE_HEIGHT, number++) {
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, number).create());
            // Shifting the canvas up by top puts this page's slice of the content at the page's
            // origin.
            page.getCanvas().translate(0, -top);
            view.draw(page.getCanvas());
            document.finishPage(page);
        }
        try (FileOutputStream out = new FileOutputStream(destination)) {
            document.writeTo(out);
            // The listener is told only after the bytes are written; on an IOException the failure
            // is only logged.
            if (listener != null) {
                listener.onConversionFinished();
            }
        } catch (IOException e) {
            Logger.getInstance().logError(TAG, "pdf not written: " + e.getMessage());
        } finally {
            // Runs on success and failure alike, so the document and the one-use web view are
            // always released.
            document.close();
            view.destroy();
        }
    }
}
