/*
 * A single compose screen serves two modes picked by an intent extra: asking a question, with a
 * profile strip of non-expected children plus a Myself entry and a topic strip, or answering a
 * given question, optionally from a draft. onCreate reads the extras before initViews branches on
 * them, and onResume refetches user details before the profile strip is filled. Picked images and
 * documents join fileList and upload at once, and callback objects write progress and server paths
 * back by list index. Submitting checks text, login and profile, then sends the text and
 * attachment JSON through the question or answer request helper.
 */
package eltalia.parenting.app.community;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config.ActivityType;
import app.config.AppPrefsHelper;
import app.config.AppSection;
import config.CommunityIdSets;
import app.config.ProfileOwner;
import app.config.ScreenType;
import app.resource.ColorRes;
import app.community5.ChildAgeDescriptionModel;
import app.community5.CommunityPostAnswerRequestHelper;
import app.community5.CommunityPostQnARequestHelper;
import app.community5.CommunityUserFollowRequestHelper;
import app.community5.UserActionCountModel;
import app.config3.AppController2;
import app.widget.MessageDialog2;
import app.birthday.ImageLoadUtils;
import app.log.Logger;
import analytics.IntentUtils;
import app.community3.CommunityPrefs;
import app.article.UserActionCountRequestHelper;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.community4.CommunityHeaderPrefs;
import app.image.tasks.FileToByteArrayTask;
import app.media.MediaPathResolver;
import app.media.S3ImageUploadTask;
import app.common.KeyboardVisibilityHelper;
import app.common.PermissionHelper;
import app.common.DialogUtils;
import app.common.AppUtils2;

import eltalia.commonlibrary.ae.app.camerautils.CameraPicker;
import eltalia.commonlibrary.ae.app.filePicker.FilePickerBuilder;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.ae.app.view.MenuHidingEditText;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.TopicQuestionModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityPostQueAnsActivity extends BaseCommunityActivity implements AttachedFileAdapter.Listener, CommunityPostAnswerRequestHelper.PostAnswerCallback, UserActionCountRequestHelper.UserActionCountListener, CommunityPostQnARequestHelper.PostQnACallback {

    /**
     * Keys of the intent extras read in readIntentExtras; the notification flag is read under its
     * own literal key instead.
     */
    public static String extraCurrentAnswerCount = "currentAnswerCount";
    public static String extraQuestionCreaterId = "questionCreaterId";
    public static String extraHashTag = "hash_tag";
    public static String extraAnswerDraft = "answerDraft";
    public static String extraQuestionId = "questionId";
    public static String extraQuestionType = "questionType";
    public static String extraAskQueForChildId = "ask_que_for_child_id";
    public static String extraQAnsActivityType = "qAnsActivityType";
    public static String extraFromListType = "fromListType";
    private final String TAG;
    private final String[] allowedExtensions;
    /**
     * Topics shown in question mode, filled by loadTopicList; selectedTopic and selectedTopicIndex
     * refer into this list.
     */
    ArrayList topicList;
    RelativeLayout rootLayout;
    Uri cameraImageUri;
    /**
     * Profile flow opened when the profile is incomplete at submit; initViews sets ADD_QUESTION or
     * ANS_QUESTION according to the mode.
     */
    MyProfileActivity.ProfileFlowType pageActionType;
    KeyboardVisibilityHelper keyboardWatcher;
    /**
     * Size ceiling for files from the file picker, in the decimal megabytes that computeFileSizeMb
     * returns; the camera path checks its own ceiling of 8.
     */
    private long maxFileSizeMb;
    private CommunityPostAnswerRequestHelper answerPresenter;
    private PermissionHelper permissionHelper;
    private CommunityPostQnARequestHelper questionPresenter;
    private TextView questionHintView;
    private TextView wordCountView;
    private MenuHidingEditText answerEditText;
    private ScrollView scrollView;
    private ActivityType activityType;
    private String questionText;
    private ProfileOwner answererType;
    private AppSection questionType;
    /**
     * Set when the user keeps an answer as a draft on exit, so onAnswerPosted reports a saved
     * draft and leaves instead of running the normal posted flow.
     */
    private boolean savingDraft;
    /**
     * Sent with each submission; no shown code assigns it after the constructor.
     */
    private String referenceTag;
    private AttachedFileAdapter fileAdapter;
    private RobotoTextView photoButton;
    private IconFontFace attachIcon;
    private CustomRecyclerView attachmentRecycler;
    private boolean fromNotification;
    private ScreenType fromListType;
    /**
     * Answer count passed in by the caller; after a successful answer the stored count for the
     * question becomes this plus one.
     */
    private int answerCount;
    private String questionId;
    private String questionCreatorId;
    private String answerDraft;
    /**
     * Profile the question is asked for; it stays null until showChildList picks a default, a row
     * is tapped, or onActivityResult picks a child.
     */
    private ChildDetails selectedChild;
    private TopicQuestionModel selectedTopic;
    /**
     * Index into the list last built by showChildList, or -1 while no row has been tapped.
     */
    private int selectedChildIndex;
    private int selectedTopicIndex;
    private RecyclerView childRecycler;
    private RecyclerView topicRecycler;
    /**
     * Replaced on every successful fetch in onResume and onActivityResult; every submit path needs
     * it non-null.
     */
    private UserDetails userDetails;
    private TextView childLabel;
    private CommunityPostQuestionChildAdapter childListAdapter;
    private TopicListAdapter topicAdapter;
    private LinearLayoutManager fileLayoutManager;
    private MessageDialog2 attachDialog;
    private boolean isDoctorUser;
    /**
     * Attachments in the order they were added. Upload callbacks hold the index an entry had when
     * it was appended. An entry whose isUploaded flag is true counts as removed: it stays in the
     * list and submit skips it.
     */
    private ArrayList fileList;
    /**
     * Upload tasks started by uploadFile; created together with fileList in appendUploadFile.
     */
    private ArrayList uploadTasks;
    private int requestCode;
    private boolean askPermissionAgain;
    /**
     * Images and documents are limited to one each: the pickers refuse a new one while its counter
     * is above zero, and a deletion or a failed upload resets the counter to zero.
     */
    private int imageCount;
    private int documentCount;
    /**
     * Mode-specific texts set in initViews: the failure toast, the prompt passed to the profile
     * screen, and the empty-input toast.
     */
    String failureMessage;
    String profilePromptMessage;
    String emptyMessage;
    private String hashTag;
    /**
     * Guards onSubmitClicked against repeated taps; it is cleared for one second after each
     * accepted tap.
     */
    private boolean submitEnabled;
    private String askForChildId;
    /**
     * Scroll position recorded when the keyboard opens, as long as scrollOnKeyboardOpen is true.
     */
    private int savedScrollY;
    private boolean scrollOnKeyboardOpen;
    /**
     * Set to the activity itself at the start of onCreate, before initViews uses it for the
     * attachment list layout.
     */
    private Context toastContext;
    /**
     * Content stream that uploadFile opens when no file path resolves; copyStreamToFile reads it
     * and closes it.
     */
    private InputStream pendingStream;
    private TextWatcher textWatcher;
    /**
     * The user's children from the latest details fetch, with selection flags cleared;
     * onUserActionCount merges ages into them.
     */
    private ArrayList childList;
    private int uploadedImageCount;
    private int uploadedDocumentCount;

    /**
     * Defaults are empty ids and texts, -1 indexes for no selection, submitting enabled, and a
     * size ceiling of 2 for picked files.
     */
    public CommunityPostQueAnsActivity() {
        this.TAG = "CommunityPostQueAnsActivity";
        this.maxFileSizeMb = 2L;
        this.childRecycler = null;
        this.topicRecycler = null;
        this.savingDraft = false;
        this.questionId = "";
        this.questionCreatorId = "";
        this.answerCount = 0;
        this.answerDraft = "";
        this.childListAdapter = null;
        this.selectedChild = null;
        this.selectedTopic = null;
        this.selectedChildIndex = -1;
        this.selectedTopicIndex = -1;
        this.referenceTag = "";
        this.userDetails = null;
        this.childList = null;
        this.failureMessage = "";
        this.profilePromptMessage = "";
        this.emptyMessage = "";
        this.askForChildId = "";
        this.hashTag = "";
        this.fromNotification = false;
        this.submitEnabled = true;
        this.isDoctorUser = false;
        this.cameraImageUri = null;
        this.scrollOnKeyboardOpen = true;

        // Request code passed to permissionHelper for both the camera and the file permission
        // requests.
        this.requestCode = 10001;
        this.askPermissionAgain = true;
        this.uploadedImageCount = 0;
        this.uploadedDocumentCount = 0;
        this.allowedExtensions = new String[]{"jpg", "png", "webp", "jpeg"};
        this.permissionHelper = new PermissionHelper();

    }

    /**
     * Package-level accessors let the upload callback classes reach the activity's attachment
     * list, its adapter and its counters.
     */
    static ArrayList getFileList(CommunityPostQueAnsActivity activity) {
        return activity.fileList;
    }

    static AttachedFileAdapter getFileAdapter(CommunityPostQueAnsActivity activity) {
        return activity.fileAdapter;
    }

    static void setDocumentCount(CommunityPostQueAnsActivity activity, int count) {
        activity.documentCount = count;
    }

    static void setImageCount(CommunityPostQueAnsActivity activity, int count) {
        activity.imageCount = count;
    }

   /**
    * While any upload is pending, the entry is only flagged through setUploaded(true), so the
    * indexes held by running callbacks stay valid. Once every upload is done, the entry is removed
    * outright, together with every entry flagged earlier. In both cases the matching counter
    * resets, so another file of that kind can be picked.
    */
   @Override
    public void onDeleteClick(int position) {
        if (this.areAllUploadsComplete()) {
            if (this.fileList != null && this.fileList.size() > position) {

                // Entries whose names contain .jpg get the extension .jpg in uploadFile. Other
                // extensions come from getFileExtension without a dot, so anything that is not
                // .jpg resets the document counter.
                if (((AttachedFile) this.fileList.get(position)).getExtension().equalsIgnoreCase(".jpg")) {
                    this.imageCount = 0;
                } else {
                    this.documentCount = 0;
                }
                this.fileList.remove(position);
                // Walks backwards so that each removal leaves the indexes still to be visited
                // unchanged.
                for (int i = this.fileList.size() - 1; i >= 0; i--) {
                    if (((AttachedFile) this.fileList.get(i)).isUploaded()) {
                        this.fileList.remove(i);
                    }

                }
            }
        } else {

            if (((AttachedFile) this.fileList.get(position)).getExtension().equalsIgnoreCase(".jpg")) {
                this.imageCount = 0;
            } else {
                this.documentCount = 0;
            }
            ((AttachedFile) this.fileList.get(position)).setUploaded(true);
        }
        this.fileAdapter.notifyDataSetChanged();
    }

    /**
     * Creates both lists together on first use, because uploadFile appends to uploadTasks. The new
     * entry's index, size minus one, is the one every upload callback for this entry will use.
     */
    private void appendUploadFile(final AttachedFile file) {
        if (this.fileList == null) {
            this.fileList = new ArrayList();
            this.uploadTasks = new ArrayList();
        }
        this.fileList.add(file);
        this.fileAdapter.setFiles(this.fileList);
        this.uploadFile(file, this.fileList.size() - 1); // automatic upload

    }

    /**
     * Returns true for a null or empty list. Every entry, including those flagged as removed, must
     * have progress 100 and a server path. Progress can reach 100 through the S3 progress callback
     * before onSuccess sets the path, and in that window this still returns false.
     */
    private boolean areAllUploadsComplete() {
        if (this.fileList != null) {
            for (int i = 0; i < this.fileList.size(); i++) {
                if (((AttachedFile) this.fileList.get(i)).getProgress() != 100L) {
                    return false;
                }
                if (((AttachedFile) this.fileList.get(i)).getProgress() == 100L && ((AttachedFile) this.fileList.get(i)).getPath() == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds the remote name from questionId, an underscore, the current milliseconds and the
     * extension. For questionId "42" and time T an image becomes "42_T.jpg"; in question mode the
     * id is empty, so the name starts with the underscore. A local path is required: when
     * MediaPathResolver finds none, the content is first copied to a cache file. Any exception is
     * printed, and the entry keeps its current progress with no path.
     */
    private void uploadFile(AttachedFile file, final int fileListPosition) {
        String fileNameOnAmazon = "";
        // Images from both pickers are named with .jpg, so they take this branch whatever their
        // real format is.
        if (file.getName().contains(".jpg")) {
            fileNameOnAmazon = questionId + "_" + System.currentTimeMillis() + ".jpg";
            file.setExtension(".jpg");
        } else {
            fileNameOnAmazon = questionId + "_" + System.currentTimeMillis() + "." + getFileExtension(file.getUri());
            file.setExtension(getFileExtension(file.getUri()));
        }
        Logger.getInstance().logError(TAG, "file name:" + fileNameOnAmazon);

        String filePath;
        try {
            filePath = MediaPathResolver.getPathFromUri(this, file.getUri());
            if (filePath == null) {
                pendingStream = getContentResolver().openInputStream(file.getUri());
                if (pendingStream != null) {
                    filePath = copyStreamToFile(pendingStream);
                }
            }
            if (filePath != null) {
                Logger.getInstance().logDebug(TAG, "file path:" + filePath);


                final String finalFileNameOnAmazon = fileNameOnAmazon;
                final String finalFilePath = filePath;
                S3ImageUploadTask uploadTask = new S3ImageUploadTask(true, false, finalFileNameOnAmazon, finalFilePath, getApplicationContext(), new S3ImageUploadTask.UploadResultListener() {
                    @Override
                    public void onSuccess(String path) {
                        Logger.getInstance().logError(TAG, "uploadImageToServer==>onUploadSuccess== " + path);
                        Logger.getInstance().logDebug(TAG, "position in updat" + fileListPosition);
                        // Skips the update when the list has shrunk below this index since the
                        // upload started.
                        if (fileList.size() > fileListPosition) {
                            ((AttachedFile) fileList.get(fileListPosition)).setPath(path);
                            fileAdapter.notifyItemChanged(fileListPosition);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Logger.getInstance().logError(TAG, "uploadImageToServer==>onUploadError==" + message);
                        Logger.getInstance().logDebug(TAG, "file path:" + finalFilePath);
                        // On S3 failure the same file is sent again through uploadFileToServer
                        // with its first flag false, which ends in ImageUploadHelper through the
                        // callback classes.
                        uploadFileToServer(false, finalFileNameOnAmazon, finalFilePath, fileListPosition);
                    }
                });

                uploadTask.setProgressListener(new S3ImageUploadTask.ProgressCallback() {
                    @Override
                    public void onProgress(final long progress) {

                        // Progress is applied on the main looper. The final value waits 1000 ms
                        // and other values wait 100 ms before the entry and the adapter are
                        // updated.
                        if (progress == 100) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((AttachedFile) fileList.get(fileListPosition)).setProgress(progress);
                                    fileAdapter.setFiles(fileList);
                                }
                            }, 1000);
                        } else {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((AttachedFile) fileList.get(fileListPosition)).setProgress(progress);
                                    fileAdapter.setFiles(fileList);
                                }
                            }, 100);
                        }

                    }
                });
                uploadTask.executeOnDefault();
                this.uploadTasks.add(uploadTask);



            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the byte source by path suffix: a .pdf is read raw by FileToByteArrayTask, and
     * anything else is decoded to a Bitmap and handed to ImageLoadUtils.processBitmap. Both
     * callbacks carry the list index and the remote name, and pass isUploadToAWS on to
     * ImageUploadHelper.
     */
    private void uploadFileToServer(boolean isUploadToAWS, String fileNameOnAmazon, String filePath, final int fileListPosition) {
        Logger.getInstance().logDebug(TAG, "file name" + fileNameOnAmazon);
        if (filePath.endsWith(".pdf")) {
            new FileToByteArrayTask(filePath, new DocumentUploadCallback(this,fileListPosition, isUploadToAWS, fileNameOnAmazon)).execute();
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            Logger.getInstance().logDebug(TAG, "bitmap:" + bitmap);
            Logger.getInstance().logDebug(TAG, "for iamge upload");

            ImageLoadUtils.processBitmap(bitmap, new ImageUploadCallback(this,fileListPosition, isUploadToAWS, fileNameOnAmazon));


        }
    }

    /**
     * For content URIs the extension comes from the resolver's MIME type, so application/pdf gives
     * pdf; otherwise it comes from the file path. The result has no leading dot, and MimeTypeMap
     * returns null when it knows no mapping.
     */
    public String getFileExtension(Uri uri) {
        ContentResolver cR = this.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();

        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            return mime.getExtensionFromMimeType(cR.getType(uri));
        } else {
            return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
    }

    @Override
    public void onCrossClick(int position) {
        Logger.getInstance().logDebug(TAG, "on cancel click:" + position);
        try {
            ArrayList tasks = this.uploadTasks;
            if (tasks != null) {
                tasks.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each age description onto the child with the same id, comparing ids as text and
     * ignoring case; children without a match keep their old age. When the response is null or
     * holds no descriptions, the list passed on is empty, and showChildList then offers only
     * Myself.
     */
    @Override
    public void onUserActionCount(UserActionCountModel userActionCountObj) {
        ArrayList<ChildDetails> newChildList = new ArrayList<>();

        if (userActionCountObj != null) {

            if ((userActionCountObj.getChildAgeDescriptionList() != null && userActionCountObj.getChildAgeDescriptionList().size() > 0)) {
                ArrayList ageList = userActionCountObj.getChildAgeDescriptionList();
                for (int i = 0; i < this.childList.size(); i++) {
                    String str = "" + ((ChildDetails) this.childList.get(i)).getChildId();
                    ChildDetails cd = (ChildDetails) this.childList.get(i);
                    int j;
                    for (j = 0; j < ageList.size(); ++j) {
                        if (str.equalsIgnoreCase(((ChildAgeDescriptionModel) ageList.get(j)).getChildId())) {
                            cd.setChildAge(((ChildAgeDescriptionModel) ageList.get(j)).getChildAgeDescription());
                            break;
                        }
                    }
                    newChildList.add(cd);
                }


            }


        }

        showChildList(newChildList);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // On failure the children are shown without merged ages.
        showChildList(this.childList);
    }

    /**
     * Builds the strip from the non-expected children, followed by a Myself entry that has only
     * its name set. With no prior choice and three or more entries, nothing is selected, and
     * submitQuestion then asks the user to pick. A choice made earlier by tapping is marked again
     * by its index in the rebuilt list.
     */
    private void showChildList(ArrayList a2) {
        ArrayList childList = new ArrayList<>();
        if (a2 != null && a2.size() > 0) {
            for (int i = 0; i < a2.size(); i++) {
                ChildDetails childDetails = (ChildDetails) a2.get(i);
                if (!childDetails.isExpected()) {
                    childList.add(childDetails);
                }
            }
        }

        ChildDetails childDetails = new ChildDetails();
        childDetails.setChildName("Myself");
        childList.add(childDetails);

        if (this.selectedChild == null) {
            if (childList.size() == 1) { //// If there is one profile to select then default will be that profile
                ((ChildDetails) childList.get(0)).setSelected(true);

                this.selectedChild = (ChildDetails) childList.get(0);
                // The answerer type follows from the name, since the synthetic entry is recognised
                // only by its Myself name.
                if (((ChildDetails) childList.get(0)).getChildName().equalsIgnoreCase("Myself")) {
                    this.answererType = ProfileOwner.MYSELF;
                } else {
                    this.answererType = ProfileOwner.CHILD;
                }

            }
            if (childList.size() == 2) { //// If there is two profiles to select then default will be only child profile
                ((ChildDetails) childList.get(0)).setSelected(true);

                this.selectedChild = (ChildDetails) childList.get(0);
                if (((ChildDetails) childList.get(0)).getChildName().equalsIgnoreCase("Myself")) {
                    this.answererType = ProfileOwner.MYSELF;
                } else {
                    this.answererType = ProfileOwner.CHILD;
                }
            }

        } else if (this.selectedChildIndex >= 0) {
            ((ChildDetails) childList.get(this.selectedChildIndex)).setSelected(true);
        }


        // Hands the new list to the adapter, with a tap handler bound to this same list instance.
        childLabel_adapterUnused(childList);
        this.childLabel.setVisibility(View.VISIBLE);
        this.childRecycler.setVisibility(View.VISIBLE);
        this.refreshLayouts();

        // Scrolls to the tapped index, which is still -1 when the selection came from the defaults
        // above.
        this.childRecycler.getLayoutManager().scrollToPosition(this.selectedChildIndex);
    }


    /**
     * The tapped row's index comes from the view tag. Exactly that entry is marked selected and
     * every other entry is cleared. answererType follows the entry: EXPECTING for an expected
     * child, MYSELF for the Myself entry, CHILD otherwise.
     */
    private void childLabel_adapterUnused(final ArrayList c7) {
        this.childListAdapter.setData(c7, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int fl = (Integer) view.getTag();
                for (int i = 0; i < c7.size(); i++) {
                    if (i == fl) {

                        CommunityPostQueAnsActivity.this.selectedChild = (ChildDetails) c7.get(fl);

                        CommunityPostQueAnsActivity.this.selectedChildIndex = fl;

                        if (CommunityPostQueAnsActivity.this.selectedChild.isExpected()) {
                            CommunityPostQueAnsActivity.this.answererType = ProfileOwner.EXPECTING;

                        } else if (CommunityPostQueAnsActivity.this.selectedChild.getChildName().equalsIgnoreCase("Myself")) {
                            CommunityPostQueAnsActivity.this.answererType = ProfileOwner.MYSELF;

                        } else {
                            CommunityPostQueAnsActivity.this.answererType = ProfileOwner.CHILD;

                        }

                        ((ChildDetails) c7.get(fl)).setSelected(true);
                    } else {
                        ((ChildDetails) c7.get(i)).setSelected(false);
                    }
                }
                CommunityPostQueAnsActivity.this.childListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Counts one word for each space or newline that is followed by something other than a space,
     * plus one for any non-empty text. For "hi  there" only the second space qualifies, giving 1 +
     * 1 = 2; empty text gives 0.
     */
    private void updateWordCount(CharSequence charSequence) {
        int numberOfWords = 0;
        for (int i = 0; i < charSequence.length() - 1; i++) {
            if ((charSequence.charAt(i) == ' ' && charSequence.charAt(i + 1) != ' ') || (charSequence.charAt(i) == '\n' && charSequence.charAt(i + 1) != ' ')) {
                numberOfWords++;
            }
        }
        if (charSequence.length() != 0) {
            numberOfWords++;
        }

        this.wordCountView.setText(getResources().getString(StringRes.wordCountLabel) + " " + numberOfWords);
    }

    public void hideKeyboard() {
        AppUtils2.hideKeyboard(this);
    }

    /**
     * Logged-out users leave at once. In answer mode with text typed, a dialog asks first: Yes
     * leaves, and No keeps the text as a draft. The draft is either submitted with userAction 1
     * when the profile is complete, or passed with the text to the profile flow for draft answers.
     * Every other case leaves directly.
     */
    public void confirmExit() {
        if (!userSession.isLoggedIn()) {
            handleBack();
            return;
        }
        this.questionText = this.answerEditText.getText().toString();
        if (this.activityType == ActivityType.ANSWER_ACTIVITY && this.questionText != null && !this.questionText.equals("")) {
            DialogUtils.showConfirmDialog(this.hostActivity, "" + getResources().getString(StringRes.exitConfirmationMessage), "Yes", "No", new DialogUtils.DialogCallback() {
                @Override
                public void onPositive() {
                    handleBack();
                }

                @Override
                public void onNegative() {
                    CommunityPostQueAnsActivity.this.savingDraft = true;
                    failureMessage = "" + getResources().getString(StringRes.draftSaveFailedMessage);
                    if (AppUtils2.isNetworkAvailable(hostActivity)) {
                        // The profile counts as complete with a non-blank first name and either at
                        // least one child or the trying-to-conceive flag; onSubmitClicked applies
                        // the same rule.
                        if (CommunityPostQueAnsActivity.this.userDetails != null && userSession.isLoggedIn() && CommunityPostQueAnsActivity.this.userDetails.getPersonalDetails().getFirstName().trim().length() > 0 && (CommunityPostQueAnsActivity.this.userDetails.getChildDetailsList().size() > 0 || CommunityPostQueAnsActivity.this.userDetails.getPersonalDetails().isTryingToConceive())) {
                            submitQuestion(1, CommunityPostQueAnsActivity.this.questionType);
                        } else {
                            IntentUtils.startMyProfileForResult(hostActivity, MyProfileActivity.ProfileFlowType.ANS_AS_DRAFT, profilePromptMessage, answerEditText.getText().toString(), false);
                        }
                    } else {
                        Toast.makeText(hostActivity, getResources().getString(StringRes.noInternetMessage), Toast.LENGTH_LONG).show();
                    }
                }
            });
            return;
        }
        handleBack();
    }

    /**
     * userAction is 0 from the submit button and 1 from the draft path in confirmExit. Callers set
     * questionText first and have checked that userDetails is non-null. Question mode needs text
     * other than the pre-filled hashtag and a chosen profile. Answer mode posts as MYSELF and
     * sends no attachments.
     */
    public void submitQuestion(int userAction, AppSection questionSection) {
        if (this.activityType == ActivityType.QUESTION_ACTIVITY) {
            // Text that equals the hashtag alone, ignoring case and outer spaces, counts as empty:
            // with hashTag "#sleep" the text "#Sleep " is rejected.
            if (this.hashTag == null || this.questionText == null || this.hashTag.trim().equalsIgnoreCase(this.questionText.trim())) {
                Toast.makeText(this.hostActivity, "" + getResources().getString(StringRes.enterQuestionMessage), Toast.LENGTH_LONG).show();
            } else if (this.selectedChild != null) {
                showProgressDialog();
                if (this.fromListType == ScreenType.VACCINATION_DETAIL || this.fromListType == ScreenType.VACCINATION_FAQ) {
                    // The suffix check keeps a second submit from appending the tag twice.
                    if (this.questionText != null && !this.questionText.endsWith(" #Vaccination")) {
                        this.questionText += " #Vaccination";
                    }
                }
                JSONArray jsArr = new JSONArray();
                Logger.getInstance().logDebug(TAG, "file list:" + fileList);
                if (fileList != null) {
                    Logger.getInstance().logDebug(TAG, "file list size:" + fileList.size());
                    for (int i = 0; i < fileList.size(); i++) {
                        Logger.getInstance().logDebug(TAG, "fileList.get(i).isDelete():" + ((AttachedFile) fileList.get(i)).isUploaded());
                        Logger.getInstance().logDebug(TAG, "fileList.get(i).getUploadedAmazonePath()" + ((AttachedFile) fileList.get(i)).getPath());

                        // Only entries not flagged as removed and holding a non-blank server path
                        // are sent. The width key carries getType and height carries getPosition,
                        // matching the pickers, which store outWidth in type and outHeight in
                        // position.
                        if (
                                !((AttachedFile) fileList.get(i)).isUploaded() && ((AttachedFile) fileList.get(i)).getPath() != null && ((AttachedFile) fileList.get(i)).getPath().trim().length() > 0) {
                            JSONObject jsObj = new JSONObject();
                            try {
                                jsObj.put("url", ((AttachedFile) fileList.get(i)).getPath());
                                jsObj.put("width", ((AttachedFile) fileList.get(i)).getType());
                                jsObj.put("height", ((AttachedFile) fileList.get(i)).getPosition());
                                jsArr.put(jsObj);
                            } catch (JSONException exception) {
                                Logger.getInstance().logDebug(TAG, "Exception:");
                                exception.printStackTrace();
                            }
                            Logger.getInstance().logDebug(TAG, "json arr:" + jsArr.toString());
                        }

                    }
                    Logger.getInstance().logDebug(TAG, "json arr:" + jsArr.toString());

                }
                this.questionPresenter.submitQnA(this.userDetails.getPersonalDetails().getUserID(), this.questionText.trim(), questionSection, this.answererType, this.userDetails, this.selectedChild, this.referenceTag, jsArr);
            } else {
                Toast.makeText(this.hostActivity, "" + getResources().getString(StringRes.selectProfileMessage), Toast.LENGTH_LONG).show();
            }
        } else if (this.activityType == ActivityType.ANSWER_ACTIVITY) {
            showProgressDialog();


            this.answererType = ProfileOwner.MYSELF;
            // answererType is overwritten here, so a profile chosen earlier has no effect on
            // answers.
            this.answerPresenter.submitAnswer(this.questionId, this.questionText.trim(), this.questionCreatorId, userAction, questionSection, this.answererType, this.userDetails, this.referenceTag);

        }
    }

    /**
     * On success returns result code 4000, finishes, and opens similar questions for the text
     * still in the field. On failure shows the mode's failure message. The keyboard and the
     * progress dialog are dismissed in both cases.
     */
    @Override
    public void onQnAPosted(boolean success, String answerId) {
        keyboardWatcher.hideKeyboard();
        hideProgressDialog();
        if (success) {
            AnalyticsEvents.trackQuestionPost(userSession.getUserId(), "");
            FirebaseAnalyticsHelper.trackCommunityQuestionPost(hostActivity, this.answerEditText.getText().toString().trim(), answerId);
            setResult(4000);
            finish();

            IntentUtils.startSimilarQuestions(this, false, this.answerEditText.getText().toString().trim(), fromNotification);
            return;
        }
        Toast.makeText(this.hostActivity, this.failureMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Only the progress dialog is dismissed; no message is shown.
     */
    @Override
    public void onQnAError(int errorCode, String errorMessage) {
        hideProgressDialog();


    }

    @Override
    public void onAnswerError(int errorCode, String errorMessage) {
        hideProgressDialog();
        Toast.makeText(this, getString(StringRes.genericErrorMessage), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onReset() {
    }

    /**
     * In the draft case, success returns 4002 and leaves. Otherwise the question is recorded as
     * answered, its stored answer count becomes answerCount + 1 (3 becomes 4), a stored user type
     * "2" marks the answer as expert, and 4001 is returned. A screen opened with a draft then goes
     * through submitAnswer; one opened without a draft finishes and opens similar questions.
     */
    @Override
    public void onAnswerPosted(boolean success, String answerId) {
        hideProgressDialog();

        if (success) {
            AnalyticsEvents.trackAnswerPost("");
            if (savingDraft) {
                setResult(4002);
                Toast.makeText(hostActivity, "" + getResources().getString(StringRes.draftSavedMessage), Toast.LENGTH_LONG).show();
                handleBack();
            } else {
                FirebaseAnalyticsHelper.trackCommunityAnswerPost(hostActivity, questionText.trim(), "" + questionId, answerId, answerCount + 1);
                CommunityIdSets.answeredQuestionIds.add(questionId);
                // Stored per question under questionTotalAnswerCount_ followed by its id.
                CommunityPrefs.putPrefInt(hostActivity, "questionTotalAnswerCount_" + questionId, answerCount + 1);

                if (AppPrefsHelper.getCartPrefs().getString2("CommunityPostQueAnsActivity", "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                    setAnswerPostedByExpert(true);
                }

                setResult(4001);
                Toast.makeText(hostActivity, "" + getResources().getString(StringRes.answerPostedMessage), Toast.LENGTH_LONG).show();

                if (answerDraft != null && answerDraft.trim().length() > 0) {
                    submitAnswer();
                } else {
                    finish();
                    IntentUtils.startSimilarQuestions(this, true, questionText.trim(), fromNotification);
                }
            }
            return;
        }
        Toast.makeText(hostActivity, this.failureMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends a follow request for the question with the stored refresh token, and leaves the screen
     * whether the request succeeds or fails.
     */
    private void submitAnswer() {
        showProgressDialog();

        new CommunityUserFollowRequestHelper(new CommunityUserFollowRequestHelper.FollowListener() {
            @Override
            public void onSuccess(boolean success) {
                hideProgressDialog();
                handleBack();

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgressDialog();
                handleBack();
            }
        }).requestFollow(questionId, CommunityHeaderPrefs.getInstance().getRefreshToken());
    }

    /**
     * Refuses a second image, and does nothing when no app handles ACTION_IMAGE_CAPTURE. A
     * captured picture over 8 MB is rejected. Otherwise the entry is named Picture_N.jpg, so
     * uploadFile treats it as JPEG, and only its bounds are decoded, which records its size
     * without loading pixels.
     */
    private void openCamera() {
        if (this.imageCount > 0) {
            Toast.makeText(this.toastContext, getResources().getString(StringRes.imageLimitMessage), Toast.LENGTH_SHORT).show();
        } else if (new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(this.hostActivity.getPackageManager()) != null) {
            new CameraPicker(hostActivity,1).setOnImageSelectedListener(new CameraPicker.OnImageSelectedListener() {

                @Override
                public void onImageSelected(Uri uri) {

                    if (AppUtils2.isNetworkAvailable(hostActivity)) {
                        if (computeFileSizeMb(uri) > 8) { //pic size in mb
                            Toast.makeText(hostActivity, getString(StringRes.imageSizeLimitMessage), Toast.LENGTH_SHORT).show();
                        } else {
                            AttachedFile file = new AttachedFile();
                            file.setName("Picture_" + imageCount + ".jpg");
                            file.setExtension(null);
                            file.setUri(uri);
                            // The counter rises before the upload starts, so another pick made
                            // during this upload is refused.
                            imageCount = imageCount + 1;
                            BitmapFactory.Options ops = new BitmapFactory.Options();
                            ops.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath(), ops);
                            // Height goes into position and width into type; submit reads them
                            // back as height and width.
                            file.setPosition(ops.outHeight);
                            file.setType(ops.outWidth);
                            appendUploadFile(file);
                        }





                    } else {
                        DialogUtils.showSettingsDialog(hostActivity);
                    }

                }
            }).setImageName("Picture_" + this.imageCount).setThemeColor(ColorRes.themeColor).start();
        }
    }

    /**
     * A pick whose extension equals the documentExtension string is a document; anything else is
     * treated as an image. Each kind is limited to one file and to maxFileSizeMb, so a picked
     * image over 2 MB is refused even though the camera allows up to 8. Documents keep the name
     * taken from the URI, while images are renamed picture.jpg, which sends them down the .jpg
     * branch in uploadFile.
     */
    private void openFilePicker() {

        new FilePickerBuilder(hostActivity,0).setListener(new FilePickerBuilder.OnPickListener() {
            @Override
            public void onPicked(Uri uri) {
                if (uri != null) {

                    String fileName = extractFileName(uri.toString());
                    Logger.getInstance().logError("####", "URI:  " + uri);
                    AttachedFile file = new AttachedFile();
                    file.setUri(uri);
                    if (fileName != null && getFileExtension(uri) != null && getFileExtension(uri).equalsIgnoreCase(getString(StringRes.documentExtension))) {
                        if (CommunityPostQueAnsActivity.this.documentCount > 0) {
                            Toast.makeText(CommunityPostQueAnsActivity.this.toastContext, getString(StringRes.documentLimitMessage), Toast.LENGTH_SHORT).show();
                        } else {
                            if (AppUtils2.isNetworkAvailable(hostActivity)) {
                                if (computeFileSizeMb(uri) <= maxFileSizeMb) {
                                    documentCount = documentCount + 1;
                                    file.setName(fileName);
                                    file.setProgress(0);
                                    appendUploadFile(file);


                                } else {
                                    Toast.makeText(hostActivity, getString(StringRes.documentSizeLimitMessage), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                DialogUtils.showSettingsDialog(hostActivity);
                            }

                        }


                    } else {
                        if (CommunityPostQueAnsActivity.this.imageCount > 0) {
                            Toast.makeText(CommunityPostQueAnsActivity.this.toastContext, getResources().getString(StringRes.imageLimitMessage), Toast.LENGTH_SHORT).show();
                        } else {

                            if (AppUtils2.isNetworkAvailable(hostActivity)) {
                                if (computeFileSizeMb(uri) <= maxFileSizeMb) {
                                    BitmapFactory.Options ops = new BitmapFactory.Options();
                                    ops.inJustDecodeBounds = true;

                                    BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath(), ops);
                                    file.setPosition(ops.outHeight);
                                    file.setType(ops.outWidth);
                                    Logger.getInstance().logDebug(TAG, "image width:" + ops.outHeight);
                                    Logger.getInstance().logDebug(TAG, "image height:" + ops.outWidth);
                                    imageCount = imageCount + 1;
                                    file.setName("picture.jpg");
                                    file.setProgress(0);
                                    appendUploadFile(file);
                                } else {
                                    Toast.makeText(hostActivity, getString(StringRes.imageSizeLimitMessage), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                DialogUtils.showSettingsDialog(hostActivity);
                            }

                        }
                    }
                }
            }
        }).setThemeColor(ColorRes.themeColor).start();
    }

    /**
     * Content URIs are measured by reading the whole stream, file URIs by File.length on the
     * resolved path, and any other scheme gives 0. Bytes are divided by 1000 twice, so 2,500,000
     * bytes is 2.5. A failure before any byte is counted also yields 0, which passes every size
     * ceiling.
     */
    private double computeFileSizeMb(Uri uri) {
        String scheme = uri.getScheme();
        System.out.println("Scheme type " + scheme);
        double size = 0;
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            try {
                InputStream fileInputStream = getApplicationContext().getContentResolver().openInputStream(uri);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = fileInputStream.read(buffer)) != -1) {
                        size += len;//size in bytes
                    }
                } finally {
                    fileInputStream.close();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            String filePath = MediaPathResolver.getPathFromUri(toastContext, uri);
            try {
                File file = new File(filePath);
                size = file.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.out.println("File size in bytes" + size);

        if (size != 0) {
            double sizeFinal = ((size / 1000.0) / 1000.0);//size in mb
            Logger.getInstance().logDebug(TAG, "double:" + sizeFinal);
            return sizeFinal;
        } else {
            return 0;
        }
    }

    /**
     * Null or empty input gives an empty string. A query is cut only when its '?' comes after the
     * first character, and then the part after the last separator remains: "/docs/report.pdf?v=1"
     * gives "report.pdf".
     */
    public static String extractFileName(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }

        // Remove any query string
        int queryIndex = path.lastIndexOf('?');
        if (queryIndex > 0) {
            path = path.substring(0, queryIndex);
        }

        // Keep only the part after the last path separator
        int lastSlash = path.lastIndexOf(File.separatorChar);
        if (lastSlash >= 0) {
            path = path.substring(lastSlash + 1);
        }

        return path;
    }

    /**
     * Each call builds a fresh bottom-anchored, full-width dialog and stores it in attachDialog,
     * which onClick later dismisses. Taps on its camera, gallery and cancel rows go to this
     * activity's onClick.
     */
    public void showAttachDialog() {
        View attachView = LayoutInflater.from(hostActivity).inflate(LayoutRes.dialogAttachOptions, null);

        // Initialize dialog
        attachDialog = new MessageDialog2(hostActivity);
        attachDialog.setCustomView(attachView);
        attachDialog.setFooterVisible(Boolean.FALSE);
        attachDialog.setDismissible(false);

        // Bind UI elements
        RobotoTextView camera = attachView.findViewById(ViewIds.tvCamera);
        RobotoTextView data = attachView.findViewById(ViewIds.tvGallery);
        RobotoTextView cancel = attachView.findViewById(ViewIds.tvCancel);
        RobotoTextView fileName = attachView.findViewById(ViewIds.tvFile);

        camera.setText(getString(StringRes.takePhoto));
        data.setText(getString(StringRes.chooseFile));
        cancel.setText(getString(StringRes.cancel));

        // Click listeners
        camera.setOnClickListener(this);
        data.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Dialog window setup
        attachDialog.getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);
        attachDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        attachDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        attachDialog.show();
    }

    /**
     * For camera and file, a true return from requestPermissions runs the action at once after a
     * network check; otherwise its callback runs the action once every permission is granted. A
     * permanent denial opens the app settings dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.tvAddPhoto || view.getId() == ViewIds.ivAttach) {
            hideKeyboard();
            showAttachDialog();
        } else if (view.getId() == ViewIds.tvCamera) { //// tap to take photo from camera
            // The camera path dismisses the dialog before asking for permissions; the file path
            // dismisses it afterwards.
            attachDialog.dismiss();

            if (!permissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean allGranted, String[] granted) {

                    if (allGranted) {
                        if (AppUtils2.isNetworkAvailable(hostActivity)) {
                            openCamera();
                        } else {
                            DialogUtils.showSettingsDialog(hostActivity);
                        }
                    }


                }

                @Override
                public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {

                    if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                        if (askPermissionAgain) {
                            permissionHelper.showAppSettingsDialog();
                        } else {
                            askPermissionAgain = true;
                        }
                    }

                }
            }, PermissionHelper.getRequiredPermissions(), requestCode, true, getResources().getString(StringRes.permissionTitle), getResources().getString(StringRes.permissionMessage), null, "")) {
                if (AppUtils2.isNetworkAvailable(hostActivity)) {
                    openCamera();
                } else {
                    DialogUtils.showSettingsDialog(hostActivity);
                }
            }


        } else if (view.getId() == ViewIds.tvGallery || view.getId() == ViewIds.tvFile) { //// tap to choose a file
            if (!permissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean allGranted, String[] granted) {

                    if (allGranted && AppUtils2.isNetworkAvailable(hostActivity)) {
                        openFilePicker();
                    }

                }

                @Override
                public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {

                    if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                        if (askPermissionAgain) {
                            permissionHelper.showAppSettingsDialog();
                        } else {
                            askPermissionAgain = true;
                        }
                    }

                }
            }, PermissionHelper.getRequiredPermissions(), requestCode, true, getResources().getString(StringRes.permissionTitle), getResources().getString(StringRes.permissionMessage), null, "")) {
                if (AppUtils2.isNetworkAvailable(hostActivity)) {
                    openFilePicker();
                } else {
                    DialogUtils.showSettingsDialog(hostActivity);
                }
            }

            attachDialog.dismiss();
        } else if (view.getId() == ViewIds.tvCancel) {
            attachDialog.dismiss();
        }
    }


    /**
     * Calls the superclass back handling directly, because this class's onBackPressed would send
     * it through confirmExit again. Screens opened from a notification go to openQna instead.
     */
    private void handleBack() {
        if (fromNotification) {
            openQna();
        } else {

            super.onBackPressed();
        }
    }

    /**
     * Ignores taps until the flag is restored, one second after the previous tap, whatever the
     * outcome. Empty text is refused. A missing login, a blank first name, or no children without
     * the trying-to-conceive flag opens the profile flow with the text. Otherwise submitQuestion
     * runs with userAction 0.
     */
    public void onSubmitClicked() {
        if (this.submitEnabled) {
            this.submitEnabled = false;
            AppUtils2.hideKeyboard(hostActivity);
            if (AppUtils2.isNetworkAvailable(this)) {

                AnalyticsEvents.trackQuestionPostClick(userSession.isLoggedIn(), "");

                this.questionText = this.answerEditText.getText().toString();
                if (this.questionText == null || this.questionText.trim().length() <= 0) {

                    Toast.makeText(this, this.emptyMessage, Toast.LENGTH_LONG).show();

                } else if (this.userDetails == null || userSession == null || !userSession.isLoggedIn() || this.userDetails.getPersonalDetails().getFirstName().trim().length() <= 0 || (this.userDetails.getChildDetailsList().size() <= 0 && !this.userDetails.getPersonalDetails().isTryingToConceive())) {
                    IntentUtils.startMyProfileForResult(this.hostActivity, this.pageActionType, this.profilePromptMessage, this.answerEditText.getText().toString(), false);
                } else {
                    submitQuestion(0, this.questionType);
                }
            } else {
                Toast.makeText(this, getResources().getString(StringRes.noInternetMessage), Toast.LENGTH_LONG).show();
            }
            // A Handler built without a looper uses the calling thread's looper, here the UI
            // thread that handled the click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommunityPostQueAnsActivity.this.submitEnabled = true;
                }
            }, 1000);
        }
    }

    /**
     * Reads from pendingStream, which is the same object as the argument at the only call. Every
     * call writes to a new cache file, so earlier copies stay intact. The stream is closed
     * even if writing fails.
     */
    public String copyStreamToFile(InputStream in) throws IOException {
        File file = null;
        try {

            file = new File(getCacheDir(), System.nanoTime() + "_" + getString(StringRes.tempFileName));
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = pendingStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            pendingStream.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Fills five fixed topics, all with the same text and id 11, and selects the first one unless
     * a topic was already chosen, in which case the saved index is marked again. A tap marks only
     * the tapped topic and clears the others.
     */
    private void loadTopicList() {
        this.topicList = new ArrayList();
        for (int i = 0; i < 5; i++) {
            TopicQuestionModel topicQuestionModel = new TopicQuestionModel();
            topicQuestionModel.setTopic("Topic Name  fngksdfhgngd ");
            topicQuestionModel.setSelected(false);
            topicQuestionModel.setTopicId(11);
            this.topicList.add(topicQuestionModel);
        }
        if (this.topicList != null && this.topicList.size() != 0) {
            if (this.selectedTopic == null) {
                ((TopicQuestionModel) this.topicList.get(0)).setSelected(true);
                this.selectedTopic = (TopicQuestionModel) this.topicList.get(0);
            } else if (this.selectedTopicIndex >= 0) {
                ((TopicQuestionModel) this.topicList.get(this.selectedTopicIndex)).setSelected(true);
            }
            this.topicAdapter.setTopics(this.topicList, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int fl = (Integer) view.getTag();
                    for (int i = 0; i < CommunityPostQueAnsActivity.this.topicList.size(); i++) {
                        if (i == fl) {
                            CommunityPostQueAnsActivity.this.selectedTopic = (TopicQuestionModel) CommunityPostQueAnsActivity.this.topicList.get(fl);
                            CommunityPostQueAnsActivity.this.selectedTopicIndex = fl;
                            ((TopicQuestionModel) CommunityPostQueAnsActivity.this.topicList.get(i)).setSelected(true);
                        } else {
                            ((TopicQuestionModel) CommunityPostQueAnsActivity.this.topicList.get(i)).setSelected(false);
                        }
                    }
                    CommunityPostQueAnsActivity.this.topicAdapter.notifyDataSetChanged();
                }
            });
            this.topicRecycler.getLayoutManager().scrollToPosition(this.selectedTopicIndex);
        }
    }





    /**
     * Must run after setContentView and readIntentExtras. The text field and attachment list are
     * wired first, then the mode-specific parts: question mode builds the profile and topic
     * adapters, while answer mode hides both strips and pre-fills the draft.
     */
    public void initViews() {
        this.rootLayout = findViewById(ViewIds.rlRoot);
        this.answerEditText = (MenuHidingEditText) findViewById(ViewIds.etAnswer);
        this.photoButton = (RobotoTextView) findViewById(ViewIds.tvAddPhoto);
        this.attachIcon = (IconFontFace) findViewById(ViewIds.ivAttach);
        this.attachmentRecycler = (CustomRecyclerView) findViewById(ViewIds.rvAttachments);
        // Attachments are listed top to bottom.
        this.fileLayoutManager = new LinearLayoutManager(this.toastContext, LinearLayoutManager.VERTICAL, false);
        this.attachmentRecycler.setLayoutManager(this.fileLayoutManager);
        this.scrollView = (ScrollView) findViewById(ViewIds.svContent);
        this.fileAdapter = new AttachedFileAdapter(this);
        this.attachmentRecycler.setAdapter(this.fileAdapter);
        this.attachIcon.setOnClickListener(this);

        this.photoButton.setOnClickListener(this);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.keyboardWatcher = new KeyboardVisibilityHelper(rootLayout, inputMethodManager);


        // When the keyboard opens, the scroll position is recorded, the scroll view jumps to the
        // bottom, and the answer field takes focus again after 500 ms.
        this.keyboardWatcher.setListener(new KeyboardVisibilityHelper.KeyboardListener() {
            @Override
            public void onKeyboardReady() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.getInstance().logError(TAG, "keyboard hide ");
                    }
                });
            }

            @Override
            public void onKeyboardOpening() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.getInstance().logError(TAG, "keyboard open ");
                        if (scrollOnKeyboardOpen) {
                            savedScrollY = scrollView.getScrollY();
                        }
                        try {
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);

                                }
                            });
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    answerEditText.requestFocus();
                                }
                            }, 500);

                        } catch (Exception e) {
                        }


                    }
                });
            }
        });


        RelativeLayout submitLayout = findViewById(ViewIds.rlSubmit);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.answerEditText, InputMethodManager.SHOW_IMPLICIT);

        // A hashtag passed in is pre-filled with a trailing space and the cursor at the end;
        // submitQuestion rejects text that is only this hashtag.
        if (this.hashTag != null && this.hashTag.trim().length() > 0) {
            MenuHidingEditText menuHidingEditText = this.answerEditText;
            menuHidingEditText.setText(this.hashTag + " ");
            this.answerEditText.setSelection(this.answerEditText.getText().toString().length());
        }
        this.answerEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocus();
                ((InputMethodManager) CommunityPostQueAnsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                if (v.getId() == ViewIds.etAnswer) {
                    // While touched, the parent ScrollView may not intercept, so the field can
                    // scroll its own text. ACTION_UP hands interception back.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        this.answerEditText.setLongClickable(false);


        this.childLabel = (TextView) findViewById(ViewIds.tvChildLabel);
        this.childRecycler = (RecyclerView) findViewById(ViewIds.rvChildren);
        this.topicRecycler = (RecyclerView) findViewById(ViewIds.rvTopics);
        Activity childContext = this.hostActivity;
        AppController2.Companion.getInstance();
        // Both the profile and topic strips are horizontal.
        LinearLayoutManager layoutManager = new LinearLayoutManager(childContext, LinearLayoutManager.HORIZONTAL, false);
        Activity topicContext = this.hostActivity;
        AppController2.Companion.getInstance();
        LinearLayoutManager topicLayoutManager = new LinearLayoutManager(topicContext, LinearLayoutManager.HORIZONTAL, false);
        this.childRecycler.setLayoutManager(layoutManager);
        this.topicRecycler.setLayoutManager(topicLayoutManager);
        // The adapters exist only in question mode, which is the only mode in which showChildList
        // and loadTopicList run.
        if (this.activityType == ActivityType.QUESTION_ACTIVITY) {
            this.childListAdapter = new CommunityPostQuestionChildAdapter(this.hostActivity);
            this.childRecycler.setAdapter(this.childListAdapter);
            this.topicAdapter = new TopicListAdapter(this.hostActivity);
            this.topicRecycler.setAdapter(this.topicAdapter);
            this.refreshLayouts();
        } else {
            this.childLabel.setVisibility(View.GONE);
            this.childRecycler.setVisibility(View.GONE);
            this.topicRecycler.setVisibility(View.GONE);
        }
        this.questionHintView = (TextView) findViewById(ViewIds.tvQuestionHint);
        this.wordCountView = (TextView) findViewById(ViewIds.tvWordCount);
        // Recounts words on every edit; the count is visible only in answer mode when isDoctorUser
        // is set.
        this.textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateWordCount(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        };
        this.answerEditText.addTextChangedListener(this.textWatcher);
        // Both request helpers report back to this activity through its callback methods.
        this.answerPresenter = new CommunityPostAnswerRequestHelper(this);
        this.questionPresenter = new CommunityPostQnARequestHelper(this);

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClicked();
            }
        });


        hideToolbarPanel();
        if (this.activityType == ActivityType.QUESTION_ACTIVITY) {
            addBackNavigation(getString(StringRes.askQuestionTitle), BaseCommunityActivity.ToolbarTheme.PINK);
            this.answerEditText.setHint("" + getResources().getString(StringRes.questionHint));
            this.questionHintView.setVisibility(View.VISIBLE);

            this.wordCountView.setVisibility(View.GONE);
            this.pageActionType = MyProfileActivity.ProfileFlowType.ADD_QUESTION;
            this.profilePromptMessage = "" + getResources().getString(StringRes.completeProfileToAskMessage);
            this.emptyMessage = "" + getResources().getString(StringRes.enterQuestionMessage);
            this.failureMessage = "" + getResources().getString(StringRes.questionPostFailedMessage);
            AnalyticsEvents.trackQuestionListOpen(this.fromListType, "");
            ScreenType screenType = ScreenType.PARENTING_QUERIES;
            loadTopicList();
        } else if (this.activityType == ActivityType.ANSWER_ACTIVITY) {


            // The title changes when the stored refresh token equals the question creator id.
            if(CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(this.questionCreatorId)){
                addBackNavigation(getString(StringRes.ownQuestionAnswerTitle), BaseCommunityActivity.ToolbarTheme.PINK);
            }else{
                addBackNavigation(getString(StringRes.answerTitle), BaseCommunityActivity.ToolbarTheme.PINK);
            }

            this.answerEditText.setHint("" + getResources().getString(StringRes.answerHint));
            if (this.isDoctorUser) {
                this.wordCountView.setVisibility(View.VISIBLE);
                this.questionHintView.setVisibility(View.GONE);
            } else {
                this.wordCountView.setVisibility(View.GONE);
                this.questionHintView.setVisibility(View.GONE);
            }
            this.answerEditText.setText(this.answerDraft);
            this.answerEditText.setSelection(this.answerDraft.length());
            this.pageActionType = MyProfileActivity.ProfileFlowType.ANS_QUESTION;
            this.profilePromptMessage = "" + getResources().getString(StringRes.completeProfileToAnswerMessage);
            this.emptyMessage = "" + getResources().getString(StringRes.enterAnswerMessage);
            this.failureMessage = "" + getResources().getString(StringRes.answerPostFailedMessage);
            AnalyticsEvents.trackAnswerOpen("");
        }
    }

    /**
     * Notifies both adapters and redraws the profile strip 200 ms later, on the caller's looper;
     * any exception is printed and dropped.
     */
    public void refreshLayouts() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childRecycler.getLayoutParams();
                    childListAdapter.notifyDataSetChanged();
                    topicAdapter.notifyDataSetChanged();
                    childRecycler.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, 200);
    }




    /**
     * Back goes through confirmExit, so an unsent answer can be kept as a draft.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * keyboardWatcher is created in initViews, so this depends on onCreate having reached that
     * call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        keyboardWatcher.stop();
    }

    /**
     * The order matters: toastContext is needed by initViews, setContentView must come before
     * every findViewById, initToolbar before mainToolbar is used, and the extras must be read
     * before initViews branches on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.toastContext = this;
        setContentView(LayoutRes.activityCommunityPostQueAns);
        initToolbar();
        readIntentExtras(getIntent());
        initViews();
        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.hideKeyboard(hostActivity);
                confirmExit();
            }
        });

    }

    /**
     * Needs an intent with extras, since getExtras() is dereferenced directly. Question id,
     * creator id, answer count and draft are read only in answer mode; in question mode they keep
     * their constructor defaults. A stored user type of "2" sets isDoctorUser.
     */
    private void readIntentExtras(Intent intent) {
        this.activityType = (ActivityType) intent.getSerializableExtra(extraQAnsActivityType);
        this.fromListType = (ScreenType) intent.getSerializableExtra(extraFromListType);
        this.questionType = (AppSection) intent.getSerializableExtra(extraQuestionType);
        this.askForChildId = intent.getExtras().getString(extraAskQueForChildId, "");
        this.hashTag = intent.getExtras().getString(extraHashTag, "");
        this.fromNotification = intent.getBooleanExtra("from_notification", false);

        if (this.hashTag == null) {
            this.hashTag = "";
        }
        if (this.activityType == ActivityType.ANSWER_ACTIVITY) {
            this.questionId = intent.getExtras().getString(extraQuestionId, "");
            this.questionCreatorId = intent.getExtras().getString(extraQuestionCreaterId, "");
            this.answerCount = intent.getIntExtra(extraCurrentAnswerCount, 0);
            this.answerDraft = intent.getExtras().getString(extraAnswerDraft, "");
            Logger.getInstance().logError(TAG, "handelIntent >> questionId: " + this.questionId + " >> questionCreaterId: " + this.questionCreatorId + " >> answerDRaft: " + this.answerDraft);
        }


        if (AppPrefsHelper.getCartPrefs().getString2(TAG, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
            this.isDoctorUser = true;
        }
        Logger.getInstance().logError(TAG, "handelIntent >> questionAnswerEnum: " + this.activityType + " >> questionTypeEnum: " + this.questionType);
    }

    /**
     * Refetches user details on every resume while logged in. Children are taken when present and
     * their selection flags cleared. In question mode the action counts are then requested so ages
     * can be merged before showChildList; in answer mode the profile strip is hidden. For a user
     * trying to conceive, the request goes out even with no children; for other users nothing
     * happens without children.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logError("userDetails", "userDetails isLoggedIn:  " + userSession.isLoggedIn());
        if (userSession.isLoggedIn()) {
            userSession.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                @Override
                public void onSuccess(UserDetails userDetails) {
                    Logger.getInstance().logError("userDetails", "onUserDetailsParseSuccess==>" + userDetails);

                    CommunityPostQueAnsActivity.this.userDetails = userDetails;
                    if (userDetails != null && userDetails.getPersonalDetails().isTryingToConceive()) {
                        if (userDetails.getChildDetailsList() != null && userDetails.getChildDetailsList().size() > 0) {
                            CommunityPostQueAnsActivity.this.childList = userDetails.getChildDetailsList();
                            for (int i = 0; i < CommunityPostQueAnsActivity.this.childList.size(); i++) {
                                ((ChildDetails) CommunityPostQueAnsActivity.this.childList.get(i)).setSelected(false);
                            }
                        }
                        if (CommunityPostQueAnsActivity.this.activityType == ActivityType.QUESTION_ACTIVITY) {
                            new UserActionCountRequestHelper(CommunityPostQueAnsActivity.this, false).requestWithToken(CommunityHeaderPrefs.getInstance().getRefreshToken(), true, CommunityPostQueAnsActivity.this.userDetails, false);
                        } else {
                            CommunityPostQueAnsActivity.this.childLabel.setVisibility(View.GONE);
                            CommunityPostQueAnsActivity.this.childRecycler.setVisibility(View.GONE);
                        }

                    } else if (userDetails != null && userDetails.getChildDetailsList() != null && userDetails.getChildDetailsList().size() > 0) {
                        CommunityPostQueAnsActivity.this.childList = userDetails.getChildDetailsList();
                        for (int i2 = 0; i2 < CommunityPostQueAnsActivity.this.childList.size(); i2++) {
                            ((ChildDetails) CommunityPostQueAnsActivity.this.childList.get(i2)).setSelected(false);
                        }

                        if (CommunityPostQueAnsActivity.this.activityType == ActivityType.QUESTION_ACTIVITY) {
                            new UserActionCountRequestHelper(CommunityPostQueAnsActivity.this, false).requestWithToken(CommunityHeaderPrefs.getInstance().getRefreshToken(), true, CommunityPostQueAnsActivity.this.userDetails, false);
                        } else {
                            CommunityPostQueAnsActivity.this.childLabel.setVisibility(View.GONE);
                            CommunityPostQueAnsActivity.this.childRecycler.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }
            });
        }
    }

    /**
     * Forwards the results so permissionHelper can fire the callbacks given in onClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles request 7777 returning 12345. The returned account type and user id pick the
     * answerer: MYSELF for USER, otherwise CHILD with the child whose id matches. After refetching
     * details it applies the hashtag-only rule again, builds the same attachment array as
     * submitQuestion, and submits through questionPresenter with the text as typed and the
     * question type from the intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7777 && resultCode == 12345) {
            PostQuestionFragment.PostTarget postTarget = (PostQuestionFragment.PostTarget) data.getSerializableExtra("accountType");
            String userId = data.getExtras().getString("userid", "0");
            Logger.getInstance().logError("onActivityResult", "data: " + data.toString() + " >> mUserDetails: " + this.userDetails);
            userSession.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                @Override
                public void onSuccess(UserDetails userDetails) {
                    CommunityPostQueAnsActivity.this.userDetails = userDetails;
                    if (CommunityPostQueAnsActivity.this.userDetails != null) {
                        Logger.getInstance().logError("onActivityResult", "mUserDetails: " + CommunityPostQueAnsActivity.this.userDetails.toString());
                        if (postTarget == PostQuestionFragment.PostTarget.USER) {
                            CommunityPostQueAnsActivity.this.answererType = ProfileOwner.MYSELF;
                        } else {
                            CommunityPostQueAnsActivity.this.answererType = ProfileOwner.CHILD;
                            // If no id matches, selectedChild keeps its previous value; if several
                            // match, the last one wins.
                            for (int i = 0; i < CommunityPostQueAnsActivity.this.userDetails.getChildDetailsList().size(); i++) {
                                if (userId.equalsIgnoreCase("" + CommunityPostQueAnsActivity.this.userDetails.getChildDetailsList().get(i).getChildId())) {
                                    CommunityPostQueAnsActivity.this.selectedChild = CommunityPostQueAnsActivity.this.userDetails.getChildDetailsList().get(i);
                                }
                            }
                        }
                        CommunityPostQueAnsActivity.this.questionText = CommunityPostQueAnsActivity.this.answerEditText.getText().toString();
                        if (CommunityPostQueAnsActivity.this.hashTag == null || CommunityPostQueAnsActivity.this.questionText == null || CommunityPostQueAnsActivity.this.hashTag.trim().equalsIgnoreCase(CommunityPostQueAnsActivity.this.questionText.trim())) {
                            Toast.makeText(CommunityPostQueAnsActivity.this.hostActivity, "" + CommunityPostQueAnsActivity.this.getResources().getString(StringRes.enterQuestionMessage), Toast.LENGTH_LONG).show();
                        } else {
                            JSONArray jsArr = new JSONArray();
                            Logger.getInstance().logDebug("CommunityPostQueAnsActivity", "file list:" + CommunityPostQueAnsActivity.this.fileList);
                            if (CommunityPostQueAnsActivity.this.fileList != null) {
                                Logger.getInstance().logDebug("CommunityPostQueAnsActivity", "file list size:" + CommunityPostQueAnsActivity.this.fileList.size());
                                for (int i2 = 0; i2 < CommunityPostQueAnsActivity.this.fileList.size(); i2++) {
                                    Logger.getInstance().logDebug("CommunityPostQueAnsActivity", "fileList.get(i).isDelete():" + ((AttachedFile) CommunityPostQueAnsActivity.this.fileList.get(i2)).isUploaded());
                                    Logger.getInstance().logDebug("CommunityPostQueAnsActivity", "fileList.get(i).getUploadedAmazonePath()" + ((AttachedFile) CommunityPostQueAnsActivity.this.fileList.get(i2)).getPath());

                                    if (!((AttachedFile) CommunityPostQueAnsActivity.this.fileList.get(i2)).isUploaded() && ((AttachedFile) CommunityPostQueAnsActivity.this.fileList.get(i2)).getPath() != null && ((AttachedFile) CommunityPostQueAnsActivity.this.fileList.get(i2)).getPath().trim().length() > 0) {
                                        JSONObject jsObj = new JSONObject();
                                        try {
                                            jsObj.put("url", ((AttachedFile) CommunityPostQueAnsActivity.this.fileList.get(i2)).getPath());
                                            jsObj.put("width", ((AttachedFile) CommunityPostQueAnsActivity.this.fileList.get(i2)).getType());
                                            jsObj.put("height", ((AttachedFile) CommunityPostQueAnsActivity.this.fileList.get(i2)).getPosition());
                                            jsArr.put(jsObj);
                                        } catch (JSONException exception) {
                                            Logger.getInstance().logDebug("CommunityPostQueAnsActivity", "Exception:");
                                            exception.printStackTrace();
                                        }
                                        Logger.getInstance().logDebug("CommunityPostQueAnsActivity", "json arr:" + jsArr.toString());
                                    }

                                }
                                Logger.getInstance().logDebug("CommunityPostQueAnsActivity", "json arr:" + jsArr.toString());
                            }
                            CommunityPostQueAnsActivity.this.questionPresenter.submitQnA(CommunityPostQueAnsActivity.this.userDetails.getPersonalDetails().getUserID(), CommunityPostQueAnsActivity.this.questionText, CommunityPostQueAnsActivity.this.questionType, CommunityPostQueAnsActivity.this.answererType, CommunityPostQueAnsActivity.this.userDetails, CommunityPostQueAnsActivity.this.selectedChild, CommunityPostQueAnsActivity.this.referenceTag, jsArr);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }
            });

        }
    }

    /**
     * Remembers, per question, whether its latest answer from this user was posted as an expert.
     */
    private void setAnswerPostedByExpert(boolean postedByExpert) {
        CommunityPrefs.putPrefInt(hostActivity, "questionAnsweredByExpert_" + questionId, postedByExpert ? 1 : 0);
    }
}
