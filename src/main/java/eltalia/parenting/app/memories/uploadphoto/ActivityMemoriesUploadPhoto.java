/*
 * Reads the mode and its frame fields from the launching intent, then builds the form around a
 * preview, a caption and two tick boxes. Picking a photo goes through SelectImageUtils, whose
 * callbacks keep the stored photo's URL and size. Upload checks that URL, packs the form into a
 * MemoriesUploadPhotoModel and hands it to MemoryUploadPhotoPresenter. The presenter answers
 * through the ChildListView methods: they fill the tag boxes and expected children and, after the
 * post, set the result and open the share dialog. Static accessors expose the activity's state to
 * code outside it. Once a photo is stored, Back must be pressed twice unless finishOnExit or
 * canShowDialog say otherwise.
 */
package eltalia.parenting.app.memories.uploadphoto;

import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics5.AnalyticsEvents;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.SelectImageUtils;
import app.config.UserProfile;
import app.log.Logger;
import app.memories.MemoriesModel;
import app.memories.MemoriesUploadPhotoModel;
import app.model3.ImageModel;
import app.model3.ShareModel;
import callbacks.DismissCallback;
import callbacks.LoaderCallback;
import callbacks.SuccessCallback;
import eltalia.commonlibrary.ae.app.camerautils.TempActivity;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.fragment.CommunityProfileImageDialog;
import listing.ChildListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Uploads a photo to the community: a memory, a milestone, a bumpie, a face-a-day frame or a baby
 * growth photo, as KEY_MODULE_OPTION says. The photo is picked and sent to storage first; Upload
 * then posts it with the caption, the tagged children and the two choices, and offers the share
 * card. Leaving returns 5001 with the new memory's id and count.
 */
public class ActivityMemoriesUploadPhoto extends BaseCommunityActivity implements ChildListView, SelectImageUtils.ImageSelectCallback {

    /**
     * Chosen by the KEY_MODULE_OPTION extra; it selects the toolbar title, which frame extras are
     * read and which extra fields go on the upload model.
     */
    public enum UploadMode {
        MEMORY, MILESTONE, BUMPIE, FACE_A_DAY, BABY_GROWTH
    }

    private static final String TAG = "ActivityMemoriesUploadPhoto";
    /**
     * Used both as the result code given to setResult and as the code handed to
     * ShareDialogCallbacks.
     */
    private static final int SHARE_REQUEST_CODE = 5001;

    /**
     * Stays MEMORY when the launching intent carries no KEY_MODULE_OPTION.
     */
    private UploadMode uploadMode = UploadMode.MEMORY;
    private MemoryUploadPhotoPresenter presenter;
    private SelectImageUtils imagePicker;
    private ImageView previewView;
    private EditText captionText;
    private LinearLayout tagKidsLayout;
    private CheckBox shareCommunityBox, profilePhotoBox;
    /**
     * tagChildren and tagBoxes run in step: the box at index i belongs to the child at index i,
     * and showProducts rebuilds both together.
     */
    private final ArrayList<ChildDetails> tagChildren = new ArrayList<>();
    private final ArrayList<CheckBox> tagBoxes = new ArrayList<>();
    /**
     * Raw list handed over by showFilteredItems; only a BUMPIE upload sends it.
     */
    private ArrayList expectedChildren = new ArrayList();

    private boolean fromNotification;
    private String hashTag = "", contestId = "", childId = "";
    private String frameUrl = "", frameId = "", milestoneSectionTitle = "", milestoneTitle = "";
    private String draveRenChildName = "", draveRenDay = "", draveRenDate = "";
    private String bumpieWeek = "", bumpieStartDate = "", bumpieWeekStartDate = "", babyMonth = "";
    /**
     * uploadedImageUrl stays empty until the storage upload succeeds, and it gates both
     * uploadMemory and the Back warning.
     */
    private String imageUri = "", uploadedImageUrl = "", imageWidth = "", imageHeight = "";
    /**
     * Set by the first Back press after a photo is stored, so the next press finishes.
     */
    private boolean finishOnExit = false;
    /**
     * When false, Back finishes at once even with a stored photo.
     */
    private boolean canShowDialog = true;
    private int selectedOptionIndex = -1;

    public static UploadMode getUploadMode(ActivityMemoriesUploadPhoto activity) {
        return activity.uploadMode;
    }

    public static String getDraveRenChildName(ActivityMemoriesUploadPhoto activity) {
        return activity.draveRenChildName;
    }

    public static String getImageUri(ActivityMemoriesUploadPhoto activity) {
        return activity.imageUri;
    }

    public static String getDraveRenDate(ActivityMemoriesUploadPhoto activity) {
        return activity.draveRenDate;
    }

    public static String getDraveRenDay(ActivityMemoriesUploadPhoto activity) {
        return activity.draveRenDay;
    }

    /**
     * The module name the upload-flow analytics report: the mode in lower case.
     */
    public static String getAnalyticsModuleName(ActivityMemoriesUploadPhoto activity) {
        // Locale.ENGLISH keeps the lower-casing independent of the device language, so FACE_A_DAY
        // always becomes "face_a_day".
        return activity.uploadMode.name().toLowerCase(Locale.ENGLISH);
    }

    public static boolean isShareWithCommunity(ActivityMemoriesUploadPhoto activity) {
        // Reads the box at call time, so it needs the views that onCreate binds.
        return activity.shareCommunityBox.isChecked();
    }

    public static boolean isUseProfilePhoto(ActivityMemoriesUploadPhoto activity) {
        return activity.profilePhotoBox.isChecked();
    }

    public static String getMilestoneSectionTitle(ActivityMemoriesUploadPhoto activity) {
        return activity.milestoneSectionTitle;
    }

    public static String getMilestoneTitle(ActivityMemoriesUploadPhoto activity) {
        return activity.milestoneTitle;
    }

    public static void setFinishOnExit(ActivityMemoriesUploadPhoto activity, boolean finishOnExit) {
        activity.finishOnExit = finishOnExit;
    }

    public static void setCanShowDialog(ActivityMemoriesUploadPhoto activity, boolean canShowDialog) {
        activity.canShowDialog = canShowDialog;
    }

    public static int getSelectedOptionIndex(ActivityMemoriesUploadPhoto activity) {
        return activity.selectedOptionIndex;
    }

    /**
     * Anchors the card on the preview so it is drawn in this activity's content, and uses the
     * activity's progress dialog as the loader.
     */
    public static void triggerShowChildCard(final ActivityMemoriesUploadPhoto activity, MemoriesModel model, ShareModel shareModel,
                                            String title, String desc, SuccessCallback successCallback) {
        showChildCard(activity, activity.previewView, model, shareModel, title, desc, new LoaderCallback() {
            @Override
            public void onShowLoader() {
                activity.showProgressDialog();
            }

            @Override
            public void onHideLoader() {
                activity.hideProgressDialog();
            }
        }, successCallback);
    }

    public static void triggerSendAnalytics(ActivityMemoriesUploadPhoto activity, String shareTitle, int requestCode) {
        // For a bumpie shared under "My title" with code 5001, the event is "bumpie|My
        // title|5001|community".
        AnalyticsEvents.trackEvent(getAnalyticsModuleName(activity) + "|" + shareTitle + "|" + requestCode + "|community");
    }

    /**
     * The share card: the memory's photo drawn over the screen of the anchor. Once the photo has
     * loaded, the card is captured as an image and shared (UploadCallbacks); the loader shows until
     * then.
     */
    public static void showChildCard(Context context, View anchorView, MemoriesModel post, ShareModel shareModel,
                                      String shareTitle, String shareMessage, final LoaderCallback loaderCallback,
                                      SuccessCallback successCallback) {
        // android.R.id.content is the activity's content frame, so FrameLayout params fit; a child
        // added last is drawn above the others.
        ViewGroup root = anchorView.getRootView().findViewById(android.R.id.content);
        ImageView card = new ImageView(context);
        card.setAdjustViewBounds(true);
        root.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The loader is hidden only when UploadCallbacks calls the dismiss callback built below.
        loaderCallback.onShowLoader();
        DismissCallback dismissCallback = new DismissCallback() {
            @Override
            public void onDismiss() {
                loaderCallback.onHideLoader();
            }
        };
        ImageLoadUtils.loadImageCached(post.getPostImageUrl(), card, 0, TAG,
                new UploadCallbacks(dismissCallback, card, shareModel, shareTitle, shareMessage, successCallback, context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memories_upload_photo);
        // Must run before titleForMode and the picker are used, since both depend on uploadMode.
        readIntentExtras(getIntent());
        hideBottomButton();
        showProfileView();
        showToolbarTitle(getString(titleForMode()), null);

        previewView = findViewById(R.id.iv_upload_preview);
        captionText = findViewById(R.id.et_upload_caption);
        tagKidsLayout = findViewById(R.id.ll_tag_kids);
        shareCommunityBox = findViewById(R.id.cb_share_community);
        profilePhotoBox = findViewById(R.id.cb_profile_photo);
        // Prefills the caption with the tag and a trailing space: "summer" and "#summer" both give
        // "#summer ".
        if (hashTag != null && hashTag.trim().length() > 0) {
            captionText.setText(hashTag.startsWith("#") ? hashTag + " " : "#" + hashTag + " ");
        }
        // The last argument is true only in BUMPIE mode.
        imagePicker = new SelectImageUtils(true, this, this, uploadMode == UploadMode.BUMPIE);
        findViewById(R.id.tv_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TempActivity clears its milestone and day frames when it closes, so each pick sets them again
                TempActivity.isMilestone = uploadMode == UploadMode.MILESTONE;
                TempActivity.milestoneFrameUrl = frameUrl;
                TempActivity.isFromDraveRen = uploadMode == UploadMode.FACE_A_DAY;
                TempActivity.draveRenFrameUrl = frameUrl;
                TempActivity.draveRenExtra1 = draveRenDay;
                TempActivity.draveRenExtra2 = draveRenDate;
                // Names the photo "memory_" plus the moment of the pick in yyyyMMdd_HHmmss, so
                // each pick gets its own name.
                imagePicker.showPickerDialog("memory_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()));
            }
        });
        findViewById(R.id.tv_upload_memory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadMemory();
            }
        });

        // Created after the views are bound, since the presenter's results fill tagKidsLayout and
        // read the tick boxes.
        presenter = new MemoryUploadPhotoPresenter(this);
        presenter.setMemoryType(uploadMode);
        presenter.fetchShopItems(userSession);
    }

    private int titleForMode() {
        switch (uploadMode) {
            case MILESTONE:
                return R.string.upload_title_milestone;
            case BUMPIE:
                return R.string.upload_title_bumpie;
            case FACE_A_DAY:
                return R.string.upload_title_face_a_day;
            case BABY_GROWTH:
                return R.string.upload_title_growth;
            default:
                return R.string.upload_title_memory;
        }
    }

    private void readIntentExtras(Intent intent) {
        // An intent without extras falls back to an empty Bundle, so every read below gets its
        // default.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        fromNotification = extras.getBoolean("from_notification", false);
        hashTag = extras.getString("hash_tag", "");
        contestId = extras.getString("contest_id", "");
        // The extra must hold an UploadMode; the cast fails on any other Serializable.
        if (extras.getSerializable("KEY_MODULE_OPTION") != null) {
            uploadMode = (UploadMode) extras.getSerializable("KEY_MODULE_OPTION");
        }
        childId = extras.getString("slt_milestone_child_id", "");
        // Only the chosen mode's fields are read; those of the other modes stay "".
        switch (uploadMode) {
            case MILESTONE:
                frameUrl = extras.getString("KEY_IS_FROM_MILESTONE_FRAME_URL", "");
                frameId = extras.getString("KEY_IS_FROM_MILESTONE_FRAME_ID", "");
                milestoneSectionTitle = extras.getString("KEY_IS_FROM_MILESTONE_SECTION_TITLE", "");
                milestoneTitle = extras.getString("KEY_IS_FROM_MILESTONE_TITLE", "");
                break;
            case FACE_A_DAY:
                draveRenChildName = extras.getString("KEY_FACE_A_DAY_CHILDNAME", "");
                frameUrl = extras.getString("KEY_IS_FROM_FACE_A_DAY_FRAME_URL", "");
                frameId = extras.getString("KEY_IS_FROM_FACE_A_DAY_FRAME_ID", "");
                draveRenDay = extras.getString("KEY_FACE_A_DAY_DAY", "");
                draveRenDate = extras.getString("KEY_FACE_A_DAY_DATE", "");
                break;
            case BUMPIE:
                frameUrl = extras.getString("KEY_IS_FROM_BUMPIE_FRAME_URL", "");
                frameId = extras.getString("KEY_IS_FROM_BUMPIE_FRAME_ID", "");
                bumpieWeek = extras.getString("KEY_BUMPIE_WEEK", "");
                bumpieStartDate = extras.getString("KEY_BUMPIE_START_DATE", "");
                bumpieWeekStartDate = extras.getString("KEY_BUMPIE_WEEK_START_DATE", "");
                // the picker's crop puts the photo in this week's frame
                TempActivity.bumpieFrameUrl = frameUrl;
                TempActivity.bumpieExtra = bumpieWeek;
                break;
            case BABY_GROWTH:
                babyMonth = extras.getString("KEY_BABY_MONTH", "");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the upload from the screen: the photo, the caption, the ticked children ("My Self"
     * last, as the presenter lists it) and the frame fields of the mode (a bumpie's with the expected children).
     */
    private void uploadMemory() {
        // Refuses to post before onUploadSucceeded has stored a URL; whitespace alone counts as
        // empty.
        if (uploadedImageUrl.trim().length() == 0) {
            Toast.makeText(this, R.string.upload_pick_first, Toast.LENGTH_SHORT).show();
            return;
        }
        MemoriesUploadPhotoModel model = new MemoriesUploadPhotoModel();
        model.setDescription(captionText.getText().toString().trim());
        model.setImageUrl(uploadedImageUrl);
        model.setImageWidth(imageWidth);
        model.setImageHeight(imageHeight);
        model.setSelected(shareCommunityBox.isChecked());
        model.setUpdateProfilePic(profilePhotoBox.isChecked());
        model.setUserName(userSession.getFullName());
        model.setUserPic(userSession.getUserPhoto());
        model.setUserGender(userSession.getGender());
        model.setContestId(contestId);
        ArrayList<ChildDetails> tagged = new ArrayList<>();
        // The server flag is a string: "1" when the user tagged themself, else "0".
        String myself = "0";
        for (int i = 0; i < tagChildren.size(); i++) {
            if (tagBoxes.get(i).isChecked()) {
                tagged.add(tagChildren.get(i));
                // "My Self" counts only as the last entry. With three entries and the third, "My
                // Self", ticked, it joins tagged and myself becomes "1".
                if (i == tagChildren.size() - 1 && "My Self".equals(tagChildren.get(i).getChildName())) {
                    myself = "1";
                }
            }
        }
        model.setTagKids(tagged);
        model.setMyself(myself);
        // Locale.UK fixes the English short month name in the dd-MMM-yyyy date, whatever the
        // device language.
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK).format(new Date());
        // MEMORY adds nothing beyond the common fields above.
        switch (uploadMode) {
            case MILESTONE:
                model.setSelectedMilestoneDate(today);
                model.setFrameMilestoneId(frameId);
                break;
            case BUMPIE:
                model.setListExpecdChilds(expectedChildren);
                model.setUploadSelected(true);
                model.setTagLabel(bumpieWeekStartDate);
                model.setCaption(bumpieWeek);
                break;
            case FACE_A_DAY:
                model.setCropped(true);
                model.setThumbnailUrl(draveRenDate);
                model.setTitle(frameId);
                break;
            case BABY_GROWTH:
                model.setFrameMilestoneName("1");
                model.setMilestoneLabel(babyMonth);
                break;
            default:
                break;
        }
        // The presenter sends the post; its success comes back through onError below.
        presenter.setMemoryData(model);
    }

    public void handleBackPress() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes at once when no photo is stored, when dialogs are off, or on the second press;
        // otherwise warns and arms finishOnExit, which stays set.
        if (finishOnExit || !canShowDialog || uploadedImageUrl.length() == 0) {
            finish();
        } else {
            finishOnExit = true;
            Toast.makeText(this, R.string.upload_leave_warning, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the picker can take its camera or gallery answer and start the
        // storage upload.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    // ChildListView: the presenter's upload and child-list results

    @Override
    public UserProfile getPresenter() {
        return userSession;
    }

    /**
     * Expected children whose date is still ahead go with a bumpie upload as they are.
     */
    @Override
    public void showFilteredItems(boolean showFilterView, ArrayList rateList) {
        // Replaces the earlier list on each call; nothing is copied or filtered here.
        expectedChildren = rateList;
    }

    @Override
    public void showChildren(ArrayList childList) {
    }

    /**
     * The children to tag, one tick box each; a single preselected entry comes ticked.
     */
    @Override
    public void showProducts(ArrayList rateList) {
        // Clearing all three keeps the lists in step and stops repeated calls, after login or
        // reset, from adding duplicate boxes.
        tagChildren.clear();
        tagBoxes.clear();
        tagKidsLayout.removeAllViews();
        for (Object item : rateList) {
            ChildDetails child = (ChildDetails) item;
            CheckBox box = new CheckBox(this);
            box.setText(child.getChildName());
            // && binds tighter than ||: a box comes ticked when the child is selected, or when its
            // id equals a non-empty childId.
            box.setChecked(child.isSelected() || child.getChildId().equals(childId) && childId.length() > 0);
            tagChildren.add(child);
            tagBoxes.add(box);
            tagKidsLayout.addView(box);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    /**
     * The upload went through: memoryId, the user's memory count and the creator's description.
     * The share dialog follows; its cancel or share returns the result.
     */
    @Override
    public void onError(String memoryId, int memoryCount, String creatorDescription) {
        // The mode's title doubles as the share title.
        String shareTitle = getString(titleForMode());
        String shareText = captionText.getText().toString();
        // The keys that the memories lists read back (CommunityMemoriesFragment, MemoriesFilterActivity).
        Intent result = new Intent();
        result.putExtra("key_uploaded_photo_url", uploadedImageUrl);
        result.putExtra("key_uploaded_memory_id", memoryId);
        result.putExtra("key_uploaded_memory_share_text", shareText);
        result.putExtra("key_uploaded_memory_uri", imageUri);
        result.putExtra("KEY_UPLOADED_MEMORY_CAPTION", shareText);
        result.putExtra("KEY_UPLOADED_MEMORY_IMG_WIDTH", imageWidth);
        result.putExtra("KEY_UPLOADED_MEMORY_IMG_HEIGHT", imageHeight);
        result.putExtra("memory_count", memoryCount);
        // The result is set before the dialog opens, so leaving by any path after a post returns
        // 5001 with these extras.
        setResult(SHARE_REQUEST_CODE, result);
        CommunityProfileImageDialog dialog = CommunityProfileImageDialog.newInstance(this, uploadedImageUrl, memoryId, shareText,
                imageUri, shareText, creatorDescription, imageWidth, imageHeight, bumpieWeek, uploadMode,
                new ShareDialogCallbacks(this, shareTitle, shareText, result, SHARE_REQUEST_CODE));
        dialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void showErrorMessage(int statusCode, String emsg) {
        Toast.makeText(this, emsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServiceError(String error, int statuscode) {
        // Failures of the child-list fetch are only logged; the form stays usable without tag
        // boxes.
        Logger.getInstance().logError(TAG, "shop items: " + statuscode + " " + error);
    }

    // SelectImageUtils.ImageSelectCallback: the picked photo and its trip to storage

    @Override
    public void onImageSelected(Uri imagePath) {
        // Shows the local file at once; the dialog stays until onUploadSucceeded, onImageError or
        // onUploadFailed hides it.
        imageUri = imagePath.toString();
        previewView.setImageURI(imagePath);
        showProgressDialog();
    }

    @Override
    public void onUploadSucceeded(String imageUrl, String fileName, String fileUri, Bitmap bitmap) {
        hideProgressDialog();
        // Sizes are kept as strings, e.g. a 1080 × 1350 bitmap gives "1080" and "1350". With no
        // bitmap the previous size stays.
        uploadedImageUrl = imageUrl;
        if (bitmap != null) {
            imageWidth = "" + bitmap.getWidth();
            imageHeight = "" + bitmap.getHeight();
            previewView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onImageError() {
        hideProgressDialog();
        Toast.makeText(this, R.string.upload_pick_first, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadFailed() {
        hideProgressDialog();
        // Clearing the URL makes Upload refuse and Back exit without warning.
        uploadedImageUrl = "";
    }

    @Override
    public void onPermissionGranted(ImageModel imageModel) {
        // After permission the picker opens under the fixed name "memory_photo", not the
        // timestamped one used by the pick button.
        imagePicker.showPickerDialog("memory_photo");
    }

    @Override
    public void onPermissionDenied(ImageModel imageModel) {
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        if (isLoggedIn) {
            // A fresh login reloads the children that can be tagged.
            presenter.fetchShopItems(userSession);
        }
    }

    @Override
    public void onReset() {
        presenter.fetchShopItems(userSession);
    }
}
