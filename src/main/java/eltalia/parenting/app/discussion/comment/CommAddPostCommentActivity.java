/*
 * Screen for writing a comment on a discussion, or a reply to a comment, with at most one image
 * and one document attached. Each attachment starts uploading as soon as it is picked. Progress,
 * server URL and a removed flag are kept on its MediaAttachment in fileList, and upload callbacks
 * find the item by its list index. On submit, the text and a JSON array of finished uploads go to
 * CommentPresenter.addComment. The presenter answers through the CommentView callbacks:
 * showSuccess, showData and showApiError. onCreate must build the presenter before reading the
 * intent, because the notification path asks it to fetch the discussion straight away.
 */
package eltalia.parenting.app.discussion.comment;

import picker.SessionStore;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.birthday.ImageLoadUtils;
import app.callback.DialogActionListener;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.KeyboardVisibilityHelper;
import app.common.PermissionHelper;
import app.config.CommunityEvent;
import app.config.ContentType;
import app.image.tasks.BitmapToByteArrayTask;
import app.image.tasks.FileToByteArrayTask;
import app.log.Logger;
import app.media.MediaPathResolver;
import app.media.S3ImageUploadTask;
import app.network.requests.ImageUploadHelper;
import app.post.CommentPresenter;
import app.post.CommentView;
import app.post.MediaAttachment;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.resource.ColorRes;
import app.theme.Sentiment;
import app.widget.MessageDialog2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;

import eltalia.commonlibrary.ae.app.camerautils.CameraPicker;
import eltalia.commonlibrary.ae.app.filePicker.FilePickerBuilder;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomCheckBoxView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;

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

import app.community.model.DiscussionData;

/**
 * Acts as the adapter's listener for remove and cancel taps on attachment rows. Also acts as the
 * CommentView that CommentPresenter reports back to. Every click registered here arrives in
 * onClick.
 */
public class CommAddPostCommentActivity extends BaseCommunityActivity implements AttachedFileRecyclerAdapter.AttachedFileListener, CommentView {

    /**
     * Starting value for pictureCount and documentCount, which onCreate resets before any
     * attachment can be picked.
     */
    public final int initialValue = 0;
    private String TAG = "CommAddPostCommentActivity";
    private EditText commentEditText;
    /**
     * Number of documents attached, used to allow only one. It goes back to 0 when that document
     * is removed or its upload fails, so another one can be picked.
     */
    private int documentCount;
    private RobotoTextView sendButton;
    private String discussionId, commentTitle, commentDescription, commentId;
    private int permissionRequestCode = 10001;
    /**
     * permissionRequested starts true and only this class ever sets it, always to true, so a
     * permanent denial always opens the settings dialog. submitting blocks repeat submit taps for
     * a short window.
     */
    private boolean permissionRequested = true, submitting, keyboardScrollEnabled = true, fromNotification, fromComment;
    /**
     * Shared between uploadFile, which opens it for content URIs that have no file path, and
     * copyStreamToCache, which reads it to the end and closes it.
     */
    private InputStream currentInputStream;
    private int pendingCount;
    private int failedCount;
    private PermissionHelper permissionHelper = new PermissionHelper();
    private final String[] allowedExtensions = {"jpg", "png", "webp", "jpeg"};
    private int anonymousFlag;
    private CustomCheckBoxView anonymousCheckBox;
    /**
     * Sent to addComment exactly as is. This class never changes it from "0".
     */
    private String uploadFlag = "0", discussionImageUrl, parentUserId;
    private int parentIsAnonymous;
    private RelativeLayout submitButton;
    /**
     * Scroll offset saved when the keyboard opens and returned to the caller on a plain back
     * press.
     */
    private int scrollPosition;
    private MessageDialog2 photoDialog;
    private RelativeLayout photoContainer, attachContainer;
    private IconFontFace attachIcon;
    private int postType, imageHeight;
    private TextView titleView, descriptionView;
    /**
     * Size limit in decimal megabytes for gallery images and documents. Camera captures are
     * checked against a separate 8 MB limit in launchCamera.
     */
    private long maxFileSizeMb = 2;
    /**
     * Despite its name, this is only used as the window in milliseconds during which further
     * submit taps are ignored.
     */
    long scrollDelay = 2000;
    private CardView cardView;
    private ScrollView scrollView;
    private CommentPresenter commentPresenter;
    private CustomRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AttachedFileRecyclerAdapter commentAdapter;
    /**
     * One entry per attachment, in the order it was picked. Upload callbacks hold the index an
     * entry was added at. For that reason, onRemove only deletes entries once every upload has
     * finished; deleting earlier would shift the indexes those callbacks still use.
     */
    private ArrayList<MediaAttachment> fileList;
    /**
     * Raw list of the S3ImageUploadTask objects started for this screen. It is created together
     * with fileList in addFileItem.
     */
    private ArrayList uploadTasks;
    private RelativeLayout rootContainer;
    /**
     * photoUri, selectedFilePath and dataColumnIndex are filled only by onActivityResult for
     * request code 101.
     */
    Uri photoUri = null;
    String selectedFilePath;
    int dataColumnIndex;
    /**
     * Number of images attached (camera or gallery), used to allow only one image at a time.
     */
    private int pictureCount;
    private boolean fromGroup = false;
    private String analyticsScreen = "Discussion Tab - Comment Screen|Community";
    private String groupId = "", groupCatId = "", groupCatName = "", groupName = "";
    /**
     * Says which part of the app opened this screen. It chooses the analytics screen name in
     * readIntentExtras and the events sent in showSuccess. It defaults to the discussion flow when
     * the extra is missing.
     */
    private int activityFlow = ContentType.DISCUSSION.ordinal();
    private Context contextRef;
    /**
     * Cleared whenever checkLogin runs while online. It is read only on the offline branch, to
     * choose between showing the header and showing the settings dialog.
     */
    private boolean loginPending;

    KeyboardVisibilityHelper keyboardHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up views by id.
        setContentView(LayoutRes.activity_add_post_comment);
        contextRef = this;
        pictureCount = initialValue;
        documentCount = initialValue;
        // Created before readIntentExtras, because the notification branch there calls
        // fetchComments on it.
        commentPresenter = new CommentPresenter(this);
        // Runs before initViews, because initViews uses postType for the toolbar title and
        // commentTitle/commentDescription for the header text.
        readIntentExtras();
        initViews();
    }

    private void initViews() {
        hideSideBar();

        Logger.getInstance().debug(TAG, "posttype:" + postType);

        // Only the ADD_COMMENT post type gets the "add comment" title. Any other value is treated
        // as a reply.
        if (postType == (CommunityEvent.ADD_COMMENT.ordinal())) {
            addBackNavigation(getString(StringRes.title_add_comment), ToolbarTheme.PINK);
        } else {
            addBackNavigation(getString(StringRes.title_add_reply), ToolbarTheme.PINK);
        }

        hideToolbarPanel();

        recyclerView = (CustomRecyclerView) findViewById(ViewIds.rv_attached_files);
        sendButton = (RobotoTextView) findViewById(ViewIds.tv_attach_file);
        attachIcon = (IconFontFace) findViewById(ViewIds.ic_attach);
        titleView = (TextView) findViewById(ViewIds.tv_title);
        descriptionView = (TextView) findViewById(ViewIds.tv_description);
        commentEditText = (EditText) findViewById(ViewIds.et_comment);
        anonymousCheckBox = (CustomCheckBoxView) findViewById(ViewIds.cb_anonymous);
        photoContainer = (RelativeLayout) findViewById(ViewIds.rl_photo_container);
        cardView = (CardView) findViewById(ViewIds.card_view);
        scrollView = (ScrollView) findViewById(ViewIds.scroll_view);
        rootContainer = (RelativeLayout) findViewById(ViewIds.rl_root);


        // On the notification path these are still null here. showData fills them in once the
        // presenter has loaded the discussion.
        titleView.setText(commentTitle);
        descriptionView.setText(commentDescription);
        imageHeight = rootContainer.getMeasuredHeight();

        attachContainer = (RelativeLayout) findViewById(ViewIds.rl_keyboard_container);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Watches the container that holds the input area and reports when the soft keyboard opens
        // or closes.
        keyboardHelper = new KeyboardVisibilityHelper(attachContainer, inputMethodManager);

        keyboardHelper.setListener(new KeyboardVisibilityHelper.KeyboardListener() {
            @Override
            public void onKeyboardOpening() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.getInstance().error(TAG, "keyboard open ");
                        // keyboardScrollEnabled is never changed in this class, so every keyboard
                        // open records the current scroll offset before the view scrolls away from
                        // it.
                        if (keyboardScrollEnabled) {
                            scrollPosition = scrollView.getScrollY();
                        }
                        try {
                            // The scroll is posted so it runs after the layout has adjusted to the
                            // keyboard. Then, 500 ms later, focus goes back to the comment field,
                            // which otherwise the scroll could leave unfocused.
                            scrollView.post(new Runnable() {
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    commentEditText.requestFocus();
                                }
                            }, 500);
                        }catch (Exception e){

                        }
                    }
                });
            }

            @Override
            public void onKeyboardReady() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.getInstance().error(TAG, "keyboard hide ");
                    }
                });
            }
        });

        // Vertical, non-reversed list of attached files under the comment field.
        layoutManager = new LinearLayoutManager(contextRef, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        commentAdapter = new AttachedFileRecyclerAdapter(this);
        recyclerView.setAdapter(commentAdapter);

        // The attach icon, the attach label and the submit area all go to onClick, which tells
        // them apart by view id.
        attachIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        submitButton = (RelativeLayout) findViewById(ViewIds.rl_submit);
        submitButton.setOnClickListener(this);

    }

    /**
     * Creates fileList and uploadTasks together on first use, so later code can assume both exist
     * once any attachment has been added. The new item's upload starts with the index it was
     * appended at. For example, the first attachment uploads as position 0 and the next as
     * position 1.
     */
    private void addFileItem(MediaAttachment mediaItem) {
        if (fileList == null) {
            fileList = new ArrayList<>();
            uploadTasks = new ArrayList();
        }
        fileList.add(mediaItem);
        commentAdapter.setFiles(fileList);
        uploadFile(mediaItem, fileList.size() - 1);

    }


    /**
     * Only one image is allowed, so a second capture is refused with a toast. If no app can handle
     * ACTION_IMAGE_CAPTURE, the method returns without any message.
     */
    private void launchCamera() {

        if (pictureCount > 0) {
            Toast.makeText(contextRef, getResources().getString(StringRes.msg_one_image_allowed), Toast.LENGTH_SHORT).show();
        } else {

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(context.getPackageManager()) == null) {
                return;
            }

            // The image name is built while pictureCount is still 0, because the check above only
            // lets this branch run when no image is attached.
            new CameraPicker(context, 1).setOnImageSelectedListener(new CameraPicker.OnImageSelectedListener() {
                @Override
                public void onImageSelected(Uri uri) {

                    // The network is checked again when the capture comes back, because the upload
                    // starts right away in addFileItem.
                    if (AppUtils2.isNetworkAvailable(context)) {
                        // Camera captures may be up to 8 MB, compared with maxFileSizeMb (2) for
                        // gallery picks. getFileSizeMb gives 0 when it can't read a size, and 0
                        // passes this check.
                        if (getFileSizeMb(uri) <= 8) {
                            MediaAttachment objInfo = new MediaAttachment();
                            // The title contains ".jpg", and that is what makes uploadFile treat
                            // this item as an image and label it ".jpg".
                            objInfo.setTitle("Picture_" + pictureCount + ".jpg");
                            objInfo.setFile(null);
                            objInfo.setUri(uri);
                            pictureCount++;
                            // inJustDecodeBounds reads only the image header, so outHeight and
                            // outWidth are filled without decoding the pixels. Height is stored in
                            // size and width in count. submitComment sends them back as "height"
                            // and "width".
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            File image = new File(uri.getPath());
                            BitmapFactory.decodeFile(image.getAbsolutePath(), options);
                            objInfo.setSize(options.outHeight);
                            objInfo.setCount(options.outWidth);


                            addFileItem(objInfo);

                        } else {
                            Toast.makeText(context, getString(StringRes.msg_image_size_limit), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        DialogUtils.showSettingsDialog(context);
                    }

                }
            }).setImageName("Picture_" + pictureCount).setThemeColor(ColorRes.theme_color).start();

        }
    }

    public static String getFileNameFromPath(String strPath) {
        String fileName        = "";

        if (strPath != null && strPath.length() != 0) {
            // Remove the query parameters.
            int index = strPath.lastIndexOf('?');
            if (index > 0) {
                strPath = strPath.substring(0, index);
            }
            // Remove the path information and give the file name.
            index = strPath.lastIndexOf(File.separatorChar);
            if (index >= 0) {
                fileName = strPath.substring(index + 1);
            }else{
                fileName = strPath;
            }
        }
        return fileName;
    }

    /**
     * Content URIs are measured by reading the whole stream and counting bytes, in 8 KB chunks.
     * File URIs are measured with File.length() on the resolved path. Any other scheme, or a
     * failure, leaves the size at 0. Units are decimal: 2,500,000 bytes gives 2500 KB, which gives
     * 2.5 MB. That value would fail the 2 MB check in pickFile.
     */
    private double getFileSizeMb(Uri fileUri) {
        double fileSize = 0;
        String schemeType = fileUri.getScheme();
        System.out.println("Scheme type " + schemeType);

        if (schemeType.equals("content")) {
            // retrieve file size for content uri
            try {
                InputStream fileInputStream = getApplicationContext().getContentResolver().openInputStream(fileUri);
                try {
                    long fileSizeInBytes = 0;
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    // read returns -1 only at the end of the stream, so this loop adds up the
                    // exact number of bytes the provider returns.
                    while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                        fileSizeInBytes += bytesRead;
                    }
                    fileSize = fileSizeInBytes;
                } finally {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (schemeType.equals("file")) {
            // retrieve file size for file path.
            String filePath = MediaPathResolver.getPathFromUri(contextRef,fileUri);
            try {
                File file = new File(filePath);
                fileSize = file.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        System.out.println("File size in bytes" + fileSize);

        // A zero size skips the division and returns 0. Callers compare with <=, so an unreadable
        // size passes their limits.
        if (fileSize != 0) {
            double kilobytes = (fileSize / 1000.0);
            double megabytes = (kilobytes / 1000.0);
            Logger.getInstance().debug(TAG, "double:" + megabytes);

            return megabytes;
        }
        return 0;
    }

    /**
     * Everything depends on the key_post_type extra. Without it, no ids, titles or group fields
     * are read, and no analytics screen event is sent.
     */
    private void readIntentExtras() {

        if (getIntent() != null) {

            if (getIntent().hasExtra("from_comment")) {
                fromComment = true;
            }
            if (getIntent().hasExtra("key_post_type")) {
                fromNotification = getIntent().getBooleanExtra("from_notification", false);
                // A notification only brings ids, so the title, description and parent user id are
                // fetched through the presenter and arrive later in showData. Other callers pass
                // them directly as extras.
                if (fromNotification) {
                    postType = getIntent().getIntExtra("key_post_type", (CommunityEvent.ADD_COMMENT.ordinal()));
                    discussionId = getIntent().getStringExtra("key_discussion_id");
                    commentId = getIntent().getStringExtra("key_comment_id");
                    parentIsAnonymous = getIntent().getIntExtra("key_parent_is_anonymouse", 0);
                    discussionImageUrl = getIntent().getStringExtra("key_discussion_image_url");
                    commentPresenter.fetchComments(discussionId);
                } else {
                    postType = getIntent().getIntExtra("key_post_type", (CommunityEvent.ADD_COMMENT.ordinal()));
                    discussionId = getIntent().getStringExtra("key_discussion_id");
                    commentTitle = getIntent().getStringExtra("key_comment_title");
                    commentDescription = getIntent().getStringExtra("key_comment_description");
                    commentId = getIntent().getStringExtra("key_comment_id");
                    parentUserId = getIntent().getStringExtra("key_parent_user_id");
                    parentIsAnonymous = getIntent().getIntExtra("key_parent_is_anonymouse", 0);
                    discussionImageUrl = getIntent().getStringExtra("key_discussion_image_url");
                }

                // Each group extra replaces the empty-string default only when it is present, so
                // these fields are never null unless an extra is present but holds null.
                if (getIntent().hasExtra("key_group_id")) {
                    groupId = getIntent().getStringExtra("key_group_id");
                }
                if (getIntent().hasExtra("key_group_cat_id")) {
                    groupCatId = getIntent().getStringExtra("key_group_cat_id");
                }
                if (getIntent().hasExtra("key_group_name")) {
                    groupName = getIntent().getStringExtra("key_group_name");
                }
                if (getIntent().hasExtra("key_group_cat_name")) {
                    groupCatName = getIntent().getStringExtra("key_group_cat_name");
                }
                if (getIntent().hasExtra("key_activity_flow")) {
                    activityFlow = getIntent().getIntExtra("key_activity_flow", ContentType.DISCUSSION.ordinal());
                }

                // The screen name combines the flow with comment or reply. For example,
                // activityFlow GROUPS with a non-ADD_COMMENT post type gives "Groups|Group
                // Page|Reply|Community". Any flow other than GROUPS or QUICK_READ uses the
                // discussion names.
                if (activityFlow == ContentType.GROUPS.ordinal()) {

                    if (postType == (CommunityEvent.ADD_COMMENT.ordinal())) {
                        analyticsScreen = "Groups|Group Page|Comment|Community";
                    } else {
                        analyticsScreen = "Groups|Group Page|Reply|Community";
                    }
                } else if (activityFlow == ContentType.QUICK_READ.ordinal()) {

                    if (postType == (CommunityEvent.ADD_COMMENT.ordinal())) {
                        analyticsScreen = "Quickbites|Quickbites Page|Comment|Community";
                    } else {
                        analyticsScreen = "Quickbites|Quickbites Page|Reply|Community";
                    }
                } else {

                    if (postType == (CommunityEvent.ADD_COMMENT.ordinal())) {
                        analyticsScreen = "Discussion Tab - Comment Screen|Community";
                    } else {
                        analyticsScreen = "Discussion Tab - Reply Screen|Community";
                    }

                }

                Logger.getInstance().error(TAG, "activity flow:" + activityFlow);

                AnalyticsEvents.trackEvent(analyticsScreen);
            }
        }

    }

    /**
     * Returns true when nothing has been attached. Otherwise every item must have progress (stored
     * in duration) equal to 100 and a non-null subtitle (the server path). Failed items are given
     * 100 and "" by markUploadFailed, so they count as finished. An item the user removed while
     * its upload was still running still blocks this check until the upload ends.
     */
    private boolean allFilesUploaded() {

        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).getDuration() != 100) {
                    return false;
                }

                if (fileList.get(i).getDuration() == 100) {
                    if (fileList.get(i).getSubtitle() == null) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean validateInput() {
        // The text must not be empty or whitespace-only, and this is checked before uploads so a
        // missing comment is reported first. For example, "   " fails here.
        if (commentEditText.getText().toString().isEmpty() || commentEditText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, getResources().getString(StringRes.msg_enter_comment), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Submitting is refused while any attachment is still uploading, because only finished
        // uploads have a URL for the JSON array.
        if (!allFilesUploaded()) {
            Toast.makeText(this, getResources().getString(StringRes.msg_files_uploading), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * A pick whose extension equals the document_extension string counts as a document. Every
     * other pick is handled as an image. Each kind is limited to one and to maxFileSizeMb, and
     * both need a network connection because the upload starts as soon as the item is added.
     */
    private void pickFile() {
        new FilePickerBuilder(context, 0).setListener(new FilePickerBuilder.OnPickListener() {
            @Override
            public void onPicked(Uri photoUri) {

                if (photoUri != null) {


                    String filename = getFileNameFromPath(photoUri.toString());

                    Logger.getInstance().error("####", "URI:  " + photoUri);

                    MediaAttachment objInfo = new MediaAttachment();
                    objInfo.setUri(photoUri);

                    // getFileExtension can return null, for example for a content URI whose MIME
                    // type has no known extension. In that case the pick falls through to the
                    // image branch.
                    if (filename != null && getFileExtension(photoUri) != null && getFileExtension(photoUri).equalsIgnoreCase(getString(StringRes.document_extension))) {
                        if (documentCount > 0) {
                            Toast.makeText(contextRef, getString(StringRes.msg_one_document_allowed), Toast.LENGTH_SHORT).show();
                        } else {
                            if (AppUtils2.isNetworkAvailable(context)) {
                                if (getFileSizeMb(photoUri) <= maxFileSizeMb) {

                                    documentCount++;
                                    objInfo.setTitle(filename);
                                    objInfo.setDuration(0);
                                    addFileItem(objInfo);
                                } else {
                                    Toast.makeText(context, getString(StringRes.msg_document_size_limit), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                DialogUtils.showSettingsDialog(context);
                            }

                        }
                    } else {
                        if (pictureCount > 0) {
                            Toast.makeText(contextRef, getResources().getString(StringRes.msg_one_image_allowed), Toast.LENGTH_SHORT).show();

                        } else {
                            if (AppUtils2.isNetworkAvailable(context)) {
                                if (getFileSizeMb(photoUri) <= maxFileSizeMb) {

                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    File image = new File(photoUri.getPath());
                                    if ("file".equals(photoUri.getScheme())) {
                                        BitmapFactory.decodeFile(image.getAbsolutePath(), options);
                                    } else {
                                        try {
                                            InputStream imageStream = getContentResolver().openInputStream(photoUri);
                                            try {
                                                BitmapFactory.decodeStream(imageStream, null, options);
                                            } finally {
                                                imageStream.close();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A failed stream decode leaves outHeight and outWidth at -1,
                                    // and those values are stored and later sent as the
                                    // dimensions.
                                    objInfo.setSize(options.outHeight);
                                    objInfo.setCount(options.outWidth);
                                    Logger.getInstance().debug(TAG, "image width:" + options.outHeight);
                                    Logger.getInstance().debug(TAG, "image height:" + options.outWidth);


                                    pictureCount++;
                                    // The fixed ".jpg" title makes uploadFile label this item as
                                    // an image, whatever the real format of the picked file.
                                    objInfo.setTitle("picture.jpg");
                                    // Progress starts at 0, so allFilesUploaded reports pending
                                    // until the upload reaches 100.
                                    objInfo.setDuration(0);
                                    addFileItem(objInfo);

                                } else {
                                    Toast.makeText(context, getString(StringRes.msg_image_size_limit), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                DialogUtils.showSettingsDialog(context);
                            }
                        }
                    }

                }
            }
        }).setThemeColor(ColorRes.theme_color).start();
    }


    /**
     * Builds the server name from discussionId and the current time in milliseconds. For example,
     * discussionId "42" at time 1000 gives "42_1000.jpg" for an image, or "42_1000.pdf" for a
     * document whose extension is pdf. It then needs a local path for the upload.
     */
    private void uploadFile(MediaAttachment item, final int position) {

        final String fileName = item.getTitle().contains(".jpg") ? (discussionId + "_" + System.currentTimeMillis() + ".jpg") : (discussionId + "_" + System.currentTimeMillis() + "." + getFileExtension(item.getUri()));

        // The label is what onRemove and discardFailedItem use to tell images from documents.
        // Images get ".jpg" with a dot. Documents get their bare extension from getFileExtension.
        if (item.getTitle().contains(".jpg")) {
            item.setLabel(".jpg");
        } else {
            item.setLabel(getFileExtension(item.getUri()));
        }
        Logger.getInstance().error(TAG, "file name:" + fileName);

        try {
            String filePath = null;
            String path = MediaPathResolver.getPathFromUri(this, item.getUri());
            // When the URI can't be resolved to a file path, the content is copied into the cache
            // directory and that copy is uploaded instead.
            if (path == null) {
                currentInputStream = getContentResolver().openInputStream(item.getUri());
                if (currentInputStream != null) {
                    // Save the InputStream to a temporary file
                    path = copyStreamToCache(currentInputStream);
                }
            }

            // No path means there is nothing to upload, so the item is marked failed straight away
            // and its counter is reset.
            if (path != null) {


                Logger.getInstance().debug(TAG, "file path:" + path);
                filePath = path;
                final String finalFilePath = filePath;

                S3ImageUploadTask uploadTask= new S3ImageUploadTask(true,false,fileName,path, getApplicationContext(), new S3ImageUploadTask.UploadResultListener() {

                    // Success stores the server URL in subtitle. Progress 100 comes separately,
                    // from the progress listener below, and allFilesUploaded needs both before the
                    // item counts as done. The size check skips callbacks for an index that no
                    // longer exists.
                    @Override
                    public void onSuccess(String result) {

                        Logger.getInstance().error(TAG, "uploadImageToServer==>onUploadSuccess== " + result);
                        Logger.getInstance().debug(TAG, "position in updat" + position);
                        if (fileList.size() > position) {
                            fileList.get(position).setSubtitle(result);
                            commentAdapter.notifyItemChanged(position);
                        }

                    }

                    // If the S3 upload fails, the same file is retried once through
                    // uploadFileToServer, under the same server name and position. isImage is
                    // passed as false.
                    @Override
                    public void onError(String error) {
                        Logger.getInstance().error(TAG, "uploadImageToServer==>onUploadError==" + error);
                        Logger.getInstance().debug(TAG, "file path:" + finalFilePath);
                        uploadFileToServer(false,fileName, finalFilePath, position);


                    }
                }
                );

                uploadTask.setProgressListener(new S3ImageUploadTask.ProgressCallback() {
                    @Override
                    public void onProgress(long percentage) {
                        // Progress updates are posted to the main thread because they change the
                        // adapter's data. The final 100 % is held back for 1000 ms, and other
                        // values for 100 ms. Posts are not ordered by value, so the delay keeps a
                        // late partial update from landing after 100.
                        if (percentage == 100) {
                            final long finalPercentage = percentage;
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    fileList.get(position).setDuration(finalPercentage);
                                    commentAdapter.setFiles(fileList);

                                }
                            }, 1000);
                        } else {
                            final long finalPercentage = percentage;
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    fileList.get(position).setDuration(finalPercentage);
                                    commentAdapter.setFiles(fileList);

                                }
                            }, 100);
                        }
                    }
                });


                // The task is started before it is added to uploadTasks. A synchronous exception
                // from starting it goes to the catch below, and the item is then discarded.
                uploadTask.executeOnDefault();

                uploadTasks.add(uploadTask);
            } else {
                discardFailedItem(item, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            discardFailedItem(item, position);
        }
    }

    /**
     * Resets the counter for the failed item's kind, so the user can attach another file of that
     * kind. The item stays in the list, flagged and counted as finished, so that the indexes held
     * by other callbacks keep pointing at the right items.
     */
    private void discardFailedItem(MediaAttachment item, int position) {
        if (".jpg".equalsIgnoreCase(item.getLabel())) {
            pictureCount = 0;
        } else {
            documentCount = 0;
        }
        if (fileList.size() > position) {
            markUploadFailed(position);
            commentAdapter.setFiles(fileList);
        }
        Toast.makeText(this, getResources().getString(StringRes.msg_upload_failed), Toast.LENGTH_LONG).show();
    }

    /**
     * selected=true keeps the item out of the JSON array in submitComment and marks it for removal
     * in onRemove. Progress 100 with an empty subtitle lets allFilesUploaded treat it as finished,
     * so it does not block submitting.
     */
    private void markUploadFailed(int position) {
        MediaAttachment failedItem = fileList.get(position);
        failedItem.setSelected(true);
        failedItem.setDuration(100);
        failedItem.setSubtitle("");
    }


    /**
     * Fallback upload through ImageUploadHelper. Paths ending in ".pdf" are read as raw bytes;
     * every other path is decoded to a bitmap and re-encoded before sending. On success the item
     * gets progress 100 and its server path. On any failure the item is flagged as removed and its kind's
     * counter reset, so the user can attach another file of that kind.
     */
    private void uploadFileToServer(boolean isImage,final String fileName, final String filePath, final int position) {
        Logger.getInstance().debug(TAG, "file name" + fileName);

        // Only a path ending in exactly ".pdf" (case-sensitive) is sent as raw file bytes. Any
        // other path takes the bitmap branch below, including documents with other extensions.
        if (filePath.endsWith(".pdf")) {

            FileToByteArrayTask fileTask = new FileToByteArrayTask(filePath, new FileToByteArrayTask.FileBytesCallback() {
                @Override
                public void onBytesReady(byte[] fileBytes) {
                    // Null bytes mean the file could not be read. The item then fails the same way
                    // an upload error does, but only if its index still exists.
                    if (fileBytes != null) {
                        ImageUploadHelper.ImageUploadCallback imageUploadCallback = new ImageUploadHelper.ImageUploadCallback() {
                            @Override
                            public void onImageUploaded(String imagePathOnServer) {

                                Logger.getInstance().error(TAG, "Eltalia >> file  >> imagePathOnServer: " + imagePathOnServer);

                                if (fileList.size() > position) {
                                    fileList.get(position).setDuration(100);
                                    fileList.get(position).setSubtitle(imagePathOnServer);
                                    commentAdapter.notifyItemChanged(position);
                                }
                            }

                            @Override
                            public void onError(String errorMessage, int errorCode) {
                                Logger.getInstance().error(TAG, "Eltalia >>  file Failure >> errorMessage:" + errorMessage + " >> errorCode: " + errorCode);
                                if (fileList.size() > position) {
                                    documentCount = 0;
                                    markUploadFailed(position);
                                    commentAdapter.setFiles(fileList);
                                    Toast.makeText(CommAddPostCommentActivity.this, getResources().getString(StringRes.msg_upload_failed), Toast.LENGTH_LONG).show();
                                }
                            }
                        };

                        ImageUploadHelper imageUploadHelper = new ImageUploadHelper(imageUploadCallback);
                        // isImage is passed on unchanged. The S3 error path in uploadFile always
                        // calls this method with false.
                        imageUploadHelper.uploadImage(isImage, fileBytes, fileName);

                    } else {
                        if (fileList.size() > position) {
                            documentCount = 0;
                            markUploadFailed(position);
                            commentAdapter.setFiles(fileList);
                            Toast.makeText(CommAddPostCommentActivity.this, getResources().getString(StringRes.msg_upload_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            fileTask.execute();
        } else {

            // The whole image is decoded into memory so it can be re-encoded by
            // ImageLoadUtils.processBitmap before sending. A file that can't be decoded gives a
            // null bitmap here.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            Logger.getInstance().debug(TAG, "bitmap:" + bitmap);
            Logger.getInstance().debug(TAG, "for iamge upload");

            ImageLoadUtils.processBitmap(bitmap, new BitmapToByteArrayTask.ByteArrayCallback() {
                @Override
                public void onBytesReady(byte[] byteArray) {

                    Logger.getInstance().error(TAG, "Eltalia byte arr" + byteArray);

                    // A null byte array means the re-encoding produced nothing. The item is then
                    // marked failed and pictureCount is reset.
                    if (byteArray != null) {

                        ImageUploadHelper.ImageUploadCallback imageUploadCallback = new ImageUploadHelper.ImageUploadCallback() {
                            @Override
                            public void onImageUploaded(String imagePathOnServer) {

                                Logger.getInstance().error(TAG, "Eltalia >> onImageUploadSuccessful >> imagePathOnServer: " + imagePathOnServer);

                                if (fileList.size() > position) {
                                    fileList.get(position).setDuration(100);
                                    fileList.get(position).setSubtitle(imagePathOnServer);
                                    commentAdapter.notifyItemChanged(position);
                                }
                            }

                            @Override
                            public void onError(String errorMessage, int errorCode) {

                                Logger.getInstance().error(TAG, "Eltalia >> onImageUploadFailure >> errorMessage:" + errorMessage + " >> errorCode: " + errorCode);
                                if (fileList.size() > position) {
                                    pictureCount = 0;
                                    markUploadFailed(position);
                                    commentAdapter.setFiles(fileList);
                                    Toast.makeText(CommAddPostCommentActivity.this, getResources().getString(StringRes.msg_upload_failed), Toast.LENGTH_LONG).show();
                                }
                            }
                        };

                        ImageUploadHelper imageUploadHelper = new ImageUploadHelper(imageUploadCallback);
                        imageUploadHelper.uploadImage(isImage, byteArray, fileName);


                    } else {
                        try {
                            if (fileList.size() > position) {
                                pictureCount = 0;
                                markUploadFailed(position);
                                commentAdapter.setFiles(fileList);
                                Toast.makeText(CommAddPostCommentActivity.this, getResources().getString(StringRes.msg_upload_failed), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {

                        }
                    }
                }
            });
        }
    }


    /**
     * When nothing is still uploading, the tapped item is deleted and every failed or removed item
     * is purged with it. The loop goes backwards so that each removal does not shift entries it
     * has not checked yet. For example, [failed image, document] with a tap on index 1 removes the
     * document, then the flagged image, and leaves an empty list. While uploads are still running,
     * the item is only flagged, so pending callbacks keep valid indexes.
     */
    @Override
    public void onRemove(int position) {
        if (allFilesUploaded()) {
            if (fileList != null && fileList.size() > position) {
                // The label decides which counter goes back to 0, so the next pick of that kind is
                // allowed.
                if (fileList.get(position).getLabel().equalsIgnoreCase(".jpg")) {
                    pictureCount = 0;
                } else {
                    documentCount = 0;
                }
                fileList.remove(position);
                for (int i = fileList.size() - 1; i >= 0; i--) {
                    if (fileList.get(i).isSelected()) {
                        fileList.remove(i);
                    }
                }
            }

        } else {
            // This branch runs only when allFilesUploaded is false, and that can only happen when
            // fileList is non-null. So the get here does not need a null check.
            if (fileList.get(position).getLabel().equalsIgnoreCase(".jpg")) {
                pictureCount = 0;
            } else {
                documentCount = 0;
            }
            fileList.get(position).setSelected(true);
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Called by the presenter after addComment succeeds. It sends analytics for the current flow
     * and returns key_comment_add_succ=true to the caller. Analytics failures are caught, so they
     * can never stop the result from being set and the screen from closing.
     */
    @Override
    public void showSuccess() {
        Logger.getInstance().debug(TAG, "disccussio success");

        keyboardHelper.hideKeyboard();

        submitButton.setClickable(true);

        try {

            if (activityFlow == ContentType.GROUPS.ordinal()) {
                if (postType == (CommunityEvent.ADD_COMMENT.ordinal())) {
                    AnalyticsEvents.trackGroupPageClick("Comment", analyticsScreen);
                    FirebaseAnalyticsHelper.trackGroupPostCommented(contextRef, groupName, groupCatName, groupId, discussionId, "", commentEditText.getText().toString());
                } else {
                    AnalyticsEvents.trackGroupPageClick("Reply", analyticsScreen);
                    FirebaseAnalyticsHelper.trackGroupPostCommentReply(contextRef, groupName, groupCatName, groupId, discussionId, commentId, commentDescription, commentEditText.getText().toString());
                }
            }

            if (activityFlow == ContentType.QUICK_READ.ordinal()) {
                if (postType == (CommunityEvent.ADD_COMMENT.ordinal())) {
                    AnalyticsEvents.trackQuickBitesClick("Comment|Post", analyticsScreen);
                    FirebaseAnalyticsHelper.trackSeltaLixComment(contextRef, commentTitle, discussionId, commentEditText.getText().toString());
                } else {
                    AnalyticsEvents.trackQuickBitesClick("Reply|Post", analyticsScreen);
                    FirebaseAnalyticsHelper.trackSeltaLixReply(contextRef, commentTitle, discussionId, commentEditText.getText().toString());
                }
            } else {
                AnalyticsEvents.trackDiscussionComment(analyticsScreen);
                // The discussion event records the comment text trimmed. The group and quick-read
                // events above record it untrimmed.
                FirebaseAnalyticsHelper.trackDiscussionParticipated(contextRef, discussionId, commentEditText.getText().toString().trim());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Finishes with RESULT_OK and a success flag, so the calling screen can reload its
        // comments.
        Intent intent = new Intent();
        intent.putExtra("key_comment_add_succ", true);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public void showLoadError() {
        Logger.getInstance().error(TAG, "onCommunityQuestionDataRequestFailure");
        ((BaseCommunityActivity) context).showHeader();
    }

    /**
     * On the notification path, this fills in the title, description and parent user id that the
     * intent did not carry. It also replaces any group ids that came from the intent. A null
     * result changes nothing.
     */
    @Override
    public void showData(DiscussionData discussionData) {

        if (discussionData != null) {
            commentTitle = discussionData.getTitle();
            commentDescription = discussionData.getDescription();
            parentUserId = discussionData.getUserId();

            titleView.setText(commentTitle);
            descriptionView.setText(commentDescription);

            groupId = discussionData.getGroupId();
            groupCatId = discussionData.getCategoryId();
        }

    }

    @Override
    public void onReset() {

    }

    /**
     * Re-enables the submit area, so the user can try again after a failed addComment call.
     */
    @Override
    public void showApiError(String errorMessage, int errorCode) {
        submitButton.setClickable(true);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }


    public String getFileExtension(Uri uri) {
        String extension;
        ContentResolver contentResolver = getContentResolver();

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //If scheme is a content
            extension = mime.getExtensionFromMimeType(contentResolver.getType(uri));
        } else {
            //If scheme is a File
            //This will replace white spaces with %20 and also other special characters. This will avoid returning null values on file name with spaces and special characters.
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());

        }

        return extension;
    }

    /**
     * Despite its name, this only hides the soft keyboard. onClick calls it before opening the
     * attachment dialog, so the dialog is not covered by the keyboard.
     */
    public void openAppSettings() {
        try {
            AppUtils2.hideKeyboard(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onCancel(int position) {
        Logger.getInstance().debug(TAG, "on cancel click:" + position);
        try {
            ArrayList tasks = uploadTasks;
            if (tasks != null) {
                tasks.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts nothing unless checkLogin passes and the network is up. Every early exit makes the
     * submit area clickable again. The type is 0 for a comment and 1 for a reply, and only a reply
     * sends the parent's description.
     */
    public void submitComment() {

        if (checkLogin(getResources().getString(StringRes.msg_login_to_comment), MyProfileActivity.ProfileFlowType.DISSCUSSION_TOPIC_PARTICIPATE)) {

            if (AppUtils2.isNetworkAvailable(context)) {

                int type = 0;
                String parentDesc = "";

                if (postType == CommunityEvent.ADD_COMMENT.ordinal()) {
                    type = 0;

                } else {
                    type = 1;
                    parentDesc = commentDescription;
                }

                // The checkbox state is sent as "1" or "0" in the anonymousFlag argument.
                if (anonymousCheckBox.checked) {
                    anonymousFlag = 1;
                } else {
                    anonymousFlag = 0;
                }

                JSONArray jsonArray = new JSONArray();
                Logger.getInstance().debug(TAG, "file list:" + fileList);
                if (fileList != null) {
                    Logger.getInstance().debug(TAG, "file list size:" + fileList.size());
                    for (int i = 0; i < fileList.size(); i++) {
                        Logger.getInstance().debug(TAG, "fileList.get(i).isDelete():" + fileList.get(i).isSelected());
                        Logger.getInstance().debug(TAG, "fileList.get(i).getUploadedAmazonePath()" + fileList.get(i).getSubtitle());
                        // Skips items flagged as removed or failed, and items whose URL is missing
                        // or blank. For example, a finished image with count 1080 and size 720
                        // becomes {"url": ..., "width": 1080, "height": 720}.
                        if (!fileList.get(i).isSelected()) {


                            if (fileList.get(i).getSubtitle() != null && fileList.get(i).getSubtitle().trim().length() > 0) {

                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("url", fileList.get(i).getSubtitle());
                                    obj.put("width", fileList.get(i).getCount());
                                    obj.put("height", fileList.get(i).getSize());


                                    jsonArray.put(obj);
                                } catch (JSONException jse) {
                                    Logger.getInstance().debug(TAG, "Exception:");
                                    submitButton.setClickable(true);
                                    jse.printStackTrace();
                                }

                                Logger.getInstance().debug(TAG, "json arr:" + jsonArray.toString());
                            }
                        }
                    }

                    Logger.getInstance().debug(TAG, "json arr:" + jsonArray.toString());
                }
                // Numeric values are sent as strings, and the third argument is always "0". The
                // presenter answers through showSuccess or showApiError.
                commentPresenter.addComment(discussionId, commentId, "0", type + "", anonymousFlag + "",
                        commentEditText.getText().toString(), jsonArray, uploadFlag, parentDesc, parentUserId, parentIsAnonymous, userSession.getFullName(), commentTitle, discussionImageUrl,groupId,groupCatId);
            } else {
                submitButton.setClickable(true);
                DialogUtils.showSettingsDialog(context);
            }
        } else {
            submitButton.setClickable(true);
        }

    }

    /**
     * Builds a non-dismissible dialog that sits at the bottom of the screen, full width, with a
     * transparent background. Only camera, gallery and cancel get text and click handlers, and
     * each one goes through this activity's onClick. Because the dialog can't be dismissed by
     * tapping outside it, its cancel option is the way to close it without choosing.
     */
    public void showPhotoOptionsDialog() {

        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_photo_options, null);
        photoDialog = new MessageDialog2(context);
        photoDialog.setCustomView(view);
        photoDialog.setFooterVisible(false);
        photoDialog.setDismissible(false);

        RobotoTextView camera = (RobotoTextView) view.findViewById(ViewIds.tv_camera);
        RobotoTextView gallery = (RobotoTextView) view.findViewById(ViewIds.tv_gallery);
        RobotoTextView cancel = (RobotoTextView) view.findViewById(ViewIds.tv_cancel);
        RobotoTextView doc = (RobotoTextView) view.findViewById(ViewIds.tv_document);

        camera.setText(getString(StringRes.camera));
        gallery.setText(getString(StringRes.gallery));
        cancel.setText(getString(StringRes.cancel));

        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        cancel.setOnClickListener(this);


        //  Transparent background
        photoDialog.getWindow().setBackgroundDrawableResource(ColorRes.transparent);

        //  Attach to bottom
        photoDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;

        //  Full width, wrapped height
        photoDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
);

        //  Show dialog
        photoDialog.show();

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Camera flow: the dialog closes first, then permissions are requested. The camera opens
        // either from the helper's callback once every permission is granted, or straight away
        // when requestPermissions returns false because no request went out.
        if (id == ViewIds.tv_camera) {

            photoDialog.dismiss();

            boolean camRequestSent = permissionHelper.requestPermissions(this
                    , new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean allGranted, String[] results) {
                            if (allGranted) {

                                if (AppUtils2.isNetworkAvailable(context)) {
                                    launchCamera();
                                } else {
                                    DialogUtils.showSettingsDialog(context);
                                }

                            }
                        }

                        @Override
                        public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                            if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                                if (permissionRequested) {
                                    permissionHelper.showAppSettingsDialog();
                                } else {
                                    permissionRequested = true;
                                }

                            }

                        }
                    }
                    , PermissionHelper.getRequiredPermissions()
                    , permissionRequestCode
                    , true
                    , getResources().getString(StringRes.permission_title)
                    , getResources().getString(StringRes.permission_message)
                    , null
                    , ""

            );

            if (!camRequestSent) {
                if (AppUtils2.isNetworkAvailable(context)) {
                    launchCamera();
                } else {
                    DialogUtils.showSettingsDialog(context);
                }
            }
        } else if (id == ViewIds.tv_document || id == ViewIds.tv_gallery) {
            // Below Android 10 (API 29, Q), picking goes through the same permission request as
            // the camera. From Android 10 on, the file picker is opened directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                boolean requestSent = permissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean allGranted, String[] results) {
                        // After a permission grant, the picker opens only if the network is up.
                        // Unlike the direct paths below, this path shows no settings dialog when
                        // there is no network.
                        if (allGranted) {
                            if (AppUtils2.isNetworkAvailable(context)) {
                                pickFile();
                            }
                        }
                    }

                    @Override
                    public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                        if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                            if (permissionRequested) {
                                permissionHelper.showAppSettingsDialog();
                            } else {
                                permissionRequested = true;
                            }
                        }
                    }
                }, PermissionHelper.getRequiredPermissions(), permissionRequestCode, true, getResources().getString(StringRes.permission_title), getResources().getString(StringRes.permission_message), null, ""
                );

                if (!requestSent) {

                    if (AppUtils2.isNetworkAvailable(context)) {
                        pickFile();
                    } else {
                        DialogUtils.showSettingsDialog(context);
                    }
                }

            } else {

                if (AppUtils2.isNetworkAvailable(context)) {
                    pickFile();
                } else {
                    DialogUtils.showSettingsDialog(context);
                }
            }

            photoDialog.dismiss();

        } else if (id == ViewIds.tv_cancel) {

            photoDialog.dismiss();
        } else if (id == ViewIds.tv_attach_file) {
            openAppSettings();

            showPhotoOptionsDialog();

        } else if (id == ViewIds.ic_attach) {

            openAppSettings();

            showPhotoOptionsDialog();

        } else if (id == ViewIds.rl_submit) {
            // Validation runs before the debounce, so a rejected tap does not start the 2000 ms
            // lock. While submitting is true, further taps are ignored. The flag is cleared by the
            // timer, not by the presenter's callbacks.
            if (validateInput()) {
                if (!submitting) {
                    submitting = true;
                    submitComment();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitting = false;
                        }
                    }, scrollDelay);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            Uri selectedUri = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedUri, filePath, null, null, null);
            c.moveToFirst();
            dataColumnIndex = c.getColumnIndex(filePath[0]);
            selectedFilePath = c.getString(dataColumnIndex);
            photoUri = Uri.parse("file://" + selectedFilePath);

            Logger.getInstance().error("", "URI:  " + photoUri);
            c.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picker's pending manager and the SessionStore instance, but only when a store
        // with a picker manager exists.
        if (SessionStore.getInstance() != null && SessionStore.getInstance().getPickerManager() != null) {
            SessionStore.getInstance().setPendingManager(null);
            SessionStore.clearInstance();
        }


        // Stops the keyboard listener that initViews set up.
        keyboardHelper.stop();
    }

    @Override
    public void onBackPressed() {

        // Opening from a notification without the from_comment extra goes to the discussions
        // screen instead of simply returning.
        if (fromNotification && !fromComment) {
            openDiscussions();
        } else if (allFilesUploaded() && commentEditText.getText().toString().trim().length() <= 0) {
            Intent intent = new Intent();
            intent.putExtra("key_comment_add_succ", false);
            intent.putExtra("key_scroll_position", scrollPosition);
            setResult(Activity.RESULT_OK, intent);

            finish();
        } else {
            DialogUtils.showMaterialDialog(this, null,
                    getResources().getString(StringRes.msg_discard_comment),
                    getResources().getString(StringRes.yes),
                    getResources().getString(StringRes.cancel),
                    false, new DialogActionListener() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog, Sentiment sentiment) {
                            Intent intent = new Intent();
                            intent.putExtra("key_comment_add_succ", false);
                            setResult(Activity.RESULT_OK, intent);

                            finish();
                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog, Sentiment sentiment) {
                            materialDialog.dismiss();
                        }

                    }
            );
        }
    }

    // Copies the current input stream into a cache file and returns its path.
    public String copyStreamToCache(InputStream inputStream) throws IOException {

        File destinationFile;
        try {

            // Each copy gets its own cache file, so a running upload keeps reading its own content.
            destinationFile = new File(getCacheDir(), System.nanoTime() + "_" + getString(StringRes.temp_file_name));

            OutputStream output = new FileOutputStream(destinationFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                // The loop reads the currentInputStream field, not the parameter. uploadFile
                // passes that same field, so in this class both refer to the same stream, and it
                // is closed in the outer finally even if the copy fails.
                while ((bytesRead = currentInputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            // Ensure input stream is always closed
            currentInputStream.close();
        }
        // The absolute path of the cache copy becomes the local path uploaded by
        // S3ImageUploadTask, and the one given to uploadFileToServer on fallback.
        return destinationFile.getAbsolutePath();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on to PermissionHelper, which then calls the onResult or onDenied
        // callback given in onClick.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns true only when the device is online and the user session is logged in. A logged-out
     * user is sent to the profile screen for login with the given message and flow type. When
     * offline, the settings dialog is shown, or the header if loginPending is set.
     */
    public boolean checkLogin(String message,MyProfileActivity.ProfileFlowType profileFlowType) {

        if (AppUtils2.isNetworkAvailable(this)) {
            loginPending = false;
            // Check if user is logged in
            if (!userSession.isLoggedIn()) {
                // If not logged in, navigate to MyProfileActivity for login/signup
                IntentUtils.startMyProfileForResult(context, profileFlowType,message,
                        "", false);
                return false;
            }
        } else {
            if (loginPending) {
                showHeader();
            } else {
                DialogUtils.showSettingsDialog(context);
            }
            return false;
        }

        return true;

    }
}
