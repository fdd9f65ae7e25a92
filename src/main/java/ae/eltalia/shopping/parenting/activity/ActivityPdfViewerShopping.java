/*
 * Shows a document passed in by Intent, either by downloading a remote file and rendering it in a
 * PDF view, or by rendering inline HTML in a WebView. onCreate reads the extras, builds the views
 * and action bar, then picks the URL path, the HTML path, or a toast when neither is given. The
 * toolbar's download action asks PermissionHelper for permissions and queues the file with the
 * system DownloadManager. A receiver registered in initViews and unregistered in onDestroy matches
 * each completion against downloadNames to post a notification and a toast. The WebView client and
 * the download callback both show and hide the shared progress overlay.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.IntentUtils;

import app.analytics5.AnalyticsEvents;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.common.DialogUtils;
import app.common.AppUtils2;
import app.common.PermissionHelper;
import app.common.ViewSizeUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.appbar.AppBarLayout;

import app.download2.DownloadHelper;
import app.download2.DownloadListener;
import app.download2.DownloadResult;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.parenting.app.community.PDFViewerActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.log.Logger;

import java.io.File;
import java.util.HashMap;

public class ActivityPdfViewerShopping extends androidx.appcompat.app.AppCompatActivity {

    /**
     * The activity itself serves as the Context for registering the receiver, looking up the
     * storage path and initialising DownloadHelper.
     */
    Context context = this;

    private WebView webView;
    PDFView pdfView;
    private RelativeLayout progressLayout;
    private CircularProgressBar progressBar;
    private RelativeLayout headerLayout;
    private Toolbar toolbar;

    private String htmlText;
    private String htmlUrl;
    private String fileName;
    /**
     * Static, so every instance of this activity shares it; onCreate assigns it from
     * AppUtils2.getStoragePath before any download starts.
     */
    private static String storagePath;

    private String emptyString = "";

    private final String tag = PDFViewerActivity.class.getSimpleName();

    private PermissionHelper permissionHelper = new PermissionHelper();
    private int permissionRequestCode = 10001;
    private boolean permissionRationaleShown = false;
    private DownloadManager downloadManager;
    /**
     * Holds only the id of the latest enqueued download, because each enqueue overwrites it;
     * downloadNames keeps every pending id.
     */
    private long downloadId;
    /**
     * 0, which is also the default when the extra is absent, adds the download action; any other
     * value leaves it out. The HTML path sets it to 1.
     */
    private int hideDownload;
    /**
     * Maps each pending DownloadManager id to the title used as its file name; enqueueDownload
     * adds entries and the completion receiver removes them.
     */
    HashMap<Long, String> downloadNames = new HashMap<Long, String>();
    /**
     * Recomputed on each completion broadcast; false means no tracked download remains, and only
     * then is the notification posted.
     */
    private boolean downloadFinished = true;
    public androidx.appcompat.app.ActionBar actionBar;
    private Toolbar customToolbar;
    public AppBarLayout appBarLayout;

    /**
     * Needs setSupportActionBar to have run first, because the custom view's parent is cast to
     * Toolbar. Zeroing the content insets lets the custom layout fill the whole bar. With no
     * action bar, headerLayout stays null and no header click handler is attached.
     */
    private void initActionBar() {
        Logger.getInstance().logError(tag, "actionBarInit");
        actionBar = getSupportActionBar();
        Logger.getInstance().logError(tag, "action bar:" + actionBar);
        if (actionBar != null) {

            Drawable d = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_laugh_icon_new);

            actionBar.setBackgroundDrawable(d);

            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            // A transparent icon leaves the icon slot visually empty while home stays enabled.
            actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            View customView = getLayoutInflater().inflate(R.layout.parenting_toolbar_pdf_viewer, null);

            actionBar.setCustomView(customView);
            customToolbar = (Toolbar) customView.getParent();
            customToolbar.setContentInsetsAbsolute(0, 0);

            headerLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.header_layout);

            setupBackButton();
        }


    }


    /**
     * Queues a system download that may use Wi-Fi or mobile data but not roaming, saved in the
     * public Downloads directory with the title as its file name. The returned id goes into
     * downloadNames so the completion receiver can find the title for its notification.
     */
    private void enqueueDownload(String url, String title) {
        Uri uri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Setup the request
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);

        request.setTitle(title);
        request.setVisibleInDownloadsUi(true);
        // Specify the destination directory
        request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, title);

        // Enqueue the download
        downloadId = downloadManager.enqueue(request);
        downloadNames.put(downloadId, title);
    }

    /**
     * Shows the overlay and downloads into directory/name with DownloadHelper; on completion it
     * renders that same path with showPdfFile. onDownloadResult only hides the overlay and renders
     * nothing.
     */
    private void downloadAndOpen(final String url, final String directory, final String name) {
        showProgress();
        // Download the file and show it once saved
        DownloadHelper.newRequest(url, directory, name).build().start(new DownloadListener() {

            @Override
            public void onDownloadFinished() {
                // Rebuilds the path from the directory and name given to the request, so they must
                // match where DownloadHelper writes the file.
                final File file = new File(directory, name);
                showPdfFile(file);
                dismissProgress();
            }

            @Override
            public void onDownloadResult(DownloadResult result) {
                dismissProgress();
            }
        });

        DownloadHelper.newRequest(url, directory, name).build();
    }

    /**
     * Scales against a 720-pixel-wide reference display and returns a percentage for
     * setInitialScale. On a 1080-pixel-wide screen, 1080 / 720 = 1.5, times 100 gives 150. A
     * 720-pixel screen gives 100, and any fraction is truncated.
     */
    private int computeInitialScale() {
        int screenWidth = ((WindowManager)
                getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        double width = new Double(screenWidth);
        double scale = (width / new Double(720.0));

        return Double.valueOf(scale * 100).intValue();
    }


    /**
     * If an extra is missing, htmlText, htmlUrl and fileName stay null and hideDownload stays 0.
     */
    private void readIntentExtras() {

        if (getIntent() != null) {
            htmlText = getIntent().getStringExtra("html_txt");
            htmlUrl = getIntent().getStringExtra("html_url");
            fileName = getIntent().getStringExtra("file_name");
            hideDownload = getIntent().getIntExtra("key_hide_download", 0);
        }
    }

    private void initViews() {

        progressLayout = findViewById(R.id.layoutSaving);
        progressBar = findViewById(R.id.progress_bar);
        ViewSizeUtils.setProportionalSize(this, findViewById(R.id.layout_progress_info), 7.5f, 1.0f);
        ViewSizeUtils.setProportionalSize(this, progressBar, 14.0f, 1.0f);

        // Must be set before any download is enqueued, because enqueueDownload uses it without a
        // check.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        try {

            // The flag overload and RECEIVER_EXPORTED exist only from API 33. Registration
            // failures are printed, and the screen continues without completion notices.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        toolbar = findViewById(R.id.parenting_toolbar);
        appBarLayout = findViewById(R.id.appbar);


        if (toolbar == null) {
            Logger.getInstance().logError(tag,
                    "is null");
        }
        // Has to run before initActionBar, which reads the bar installed here and expects its
        // custom view to sit in a Toolbar.
        setSupportActionBar(toolbar);
        initActionBar();
        webView = (WebView) findViewById(R.id.pdfWebView);

        AppUtils2.configureWebView(webView);

        webView.setPadding(0, 0, 0, 0);
        webView.setInitialScale(computeInitialScale());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, deletes the first element whose role is toolbar from the
                // rendered page, then hides the overlay.
                webView.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();})()");

                dismissProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, including navigation inside the WebView, brings the overlay
                // back until onPageFinished.
                showProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // Keeping the default result lets the WebView load links itself instead of handing
                // them to another app.
                return super.shouldOverrideUrlLoading(webView, request);
            }
        });


    }

    private void setupBackButton() {
        // A tap anywhere in the header goes through IntentUtils to the home screen rather than
        // simply finishing this activity.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.openHomeAfterLogout(ActivityPdfViewerShopping.this, false);


            }
        });
    }

    /**
     * Returns the suffix of the last path segment from its final dot, dot included, or null when
     * there is no segment or no dot. A path ending in /docs/report.v2.pdf yields ".pdf", and
     * /docs/readme yields null.
     */
    private String extensionOf(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        if (segment == null || segment.lastIndexOf('.') < 0) {
            return null;
        }
        return segment.substring(segment.lastIndexOf('.'));
    }

    /**
     * Opens the file at the first page with no password, vertical swiping and double-tap zoom.
     */
    private void showPdfFile(final File file) {
        pdfView.fromFile(file).password(null).defaultPage(0)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdf_viewer);

        // Only API level 26 leaves orientation unspecified; every other level locks the screen to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        readIntentExtras();
        initViews();

        // Looked up after initViews but before downloadAndOpen, which renders into it. storagePath
        // and DownloadHelper.init must also be ready before that call.
        pdfView = (PDFView) findViewById(R.id.pdfView);
        storagePath = AppUtils2.getStoragePath(context);

        DownloadHelper.init(context);

        // A non-empty URL wins over HTML text. With no file_name extra the file is saved under the
        // current time in milliseconds plus .pdf, for example 1700000000000.pdf.
        if (htmlUrl != null && htmlUrl.length() > 0) {
            downloadAndOpen(htmlUrl, storagePath, (fileName != null && fileName.length() > 0) ? fileName : System.currentTimeMillis() + ".pdf");

        } else if (htmlText != null && htmlText.length() > 0) {
            // The HTML path hides the PDF view and sets hideDownload to 1, so onCreateOptionsMenu
            // adds no download action.
            webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
            pdfView.setVisibility(View.GONE);
            hideDownload = 1;
        } else {
            // Reached when both extras are null or empty; the screen stays open with nothing
            // loaded.
            Toast.makeText(this, R.string.msg_something_wrong, Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is inflated and wired only when downloads are allowed; otherwise the menu stays
        // as super leaves it.
        if (hideDownload == 0) {
            getMenuInflater().inflate(R.menu.iconsmenu, menu);
            MenuItem itemDownload = menu.findItem(R.id.download);

            View root = itemDownload.getActionView();

            // The action view must be a RippleView; the download runs when the ripple animation
            // completes, not on the first touch.
            if (root != null) {
                {
                    ((RippleView) root).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView rippleView) {
                            String fileEXT = emptyString;

                            if (htmlUrl != null && htmlUrl.length() > 0) {

                                if (fileName != null && fileName.length() > 0) {
                                    checkPermissionAndDownload(htmlUrl, fileName);
                                    fileEXT = extensionOf(htmlUrl);
                                } else {
                                    // With no name given, one is built from the current time plus
                                    // the URL's extension, or .pdf when it has none. It is stored
                                    // in fileName, so later taps reuse the same name.
                                    fileEXT = extensionOf(htmlUrl);
                                    if (fileEXT != null) {
                                        // the extension already starts with a dot
                                        fileName = System.currentTimeMillis() + fileEXT;
                                    } else {
                                        fileName = System.currentTimeMillis() + ".pdf";
                                    }

                                    checkPermissionAndDownload(htmlUrl, fileName);
                                }

                            }

                            // The analytics label is "Download-" plus the upper-cased extension,
                            // so ".pdf" gives "Download-.PDF"; a null extension falls back to
                            // "Download-PDF". Exceptions are caught, so analytics cannot affect
                            // the download.
                            try {
                                if (fileEXT != null && fileEXT.length() > 0) {
                                    AnalyticsEvents.trackOnlineConsultationChatAction("Download-" + fileEXT.toUpperCase(), emptyString, emptyString);
                                } else {
                                    AnalyticsEvents.trackOnlineConsultationChatAction("Download-PDF",
                                            emptyString, emptyString);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                        }
                    });
                }
            }


        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews.
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Receives DownloadManager completion broadcasts. A missing id extra reads as -1. An id not in
     * downloadNames gives a null title, and the notification then uses the app name.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            String title = downloadNames.get(downloadId);
            downloadNames.remove(downloadId);

            // The notification is posted only when no tracked download remains after this one is
            // removed. The toast below is shown for every completion broadcast.
            if (downloadNames != null && downloadNames.size() > 0) {
                downloadFinished = true;
            } else {
                downloadFinished = false;
            }

            if (!downloadFinished) {


                String downloadIds = "" + downloadId;


                // Send Notification
                NotificationManager notificationManager = (NotificationManager) ActivityPdfViewerShopping.this.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intentView = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                PendingIntent pendingIntent;


                // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
                // there and FLAG_UPDATE_CURRENT below.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(ActivityPdfViewerShopping.this, 0, intentView, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(ActivityPdfViewerShopping.this, 0, intentView, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                String channelId = "my_notification_channel";

                // On API 26 and above the channel is created on every qualifying completion;
                // creating one whose id already exists does not add a duplicate.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;

                    String channelName = "Storefront";
                    String channelDescription = getString(R.string.download_complete);


                    NotificationChannel notificationChannel = NotificationChannelFactory.createNotificationChannel(channelId, channelName, importance);
                    notificationChannel.setDescription(channelDescription);
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                Notification notification;
                androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(getApplicationContext(), channelId);

                if (title != null) {
                    builder.setContentTitle(title);
                } else {
                    builder.setContentTitle(getString(R.string.app_name));
                }
                builder.setContentText(getString(R.string.download_message));
                builder.setContentIntent(pendingIntent);

                builder.setTicker(getString(R.string.download_complete));
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.ic_stat_notification);
                builder.setColor(Color.parseColor("#c3519d"));
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.sample_pic));
                notification = builder.build();


                // Uses the fixed id 23, so each new notification replaces the previous one instead
                // of stacking.
                notificationManager.notify(23, notification);
            }
            Toast.makeText(ActivityPdfViewerShopping.this, getResources().getString(R.string.file_downloaded), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes this activity; every other item is passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Exceptions are caught, for example when progressLayout is still null because initViews has
     * not run.
     */
    public void dismissProgress() {
        Logger.getInstance().logError(tag, "dismissProgressIndicator");
        try {
            progressLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Asks PermissionHelper for the required permissions with a rationale dialog. If it returns
     * false, no request was made and the network check and enqueue run at once; otherwise they run
     * from onResult after a grant. With no network, DialogUtils.showSettingsDialog opens instead
     * of the download.
     */
    public void checkPermissionAndDownload(final String url, final String name) {

        // check for the required permissions
        final String rationaleDialogTitle = getResources().getString(R.string.title_confirm_access);
        final String rationaleDialogMessage = getResources().getString(R.string.msg_permission_rational);
        final String settingsDialogMessage = "";
        boolean permissionRequested = permissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {

            @Override
            public void onResult(boolean resultsGranted, String[] resultsPermissionsGranted) {

                if (resultsGranted) {
                    if (AppUtils2.isNetworkAvailable(ActivityPdfViewerShopping.this)) {
                        enqueueDownload(url, name);
                    } else {
                        DialogUtils.showSettingsDialog(ActivityPdfViewerShopping.this);
                    }
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {

                // Only permanent denials get a response: the first one just sets
                // permissionRationaleShown, and a later one opens the app settings dialog.
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {

                    if (permissionRationaleShown) {
                        permissionHelper.showAppSettingsDialog();
                    } else {
                        permissionRationaleShown = true;
                    }
                }
            }
        }, PermissionHelper.getRequiredPermissions(), permissionRequestCode, true, rationaleDialogTitle, rationaleDialogMessage, null, settingsDialogMessage);

        if (!permissionRequested) {
            if (AppUtils2.isNetworkAvailable(ActivityPdfViewerShopping.this)) {
                enqueueDownload(url, name);
            } else {
                DialogUtils.showSettingsDialog(ActivityPdfViewerShopping.this);
            }
        }
    }


    /**
     * Making the overlay clickable lets it consume touches, so views beneath it cannot be tapped
     * while loading.
     */
    public void showProgress() {
        Logger.getInstance().logError(tag, "showProgressIndicator");
        try {
            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.setClickable(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
