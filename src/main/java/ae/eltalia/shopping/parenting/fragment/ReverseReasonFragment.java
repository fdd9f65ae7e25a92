/*
 * Collects the reason for a reverse pickup: a reason, a sub-reason, optional photos and, for some
 * sub-reasons, the child's details. When the view is first created it requests the reason types
 * for the product and, for a logged-in user, the profile, whose child list feeds the child
 * spinner. Choosing a reason requests its sub-reasons and builds one photo slot per
 * comma-separated image heading. The sub-reason's enabled flag decides whether the child picker or
 * the new-child form is shown. Submit validates the form, may post the new child to the account
 * first, and then hands the result to the host listener and moves to screen 4.
 */
package ae.eltalia.shopping.parenting.fragment;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccReversePickup;
import ae.eltalia.shopping.parenting.utils.UtilityHelper;

import app.network.requests.AddChildDetailsRequestHelper;
import app.network.requests.UserDetailRequestHelper;

import app.adapter.ChildNameAdapter;
import app.adapter.HighlightFirstItemAdapter;
import app.adapter.HighlightFirstListAdapter;

import app.analytics5.FirebaseAnalyticsHelper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import doseFilterType.DateSelectListener;
import listeners.ReversePickupListener;

import app.common.AnalyticsTracker;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;
import app.common.SelectImageUtils;

import app.config.UrlConfig;
import app.config.UserProfile;

import app.config3.AppController2;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.log.Logger;

import app.model3.ImageModel;

import api.model.GetOsrTypeByIdResult;
import api.model.GetSubTypeByTypeIdProdIdResult;
import api.model.GetSubTypeByTypeIdProdIdResultItem;
import api.model.GetTypeByIdResult;
import api.model.ReturnProcessOrderDetail;

import orders.ImageAdapter;

import app.request2.DeleteImageHelper;
import app.request2.GetOSRSubTypeRequestHelper;
import app.request2.GetOsrTypeRequestHelper;

import picker.SessionStore;

/**
 * Reason-for-return step of the reverse pickup flow. The host activity must implement
 * ReversePickupListener (enforced in onAttach) and be an AccReversePickup, because it is cast to that
 * type for the pickup model and the progress dialog.
 */
public class ReverseReasonFragment extends Fragment implements UserDetailRequestHelper.UserDetailCallback, TextWatcher, GetOsrTypeRequestHelper.Listener, GetOSRSubTypeRequestHelper.OSRSubTypeCallback, View.OnTouchListener {

    /**
     * Used only as the first argument to DeleteImageHelper.deleteImage when an image slot is
     * dropped in onPermissionDenied.
     */
    private final String userId = UrlConfig.getInstance().getMagicBoxUrl();
    /**
     * Tag for every Logger call in the lifecycle methods and listeners.
     */
    private final String logTag = "AccReverseReasonFragment";
    /**
     * Created in initViews and used by loadProfileDetails; its success callback is
     * onUserDetailSuccess, which fills childList.
     */
    private UserDetailRequestHelper profilePresenter;
    /**
     * Requests the reason types; the answer arrives in onSuccess(GetOsrTypeByIdResult), which
     * builds the reason spinner.
     */
    private GetOsrTypeRequestHelper childPresenter;
    /**
     * Requests the sub-reasons of a chosen reason; the answer arrives in
     * onSuccess(GetSubTypeByTypeIdProdIdResult).
     */
    private GetOSRSubTypeRequestHelper reasonPresenter;
    /**
     * The spinners are opened through the picker text views below, whose clicks call performClick
     * on the matching spinner.
     */
    private Spinner childSpinner, reasonSpinner, subReasonSpinner;
    /**
     * The picker views show the current spinner choice; the spinner listeners set their text and
     * colour.
     */
    private TextView childPickerView, reasonPickerView, subReasonPickerView, proceedButton, cancelButton, loginPromptView, submitButton, changeButton;
    /**
     * Error labels for a missing reason, a missing sub-reason and the child section; the spinner
     * listeners hide them on every new choice.
     */
    private TextView errorSpinnerView, errorSubReasonView, errorChildView;
    private TextView childNameView, childDobView, childGenderView;
    /**
     * Shows the "upload at least one image" error when photos are required but none is uploaded.
     */
    private RobotoTextView imageErrorView;

    private UtilityHelper utilityHelper;
    private UserProfile session;
    private Context context;

    private View rootView;
    /**
     * Rebuilt by createImageAdapter with one ImageModel per heading of the chosen reason.
     */
    private ArrayList imageList;

    private TextView errorNameView;
    private RadioButton boyRadio, girlRadio, syncYesRadio, syncNoRadio;
    private RadioGroup genderGroup, syncGroup;
    private LinearLayout newChildLayout, childInfoLayout;
    private EditText fullNameEdit, childNameEdit, remarksEdit;
    private RobotoTextView photoLabel, photoAddLabel;
    private LinearLayout formLayout, summaryLayout;
    private TextView errorGenderView;

    /**
     * Replaced on every sub-reason response and by loadSubReasons; in each list item 0 is the
     * select_sub_reason placeholder with id 0.
     */
    private HighlightFirstItemAdapter subReasonAdapter;
    /**
     * Built in onSuccess(GetOsrTypeByIdResult); item 0 is the select_reason placeholder with id 0.
     */
    private HighlightFirstListAdapter reasonAdapter;
    /**
     * Rebuilt from childList each time an enabled sub-reason is chosen.
     */
    private ChildNameAdapter childAdapter;

    // Reason related fields
    private ArrayList reasonList;
    private ArrayList subReasonList;
    /**
     * A value of 0 means that nothing is chosen; the placeholder entries carry id 0, and
     * submitForm refuses to submit while either id is 0.
     */
    int reasonId = 0, subReasonId = 0;
    private TextView errorReasonView;
    /**
     * Display texts of the current choices; submitReason passes reasonText to the listener and
     * logs both to analytics.
     */
    private String reasonText = "", subReasonText = "";

    private ReversePickupListener listener;
    private RecyclerView imageRecycler;

    /**
     * Empty until onUserDetailSuccess replaces it, so choosing an enabled sub-reason before the
     * profile arrives shows the new-child form.
     */
    ArrayList childList = new ArrayList<>();
	private ImageAdapter imageAdapter;
    /**
     * Index of the photo slot being worked on. onAddImage, onImageClick and captureImage set it,
     * and buildImageName and the upload and delete callbacks read it, so only one slot is handled
     * at a time.
     */
    private int imagePosition;
	private AddChildDetailsRequestHelper addChildTask;
    private ImageModel currentImage;
    private String childName = "";
    /**
     * Holds the comma-separated headings of the chosen reason until submit, when the click handler
     * replaces it with the adapter's image names.
     */
    private String imageHeaders = "";
    /**
     * True only while the chosen reason has image headings; submitForm then requires at least one
     * uploaded image.
     */
    private boolean imageUploadRequired;
    private String pendingImageName = "";
    // Request code for permissions
    private SelectImageUtils imageHelper;
    /**
     * Request code passed to permissionHelper when photo permissions are asked for from an image
     * slot.
     */
    private int requestCode = 10001;

    /**
     * The submit click sets it, every failed check in submitForm clears it, and onResume resets
     * it. After a successful submit it stays set until the fragment resumes.
     */
    private boolean submitting = false;      // guard for submit double-tap
    /**
     * Sent as the screen name in onCreateView and as the last argument of every analytics event
     * here.
     */
    private String analyticsPath = "My Account|reverse-pickup|reason-for-return";
    private PermissionHelper permissionHelper = new PermissionHelper();
    // Set once a permission request has been denied
    private boolean galleryPermissionAsked = false;

    /**
     * True while the new-child form is shown; submitForm then validates the form and may post the
     * child before submitting.
     */
    private boolean addingChild;
    private boolean childAdded = false;
    /**
     * Taken from the host AccReversePickup in initViews. Its PO item id and product id go into
     * image names, and it receives the name of each uploaded file.
     */
    ReturnProcessOrderDetail pickupInfo;

    /**
     * Sub-category id of the pickup model; together with returnId it selects the reason types
     * requested in onCreateView.
     */
    private int returnType;
    /**
     * Product id of the pickup model. It is sent with the reason-type request and, prefixed with a
     * hyphen, with every sub-reason request.
     */
    String returnId;

    public ReverseReasonFragment() {

    }

    /**
     * Builds a new adapter over the current childList each time. With profile data the first entry
     * is the user's first child and select_child is last, so the picker starts on a real child. An
     * empty list hides the picker.
     */
    private void loadChildAdapter() {
        childAdapter = new ChildNameAdapter(getActivity(), childList);
        childSpinner.setAdapter(childAdapter);
        if (childAdapter.getCount() > 0) {
            childPickerView.setVisibility(View.VISIBLE);
            childPickerView.setText(childAdapter.getItem(0).getChildName());
        } else {
            childPickerView.setVisibility(View.GONE);
        }

    }

    private void createImageAdapter() {
        // Example: headings "front,back" give two slots, ImageModel("front") and
        // ImageModel("back"). Any images added for an earlier reason are discarded.
        String[] headers = imageHeaders.split(",");

        imageList = new ArrayList();

        for (String header : headers) {
            imageList.add(new ImageModel(header));
        }

        imageAdapter = new ImageAdapter(context, imageList, new ImageAdapter.ImageAdapterCallback() {
            @Override
            public void onAddImage(boolean add, int position) {
                // When requestPermissions returns false the capture starts at once. Otherwise it
                // waits for onResult, which captures only if every permission was granted.
                if (!permissionHelper.requestPermissions(getActivity(), new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean allGranted, String[] filePermPath) {
                        if (!allGranted) return;
                        // The yyyyMMdd_HHmmss timestamp becomes the heading part of the name built
                        // by buildImageName.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        captureImage(position, timeStamp, "onCameraEditButtonClick");
                    }

                    @Override
                    public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                        // Denials that are not permanent change nothing, so the next tap on the
                        // slot asks again.
                        if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                            // after the first denial, later denials open the app settings dialog
                            if (galleryPermissionAsked) {
                                permissionHelper.showAppSettingsDialog();
                            } else {
                                galleryPermissionAsked = true;
                            }
                        }
                    }
                }, PermissionHelper.getRequiredPermissions(), requestCode, true,
                        getResources().getString(R.string.app_dialog_button_cancel),
                        getResources().getString(R.string.permission_dialog_message),
                        null, "")) {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    captureImage(position, timeStamp, "onCameraEditButtonClick");
                }
            }

            @Override
            public void onImageClick(int position, ImageModel imageModel) {
                // Position and model are stored before the permission request because
                // SelectImageUtils answers later through the callbacks created in initViews, which
                // read imagePosition.
                currentImage = imageModel;
                Logger.getInstance().logInfo("adapter ", "image " + currentImage.getBackMessage());
                imagePosition = position;
                imageHelper.requestPermissions(imageModel);
            }
        });

        imageRecycler.setAdapter(imageAdapter);

        // Horizontal strip that is laid out in reverse when the locale manager reports a reversed
        // layout.
        imageRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, AppController2.localeManager.isReverseLayout()));
    }

    /**
     * Runs its checks in order and stops at the first failure, showing that error and clearing
     * submitting so the button works again. A return of true means that submitReason was called or
     * the add-child request was started.
     */
    private boolean submitForm(String imageHeaders) {
        // Position 0 is the select_reason placeholder.
        if (reasonSpinner.getSelectedItemPosition() == 0) {
            errorSpinnerView.setVisibility(View.VISIBLE);
            submitting = false;
            return false;
        } else {
            errorSpinnerView.setVisibility(View.GONE);
        }
        // Position 0 is the select_sub_reason placeholder.
        if (subReasonSpinner.getSelectedItemPosition() == 0) {
            errorSubReasonView.setVisibility(View.VISIBLE);
            submitting = false;
            return false;
        } else {
            errorSubReasonView.setVisibility(View.GONE);
        }
        if (imageUploadRequired) {
            // The adapter reports whether any slot holds an uploaded image; the upload-image
            // analytics event is sent only when the check passes.
            if (!imageAdapter.isImageUploaded()) {
                imageErrorView.setVisibility(View.VISIBLE);
                imageErrorView.setText(getString(R.string.upload_at_least_one_image));
                submitting = false;
                return false;
            } else {
                imageErrorView.setVisibility(View.GONE);
                AnalyticsTracker.trackGaEvent("osr actions",
                        "upload image",
                        "", null, analyticsPath);
            }
        } else {
            imageErrorView.setVisibility(View.GONE);
        }
        // These id checks also reject a real entry whose id is 0, but they show no error label.
        if (reasonId == 0) {
            submitting = false;
            return false;
        }
        if (subReasonId == 0) {
            submitting = false;
            return false;
        }

        // The new-child form is checked only while addingChild is set; a child picked from the
        // list needs no further checks.
        if (addingChild) {
            final String name, childName;

            name = fullNameEdit.getText().toString().trim();
            childName = childNameEdit.getText().toString().trim();

            int selectedId = genderGroup.getCheckedRadioButtonId();
            int selectedSyncId = syncGroup.getCheckedRadioButtonId();


            final String gender1, sync1;
            // The gender and sync values are the labels of the checked radio buttons. An id of -1
            // means none is checked and gives "", which validateFields rejects for gender.
            gender1 = selectedId == -1 ? "" : ((RadioButton) genderGroup.findViewById(selectedId)).getText().toString();
            sync1 = selectedSyncId == -1 ? "" : ((RadioButton) syncGroup.findViewById(selectedSyncId)).getText().toString();
            // Stored before validation so that submitReason, which reads the field, passes the
            // entered value to the listener.
            this.childName = childName;
            if (validateFields(name, childName, gender1)) {
                // Only a sync label equal to "yes", in any case, posts the child to the account.
                // Any other label, or none, logs "no" and submits at once.
                if (sync1.equalsIgnoreCase("yes")) {
                    addChildTask = new AddChildDetailsRequestHelper(new AddChildDetailsRequestHelper.AddChildDetailsListener() {
                        // Both outcomes hide the progress dialog and go on to submitReason, so a
                        // failed child post does not stop the return; only the analytics label
                        // differs ("yes" when status is true).
                        @Override
                        public void onResult(boolean status, String message) {

                            ((AccReversePickup) context).hideProgressDialog();
                            childAdded = true;

                            AnalyticsTracker.trackGaEvent("osr actions",
                                    "add new child details",
                                    "sync with my account-" + (status ? "yes" : "no"), null, analyticsPath);
                            FirebaseAnalyticsHelper.trackChildDetails(context, session.getUserIdNumber(), gender1, childName, name);
                            submitReason(imageHeaders);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            ((AccReversePickup) context).hideProgressDialog();
                            childAdded = false;
                            AnalyticsTracker.trackGaEvent("osr actions",
                                    "add new child details",
                                    "sync with my account-no",
                                    null, analyticsPath);
                            submitReason(imageHeaders);

                        }
                    });
                    // The dialog is shown after the request starts, and both callbacks hide it
                    // before submitting.
                    addChildTask.postAddChildDetailsForm(session.getAuth(), name, childName, gender1, "AccReverseReasonFragment");
                    ((AccReversePickup) context).showProgressDialog();
                } else {
                    AnalyticsTracker.trackGaEvent("osr actions",
                            "add new child details",
                            "sync with my account-no",
                            null, analyticsPath);
                    submitReason(imageHeaders);

                }
            } else {
                // validation failed
                submitting = false;
                return false;
            }

        } else {

            submitReason(imageHeaders);

        }
        return true;
    }

	private void disableSubReasonSelection() {
        // Resetting to the placeholder runs the sub-reason listener's position-0 branch when the
        // selection changes, which hides the child views and clears addingChild.
        subReasonSpinner.setSelection(0);
        subReasonSpinner.setEnabled(false);
        subReasonPickerView.setClickable(false);
    }

    private void enableSubReasonSelection() {
        // Resets to the placeholder so that a sub-reason of the previous reason is not kept while
        // the new list loads.
        subReasonSpinner.setSelection(0);
        subReasonSpinner.setEnabled(true);
        subReasonPickerView.setClickable(true);
    }

    /**
     * Example: with PO item id 55, product id 900, imagePosition 1 and header "front" the result
     * is "osr_55_900_ret2_front". A null header gives "".
     */
    private String buildImageName(String methodName, String imageHeader) {
        Logger.getInstance().logError("AccReverseReasonFragment", "generateImageName() called with: fromMethod = [" + methodName + "], imageName = [" + imageHeader + "]");
        String imageName = "";
        if (imageHeader != null) {
            imageName = "osr_" + pickupInfo.getPoItemID() + "_" + pickupInfo.getProductID() + "_ret"
                    + (imagePosition + 1) + "_" + imageHeader;
        }

        return imageName;
    }

    private void loadProfileDetails() {
        // Called only through loadProfileIfLoggedIn; the tag string is passed with the request.
        profilePresenter.requestManual(session.getAuth(), "AccReverseReasonFragment");
    }

    /**
     * Checks full name, then child name, then gender. The first blank value shows its error label
     * and returns false; the checks before it hide their labels. A blank full name is reported in
     * errorReasonView.
     */
    private boolean validateFields(String name, String childName, String gender1) {
        if (AppUtils.isBlank(name)) {
            errorReasonView.setVisibility(View.VISIBLE);
            return false;
        } else {
            errorReasonView.setVisibility(View.GONE);
        }

        if (AppUtils.isBlank(childName)) {
            errorNameView.setVisibility(View.VISIBLE);
            return false;
        } else {
            errorNameView.setVisibility(View.GONE);
        }

        if (AppUtils.isBlank(gender1)) {
            errorGenderView.setVisibility(View.VISIBLE);
            return false;
        } else {
            errorGenderView.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Passes both ids, the reason text, the remarks with newlines removed (for example "box\ntorn"
     * becomes "boxtorn"), the child name and the image names, then asks the host to show screen 4.
     */
    private void submitReason(String imageHeaders) {

        AnalyticsTracker.trackGaEvent("osr actions",
                "reason of return-" + reasonText,
                subReasonText, null, analyticsPath);

        listener.onReasonSelected(reasonId, subReasonId, reasonText,
                remarksEdit.getText().toString().replaceAll("\n", ""),
                childName, imageHeaders);

        listener.navigateToScreen(4);


    }

    private void loadProfileIfLoggedIn() {
        // Guests get no profile request, so childList stays empty and an enabled sub-reason shows
        // the new-child form.
        if (UserProfile.getInstance(getActivity()).isLoggedIn()) {
            loadProfileDetails();
        }
    }

    private void captureImage(int position, String timeStamp, String methodName) {
        // Stores the slot so that the upload callbacks update the slot the picker was opened for.
        imagePosition = position;
        imageHelper.showPickerDialog(buildImageName(methodName, timeStamp));
    }

    /**
     * Gives the sub-reason spinner a placeholder-only list, so index 0 exists before any reason is
     * chosen.
     */
    void loadSubReasons() {
        List subReasonList = new ArrayList<GetSubTypeByTypeIdProdIdResultItem>();
		subReasonList.add(0, new GetSubTypeByTypeIdProdIdResultItem(getString(R.string.select_sub_reason), 0, false));
        subReasonAdapter = new HighlightFirstItemAdapter(getActivity(), subReasonList);
        subReasonSpinner.setAdapter(subReasonAdapter);
    }

    /**
     * Fills the read-only summary for a child picked from the list.
     */
    void showChildDetails(ChildDetails modelChild) {
        childNameView.setText(modelChild.getChildName());
        childDobView.setText(modelChild.getDateOfBirth());
        childGenderView.setText(modelChild.getGender());
    }

    /**
     * Failed profile requests are ignored, so the child list stays as it was.
     */
    @Override
    public void onRequestError(String message, int errorCode) {

    }

    /**
     * The child list is only filled here. A fixed select_child entry is always
     * appended last, so a user with children has a count of at least two.
     */
    @Override
    public void onUserDetailSuccess(String response, UserDetails userDetails) {
        // Personal details are saved to the session only when present. A null child list goes to
        // onUserDetailError, which does nothing. Example: children A and B give [A, B,
        // select_child] with a count of 3.
        Logger.getInstance().logError("AccReverseReasonFragment", "AccReverseReasonFragment---" + userDetails.toString());
        PersonalDetailsModel personalDetails = userDetails.getPersonalDetails();
        if (personalDetails != null) session.saveUserDetails(response, personalDetails, false);

        if (userDetails.getChildDetailsList() != null) {
            childList = userDetails.getChildDetailsList();
            ChildDetails model = new ChildDetails();
            model.setChildName(getString(R.string.select_child));
            childList.add(model);
        } else {
            onUserDetailError(130,
                    "AccReverseReasonFragment ArrayList<ChildDetailsModel> is null.");
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every setText fires this method again, so the clean-up repeats until the text settles.
        // Example: "a   b" (three spaces) becomes "a  b", then "a b". trim also removes trailing
        // spaces when the text starts with a space.
        if (s.toString().startsWith(" ")) {
            childNameEdit.setText(s.toString().trim()); // trim space from start
        }
        if (s.toString().contains("  ")) {
            childNameEdit.setText(s.toString().replace("  ", " ")); // trim space from middle
            // Moves the cursor to the end, because setText would otherwise leave it at the start.
            childNameEdit.setSelection(childNameEdit.getText().toString().length());
        }

    }

    @Override
    public void onSuccess(GetOsrTypeByIdResult data) {
        // Copies the result and puts the select_reason placeholder with id 0 at index 0, so every
        // real reason has a position above 0.
        reasonList = new ArrayList<GetTypeByIdResult>(data.getTypeByIdResult());
        GetTypeByIdResult reason = new GetTypeByIdResult(0, getString(R.string.select_reason), "");
        reasonList.add(0, reason);
        // Clicks on the spinner are enabled only once reasons have arrived.
        reasonSpinner.setClickable(true);
        reasonAdapter = new HighlightFirstListAdapter(getActivity(), reasonList);
        reasonSpinner.setAdapter(reasonAdapter);
    }

    @Override
    public void onSuccess(GetSubTypeByTypeIdProdIdResult data) {
        // Any exception while the list is built is printed, and the spinner keeps its previous
        // adapter, which may be the placeholder-only list.
        try {
            subReasonList = new ArrayList<GetSubTypeByTypeIdProdIdResultItem>(data.getSubTypeByTypeIdProdIdResult());
            GetSubTypeByTypeIdProdIdResultItem subReason = new GetSubTypeByTypeIdProdIdResultItem(getResources().getString(R.string.select_sub_reason), 0, false);
            subReasonList.add(0, subReason);
            subReasonSpinner.setClickable(true);
            // Setting the new adapter returns the spinner to index 0, the placeholder, so the user
            // must pick again.
            subReasonAdapter = new HighlightFirstItemAdapter(getActivity(), subReasonList);
            subReasonSpinner.setAdapter(subReasonAdapter);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Profile errors, including the null child list case, change nothing.
     */
    @Override
    public void onUserDetailError(int error, String errorMessage) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(logTag, "onActivityResult==>" + resultCode + " data==>" + data);
        // All results go to imageHelper, which calls the ImageSelectCallback set up in initViews.
        imageHelper.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement ReversePickupListener fails here with a
            // ClassCastException carrying the activity's name.
            listener = (ReversePickupListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
        Logger.getInstance().logError(logTag, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.getInstance().logError(logTag, "onCreate");
        // The instance survives configuration changes, so rootView and the loaded state are kept
        // and onCreateView returns the view it already has.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds the views and starts the reason and profile
        // requests; later calls return the cached view without new requests.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_reverse_reason, container, false);
            Logger.getInstance().logError(logTag, "onCreateView");
            context = getActivity();
            AnalyticsTracker.trackScreenName(analyticsPath);

            initViews(rootView);

            // Must follow initViews, which sets returnId and returnType from the pickup model.
            fetchChildDetails(returnId, returnType);
            loadProfileIfLoggedIn();
            return rootView;
        }else{
            return rootView;
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared picker session only when one exists with a picker manager.
        if (SessionStore.getInstance() != null && SessionStore.getInstance().getPickerManager() != null) {
            SessionStore.getInstance().setPendingManager(null);
            SessionStore.clearInstance();
        }
        Logger.getInstance().logError(logTag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.getInstance().logError(logTag, "onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.getInstance().logError(logTag, "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets PermissionHelper call onResult or onDenied for the image-slot
        // request.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    @Override
    public void onResume() {
        super.onResume();
        // The host listener must be set by onAttach before the title is updated.
        listener.updateTitle(getString(R.string.my_account));

        submitting = false;   // reset guard when fragment resumes
        Logger.getInstance().logError(logTag, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.getInstance().logError(logTag, "onStop");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so that the touch still reaches the click listener, which opens the
        // spinner after the keyboard is hidden.
        AppUtils2.hideKeyboard(getActivity());
        return false;
    }

    /**
     * Reads the pickup model, creates the request helpers, binds the views and attaches every
     * listener. It then gives the sub-reason spinner its placeholder list and creates imageHelper,
     * whose callbacks are used by the image slots.
     */
    void initViews(View rootView) {

        ClickListener clickListener = new ClickListener();

        // The host is cast to AccReversePickup, so the fragment works only inside that activity.
        pickupInfo = ((AccReversePickup) getActivity()).getPickupModel();
        returnId = ((AccReversePickup) getActivity()).getPickupModel().getProductID();
        returnType = ((AccReversePickup) getActivity()).getPickupModel().getSubCatId();

        utilityHelper = new UtilityHelper();
        childPresenter = new GetOsrTypeRequestHelper(this);
        reasonPresenter = new GetOSRSubTypeRequestHelper(this);

        submitButton = (TextView) rootView.findViewById(R.id.button_submit);
        changeButton = (TextView) rootView.findViewById(R.id.txt_edit);
        fullNameEdit = (EditText) rootView.findViewById(R.id.edit_full_name);
        childNameEdit = (EditText) rootView.findViewById(R.id.edit_child_name);
        errorNameView = (TextView) rootView.findViewById(R.id.text_error_child_name);
        genderGroup = (RadioGroup) rootView.findViewById(R.id.gender_radio_group);
        boyRadio = (RadioButton) rootView.findViewById(R.id.radio_boy);
        girlRadio = (RadioButton) rootView.findViewById(R.id.radio_girl);
        syncYesRadio = (RadioButton) rootView.findViewById(R.id.radio_sync_yes);
        syncNoRadio = (RadioButton) rootView.findViewById(R.id.radio_sync_no);
        syncGroup = (RadioGroup) rootView.findViewById(R.id.radio_sync_group);
        errorGenderView = (TextView) rootView.findViewById(R.id.text_error_child_gender);
        remarksEdit = (EditText) rootView.findViewById(R.id.edit_text_remark);
        imageRecycler = (RecyclerView) rootView.findViewById(R.id.rv_image_list);
        newChildLayout = (LinearLayout) rootView.findViewById(R.id.ll_new_child_add);
        childInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_child_info);
        photoAddLabel = (RobotoTextView) rootView.findViewById(R.id.txt_photo_add_label);
        photoLabel = (RobotoTextView) rootView.findViewById(R.id.text_photo_label);
        errorReasonView = (TextView) rootView.findViewById(R.id.text_reason_error);
        imageErrorView = (RobotoTextView) rootView.findViewById(R.id.text_image_error);
        loginPromptView = (TextView) rootView.findViewById(R.id.txt_login_prompt);
        formLayout = (LinearLayout) rootView.findViewById(R.id.layout_return_form);
        summaryLayout = (LinearLayout) rootView.findViewById(R.id.layout_summary);
        proceedButton = (TextView) rootView.findViewById(R.id.button_proceed);
        cancelButton = (TextView) rootView.findViewById(R.id.button_cancel);
        proceedButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        childNameView = (TextView) rootView.findViewById(R.id.text_child_name);
        childDobView = (TextView) rootView.findViewById(R.id.text_child_dob);
        childGenderView = (TextView) rootView.findViewById(R.id.text_child_gender);


        profilePresenter = new UserDetailRequestHelper(this);

        session = UserProfile.getInstance(getActivity().getApplicationContext());

        reasonSpinner = (Spinner) rootView.findViewById(R.id.spnrReason);
        subReasonSpinner = (Spinner) rootView.findViewById(R.id.spnrSubReason);
        childSpinner = (Spinner) rootView.findViewById(R.id.spnrAge);
        reasonPickerView = (TextView) rootView.findViewById(R.id.txtV_reason);
        reasonPickerView.setOnClickListener(clickListener);
        subReasonPickerView = (TextView) rootView.findViewById(R.id.txtV_sub_reason);
        subReasonPickerView.setOnClickListener(clickListener);
        childPickerView = (TextView) rootView.findViewById(R.id.txtV_age);
        childPickerView.setOnClickListener(clickListener);

        errorSpinnerView = (TextView) rootView.findViewById(R.id.text_error_reason);
        errorSubReasonView = (TextView) rootView.findViewById(R.id.text_error_sub_reason);
        errorChildView = (TextView) rootView.findViewById(R.id.text_error_child_details);

        // Checking girl unchecks boy, so this one listener sets the colours of both buttons for
        // either choice.
        boyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.getInstance().logError(logTag, "onCheckedChanged >> radio_boy: " + isChecked);
                if (isChecked) {
                    boyRadio.setTextColor(getResources().getColor(R.color.colorPrimaryText, null));
                    girlRadio.setTextColor(getResources().getColor(R.color.fc_secondary_text, null));
                } else {
                    boyRadio.setTextColor(getResources().getColor(R.color.fc_secondary_text, null));
                    girlRadio.setTextColor(getResources().getColor(R.color.colorPrimaryText, null));
                }
            }
        });

        // Like the gender pair, one listener on the yes button colours both sync buttons.
        syncYesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.getInstance().logError(logTag, "onCheckedChanged >> radio_sync_yes: " + isChecked);
                if (isChecked) {
                    syncYesRadio.setTextColor(getResources().getColor(R.color.colorPrimaryText, null));
                    syncNoRadio.setTextColor(getResources().getColor(R.color.fc_secondary_text, null));
                } else {
                    syncYesRadio.setTextColor(getResources().getColor(R.color.fc_secondary_text, null));
                    syncNoRadio.setTextColor(getResources().getColor(R.color.colorPrimaryText, null));
                }
            }
        });

        // Setup reason spinner listener
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.getInstance().logError(logTag, "position:" + position);
                // Index 0 is the placeholder, whose name is shown in the picker in the else
                // branch.
                GetTypeByIdResult reason = reasonAdapter.getItem(position);

                if (position > 0) {
                    reasonPickerView.setTextColor(getResources().getColor(R.color.fc_black));
                    // Called before the sub-reason request, so the spinner starts at the
                    // placeholder again.
                    enableSubReasonSelection();
                    reasonId = reason.getTypeId();
                    reasonText = reason.getTypeName();
                    reasonPickerView.setText(reasonText);
                    imageHeaders = reason.getImageHeadings();

                    Logger.getInstance().logInfo("imageHeaders ", imageHeaders);

                    // A heading value equal to the literal text "null" means the reason has no
                    // photos; any other value rebuilds the slots and makes photos required.
                    if (!imageHeaders.equals("null")) {
                        createImageAdapter();
                        imageRecycler.setVisibility(View.VISIBLE);
                        photoAddLabel.setVisibility(View.VISIBLE);
                        imageUploadRequired = true;
                    } else {
                        imageAdapter = null;
                        imageRecycler.setVisibility(View.GONE);
                        photoAddLabel.setVisibility(View.GONE);
                        imageErrorView.setVisibility(View.GONE);
                        imageUploadRequired = false;
                    }

                    // The response replaces the sub-reason adapter, which returns the spinner to
                    // index 0.
                    fetchReasonDetails(reason.getTypeId(), "-" + returnId);

                } else {
                    // Returning to the placeholder clears the reason and all photo state, and it
                    // disables the sub-reason spinner with only its placeholder left.
                    imageAdapter = null;
                    reasonId = 0;
                    reasonText = "";
                    reasonPickerView.setText(reason.getTypeName());
                    reasonPickerView.setTextColor(getResources().getColor(R.color.fc_tertiary_text));
                    loadSubReasons();
                    imageRecycler.setVisibility(View.GONE);
                    photoAddLabel.setVisibility(View.GONE);
                    imageErrorView.setVisibility(View.GONE);
                    imageUploadRequired = false;
                    disableSubReasonSelection();
                }
                errorChildView.setVisibility(View.GONE);
                errorSpinnerView.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Setup sub-reason spinner listener
        subReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id and text are read for every position, so choosing the placeholder sets
                // subReasonId back to 0 and blocks submitForm.
                GetSubTypeByTypeIdProdIdResultItem subReason = subReasonAdapter.getItem(position);
                subReasonId = subReason.getSubTypeId();
                subReasonText = subReason.getSubType();

                if (position > 0) {
                    subReasonPickerView.setTextColor(getResources().getColor(R.color.fc_black));
                    subReasonPickerView.setText(subReasonText);

                    // The enabled flag of a sub-reason decides whether child details are needed
                    // for it.
                    if (subReason.isEnabled()) {
                        loadChildAdapter();

                        // More than one entry means at least one real child besides the appended
                        // select_child entry. A count of 1 (only select_child) or 0 (profile not
                        // loaded) shows the new-child form.
                        if (childAdapter.getCount() > 1) {
                            photoLabel.setVisibility(View.VISIBLE);
                            childPickerView.setVisibility(View.VISIBLE);
                            childInfoLayout.setVisibility(View.VISIBLE);
                        } else {
                            newChildLayout.setVisibility(View.VISIBLE);
                            addingChild = true;
                        }
                    } else {
                        photoLabel.setVisibility(View.GONE);
                        childPickerView.setVisibility(View.GONE);
                        childInfoLayout.setVisibility(View.GONE);
                        newChildLayout.setVisibility(View.GONE);
                        // Resets the child spinner to its first entry when child details are not
                        // needed.
                        childSpinner.setSelection(0);
                        addingChild = false;
                    }

                } else {
                    subReasonText = "";
                    subReasonPickerView.setTextColor(getResources().getColor(R.color.fc_tertiary_text));
                    subReasonPickerView.setText(subReason.getSubType());
                    photoLabel.setVisibility(View.GONE);
                    childPickerView.setVisibility(View.GONE);
                    childInfoLayout.setVisibility(View.GONE);
                    newChildLayout.setVisibility(View.GONE);
                    childSpinner.setSelection(0);
                    addingChild = false;
                }
                errorChildView.setVisibility(View.GONE);
                errorSubReasonView.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Setup child spinner listener
        childSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Entries are told apart by their displayed name, not by an id.
                ChildDetails modelChild = childAdapter.getItem(position);
                String child = modelChild.getChildName();
                Logger.getInstance().logError(logTag, "child name :  " + child);
                childPickerView.setText(child);

                // The select_child entry opens the new-child form and hides its name error labels.
                if (child.equalsIgnoreCase(getString(R.string.select_child))) {
                    newChildLayout.setVisibility(View.VISIBLE);
                    childInfoLayout.setVisibility(View.GONE);
                    errorReasonView.setVisibility(View.GONE);
                    errorNameView.setVisibility(View.GONE);
                    addingChild = true;
                } else if (child.equalsIgnoreCase(getString(R.string.none))) {
                    newChildLayout.setVisibility(View.GONE);
                    childInfoLayout.setVisibility(View.GONE);
                    addingChild = false;
                } else {
                    newChildLayout.setVisibility(View.GONE);
                    showChildDetails(modelChild);
                    childInfoLayout.setVisibility(View.VISIBLE);
                    addingChild = false;
                }
                errorChildView.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Set touch and click listeners
        reasonPickerView.setOnTouchListener(this);
        subReasonPickerView.setOnTouchListener(this);
        childPickerView.setOnTouchListener(this);
        submitButton.setOnClickListener(clickListener);
        changeButton.setOnClickListener(clickListener);
        // A tap on the child name field hides the keyboard and shows the pending dialog.
        childNameEdit.setOnClickListener(clickListener);
        childNameEdit.addTextChangedListener(this);

        // The chosen date is written into childNameEdit; a date before or after the allowed range
        // clears the field and shows the matching error in errorNameView.
        ae.eltalia.shopping.parenting.utils.AppUtils.showDatePicker(getActivity(), new DateSelectListener() {
            @Override
            public void onInvalidPreDate(String message) {
                childNameEdit.clearFocus();
                childNameEdit.setText("");
                errorNameView.setText(R.string.invalid_dob_predate);
                errorNameView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDateSelected(String date) {
                childNameEdit.clearFocus();
                errorNameView.setVisibility(View.GONE);
                childNameEdit.setText(date);
            }

            @Override
            public void onInvalidPostDate(String message) {
                childNameEdit.clearFocus();
                childNameEdit.setText("");
                errorNameView.setText(R.string.invalid_dob_postdate);
                errorNameView.setVisibility(View.VISIBLE);
            }
        });

        // Gives the sub-reason spinner its placeholder before any reason is chosen.
        loadSubReasons();

        imageHelper = new SelectImageUtils(getActivity(), new SelectImageUtils.ImageSelectCallback() {
            @Override
            public void onPermissionGranted(ImageModel imageModel) {
                // Captures for the slot that onImageClick stored, using the model's image name as
                // the heading part of the new name.
                captureImage(imagePosition, imageModel.getImageName(), "");
            }

            @Override
            public void onUploadSucceeded(String imageUrl, String fileName, String fileUri, Bitmap bitmap) {
                Logger.getInstance().logError(logTag, "onImageUploadSuccess >> finalPath: " + imageUrl);
                Logger.getInstance().logError(logTag, "bitmap :" + bitmap);
                Logger.getInstance().logError(logTag, "full path :" + fileUri);
                // Fills the slot at imagePosition with the file name and bitmap, records the file
                // on the pickup model, and clears the image error.
                imageAdapter.setImageName(imagePosition, fileName);
                imageAdapter.setBitmap(bitmap, imagePosition);
                pickupInfo.setImageName(fileName);
                imageAdapter.updateImage(imageUrl, imagePosition, fileName);
                imageErrorView.setVisibility(View.GONE);
            }

            @Override
            public void onUploadFailed() {
            }

            @Override
            public void onImageError() {
            }

            @Override
            public void onImageSelected(Uri uri) {
            }

            @Override
            public void onPermissionDenied(ImageModel imageModel) {
                // The name is rebuilt from the model's image name and the current slot index, so
                // it is the remote file that gets deleted.
                String imageName = buildImageName("onDeleteImage", imageModel.getImageName());
                DeleteImageHelper helper = new DeleteImageHelper();
                helper.deleteImage(new DeleteImageHelper.DeleteImageListener() {
                    @Override
                    public void onSuccess() {
                    }
                }, userId, imageName, session.getAuth());
                // The slot is removed at once; it does not wait for the delete to succeed.
                imageAdapter.removeImage(imagePosition);
            }
        });
    }

	public void fetchReasonDetails(int reasonId, String returnId) {
        // The response arrives in onSuccess(GetSubTypeByTypeIdProdIdResult).
        reasonPresenter.requestOsrSubTypes(reasonId, returnId);
    }

    public void fetchChildDetails(String returnId, int returnType) {
        // The response arrives in onSuccess(GetOsrTypeByIdResult).
        childPresenter.requestOsrType(returnId, returnType);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * One instance handles every clickable view in initViews and chooses the action by view id.
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_submit:
                    AppUtils2.hideKeyboard(getActivity());
                    // Taps are ignored while a submit is in progress; without a network the
                    // settings dialog opens and the guard stays clear.
                    if(!submitting) {
                        if(!AppUtils2.isNetworkAvailable(context)){
                            DialogUtils.showSettingsDialog(context);
                        } else{
                            submitting = true;
                            // Cleared first, so a reason without photo slots submits an empty
                            // image list.
                            imageHeaders="";
                            if (imageAdapter != null)
                                imageHeaders = imageAdapter.getImageNames();
                            submitForm(imageHeaders);
                        }
                    }
                    break;

                case R.id.edit_child_name:
                    AppUtils2.hideKeyboard(getActivity());
                    ae.eltalia.shopping.parenting.utils.AppUtils.showPendingDialog();
                    break;

                case R.id.button_proceed:
                    AppUtils2.hideKeyboard(getActivity());
                    listener.scrollToBottom();
                    break;

                // Cancel hides the summary and login prompt and shows the form again.
                case R.id.button_cancel:
                    AppUtils2.hideKeyboard(getActivity());
                    loginPromptView.setVisibility(View.GONE);
                    summaryLayout.setVisibility(View.GONE);
                    formLayout.setVisibility(View.VISIBLE);
                    break;

                // Edit shows the summary and login prompt, hides the form, and asks the host to
                // scroll to the bottom.
                case R.id.txt_edit:
                    AppUtils2.hideKeyboard(getActivity());
                    loginPromptView.setVisibility(View.VISIBLE);
                    summaryLayout.setVisibility(View.VISIBLE);
                    formLayout.setVisibility(View.GONE);
                    if (getActivity() != null && getActivity() instanceof AccReversePickup) {
                        ((AccReversePickup) getActivity()).scrollToBottom();
                    }
                    break;

                // The picker text views open their spinners, whose listeners then update the
                // pickers.
                case R.id.txtV_reason:
                    reasonSpinner.performClick();
                    break;
                case R.id.txtV_sub_reason:
                    subReasonSpinner.performClick();
                    break;
                case R.id.txtV_age:
                    childSpinner.performClick();
                    break;
            }
        }
    }

}
