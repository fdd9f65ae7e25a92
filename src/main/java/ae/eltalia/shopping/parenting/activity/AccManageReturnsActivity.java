/*
 * Shows the signed-in user's return tickets in a list and handles what can be done with each one:
 * filtering by status, attaching a receipt image, submitting AWB details, tracking the return
 * shipment and opening related screens. Loading is a chain. The returns request fills
 * returnsResponse, the shipping company list is fetched once and cached in returnsJson, and only
 * then does refreshList give the adapter the tickets for the selected status along with the
 * company options. Choosing "All" reloads from the server, while any other status filters the
 * cached result locally. The adapter calls back through the ReturnActionListener methods. Receipt
 * work goes through SelectImageUtils and PermissionHelper, which report to currentItemCallback,
 * the callback of the row that started it. A logout broadcast closes the screen once the session
 * has ended.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.account.ActivityCashRefundWebView;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.model.DateWizTrackShipment;
import api.model.TrackShipmentModel;
import api.model.OsrTicketModel;
import api.model.OsrTicketResult;

import app.adapter.ReturnTicketsAdapter;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.model3.ImageModel;
import app.model3.ProductDetailIntentModel;
import app.order.request.GetShippingCompaniesRequestHelper;
import app.order.request.ManageReturnsRequestHelper;
import app.order.request.TrackShipmentOrderRequestHelper;
import app.order.request.UpdateSelfReturnRequestHelper;
import app.orders.ExpandableReturnsAdapter;
import app.request2.DeleteImageHelper;
import app.widget.MessageDialog2;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.io.File;
import java.util.ArrayList;

import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.PermissionHelper;
import app.common.SelectImageUtils;

/**
 * Implements the listener interfaces of the request helpers and the adapter, so every result and
 * row action comes back to this activity; initViews creates the helpers with this as their
 * listener.
 */
public class AccManageReturnsActivity extends BaseActivity implements GetShippingCompaniesRequestHelper.GetShippingCompaniesListener, ManageReturnsRequestHelper.ManageReturnsListener, ReturnTicketsAdapter.ReturnActionListener,
        UpdateSelfReturnRequestHelper.UpdateSelfReturnListener {
    private RecyclerView recyclerView;

    /**
     * Posts the returns query; its result arrives in onReturns.
     */
    private ManageReturnsRequestHelper returnsHelper;

    /**
     * Loads the shipping company list, which is delivered to onCompanies and cached in
     * returnsJson.
     */
    private GetShippingCompaniesRequestHelper returnsFetcher;

    private UserProfile sessionManager;

    /**
     * Sends the self-return AWB update; the outcome arrives in onUpdated.
     */
    private UpdateSelfReturnRequestHelper returnSubmitter;

    private ReturnTicketsAdapter returnsAdapter;

    private Activity activity;

    /**
     * Query type read from the launching intent's QTYPE extra; it is null when the extra is absent
     * and is passed to the adapter as it is.
     */
    private String qType;

    private ReturnStatusReceiver receiver;

    /**
     * Shipping company names. They stay null until onCompanies runs, and while they are null every
     * returns result makes refreshReturns request them.
     */
    private JSONArray returnsJson;

    /**
     * Latest returns result from the server; the local status filtering in refreshList works on
     * this copy.
     */
    private OsrTicketResult returnsResponse;

    /**
     * Read once when the activity is constructed and sent as the first id to DeleteImageHelper.
     */
    private final String customerId = UrlConfig.getInstance().getMagicBoxUrl();

    /**
     * Index 0 means no filter. Every other entry is compared, trimmed and ignoring case, with each
     * ticket's issue status. The same array is handed to the adapter.
     */
    private String[] returnTypes = new String[]{"All", "AWB Pending", "AWB Submitted", "Under Review", "In Process", "Refund Successful", "Cancelled", "Closed"};

    /**
     * Index into returnTypes for the status shown now; a successful submit resets it to 0.
     */
    private int selectedReturnType = 0;

    /**
     * Request code for the storage permission request made in pickProof.
     */
    private int receiptRequestCode = 10001;

    private SelectImageUtils imageUploadHelper;

    /**
     * Callback of the row that last asked to pick or replace a receipt; image upload and delete
     * results are delivered to it.
     */
    private ReturnTicketsAdapter.ProofCallback currentItemCallback;

    private String emptyString = "";

    private final Context context = this;

    private String breadcrumb = "My Account|Order History|Manage Return";

    private PermissionHelper permissionHelper = new PermissionHelper();

    /**
     * Set to true on the first permanent denial in pickProof and never reset, so later permanent
     * denials open the app settings dialog.
     */
    private boolean permissionRequested = false;

    /**
     * Makes refreshList report the screen name only once per activity instance.
     */
    private boolean trackingSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m4_activity_manage_returns);
        // On API 26 exactly, the orientation is left unspecified; every other API level locks the
        // screen to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        // The receiver listens for the logout action only and is unregistered in onDestroy, so
        // each registration here must be paired with that call.
        this.receiver = new ReturnStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.action_logout));
        // From API 33 on, a dynamically registered receiver must state whether other apps may send
        // to it; RECEIVER_NOT_EXPORTED limits it to this app's broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.receiver, filter);
        }
        setBreadcrumb(this.breadcrumb);
        // Starts the load chain with "All"; the list stays hidden until refreshList runs.
        fetchReturnsIfLoggedIn(this.returnTypes[this.selectedReturnType]);
    }

    private class ReturnStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast alone does not close the screen; it closes only if the profile now
            // reports the user as signed out.
            if (!AccManageReturnsActivity.this.sessionManager.isLoggedIn())
                AccManageReturnsActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(this.receiver);
    }

    private void initViews() {
        this.activity = this;
        if (getIntent() != null)
            this.qType = getIntent().getStringExtra("QTYPE");
        setToolbarTitle(getResources().getString(R.string.myaccount_manage_returns_title));
        // The profile must be set before any fetch, because fetchReturnsIfLoggedIn and the
        // receiver both read it.
        this.sessionManager = UserProfile.getInstance(getApplicationContext());
        this.recyclerView = findViewById(R.id.rvManageReturns);
        getLayoutInflater().inflate(R.layout.m4_empty_layout_manage_return_request, null);
        this.returnsAdapter = new ReturnTicketsAdapter(this.activity, this.returnTypes, this.qType, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager((Context) this, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.returnsAdapter);
        // Hidden until refreshList first runs.
        this.recyclerView.setVisibility(View.GONE);
        this.returnsHelper = new ManageReturnsRequestHelper(this);
        this.returnsFetcher = new GetShippingCompaniesRequestHelper(this);
        this.returnSubmitter = new UpdateSelfReturnRequestHelper(this.activity, this);
        // These callbacks run after pickProof or uploadProof has set currentItemCallback, and they
        // report back to that row.
        this.imageUploadHelper = new SelectImageUtils(this, new SelectImageUtils.ImageSelectCallback() {
            @Override
            public void onImageSelected(Uri file) {
            }

            @Override
            public void onImageError() {
            }

            @Override
            public void onPermissionGranted(ImageModel imageModel) {
                Logger.getInstance().logError("AccManageReturnsActivity", "onReplaceImage");
                // When access is granted, the picker reopens with the existing image name, so the
                // new file replaces that image.
                AccManageReturnsActivity.this.imageUploadHelper.showPickerDialog(imageModel.getImageName());
            }

            @Override
            public void onPermissionDenied(ImageModel imageModel) {
                (new DeleteImageHelper()).deleteImage(new DeleteImageHelper.DeleteImageListener() {

                    @Override
                    public void onSuccess() {
                        Logger.getInstance().logError("AccManageReturnsActivity", "onDeleteImageSuccess");
                        AccManageReturnsActivity.this.currentItemCallback.onProofCleared();
                    }
                }, AccManageReturnsActivity.this.customerId, imageModel.getImageName(), AccManageReturnsActivity.this.getUserProfile().getAuth());
            }

            @Override
            public void onUploadSucceeded(String imageUrl, String fileName, String fileUri, Bitmap bitmap) {
                // Gives the row the uploaded file name and local URI; imageUrl and the bitmap are
                // not used here.
                AccManageReturnsActivity.this.currentItemCallback.onProofSelected(fileName, fileUri);
            }

            @Override
            public void onUploadFailed() {
            }
        });
    }

    @Override
    public void openAwbTracking(String orderNumber, String queryType) {
        Logger.getInstance().logError("AccManageReturnsActivity", "onOrderNoClick mQType:" + queryType);
        // Opens the order details screen with the order number as OID and the query type as QTYPE.
        Intent intent = new Intent(this, AccOrderDetailsActivity.class);
        intent.putExtra("OID", orderNumber);
        intent.putExtra("QTYPE", queryType);
        startActivity(intent);
    }

    @Override
    public void openTracking(String awbReturns) {
        Logger.getInstance().logError("AccManageReturnsActivity", "onProductImageClick");
        // Opens the product detail screen, handing awbReturns to ProductDetailIntentModel.
        ActivityLauncher.openProductDetail(new ProductDetailIntentModel(this, false, awbReturns, "", null, "AccManageReturnsActivity"));
    }

    @Override
    public void openCashSection() {
        Intent intent = new Intent(this, ActivityCashRefundWebView.class);
        startActivity(intent);
    }

    @Override
    public void openReturnsPolicy() {
        Logger.getInstance().logError("AccManageReturnsActivity", "onReturnsPolicyClick");
        Intent intent = new Intent(this, EasyReturnPolicyActivity.class);
        startActivity(intent);
    }

    @Override
    public void openTrackingPage(String webLink) {
        Logger.getInstance().logError("AccManageReturnsActivity", "onWarehouseAddressClick");
        // Shows the given text as the warehouse address in a fixed-size dialog; nothing is opened
        // as a web page.
        showWarehouseAddressDialog(webLink);
    }

    @Override
    public void onQtypeSelected(int returnStatusPosition) {
        Logger.getInstance().logError("AccManageReturnsActivity", "onReturnStatusChange: returnStatusPosition: " + returnStatusPosition + " >> mReturnTypePosition: " + this.selectedReturnType);
        // Picking the status already shown does nothing. Position 0 reloads everything from the
        // server; any other position filters the cached result. For example, position 3 keeps only
        // tickets whose status is "Under Review".
        if (this.selectedReturnType != returnStatusPosition) {
            this.selectedReturnType = returnStatusPosition;
            if (returnStatusPosition == 0) {
                fetchReturnsIfLoggedIn(this.returnTypes[returnStatusPosition]);
            } else {
                refreshList();
            }
        }
    }

    @Override
    public void pickProof(OsrTicketModel model, ReturnTicketsAdapter.ProofCallback proofCallback) {
        Logger.getInstance().logError("AccManageReturnsActivity", "onUploadReceiptClick");
        this.currentItemCallback = proofCallback;
        // If requestPermissions returns false, the picker opens at once; if it returns true, the
        // picker waits for onResult to report that every permission was granted. In both cases the
        // issue id serves as the image name.
        if (!this.permissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean allGranted, String[] grantedPermissions) {
                if (allGranted) {
                    imageUploadHelper.showPickerDialog(model.getIssueId() + "");
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                // The first permanent denial only sets permissionRequested; from the next one on,
                // the app settings dialog is offered.
                if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                    if(permissionRequested){
                        permissionHelper.showAppSettingsDialog();
                    }else {
                        permissionRequested = true;
                    }
                }
            }
        }, PermissionHelper.getRequiredPermissions(), receiptRequestCode, true, getResources().getString(R.string.storage_access_required_lable), getResources().getString(R.string.storage_perm_rationale_desc_str),null, "")) {
            this.imageUploadHelper.showPickerDialog(model.getIssueId() + "");
        }
    }

    @Override
    public void uploadProof(OsrTicketModel model, ReturnTicketsAdapter.ProofCallback proofCallback) {
        Logger.getInstance().logError("AccManageReturnsActivity", "onEDitUploadReceiptClick");
        this.currentItemCallback = proofCallback;
        String imagePath = model.getExtra().replace("file://", "");
        Logger.getInstance().logError("AccManageReturnsActivity", "onEditUploadReceiptClick >> imagePath: " + imagePath);
        ImageModel imageModel = new ImageModel(true, imagePath, 0, "");
        // The label becomes the image name used by the later replace or delete calls.
        imageModel.setImageName(model.label);
        File imgFile = new File(imagePath);
        Logger.getInstance().logError("AccManageReturnsActivity", "onEditUploadReceiptClick >> imgFile.exists(): " + imgFile.exists());
        // A missing file leaves the bitmap null instead of attempting a decode.
        Bitmap myBitmap = imgFile.exists() ? BitmapFactory.decodeFile(imgFile.getAbsolutePath()) : null;
        imageModel.setBitmap(myBitmap);
        Logger.getInstance().logError("AccManageReturnsActivity", "onEditUploadReceiptClick >> Image Model: " + imageModel.toString());
        // The outcome comes back through onPermissionGranted or onPermissionDenied of the callback
        // set in initViews.
        this.imageUploadHelper.requestPermissions(imageModel);
    }

    @Override
    public void submitReturn(String awbNo, String transporterName, String note, String imageName, String orderId, int returnQuantity, double returnAmount) {
        Logger.getInstance().logError("AccManageReturnsActivity", "onSubmitClick");
        Logger.getInstance().logError("AccManageReturnsActivity", "onSubmitClick() called with: awbNo = [" + awbNo + "], shippingCompanyName = [" + transporterName + "], ticketNo = [" + note + "], receiptImageName = [" + imageName + "]");
        // The image counts as uploaded only when its name has at least one non-blank character.
        boolean isImageUploaded = (imageName != null && imageName.trim().length() > 0);
        // The event value is amount times quantity cut down to an int: 49.99 x 2 = 99.98 is
        // reported as 99.
        AnalyticsTracker.trackGaEvent("osr actions", "self return awb submit", "ProductSKUID-" + orderId + "|image upload-" + (isImageUploaded ? "yes" : "no"), ((int) (returnAmount * returnQuantity)) + "", this.breadcrumb);
        showProgressDialog();
        // The progress dialog stays open until onUpdated or an error callback hides it.
        this.returnSubmitter.submitSelfReturnUpdate(awbNo, transporterName, note, imageName, this.sessionManager.getAuth(), this.activity.getResources().getString(R.string.web_mobileversion));
    }

    @Override
    public void onReturns(OsrTicketResult osrTicket) {
        hideProgressDialog();
        // Caches the result; refreshReturns then either loads the companies first or goes straight
        // to the list.
        this.returnsResponse = osrTicket;
        refreshReturns();
    }

    @Override
    public void onCompanies(JSONArray array) {
        hideProgressDialog();
        // Kept for the rest of the activity's life, so later returns results skip this request.
        this.returnsJson = array;
        refreshList();
    }

    @Override
    public void onUpdated(boolean success) {
        hideProgressDialog();
        // After a successful submit, the view resets to "All" and reloads from the server; a
        // failure only closes the progress dialog.
        if (success) {
            this.selectedReturnType = 0;
            fetchReturnsIfLoggedIn(this.returnTypes[0]);
        }
    }

    @Override
    public void requestXpressbeesPickup(String trackingNo, String headerTitle, String message1, String message2) {
        Logger.getInstance().logError("AccManageReturnsActivity", "onTrackReturnsClick");
        // Asks for the shipment history of trackingNo and shows it in a dialog, or shows a
        // no-record dialog when the history is empty.
        TrackShipmentOrderRequestHelper helper = new TrackShipmentOrderRequestHelper(new TrackShipmentOrderRequestHelper.TrackShipmentListener() {
            @Override
            public void onError(String message, int errorCode) {
                AccManageReturnsActivity.this.hideProgressDialog();
            }

            @Override
            public void onTracking(ArrayList<DateWizTrackShipment> data, String emailId) {
                AccManageReturnsActivity.this.hideProgressDialog();
                if (data.size() > 0) {
                    final MessageDialog2 dialog = new MessageDialog2(AccManageReturnsActivity.this);
                    View customView = View.inflate(AccManageReturnsActivity.this, R.layout.m4_dialog_message_with_photo, null);
                    // The width is the screen width divided by 1.1, and the height cap is that
                    // width divided by 0.8. For example, 1080 px gives a dialog 981 px wide and at
                    // most 1226 px tall.
                    final int dialogWidth = (int) (AccManageReturnsActivity.this.getResources().getDisplayMetrics().widthPixels / 1.1f);
                    final int maxHeight = (int) (dialogWidth / 0.8f);
                    ExpandableListView expandableListView = customView.findViewById(R.id.el_return);
                    View view2 = customView.findViewById(R.id.ll_store_info);
                    View view3 = customView.findViewById(R.id.ll_store_address);
                    View view4 = customView.findViewById(R.id.ll_timings);
                    // The layout is shared by several dialogs; here only the store info block and
                    // the tracking list stay visible.
                    view3.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                    view2.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.VISIBLE);
                    ExpandableReturnsAdapter adapter = new ExpandableReturnsAdapter(AccManageReturnsActivity.this, data);
                    expandableListView.setAdapter(adapter);
                    Logger.getInstance().logError("AccManageReturnsActivity", "STATUS:  " + ((TrackShipmentModel) data.get(0).getShipmentModels().get(0)).getDescription());
                    ((RobotoTextView) customView.findViewById(R.id.tv_main_title)).setText(headerTitle);
                    ((RobotoTextView) customView.findViewById(R.id.tv_secondary_title)).setText(message1);
                    ((RobotoTextView) customView.findViewById(R.id.tv_message_title)).setText(message2);
                    dialog.setCustomView(customView);
                    dialog.setFooterVisible(Boolean.valueOf(false));
                    dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.show();
                    // Once laid out, cap the dialog height if the tracking list made it too tall
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.getInstance().logError("AccManageReturnsActivity", "currentHeight: " + dialog.getWindow().getDecorView().getHeight() + "------" + customView.getHeight());
                            int heightPx = dialog.getWindow().getDecorView().getHeight();
                            dialog.getWindow().getDecorView().getMeasuredHeight();

                            // The height is read 100 ms after show so that layout has run. If the
                            // dialog is taller than the cap, its height is fixed at maxHeight;
                            // otherwise it wraps its content.
                            if (heightPx > maxHeight) {
                                dialog.getWindow().setLayout(dialogWidth, maxHeight);
                            } else {
                                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                        }
                    }, 100);
                } else {
                    final AppConfig appConfig = AppConfig.getInstance();
                    String customCarePhoneNumbers = AppUtils2.formatCustomerCareNumbers(appConfig.getCustomerCareNos());
                    String string = (customCarePhoneNumbers.length() > 0) ? customCarePhoneNumbers : AccManageReturnsActivity.this.getString(R.string.contact_number);
                    // An empty history shows a no-record dialog with message2 and a link back to
                    // the returns query page.
                    AccManageReturnsActivity.this.showInfoDialog(AccManageReturnsActivity.this.getString(R.string.shipment_tracking), AccManageReturnsActivity.this.getString(R.string.no_record_found), message2, AccManageReturnsActivity.this.getString(R.string.back_to_order_history));
                }
            }
        });
        // The progress dialog is shown only when a request is actually sent; when offline, the
        // settings dialog is shown instead.
        if (AppUtils2.isNetworkAvailable(this)) {
            helper.requestShipmentTracking(trackingNo);
            showProgressDialog();
        } else {
            app.common.DialogUtils.showSettingsDialog(this);
        }
    }

    @Override
    public void onError5(String errorMsg, int errorCode) {
        // The helpers' error callbacks only close the progress dialog; nothing is shown to the
        // user, and the list keeps its last data.
        hideProgressDialog();
    }

    @Override
    public void onError4(String errorMsg, int errorCode) {
        hideProgressDialog();
        Logger.getInstance().logInfo("AccManageReturnsActivity", "onManageReturnsError >> Error Code: " + errorCode + " >> Error Message: " + errorMsg);
    }

    @Override
    public void onError3(String errorMsg, int errorCode) {
        hideProgressDialog();
        Logger.getInstance().logInfo("AccManageReturnsActivity", "onError >> Error Code: " + errorCode + " >> Error Message: " + errorMsg);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    public void onRetry() {
        // Retries the same way a status change does: "All" reloads from the server, and any other
        // status re-filters the cached data.
        if (this.selectedReturnType == 0) {
            fetchReturnsIfLoggedIn(this.returnTypes[this.selectedReturnType]);
        } else {
            refreshList();
        }
    }

    private void fetchReturnsIfLoggedIn(String qType) {
        // Signed-out users get the sign-in dialog and offline users get the no-internet dialog;
        // only a signed-in, online user triggers the request.
        if (this.sessionManager.isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(this.activity)) {
                fetchReturns(qType);
            } else {
                showNoInternetDialog();
            }
        } else {
            DialogUtils.showSignInDialog(this, getResources().getString(R.string.myaccount_manage_returns_title));
        }
    }

    private void refreshReturns() {
        // The company list is requested only while returnsJson is null; once it is set, new
        // returns results go straight to refreshList.
        if (this.returnsJson == null) {
            showProgressDialog();
            this.returnsFetcher.fetchShippingCompanies();
        } else {
            refreshList();
        }
    }

    private void fetchReturns(String qType) {
        showProgressDialog();
        // Sends the auth token, the fixed value 77, the status text, an empty string and the web
        // mobile version; the result goes to onReturns.
        this.returnsHelper.submitReturns(this.sessionManager.getAuth(), 77, qType, "", this.activity.getResources().getString(R.string.web_mobileversion));
    }

    private void showInfoDialog(String mainTitle, String headerTitle, String description, String linkTitle) {
        final MessageDialog2 dialog = new MessageDialog2(this);
        View customView = View.inflate(this, R.layout.m4_dialog_message_with_photo, null);
        ((RobotoTextView) customView.findViewById(R.id.tv_main_title)).setText(mainTitle);
        ((RobotoTextView) customView.findViewById(R.id.tv_secondary_title)).setText(headerTitle);
        ((RobotoTextView) customView.findViewById(R.id.tv_message_title)).setText(description);
        RobotoTextView tvNote = customView.findViewById(R.id.tv_footer_note);
        // The footer note carries the link text.
        tvNote.setVisibility(View.VISIBLE);
        SpannableString spannableString = new SpannableString(linkTitle);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A tap opens the returns query page tagged with orderhistoryvisit.
                IntentUtils.openCarnivalPage(AccManageReturnsActivity.this, UrlConfig.getInstance().getManageReturnQueryUrl("orderhistoryvisit"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The default link drawing is kept, but its underline is turned off and its color
                // forced to blue; the UnderlineSpan below underlines the same range again.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.BLUE);
            }
        };
        // The last four characters of the note act as the link
        spannableString.setSpan(clickableSpan, spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), spannableString.length() - 4, spannableString.length(), 0);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan; the
        // transparent highlight hides the tap flash.
        tvNote.setMovementMethod(LinkMovementMethod.getInstance());
        tvNote.setHighlightColor(Color.TRANSPARENT);
        tvNote.setText(spannableString);
        // Uses the same width rule as the tracking dialog, screen width divided by 1.1, with the
        // height wrapping the content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels / 1.1f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCustomView(customView);
        dialog.setFooterVisible(Boolean.valueOf(false));
        dialog.show();
    }

    private void showWarehouseAddressDialog(String desc) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.m4_dialog_warehouse_address, null);
        MessageDialog2 dialog = new MessageDialog2(this);
        dialog.setCustomView(customView);
        dialog.setFooterVisible(Boolean.valueOf(false));
        TextView tvAddress = customView.findViewById(R.id.tv_warehouse_address);
        tvAddress.setText(desc);
        int width = (int) (getResources().getDisplayMetrics().widthPixels / 1.1f);
        // The height is fixed at the width divided by 0.8 (981 px wide gives 1226 px tall),
        // whatever the length of the address.
        float aspectRatio = 4 / 5f;
        int height = (int) (width / aspectRatio);
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }

    // "All" first, then each shipping company, then the "other" option
    private String[] buildStatusOptions(JSONArray shippingCompanies) {
        if (shippingCompanies != null) {
            // Two more slots than there are companies, so three companies give an array of five.
            String[] returnStatusOptions = new String[shippingCompanies.length() + 2];
            returnStatusOptions[0] = getResources().getString(R.string.return_option_all);
            for (int index = 0; index < shippingCompanies.length(); index++)
                try {
                    // A company that cannot be read as a string leaves its slot null, and the loop
                    // goes on with the rest.
                    returnStatusOptions[index + 1] = shippingCompanies.getString(index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            returnStatusOptions[shippingCompanies.length() + 1] = getString(R.string.return_other_status);
            return returnStatusOptions;
        }
        // Without a company list, the adapter receives null options.
        return null;
    }

    private void refreshList() {
        // The screen name is reported on the first call only.
        if(!trackingSent){
            trackingSent = true;
            AnalyticsTracker.trackScreenName(this.breadcrumb);
        }

        // The first call reveals the list that initViews hid.
        if (this.recyclerView.getVisibility() != View.VISIBLE)
            this.recyclerView.setVisibility(View.VISIBLE);
        // Without a returns result, nothing is handed to the adapter, and it keeps what it already
        // had.
        if (this.returnsResponse != null) {
            ArrayList<OsrTicketModel> returnsList = this.returnsResponse.getIssueTrackingDtls();
            if (this.selectedReturnType != 0) {
                ArrayList<OsrTicketModel> filteredList = new ArrayList<>();
                for (int index = 0; index < returnsList.size(); index++) {
                    OsrTicketModel returnTicket = returnsList.get(index);
                    // The trimmed status is compared with the selected label ignoring case, so "
                    // under review " matches "Under Review".
                    if (returnTicket.getIssueStatus().trim().equalsIgnoreCase(this.returnTypes[this.selectedReturnType]))
                        filteredList.add(returnTicket);
                }
                this.returnsAdapter.setData(filteredList, this.selectedReturnType, buildStatusOptions(this.returnsJson));
            } else {
                this.returnsAdapter.setData(returnsList, this.selectedReturnType, buildStatusOptions(this.returnsJson));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError("AccManageReturnsActivity", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // Every result goes to the image helper first, so camera or gallery picks reach it; login
        // handling follows.
        this.imageUploadHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST) {
            // From the login flow, result code 10001 closes this screen and RESULT_OK reloads the
            // current status.
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == RESULT_OK) {
                fetchReturnsIfLoggedIn(this.returnTypes[this.selectedReturnType]);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what makes the PermissionHelper callbacks in pickProof fire.
        this.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
