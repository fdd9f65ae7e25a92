/*
 * Shows a document passed in by intent and lets the user save a copy of it. With a URL extra, the
 * file is first downloaded into the app's storage directory through DownloadHelper and then
 * rendered by the PDFView. With only HTML text, the text is rendered in the WebView and the PDF
 * view and download button are hidden. The toolbar download button checks permissions and network,
 * then queues a separate copy with the system DownloadManager. A broadcast receiver, registered in
 * initViews and unregistered in onDestroy, posts a notification and a toast when a download ends,
 * using the downloadNames map to find the file's name.
 */
package eltalia.parenting.app.community;

import ae.eltalia.shopping.parenting.activity.NotificationChannelFactory;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import app.analytics5.AnalyticsEvents;

import com.github.barteksc.pdfviewer.PDFView;

import app.common.PermissionHelper;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;
import app.common.AppUtils2;

import app.download2.DownloadHelper;
import app.download2.DownloadListener;
import app.download2.DownloadResult;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.log.Logger;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import java.io.File;
import java.util.HashMap;

public class PDFViewerActivity extends AppCompatActivity {
    Context context = this;
    private Toolbar toolbar;
    /**
     * htmlText and htmlUrl come from the "html_txt" and "html_url" extras; onCreate uses the URL
     * when both are present.
     */
    private String pdfTitle = "", htmlText, htmlUrl;
    private final String logTag = PDFViewerActivity.class.getSimpleName();
    private RelativeLayout progressLayout;
    private CircularProgressBar progressBar;
    private DownloadManager downloadManager;
    private String fileName;
    private ImageView downloadButton;
    private PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Request code handed to PermissionHelper with every permission request made by this screen.
     */
    private int permissionRequestCode = 10001;
    /**
     * Tracks permanent denials across taps: the first one only sets this flag, and any later one
     * opens the app settings dialog.
     */
    private boolean permissionRationaleShown = false;
    /**
     * Holds the id of the most recent enqueueDownload call; the receiver looks names up in
     * downloadNames instead.
     */
    private long lastDownloadId;
    /**
     * Maps each DownloadManager id this screen queued, boxed as Long, to its file name. It is
     * filled in enqueueDownload and emptied entry by entry in the receiver. The receiver's long id
     * is boxed to Long too, so its lookups match these keys.
     */
    HashMap downloadNames = new HashMap<>();
    private boolean noPendingDownloads = true;
    /**
     * Read from "key_hide_download" with a default of 0; any nonzero value hides the toolbar
     * download button.
     */
    private int hideDownloadFlag;

    //PDF Variables
    WebView webView;
    PDFView pdfView;
    /**
     * Static, so it is shared by all instances of this activity; onCreate sets it before fetchPdf
     * reads it.
     */
    private static String downloadDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityPdfViewer);
        toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // readIntentExtras must run before initViews, because initViews reads hideDownloadFlag to
        // decide whether the download button is shown.
        readIntentExtras();
        // initViews creates webView and downloadButton and registers the receiver; the branches
        // below use those fields.
        initViews();

        pdfView = findViewById(ViewIds.pdfView);
        // Must be set before fetchPdf, which downloads into this directory and later opens the
        // file from the same directory.
        downloadDir = AppUtils2.getStoragePath(context);

        //PDF view html processing
        DownloadHelper.init(context);
        if (htmlUrl != null && htmlUrl.length() > 0) {
            // Without a "file_name" extra, the name is the current time in milliseconds plus
            // ".pdf", for example "1700000000000.pdf".
            fetchPdf(htmlUrl, downloadDir, fileName != null ? fileName : System.currentTimeMillis() + ".pdf");
        } else if (htmlText != null && htmlText.length() > 0) {
            // A null base URL makes the HTML load with no base for relative links.
            webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
            pdfView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        } else if (htmlText != null && htmlText.length() > 0) {
            webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
            pdfView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver that initViews registered, so it stops getting download-complete
        // broadcasts once the activity is gone.
        unregisterReceiver(downloadCompleteReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Closes the screen when the toolbar's up arrow is tapped.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Makes the progress overlay visible and clickable, so it takes the taps that land on it. Both
     * this and hideProgressIndicator catch any exception, so a null layout is only logged.
     */
    public void showProgressIndicator() {
        Logger.getInstance().logError(logTag, "showProgressIndicator");
        try {
            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a download that may use Wi-Fi or mobile data but not roaming. It is shown in the
     * system Downloads UI and saved to the public Downloads folder under the given name.
     */
    private void enqueueDownload(String link, String name) {
        Uri uri = Uri.parse(link);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle(name);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);

        lastDownloadId = downloadManager.enqueue(request);
        // The id is recorded right after enqueueing, so the completion broadcast for this download
        // can find its name.
        downloadNames.put(lastDownloadId, name);

    }

    /**
     * Runs for every download-complete broadcast, including ones for downloads this screen did not
     * queue. For such an id the map lookup returns null, the removal does nothing, and the default
     * title is used.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast has no download id extra.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String downloadName = (String) downloadNames.get(downloadId);
            downloadNames.remove(downloadId);
            // The notification is posted only when no entry is left after this removal. With one
            // or more still listed it is skipped. The toast at the end shows in every case.
            if (downloadNames != null && downloadNames.size() > 0) {
                noPendingDownloads = true;
            } else {
                noPendingDownloads = false;
            }
            if (!noPendingDownloads) {
                String downloadID = String.valueOf(downloadId);
                NotificationManager mNotifyMgr = (NotificationManager) getSystemService(context.NOTIFICATION_SERVICE);
                Intent intentOpenxx = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                PendingIntent pendingIntentxx = null;
                // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
                // used there and FLAG_UPDATE_CURRENT on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntentxx = PendingIntent.getActivity(PDFViewerActivity.this, 0, intentOpenxx, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntentxx = PendingIntent.getActivity(PDFViewerActivity.this, 0, intentOpenxx, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // Notification channels exist from API 26. Creating a channel again with the same
                // id does not add a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    String channelId = "my_notification_channel";
                    CharSequence channelName = "BabyShop";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = NotificationChannelFactory.createNotificationChannel(channelId, channelName, importance);
                    channel.setDescription(getString(StringRes.downloadNotificationDescription));
                    // Configure the notification channel.
                    channel.enableLights(true);
                    channel.enableVibration(true);

                    mNotifyMgr.createNotificationChannel(channel);
                }

                // The channel id given here must equal channelId above, or on API 26 and later the
                // notification has no matching channel.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(getApplicationContext(), "my_notification_channel");
                if (downloadName != null) {
                    mBuilder.setContentTitle(downloadName);
                } else {
                    mBuilder.setContentTitle(getString(StringRes.downloadDefaultTitle));
                }
                mBuilder.setContentText(getString(StringRes.downloadCompleteMessage));
                mBuilder.setContentIntent(pendingIntentxx);
                mBuilder
                        .setTicker(getString(StringRes.downloadNotificationDescription))
                        .setAutoCancel(true)
                        .setSmallIcon(DrawableIds.notificationSmallIcon)
                        .setColor(
                                Color.parseColor("#c3519d"))
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.notificationLargeIcon));
                // A fixed notification id is used, so each new completion notification replaces
                // the one before it.
                mNotifyMgr.notify(23, mBuilder.build());
            }
            Toast.makeText(PDFViewerActivity.this, getResources().getString(StringRes.downloadCompleteToast), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows the progress overlay, then downloads url into dir/name through DownloadHelper.
     * onDownloadFinished opens the saved file in the PDF view, while onDownloadResult only hides
     * the overlay.
     */
    private void fetchPdf(final String url, final String dir, final String name) {
        showProgressIndicator();
        DownloadHelper.newRequest(url, dir, name)
                .build()
                .start(new DownloadListener() {
                    @Override
                    public void onDownloadResult(DownloadResult downloadResult) {
                        hideProgressIndicator();
                    }

                    @Override
                    public void onDownloadFinished() {
                        // The File is rebuilt from the same dir and name given to the request, so
                        // both must point to where DownloadHelper writes.
                        File file = new File(dir, name);
                        showPdf(file);
                        hideProgressIndicator();
                    }
                });
        DownloadHelper.newRequest(url, dir, name)
                .build();

    }

    /**
     * Loads the file with no password, starting at the first page, with vertical scrolling and
     * double-tap zoom.
     */
    private void showPdf(File file) {

        pdfView.fromFile(file)
                .password(null)
                .defaultPage(0)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .load();
    }

    public void hideProgressIndicator() {
        Logger.getInstance().logError(logTag, "dismissProgressIndicator");
        try {
            progressLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the WebView's initial scale as a percentage: the display width in pixels divided by
     * 720, times 100, with the fraction dropped. A 1080-pixel-wide display gives 1080 / 720 = 1.5,
     * times 100 = 150, and a 720-pixel display gives 100.
     */
    private int computeInitialScale() {

        WindowManager wm = (WindowManager) getSystemService(context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenDisplayWidth = display.getWidth();
        Double dpWidth = new Double(screenDisplayWidth);
        int f = 720;
        Double df = new Double(f);
        double division = dpWidth / df;
        Double fac = new Double(division * 100);
        int factor = fac.intValue();
        return factor;

    }

    /**
     * Leaves every field at its default when there is no intent; a missing string extra gives
     * null.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            htmlText = getIntent().getStringExtra("html_txt");
            htmlUrl = getIntent().getStringExtra("html_url");
            fileName = getIntent().getStringExtra("file_name");
            hideDownloadFlag = getIntent().getIntExtra("key_hide_download", 0);
        }
    }

    private void initViews() {
        progressLayout = findViewById(ViewIds.progressLayout);
        progressBar = findViewById(ViewIds.progressBar);

        ViewSizeUtils.setProportionalSize(this, findViewById(ViewIds.progressWrapper), 7.50f, 1.0f);
        ViewSizeUtils.setProportionalSize(this, progressBar, 14.0f, 1);
        // The DownloadManager is fetched here, before the button is wired up, because
        // enqueueDownload uses it.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // From API 33 an export flag is passed on registration; exporting the receiver lets
            // the system's download-complete broadcast reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), android.content.Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button is found inside the toolbar, so onCreate must set toolbar before calling
        // initViews.
        downloadButton = (ImageView) toolbar.findViewById(ViewIds.ivDownload);
        if (hideDownloadFlag != 0) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fileExt is tracked only to label the analytics event below.
                String fileExt = "";
                if (null != htmlUrl && htmlUrl.length() > 0) {
                    if (null != fileName && fileName.length() > 0) {
                        checkPermissionAndDownload(htmlUrl, fileName);
                        fileExt = htmlUrl.substring(htmlUrl.lastIndexOf(".") + 1);
                    } else {
                        // The name is built from the current time in milliseconds plus the text
                        // after the last dot of the URL path's final segment, so ".../guide.pdf"
                        // gives "<millis>.pdf". It is stored in the field, so later taps reuse it.
                        String lastSegment = Uri.parse(htmlUrl).getLastPathSegment();
                        fileExt = (lastSegment != null && lastSegment.lastIndexOf(".") >= 0) ? lastSegment.substring(lastSegment.lastIndexOf(".") + 1) : null;
                        if (fileExt != null && fileExt.length() > 0) {
                            fileName = System.currentTimeMillis() + "." + fileExt;
                        } else {
                            fileName = System.currentTimeMillis() + ".pdf";
                        }
                        checkPermissionAndDownload(htmlUrl, fileName);
                    }

                }
                // Produces labels such as "Download-PDF". A null or empty extension, including
                // taps when no URL was given, also gives "Download-PDF". Analytics errors are
                // caught so that they cannot end the click handler.
                try {
                    if (fileExt != null && fileExt.length() > 0) {
                        AnalyticsEvents.trackOnlineConsultationChatAction("Download-" + fileExt.toUpperCase(), "", "");
                    } else {
                        AnalyticsEvents.trackOnlineConsultationChatAction("Download-PDF", "", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The WebView is configured here, before onCreate may load HTML text into it.
        webView = (WebView) findViewById(ViewIds.webView);
        AppUtils2.configureWebView(webView);
        webView.setPadding(0, 0, 0, 0);
        int factor = computeInitialScale();
        webView.setInitialScale(factor);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page finishes loading, injects a script that removes the first
                // element with role "toolbar" from the page, then hides the overlay.
                webView.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();})()");
                hideProgressIndicator();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the progress overlay again; onPageFinished hides it.
                showProgressIndicator();
            }
        });
    }

    /**
     * When requestPermissions returns false, the download starts at once on this path; otherwise
     * it waits for onResult. Both paths need network, and without it they open the settings dialog
     * instead.
     */
    public void checkPermissionAndDownload(String url, String fileName) {
        if (!permissionHelper.requestPermissions(PDFViewerActivity.this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean allPermissionsGranted, String[] deniedPermissions) {
                // Nothing happens here when some permissions are still denied; onDenied handles
                // that case.
                if (allPermissionsGranted) {
                    if (AppUtils2.isNetworkAvailable(PDFViewerActivity.this)) {
                        enqueueDownload(url, fileName);

                    } else {
                        DialogUtils.showSettingsDialog(PDFViewerActivity.this);
                    }
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                // Only permanent denials are handled. The first one just sets the flag, and any
                // later tap that is permanently denied again opens the app settings dialog.
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                    if (permissionRationaleShown) {
                        permissionHelper.showAppSettingsDialog();
                    } else {
                        permissionRationaleShown = true;
                    }
                }
            }
        }, PermissionHelper.getRequiredPermissions(), permissionRequestCode, true, getResources().getString(StringRes.permissionDialogTitle),
                getResources().getString(StringRes.permissionDialogMessage), null, "")) {
            if (AppUtils2.isNetworkAvailable(PDFViewerActivity.this)) {
                enqueueDownload(url, fileName);
            } else {
                DialogUtils.showSettingsDialog(PDFViewerActivity.this);
            }
        }
    }
}
