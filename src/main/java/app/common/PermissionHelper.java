/*
 * Runs runtime permission requests for an activity: requestPermissions stores the callback,
 * request code and dialog texts, then asks the system only for permissions not yet held. The
 * activity must forward its permission results to onRequestPermissionsResult, which sorts them
 * into granted, deniable-again and permanently denied and reports through PermissionCallback. If
 * some denials can be asked again and asking again is enabled, a custom dialog offers to
 * re-request them with the same code, so their answers return to the same handler. Notification
 * requests add a bottom prompt, one automatic retry and a delayed fallback to the settings
 * screens.
 */
package app.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MixpanelTracker;
import app.config.AppPrefsHelper;
import app.config3.AppController2;
import app.log.Logger;
import app.model3.PermissionDialogModel;
import app.notification.NotificationSettings;
import app.resource.AppStrings;
import app.resource.DrawableRes;
import app.resource.LayoutRes;
import app.resource.StyleRes;
import app.resource.ViewIds;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds the state of one request at a time; a new requestPermissions call overwrites the activity,
 * callback, code and lists, so results that still carry an earlier, different code are then
 * ignored.
 */
public class PermissionHelper {

    /**
     * Set only by requestPermissions; showAppSettingsDialog and showSettingsRequiredDialog read
     * it, so a request must have run on this instance before they are called.
     */
    private Activity activity;
    private PermissionCallback callback;

    /**
     * Permissions already held when the request started plus those granted in results; reset per
     * request but kept across ask-again rounds, so its size can grow to permissionCount.
     */
    private ArrayList grantedPermissions;
    /**
     * Denials with no rationale due, passed to onDenied as the permanently denied array; like the
     * granted list it accumulates across rounds.
     */
    private ArrayList deniedPermissions;

    /**
     * The not-yet-granted subset sent in this request's first system prompt.
     */
    private String[] pendingPermissions;

    /**
     * Title, message and icon for the ask-again dialog shown after a deniable-again result.
     */
    private String dialogTitle = "";
    private String dialogMessage = "";
    private Drawable dialogIcon = null;
    private boolean askAgainEnabled;

    /**
     * Total count passed to requestPermissions, including already held permissions; success
     * requires the granted list to reach it. Example: two asked, one already held, permissionCount
     * is 2.
     */
    private int permissionCount = 0;
    /**
     * Code of the current request; onRequestPermissionsResult ignores results with any other code
     * except for the notification preference write.
     */
    private int requestCode = 0;

    /**
     * Analytics category for this request's allow, deny and ask-again events.
     */
    private String eventKey = "";
    public static boolean sAskShown;
    /**
     * Code used for notification requests; any granted result carrying it sets notification_status
     * in preferences.
     */
    public static int notificationRequestCode=10003;
    /**
     * Set to true whenever showNotificationDialog builds its dialog.
     */
    public static boolean sDialogShown;
    /**
     * Whether the notification request has already been repeated once after a permanent denial;
     * once true, a later permanent denial shows the settings-required dialog instead.
     */
    private boolean retried=false;

    /**
     * Notification dialog last shown by showDialogWindow; the enable and skip handlers and
     * DismissDialogTask dismiss it.
     */
    AlertDialog dialog = null;
    /**
     * Reports a finished request; on every failure path onDenied is called before onResult(false,
     * ...).
     */
    public interface PermissionCallback {

        void onResult(boolean b, String[] grantedPermissions);
        /**
         * The first array holds denials that can still be asked again (rationale due), the second
         * those denied with no rationale due, which are treated as permanent.
         */
        void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions);

    }


    public interface DialogCloseListener{

        /**
         * Called after the user skips the notification dialog.
         */
        void onClose();
    }

    /**
     * Relays the two buttons of the dialog shown by showPermissionsSettingsDialog.
     */
    public interface SettingsDialogListener {
        void onGoToSettings();
        void onCancel();
    }

    /**
     * Picks media and camera permissions for the running SDK: below Q write storage, from Q up to
     * but not including TIRAMISU read storage, from TIRAMISU on read media images; camera is
     * always the second entry. Example: SDK 30 gives READ_EXTERNAL_STORAGE, CAMERA.
     */
    public static String[] getRequiredPermissions() {
        String[] PERMISSIONS = null;
        int Sdk = Build.VERSION.SDK_INT;

        if (Sdk < Build.VERSION_CODES.Q)
            PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        else if(Sdk<Build.VERSION_CODES.TIRAMISU)
            PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        else
            PERMISSIONS = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};

        return PERMISSIONS;
    }

    /**
     * Shows the builder's dialog and stores it in the dialog field for the button handlers, then
     * makes it non-cancelable, full width and anchored to the bottom, with a transparent window
     * background so only the inflated layout is visible.
     */
    private void showDialogWindow(AlertDialog.Builder alert) {
        Logger.getInstance().logError("askForSystemPermission", "App Language >>>>> : " + AppUtils.getLanguageCode());
        dialog = alert.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Logger.getInstance().logError("askForSystemPermission", "App Language -1 >>>>> : " + AppUtils.getLanguageCode());
        Logger.getInstance().logError("askForSystemPermission", "App Language -2 >>>>> : " + AppUtils.getLanguageCode());
        wlp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applies the changed gravity; editing wlp alone does not move the window.
        window.setAttributes(wlp);
    }

    /**
     * Throws if no dialog has been shown yet; its caller checks the field first.
     */
    private void dismissDialog(){
        dialog.dismiss();
    }

    /**
     * Handles the enable button: records the choice, starts the system notification request,
     * dismisses the dialog on the UI thread and stores IsTarget as true. Analytics failures are
     * printed and swallowed so they cannot stop the request.
     */
    private void onEnableClick(Activity activity, View view){
        try{
            FirebaseAnalyticsHelper.trackNotificationPermissionAction(activity,"enable notifications");
        }catch(Exception e){
            e.printStackTrace();
        }
        requestNotificationPermission(activity);

        MixpanelTracker.sendEnableNotificationPopupEvent("yes","yes","no", "");
        if (dialog!=null)  {
            activity.runOnUiThread(()->dismissDialog());
        }

        AppPrefsHelper.getCartPrefs().setString("askForSystemPermission", "IsTarget", "true");

    }

    /**
     * Handles the skip button: dismisses the dialog, stores the skip time in epoch milliseconds
     * plus the skip and IsTarget flags, then notifies closeListener, which is called
     * unconditionally and so must not be null. The skip analytics event is sent only when a dialog
     * exists.
     */
    private void onSkipClick(Activity activity, DialogCloseListener closeListener, View view){
        try{
            FirebaseAnalyticsHelper.trackNotificationPermissionAction(activity,"skip");
        }catch(Exception e){
            e.printStackTrace();
        }

        if (dialog != null) {

            MixpanelTracker.sendEnableNotificationPopupEvent("yes","no","yes", "");

            activity.runOnUiThread(new DismissDialogTask(PermissionHelper.this));

        }

        AppPrefsHelper.getParentingPrefs().setLong("askForSystemPermission", "last_dialog_time_key", Calendar.getInstance().getTimeInMillis());
        AppPrefsHelper.getCartPrefs().setString("askForSystemPermission", "skip_click_key", "true");
        AppPrefsHelper.getCartPrefs().setString("askForSystemPermission", "IsTarget", "true");
        closeListener.onClose();

    }

    /**
     * logEvent and the result handlers send their category, action and label events through here,
     * with a null value and an empty last argument.
     */
    private void trackEvent(String category, String action, String label) {
        AnalyticsTracker.trackGaEvent(category, action, label, null, "");
    }

    /**
     * Shows a non-cancelable permission-required dialog in the given activity's fragment manager,
     * so that activity must be an AppCompatActivity; button callbacks are passed on only when a
     * listener is given.
     */
    public void showPermissionsSettingsDialog(Activity activity, SettingsDialogListener listener) {

        QuestionListAdapter qDialog = QuestionListAdapter.newInstance(new PermissionDialogModel(activity.getString(AppStrings.permissionRequiredTitle), activity.getString(AppStrings.permissionSettingsMessage),
                activity.getString(AppStrings.permissionSettingsPositive), activity.getString(AppStrings.permissionSettingsNegative), activity.getResources().getDrawable(DrawableRes.permissionIcon)));
        qDialog.setCancelable(false);
        qDialog.setListener(new QuestionListAdapter.Listener() {
            @Override
            public void onGoToSettings() {
                if (listener != null) {
                    listener.onGoToSettings();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        qDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "TAG_PERMISSIONS_SETTING");
    }

    /**
     * Shows a non-cancelable dialog with texts from the cached strings; its action opens this
     * app's system details page as a new task with request code 101. It reads the activity field
     * rather than a parameter, so requestPermissions must have run on this instance first.
     */
    public void showAppSettingsDialog() {
        AnswerAdapter qDialog = AnswerAdapter.newInstance(new PermissionDialogModel(AppController2.cacheHelper.getString(AppStrings.appSettingsTitle), AppController2.cacheHelper.getString(AppStrings.appSettingsMessage),
                AppController2.cacheHelper.getString(AppStrings.goToSettings), null));
        qDialog.setCancelable(false);
        qDialog.setListener(new AnswerAdapter.Listener() {

            @Override
            public void onAction() {
                logEvent(PermissionHelper.this, "permission_settings_dialogue", "go_to_app_settings", "");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity(PermissionHelper.this).getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity(PermissionHelper.this).startActivityForResult(intent, 101);
            }

            @Override
            public void onClose() {
                logEvent(PermissionHelper.this, "permission_settings_dialogue", "close", "");
            }
        });
        qDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "TAG_PERMISSIONS_SETTING");

        trackEvent("permission_settings_dialogue", "open", "");
    }

    /**
     * Like showAppSettingsDialog but uses the passed activity and builds the package URI with
     * Uri.fromParts; the settings result arrives with request code 1208, distinct from the 101 of
     * the other settings dialogs, and closing does nothing.
     */
    public void showGoToSettingsDialog(Activity activity) {

        GoToSettingsDialog qDialog = GoToSettingsDialog.newInstance(new PermissionDialogModel(activity.getString(AppStrings.permissionRequiredTitle), activity.getString(AppStrings.goToSettingsMessage),
                activity.getString(AppStrings.goToSettings), activity.getResources().getDrawable(DrawableRes.permissionIcon)));
        qDialog.setCancelable(false);
        qDialog.setListener(new GoToSettingsDialog.Listener() {


            @Override
            public void onGoToSettings() {
                logEvent(PermissionHelper.this, "permission_settings_dialogue", "go_to_app_settings", "");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, 1208);
            }

            @Override
            public void onClose() {

            }
        });
        qDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "TAG_PERMISSIONS_SETTING");
    }


    /**
     * Static form of trackEvent used by the listener classes.
     */
    static void logEvent(PermissionHelper permissionHelper, String category, String action, String label) {
        permissionHelper.trackEvent(category, action, label);
    }

    /**
     * Starts a request and returns true only when a system prompt was started. Null or empty input
     * returns false without touching state; if every permission is already held it also returns
     * false and the callback is never called. Example: {READ_MEDIA_IMAGES, CAMERA} with CAMERA
     * held records CAMERA as granted, sets permissionCount to 2, requests only READ_MEDIA_IMAGES
     * and returns true.
     */
    public boolean requestPermissions(Activity activity, PermissionCallback callback, String[] permissions, int requestCode, boolean askAgain, String title, String message, Drawable drawable, String eventKey) {

        if (permissions == null || permissions.length == 0) {
            Logger.getInstance().logError("askForSystemPermission", "askForSystemPermission >>  OS is below version 23 so return");
            return false;
        }
        Logger.getInstance().logError("askForSystemPermission", "askForSystemPermission");
        // Kept for onRequestPermissionsResult and the dialogs, which run after this method has
        // returned.
        this.activity = activity;
        this.callback = callback;
        this.requestCode = requestCode;
        this.dialogMessage = message;
        this.dialogTitle = title;
        this.dialogIcon = drawable;
        this.askAgainEnabled = askAgain;

        grantedPermissions = new ArrayList();
        deniedPermissions = new ArrayList();

        permissionCount = permissions.length;

        this.eventKey = eventKey;

        ArrayList permissionsToRequest = new ArrayList();

        for (int i = 0; i < permissions.length; i++) {
            if (!isPermissionGranted(activity, permissions[i])) {
                permissionsToRequest.add(permissions[i]);
            } else {
                grantedPermissions.add(permissions[i]);
            }
        }

        if (permissionsToRequest.size() > 0) {
            pendingPermissions = (String[]) permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
            // The ask-again dialog calls trim on the title and message, so null must become empty
            // before results arrive.
            if (dialogMessage == null) {
                dialogMessage = "";
            }
            if (dialogTitle == null) {
                dialogTitle = "";
            }
            requestPermission(activity, pendingPermissions, requestCode);
            return true;
        }
        return false;
    }

    /**
     * Requests POST_NOTIFICATIONS with ask-again enabled and no icon. Separately, if the
     * permission is still missing after 500 ms and the top activity of the app's first task is not
     * the system grant screen, the notification settings page is opened instead.
     */
    public void requestNotificationPermission(Activity activity) {
        Logger.getInstance().logError("askForSystemPermission", "NOTIFICATION_PERMISSIONS_DIALOG_SHOWN");
        requestPermissions(activity,
                new PermissionCallback() {
                    @Override
                    public void onResult(boolean allPermissionsGranted, String[] grantedPermissions) {
                        if (allPermissionsGranted) {
                            Logger.getInstance().logError("askForSystemPermission", "##allPermissionsGranted" + allPermissionsGranted);
                        }
                    }

                    @Override
                    public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                        if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                            Logger.getInstance().logError("askForSystemPermission", "##onPermissionDenied:");
                            // Ask once more, then point the user to the app settings
                            if(isRetried(PermissionHelper.this)){
                                showSettingsRequiredDialog();
                            }
                            else{
                                // Set before re-requesting so that a second permanent denial,
                                // reported through the nested request's callback, takes the
                                // settings path.
                                setRetried(PermissionHelper.this, true);
                                requestNotificationPermission(activity);
                            }

                        }
                    }
                },
                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                notificationRequestCode,
                true,
                activity.getResources().getString(AppStrings.notificationPermissionTitle),
                activity.getResources().getString(AppStrings.notificationPermissionMessage),
                null,
                "");


        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                // Handler() binds to the calling thread's looper, so this must run on a looper
                // thread, such as the UI thread of the enable click handler.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // Skips the settings fallback if the permission was granted during the
                        // delay.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                        int version = Build.VERSION.SDK_INT;
                        ActivityManager.AppTask task = am.getAppTasks().get(0);

                        ActivityManager.RecentTaskInfo currentTask = task.getTaskInfo();
                        ComponentName componentInfo = currentTask.topActivity;
                        Logger.getInstance().logError("askForSystemPermission","className : "+componentInfo);

                        // If the system permission dialog is not on top, open the notification settings instead
                        if(componentInfo.getClassName().contains("GrantPermissionsActivity")){
                            Logger.getInstance().logError("askForSystemPermission","IF PART dialog displayed ");
                        }else{
                            // From O the per-app notification settings screen is used, below O the
                            // general app details page; both record
                            // notification_status_setting_open in preferences.
                            if (version >= Build.VERSION_CODES.O) {

                                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());

                                activity.startActivity(intent);
                                AppPrefsHelper.getCartPrefs().setBoolean("askForSystemPermission", "notification_status_setting_open", true);
                            } else {

                                Intent intent = new Intent()
                                        .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        .setData(Uri.parse("package:" + activity.getPackageName()));

                                activity.startActivity(intent);
                                AppPrefsHelper.getCartPrefs().setBoolean("askForSystemPermission", "notification_status_setting_open", true);
                            }
                        }
                    }
                }, 500);

            }

        } catch (Exception e) {
            Logger.getInstance().logDebug("askForSystemPermission", "Error  :" + e.getMessage());
        }
    }

    /**
     * Logs and returns whether the context's app currently holds the permission.
     */
    public boolean isPermissionGranted(Context context, String dangerousPermission) {
        if ((ContextCompat.checkSelfPermission(context, dangerousPermission) == PackageManager.PERMISSION_GRANTED)) {
            Logger.getInstance().logError("askForSystemPermission", "isPermissionGranted for " + dangerousPermission + " true");
            return true;
        } else {
            Logger.getInstance().logError("askForSystemPermission", "isPermissionGranted for " + dangerousPermission + " false");
            return false;
        }
    }

    /**
     * The activity must call this with its own permission results, and grantResults must be as
     * long as permissions. Any granted result with the notification code sets notification_status
     * even when it is not the current request's code; everything else runs only for the stored
     * requestCode.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Logger.getInstance().logError("askForSystemPermission", "onRequestPermissionsResult >> requestCode: " + requestCode);

        for (int i = 0; i < permissions.length; i++) {
            Logger.getInstance().logError("askForSystemPermission", "onRequestPermissionsResult >> permissions: " + permissions[i]);
            Logger.getInstance().logError("askForSystemPermission", "onRequestPermissionsResult >> grantResults: " + grantResults[i]);
            if(requestCode==notificationRequestCode){
                if (grantResults[i]==PackageManager.PERMISSION_GRANTED)
                {
                    AppPrefsHelper.getCartPrefs().setBoolean("askForSystemPermission","notification_status",true);
                }
            }
        }

        if (requestCode == this.requestCode) {
            ArrayList askAgainArray = new ArrayList();

            // A denial with a rationale due can be asked again; with none due after a denial, the
            // system no longer shows its prompt, so the permission counts as permanently denied.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permission);
                } else {
                    if (shouldShowRationale(activity, permission)) {
                        askAgainArray.add(permission);
                    } else {
                        deniedPermissions.add(permission);
                    }
                }
            }
            String[] permissionGranted = (String[]) grantedPermissions.toArray(new String[grantedPermissions.size()]);
            String[] permissionDangerous = (String[]) askAgainArray.toArray(new String[askAgainArray.size()]);
            String[] permissionDenied = (String[]) deniedPermissions.toArray(new String[deniedPermissions.size()]);

            // Success compares the accumulated granted list with the original count. Example: 2
            // requested, CAMERA held beforehand, READ_MEDIA_IMAGES granted now: 2 equals 2, so
            // onResult(true). Had it been denied with a rationale due, 1 differs from 2 and the
            // ask-again path follows.
            if (permissionGranted.length == permissionCount) {
                Logger.getInstance().logError("askForSystemPermission", "All Permissions Granted = " + permissions.length);
                trackEvent(eventKey, "allow", "");
                callback.onResult(true, permissionGranted);
                // Notification analytics and state are keyed on the first result's permission,
                // matching the single-permission notification request.
                if(permissions[0].equalsIgnoreCase(Manifest.permission.POST_NOTIFICATIONS)){
                    try{
                        FirebaseAnalyticsHelper.trackNotificationSystemDialogAction(activity.getApplicationContext(),"allow");
                        setNotificationEnabled(activity.getApplicationContext(),true);
                    }
                    catch(Exception e){

                    }
                }
                return;
            } else if (permissionDenied.length > 0) {
                trackEvent(eventKey, "deny", "never ask me again");
                if(permissions[0].equalsIgnoreCase(Manifest.permission.POST_NOTIFICATIONS)){
                    try{
                        FirebaseAnalyticsHelper.trackNotificationSystemDialogAction(activity.getApplicationContext(),"NA");
                    }
                    catch(Exception e){

                    }
                }
            }

            if (permissionDangerous.length > 0) {
                trackEvent(eventKey, "deny", "");
                if(permissions[0].equalsIgnoreCase(Manifest.permission.POST_NOTIFICATIONS)){
                    try{
                        FirebaseAnalyticsHelper.trackNotificationSystemDialogAction(activity.getApplicationContext(),"Don't allow");
                    }
                    catch(Exception e){

                    }
                }
                // With ask-again enabled the user sees a custom dialog before anything is
                // reported; otherwise both lists go straight to the callback.
                if (askAgainEnabled) {

                    AnswerAdapter qDialog = AnswerAdapter.newInstance(new PermissionDialogModel(dialogTitle, dialogMessage, "", dialogIcon));
                    qDialog.setCancelable(false);
                    qDialog.setListener(new AnswerAdapter.Listener() {

                        @Override
                        public void onAction() {
                            logEvent(PermissionHelper.this, getEventKey(PermissionHelper.this), "ask me again", "");
                            requestPermission(getActivity(PermissionHelper.this), permissionDangerous, getRequestCode(PermissionHelper.this));
                        }

                        @Override
                        public void onClose() {
                            logEvent(PermissionHelper.this, getEventKey(PermissionHelper.this), "close_info_popup", "");
                            getCallback(PermissionHelper.this).onDenied(permissionDangerous, permissionDenied);
                            getCallback(PermissionHelper.this).onResult(false, permissionGranted);
                        }
                    });

                    //show Dialog

                    PermissionDialogModel qdialog = new PermissionDialogModel(dialogTitle, dialogMessage, "", dialogIcon);
                    // Custom ask-again layout shown as a plain AlertDialog; title and description
                    // keep their layout texts when blank, and the action passed here is always
                    // empty, so the ask-again button keeps its layout label.
                    View dialogView = View.inflate(activity, LayoutRes.askAgainDialog, null);
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);

                    //set view
                    alert.setView(dialogView);
                    alert.create();

                    RobotoTextView askMeAgain = (RobotoTextView) dialogView.findViewById(ViewIds.askMeAgain);
                    TextView close = (TextView) dialogView.findViewById(ViewIds.close);
                    TextView icon = (TextView) dialogView.findViewById(ViewIds.icon);
                    ImageView iconImg = (ImageView) dialogView.findViewById(ViewIds.iconImage);
                    TextView title = (RobotoTextView) dialogView.findViewById(ViewIds.title);
                    TextView description = (RobotoTextView) dialogView.findViewById(ViewIds.description);

                    String t = qdialog.getTitle();
                    String desc = qdialog.getDescription();
                    String action = qdialog.getAction();
                    Drawable image = qdialog.getImageDrawable();

                    if (t.trim().length() > 0)
                        title.setText(t);

                    if (desc.trim().length() > 0)
                        description.setText(desc);

                    if (action != null && action.trim().length() > 0)
                        askMeAgain.setText(action);
                    // Shows the drawable icon when one was given, otherwise the text icon; if
                    // setting the drawable throws, it falls back to the text icon.
                    if (image != null) {
                        iconImg.setVisibility(View.VISIBLE);
                        icon.setVisibility(View.GONE);
                        try {
                            iconImg.setImageDrawable(image);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            iconImg.setVisibility(View.GONE);
                            icon.setVisibility(View.VISIBLE);
                        }

                    } else {
                        iconImg.setVisibility(View.GONE);
                        icon.setVisibility(View.VISIBLE);
                    }

                    // Underlines the whole label, whichever text it ended up with.
                    String stringText = askMeAgain.getText().toString();

                    SpannableString spanString = new SpannableString(stringText);
                    spanString.setSpan(new UnderlineSpan(), 0, stringText.length(), 0);
                    askMeAgain.setText(spanString);

                    final AlertDialog alertDialog = alert.show();
                    alertDialog.setCancelable(false);

                    // Re-requests only the deniable-again permissions with the stored code, so the
                    // answer returns to this method and is merged into the same lists; no callback
                    // fires until then.
                    askMeAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.getInstance().logDebug("test", "ask me click");
                            alertDialog.dismiss();
                            requestPermission(getActivity(PermissionHelper.this), permissionDangerous, getRequestCode(PermissionHelper.this));
                        }
                    });

                    // Closing ends the request as failed: onDenied first, then onResult(false)
                    // with whatever was granted.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.getInstance().logDebug("test", "close click");
                            alertDialog.dismiss();
                            getCallback(PermissionHelper.this).onDenied(permissionDangerous, permissionDenied);
                            getCallback(PermissionHelper.this).onResult(false, permissionGranted);
                        }
                    });

                } else {
                    callback.onDenied(permissionDangerous, permissionDenied);
                    callback.onResult(false, permissionGranted);
                }

            } else {
                callback.onDenied(permissionDangerous, permissionDenied);
                callback.onResult(false, permissionGranted);
            }
        }
    }

    /**
     * Builds and shows the bottom notification prompt unless the activity is null or finishing.
     * Its strings come from a Resources object built with a forced Arabic or English locale chosen
     * by the app language code, not by the activity's configuration. The dialog is shown on the UI
     * thread through showDialogWindow, which stores it for the enable and skip handlers.
     */
    public void showNotificationDialog(final Activity activity, final DialogCloseListener closeListener)
    {
        if(activity==null||activity.isFinishing())
            return;

        View dialogView = View.inflate(activity, LayoutRes.notificationDialog, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity, StyleRes.notificationDialogTheme);
        //set view
        alert.setView(dialogView);
        sDialogShown=true;
        ImageView image=dialogView.findViewById(ViewIds.iconImage);
        TextView title=(RobotoTextView) dialogView.findViewById(ViewIds.title);
        TextView message=(RobotoTextView) dialogView.findViewById(ViewIds.description);
        RobotoTextView yes=dialogView.findViewById(ViewIds.enableButton);
        RobotoTextView no=dialogView.findViewById(ViewIds.skipButton);
        Logger.getInstance().logError("askForSystemPermission","App Language : "+AppUtils.getLanguageCode());

        // Both branches set the same image and string ids; only the locale of the Resources
        // differs.
        if(AppUtils.getLanguageCode().equalsIgnoreCase("ar")){
            image.setImageResource(DrawableRes.notificationImage);

            Configuration config = new Configuration(activity.getResources().getConfiguration());
            config.locale = new Locale("ar");
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A separate Resources over the same assets, so the activity's own configuration is
            // left unchanged.
            Resources resources = new Resources(activity.getAssets(),dm,config);

            title.setText(resources.getString(AppStrings.enableNotificationsTitle));
            message.setText(resources.getString(AppStrings.enableNotificationsMessage));
            yes.setText(resources.getString(AppStrings.enableNotifications));
            no.setText(resources.getString(AppStrings.skip));

        }else{
            image.setImageResource(DrawableRes.notificationImage);

            Configuration config = new Configuration(activity.getResources().getConfiguration());
            config.locale = new Locale("en");
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            Resources resources = new Resources(activity.getAssets(),dm,config);

            title.setText(resources.getString(AppStrings.enableNotificationsTitle));
            message.setText(resources.getString(AppStrings.enableNotificationsMessage));
            yes.setText(resources.getString(AppStrings.enableNotifications));
            no.setText(resources.getString(AppStrings.skip));

        }
        MixpanelTracker.sendEnableNotificationPopupEvent("yes","no","no", "");

        activity.runOnUiThread(() -> showDialogWindow(alert));

        yes.setOnClickListener((view) -> onEnableClick(activity, view));

        no.setOnClickListener((view) -> onSkipClick(activity, closeListener, view));

    }

    /**
     * Passes the flag to the shared NotificationSettings instance; the result handler calls this
     * once the notification permission is granted.
     */
    public void setNotificationEnabled(Context context, boolean isEnabled){
        NotificationSettings.getInstance().setEnabled(context,isEnabled);
    }


    /**
     * Static accessors through which the listener classes read this instance's current request
     * state.
     */
    static Activity getActivity(PermissionHelper permissionHelper) {
        return permissionHelper.activity;
    }

    static PermissionCallback getCallback(PermissionHelper permissionHelper) {
        return permissionHelper.callback;
    }

    static String getEventKey(PermissionHelper permissionHelper) {
        return permissionHelper.eventKey;
    }

    static int getRequestCode(PermissionHelper permissionHelper) {
        return permissionHelper.requestCode;
    }

    /**
     * Retry flag accessors used by the notification request callback.
     */
    static boolean isRetried(PermissionHelper permissionHelper){
        return permissionHelper.retried;
    }

    static void setRetried(PermissionHelper permissionHelper,boolean retried){
        permissionHelper.retried=retried;
    }


    /**
     * Logs each permission and starts the system request; the result is delivered to the
     * activity's onRequestPermissionsResult. If the call throws, the exception is printed and
     * swallowed.
     */
    public void requestPermission(Activity activity, String[] permissionsToRequest, int requestCode) {
        for (int i = 0; i < permissionsToRequest.length; i++) {
            String dangerousPermission = permissionsToRequest[i];
            Logger.getInstance().logError("askForSystemPermission", "requestPermission >> dangerousPermission: " + dangerousPermission);
        }
        try {
            ActivityCompat.requestPermissions(activity, permissionsToRequest, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the system says a rationale should be shown, which after a denial means the
     * permission can still be requested again.
     */
    public boolean shouldShowRationale(Activity activity, String dangerousPermission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, dangerousPermission)) {
            Logger.getInstance().logError("askForSystemPermission", "showExplanationForPermission for " + dangerousPermission + " true");
            return true;
        } else {
            Logger.getInstance().logError("askForSystemPermission", "showExplanationForPermission for " + dangerousPermission + " false");
            return false;
        }
    }

    /**
     * Shows fixed English texts; the action opens this app's details page as a new task with code
     * 101. Like showAppSettingsDialog it reads the activity field, which the notification request
     * has already set by the time its callback calls this.
     */
    public void showSettingsRequiredDialog() {

        AnswerAdapter qDialog = AnswerAdapter.newInstance(new PermissionDialogModel(
                "Allow Notifications access",
                "Please enable notifications access under the notifications menu of App Settings. ShopNest requires Notifications permission access to receive amazing offers, updates and reminders for your ShopNest shopping experience.",
                "Go to App settings",
                null));
        qDialog.setCancelable(false);
        qDialog.setListener(new AnswerAdapter.Listener() {

            @Override
            public void onAction() {
                logEvent(PermissionHelper.this, "permission_settings_dialogue", "go_to_app_settings", "");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity(PermissionHelper.this).getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity(PermissionHelper.this).startActivityForResult(intent, 101);
            }

            @Override
            public void onClose() {
                logEvent(PermissionHelper.this, "permission_settings_dialogue", "close", "");
            }
        });
        qDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "TAG_PERMISSIONS_SETTING");

        trackEvent("permission_settings_dialogue", "open", "");
    }

}
