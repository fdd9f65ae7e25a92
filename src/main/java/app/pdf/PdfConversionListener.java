package app.pdf;

/**
 * Told when HtmlToPdfConverter has written its file.
 */
public interface PdfConversionListener {
    void onConversionFinished();
}
