/*
 * Scans a payment card with the back camera and returns its number and expiry to the caller.
 * onCreate wires the views, creates an ML Kit text recognizer and a single-thread executor, binds
 * preview and analysis to the activity lifecycle, and starts a 10-second timeout. Each analysis
 * frame goes to the recognizer; extractCard looks through the text blocks for a whole-block card
 * number and the latest MM/YY or MM/YYYY date, and once both are found it sets RESULT_OK with them
 * and finishes. If the timeout fires first, an error dialog is shown and the executor is shut
 * down.
 */
package ae.eltalia.shopping.parenting.autofillcard;

import androidx.camera.lifecycle.ProcessCameraProvider;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import app.analytics5.FirebaseAnalyticsHelper;
import app.log.Logger;

import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;

public class CardScannerActivity extends BaseActivity {
    private PreviewView previewView;
    private ExecutorService executor;
    private TextRecognizer textRecognizer;

    /**
     * A whole block must match: a four-digit issuer prefix, then 4, 4 and 3 or 4 digits with
     * optional single hyphen or space separators, so 15 or 16 digits in all; 4111111111111111
     * matches through the 4\d{3} branch.
     */
    private static final Pattern CARD_NUMBER_PATTERN = Pattern.compile("\\b(4\\d{3}|5[1-5]\\d{2}|6(?:011|5\\d{2})|3[47]\\d{2}|3(?:0[0-5]|[68]\\d)|2131|1800|35\\d{2}|8174|9792|50\\d{2})[-\\s]?\\d{4}[-\\s]?\\d{4}[-\\s]?\\d{3,4}\\b");
    /**
     * Month 01 to 12, a slash, then a four- or two-digit year; since it is used with find(), a
     * date inside longer text such as VALID08/27 still matches.
     */
    private static final Pattern EXPIRY_DATE_PATTERN = Pattern.compile("(0[1-9]|1[0-2])/(\\d{4}|\\d{2})");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The same Runnable instance is posted and later removed, so removeCallbacks in onDestroy
     * cancels exactly this timeout.
     */
    private final Runnable scanTimeoutTask = this::onScanTimeout;
    /**
     * Keeps its empty default when the caller passes no ORDER_VALUE extra; it is attached to every
     * analytics event.
     */
    private String orderValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_card_layout);
        if (getIntent().hasExtra("ORDER_VALUE")) {
            orderValue = getIntent().getStringExtra("ORDER_VALUE");
        }
        setupViews();
        initScanner();
        // Shows the error dialog if no card has been read within 10 000 ms of creation.
        mainHandler.postDelayed(scanTimeoutTask, 10_000);
    }

    /**
     * These BaseActivity callbacks only log and have no effect on scanning.
     */
    @Override
    public void onRetry() {

        Logger.getInstance().logError("CardScannerActivity", "onRefreshClick");
    }

    @Override
    public void onRefresh() {
        Logger.getInstance().logError("CardScannerActivity", "onFetchedUserDetails");
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        Logger.getInstance().logError("CardScannerActivity", "onUserLoginStatusChange");
    }

    private void setupViews() {
        previewView = findViewById(R.id.previewView);
        findViewById(R.id.imv_close).setOnClickListener(this::onCloseClicked);

        findViewById(R.id.btv_manual_entry).setOnClickListener(this::onManualEntryClicked);
    }

    private void initScanner() {
        textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        // One worker thread runs frame analysis; the same executor is handed to ImageAnalysis and
        // shut down on timeout and in onDestroy.
        executor = Executors.newSingleThreadExecutor();
        startCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the analysis executor before closing the recognizer it uses, and cancels the
        // pending timeout so the dialog is not shown for a destroyed activity.
        executor.shutdown();
        textRecognizer.close();
        mainHandler.removeCallbacks(scanTimeoutTask);
    }

    private void onScanTimeout() {
        showScanErrorDialog(this);
    }

    /**
     * Close and manual entry both log an event and finish without setting a result, so the caller
     * receives RESULT_CANCELED.
     */
    private void onCloseClicked(View v) {
        FirebaseAnalyticsHelper.trackPaymentScanCardActions(this,"close cta clicked to close scan a new card tab","",orderValue);
        finish();
    }

    private void onManualEntryClicked(View v) {
        FirebaseAnalyticsHelper.trackPaymentScanCardActions(this,"input your card info manually clicked","",orderValue);
        finish();
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The provider arrives asynchronously; the listener runs on the main thread once the
        // future has completed, so get() in bindCamera does not wait.
        cameraProviderFuture.addListener(() -> bindCamera(cameraProviderFuture), ContextCompat.getMainExecutor(this));
    }

    private void bindCamera(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
        try {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            // Backpressure strategy 0 is STRATEGY_KEEP_ONLY_LATEST: frames arriving while one is
            // still being processed are dropped in favour of the newest.
            ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                    .setBackpressureStrategy(0)
                    .build();
            imageAnalysis.setAnalyzer(executor, this::analyzeFrame);

            // Binding to this activity's lifecycle starts and stops the camera with it; preview
            // and analysis share the back camera.
            cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis);
        } catch (ExecutionException | InterruptedException e) {
            Logger.getInstance().logError("CardScannerActivity", "InterruptedException: " + e.getMessage());
            // Restores the interrupt flag when the wait was interrupted.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void analyzeFrame(ImageProxy imageProxy) {
        // A proxy must be closed before the next frame is delivered, so a frame without an image
        // is closed and skipped.
        if (imageProxy.getImage() == null) {
            imageProxy.close();
            return;
        }
        InputImage image = InputImage.fromMediaImage(imageProxy.getImage(), imageProxy.getImageInfo().getRotationDegrees());
        // Recognition is asynchronous; the proxy is closed in the complete listener, after success
        // or failure, so the image stays open while the recognizer reads it.
        textRecognizer.process(image)
                .addOnSuccessListener(this::extractCard)
                .addOnFailureListener(CardScannerActivity::onRecognitionFailed)
                .addOnCompleteListener(task -> closeImageProxy(imageProxy,task));
    }

    /**
     * Number and expiry are locals, so both must be found in the same frame; a later matching
     * block replaces cardNumber, while the expiry is kept as the latest date seen so far.
     */
    private void extractCard(Text visionText) {
        if (visionText == null || visionText.getTextBlocks().isEmpty()) {
            Logger.getInstance().logInfo("CardScannerActivity","No text detected!");
            return;
        }

        String cardNumber = null;
        String validThru = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yy", Locale.US);

        // Digits are masked so that card numbers do not reach the log
        Logger.getInstance().logError("CardScannerActivity", ">>>>" + visionText.getText().replaceAll("\\d", "*"));
        for (Text.TextBlock block : visionText.getTextBlocks()) {
            // A number split by spaces, such as 4111 1111 1111 1111, collapses to 4111111111111111
            // before matches() tests the whole block.
            String text = block.getText().replaceAll("[\\s|,]", ""); // Remove whitespace, pipes and commas

            if (CARD_NUMBER_PATTERN.matcher(text).matches()) {
                cardNumber = text;
            }
            String expiry = findExpiryDate(text, validThru, dateFormat);
            if (expiry != null) {
                validThru = expiry;
            }

            // Stops at the first block by which both parts are known; returnCardResult finishes
            // the activity.
            if (cardNumber != null && validThru != null) {
                Logger.getInstance().logError("CardScannerActivity", "CARD_NUMBER_PATTERN:"+maskCardNumber(cardNumber));
                Logger.getInstance().logError("CardScannerActivity", "EXPIRY_DATE_PATTERN:"+validThru);
                FirebaseAnalyticsHelper.trackPaymentScanCardActions(this,"scan successful","",orderValue);
                returnCardResult(cardNumber, validThru);
                break;
            }
        }
    }

    // Find the latest expiry date in the text, starting from the current one
    private String findExpiryDate(String text, String currentExpiry, SimpleDateFormat dateFormat) {
        // Passing the running best in as currentExpiry makes the latest date win across all
        // blocks; text with no date returns it unchanged.
        Matcher matcher = EXPIRY_DATE_PATTERN.matcher(text);
        while (matcher.find()) {
            String newExpiry = matcher.group();
            currentExpiry = pickLaterExpiry(currentExpiry, newExpiry, dateFormat);
        }
        return currentExpiry;
    }

    // Pick the most recent expiry date
    private String pickLaterExpiry(String current, String candidate, SimpleDateFormat dateFormat) {
        // Null on either side returns the other. Example: current 08/27 and candidate 03/29 parse
        // as MM/yy, 03/29 is later and is returned; equal dates keep current.
        if (current == null) return candidate;
        if (candidate == null) return current;
        try {
            Date currentDate = dateFormat.parse(current);
            Date candidateDate = dateFormat.parse(candidate);
            return (candidateDate != null && (currentDate == null || candidateDate.after(currentDate))) ? candidate : current;
        } catch (ParseException e) {
            Logger.getInstance().logInfo("CardScannerActivity","Date parsing error: " + e.getMessage());
            return current;
        }
    }

    private static void onRecognitionFailed(Exception e) {
        Logger.getInstance().logError("CardScannerActivity","Text Recognition Failed: " + e.getMessage());
    }

    private static void closeImageProxy(ImageProxy imageProxy, Task<Text> task) {
        imageProxy.close();
    }

    private static String maskCardNumber(String cardNumber) {
        // Keeps the last four characters: 4111111111111111 becomes ****1111; strings of four or
        // fewer characters are returned as they are.
        return cardNumber.length() <= 4 ? cardNumber : "****" + cardNumber.substring(cardNumber.length() - 4);
    }

    private void returnCardResult(String cardNumber, String expiryDate) {
        Logger.getInstance().logError("CardScannerActivity","Card Detected: " + maskCardNumber(cardNumber) + " Expiry: " + expiryDate);
        Intent resultIntent = new Intent();
        // The caller reads the digits under cardNumber and the matched date text under expiryDate.
        resultIntent.putExtra("cardNumber", cardNumber);
        resultIntent.putExtra("expiryDate", expiryDate);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void showScanErrorDialog(final Context context) {
        FirebaseAnalyticsHelper.trackPaymentScanCardActions(context,"scan unsuccessful","unable to pick details",orderValue);
        Logger.getInstance().logError("CardScannerActivity","onScanErrorDialog");
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_select_address_available);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_rect_ffffff_cornerradius_10);
        // Back presses and outside taps do not dismiss it; the button's handler finishes the
        // activity.
        dialog.setCancelable(false);

        View pickDetailsButton = dialog.findViewById(R.id.btnGiveRatingLater);
        pickDetailsButton.setOnClickListener(view -> onPickDetailsClicked(context,view));

        try {
            // Shutdown makes the executor reject new analysis tasks while the dialog is up; a
            // failure is only logged, so the dialog still shows.
            executor.shutdown();
        } catch (Exception e) {
            Logger.getInstance().logError("CardScannerActivity",e.getMessage());
        }
        dialog.show();

    }

    private void onPickDetailsClicked(Context context, View view) {
        FirebaseAnalyticsHelper.trackPaymentScanCardActions(context,"unable to pick details clicked","",orderValue);
        finish();
    }
}
