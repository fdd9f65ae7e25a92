/*
 * Runs the blog-writing screen: a bold title editor, a rich body editor, a format toolbar, a
 * category picker, a language grid and one-image/one-PDF attachments. Editor callbacks keep the
 * format flags and button colours matched to the HTML at the cursor. Attachments are uploaded to
 * S3, and a failed upload is re-encoded and sent through ImageBytesCallback, whose callbacks reach
 * back through the static accessors. Save and publish validate the fields, rebuild the category
 * JSON and pass everything to WriteBlogPresenter, whose view callbacks prefill a draft or close
 * the screen.
 */
package eltalia.parenting.app.microbloging.writeblog;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;

import app.widget.MessageDialog2;

import app.res.ColorRes;
import app.res.R;

import app.config.ApiEndpoints;
import app.config.UserProfile;

import app.blog.BlogCatSelectModel;
import app.blog.BlogModel;

import app.birthday.ImageLoadUtils;

import app.post.MediaAttachment;

import app.media.MediaPathResolver;
import app.media.S3ImageUploadTask;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import picker.SessionStore;

import app.ui.menu.MenuAdapter;

import commonres.CommonColorRes;

import app.log.Logger;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.camerautils.CameraPicker;
import eltalia.commonlibrary.ae.app.filePicker.FilePickerBuilder;
import eltalia.commonlibrary.ae.app.richtexteditor.RichEditor;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.microbloging.SelectCatForScreen.SelectCategoryForBlogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WriteYourBlogActivity extends BaseCommunityActivity implements View.OnClickListener, WriteBlogView {

    /**
     * Used as the log tag and, through fileNamePrefix, as the start of every uploaded file name.
     */
    private String TAG = "WriteYourBlogActivity";
    private View rootView;
    /**
     * Filled once, two seconds after initViews, with the body editor's measured height.
     */
    private int contentHeight;

    /**
     * Fires on every layout pass of the root view. It is registered in registerFocusListeners and
     * removed in onDestroy.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // Screen height minus the visible frame's height is taken as the keyboard height.
                // For example, a 2000 px root with a visible frame from 50 to 1100 gives 2000 -
                // 1100 + 50 = 950.
                int keypadHeight = screenHeight - r.bottom + r.top;


                Logger.getInstance().logError(TAG, "heightDiff==>" + keypadHeight);
                // Above 500 px the keyboard counts as shown. The toolbar then appears only while
                // the title editor lacks focus, because the format commands act on the body editor
                // alone.
                if (keypadHeight > 500) {
                    // soft keyboard is shown
                    if (mEditorTitle.isFocused()) {
                        formatToolbar.setVisibility(View.GONE);
                    } else {
                        formatToolbar.setVisibility(View.VISIBLE);
                    }
                } else {
                    formatToolbar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private PermissionHelper permissionHelper = new PermissionHelper();
    private Uri imageUri = null;
    /**
     * Request code given to PermissionHelper for both the camera and the gallery permission
     * requests.
     */
    private int requestCode = 10001;
    /**
     * Created lazily by addAttachment together with uploadTasks. An attachment's index here is the
     * position its upload callbacks carry.
     */
    private ArrayList<MediaAttachment> attachments;
    private ArrayList<S3ImageUploadTask> uploadTasks;
    /**
     * Limit for files chosen from the picker, compared with getFileSizeMb's decimal megabytes.
     * Camera shots use an 8 MB limit instead.
     */
    private long maxFileSizeMb = 2;
    /**
     * When true, a permanent permission denial opens the app settings dialog; otherwise the flag
     * is just set back to true.
     */
    private boolean isPermissionNeeded = true;
    private MessageDialog2 shareDialog;
    private String fileNamePrefix = TAG;
    /**
     * Counts accepted PDFs; pickFile refuses a second one.
     */
    private int pdfCount = 0;
    /**
     * Allows one image at a time. openCamera and pickFile refuse while it is above zero, and it
     * drops to 0 when the body HTML no longer holds an img tag or when an upload fails.
     */
    private int imageCount;

    /**
     * These three arrays and the four comma-joined strings below are rebuilt together by
     * buildCategoryJson and sent with each save or publish.
     */
    private JSONArray catIdArray = new JSONArray();
    private JSONArray subCatIdArray = new JSONArray();
    private JSONArray catSubCatJson = new JSONArray();
    /**
     * Category models chosen in the picker or loaded from a draft; each carries its own
     * subcategory list.
     */
    private ArrayList<BlogCatSelectModel> selectedCategories;
    private String analyticsScreen = "my_blogs|Write Blog|Community";

    /**
     * Position chosen in the language grid, sent to the presenter as the tab. It is set from a
     * draft's language through scrollToCategory.
     */
    private int selectedTab = 1;
    /**
     * Id of the blog being edited. It is replaced by the launching intent's extra, which is null
     * when that extra is absent.
     */
    private String blogId = "";

    /**
     * Raw HTML of the two editors as last reported by their text-change listeners. Save, publish,
     * validation and the back-press check all read these rather than the editors.
     */
    private String titleHtml;
    private String explainMoreHtml;
    private String helpUrl = "";

    private MenuAdapter categoryAdapter;

    private NestedScrollView scrollView;
    private RichEditor mEditorTitle;
    private RichEditor mEditorExplainMore;
    private LinearLayout formatToolbar;
    private LinearLayout categoryButton;
    private LinearLayout publishLayout;
    private TextView draftButton;
    private RobotoTextView titleError, explainError;
    private WriteBlogPresenter blogPresenter;

    private TextView imageButton;
    private TextView boldButton;
    private TextView italicButton;
    private TextView quoteButton;
    private TextView bulletButton;
    private TextView numberButton;

    private TextView titleLabel, explainLabel;

    private enum EditorMode {
        IMAGE, BOLD, ITALIC, QUOTE, BULLET, NUMBERS, DEFAULT
    }

    /**
     * These flags mirror the formatting at the cursor in the body editor and drive the toolbar
     * button colours. They are flipped on click and recomputed from the HTML or from the
     * decoration state callback.
     */
    private boolean isImageSelected = false;
    private boolean isBoldSelected = false;
    private boolean isItalicSelected = false;
    private boolean isQuoteSelected = false;
    private boolean isBulletSelected = false;
    private boolean isNumberSelected = false;


    private EditorMode mode;
    /**
     * The run of closing tags seen at the last body text change. It lets an unchanged run skip
     * recomputing the flags.
     */
    private String previousTagString = "";
    private SpannableStringBuilder titleLabelText, explainLabelText;
    private SuperscriptSpan superscriptSpan;
    private RobotoTextView helpTextView;
    private String selectedCatNames = "", selectedCatIds = "", selectedSubCatNames = "", selectedSubCatIds = "";

    /**
     * These static accessors let the callback classes in this package reach the private state of a
     * given activity.
     */
    static String getTag(WriteYourBlogActivity activity) {
        return activity.TAG;
    }

    static ArrayList<MediaAttachment> getAttachments(WriteYourBlogActivity activity) {
        return activity.attachments;
    }

    static void setImageCount(WriteYourBlogActivity activity, int count) {
        activity.imageCount = count;
    }

    /**
     * Delegates to the private insertImage so upload callbacks can place the server URL in the
     * body editor.
     */
    static void insertImage(WriteYourBlogActivity activity, String url) {
        activity.insertImage(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_your_blog_activity);

        hideBottomButton();
        showProfileView();
        hideSideBar();
        showProfileView();
        resetToolbarPadding();
        showToolbarTitle(getResources().getString(R.string.parenting_lable_create_blog), null);
        // initViews must run first: it creates the presenter and finds the buttons that
        // resetFormats, readIntentExtras and setupDecorationListener use.
        initViews();
        resetFormats();
        AnalyticsEvents.trackEvent(analyticsScreen);
        readIntentExtras();

        setupDecorationListener();
        // The help link reads this only when clicked, so setting it after setupLinkSpan still
        // takes effect.
        helpUrl = ApiEndpoints.getInstance().androidLanguage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared picker session is cleared only when one with a manager is present.
        if (SessionStore.getInstance() != null && SessionStore.getInstance().getPickerManager() != null) {
            SessionStore.getInstance().setPendingManager(null);
            SessionStore.clearInstance();
        }
        try {
            // Detaches the keyboard listener so it stops firing for this destroyed activity; a
            // failure is only printed.
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraftSaved(BlogModel model) {
        mEditorTitle.setHtml(model.getTitle());
        titleHtml = model.getTitle();

        // A body with an img tag counts as the single allowed image, so adding another is refused.
        if (model.getDescription().contains("<img")) {
            imageCount++;
        }

        mEditorExplainMore.setHtml(model.getDescription());
        explainMoreHtml = model.getDescription();

        selectedCategories = model.getCategories();
        buildCategoryJson();
        Logger.getInstance().logError(TAG, "Inside prefillDraftData catSubCat ==>" + model.toString());
        scrollToCategory(model.getLanguage());
        onDraftError();
    }

    @Override
    public void onDraftError() {
        hideNetworkBanner();
    }

    @Override
    public void onPublishSuccess(JSONObject response) {
        // A draft save lands on the my-blog screen with the DRAFT filter, while a publish uses
        // MODERATION.
        finish();
        IntentUtils.startMyBlog(this, false, "DRAFT");
    }

    @Override
    public void onPublishWithTypeSuccess(JSONObject response) {
        finish();
        IntentUtils.startMyBlog(WriteYourBlogActivity.this, false, "MODERATION");
    }

    @Override
    public void showProgress() {
        showNetworkBanner();
    }


    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }


    /**
     * The presenter is called only when the launching intent carried a blog id.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            blogId = intent.getStringExtra("key_artilce_id");
            if (blogId != null)
                blogPresenter.saveDraft(blogId);
        }
    }


    /**
     * Finds the views and configures both editors: the title at 100 high, size 20 and bold, the
     * body at 200 high, size 15. It routes all toolbar, category, publish and draft clicks to one
     * FormatClickListener, then sets up the focus listeners, language grid, help link and asterisk
     * labels.
     */
    private void initViews() {
        blogPresenter = new WriteBlogPresenter(this, this);
        titleHtml = "";
        explainMoreHtml = "";
        scrollView = (NestedScrollView) findViewById(R.id.scroll);
        publishLayout = (LinearLayout) findViewById(R.id.layout_publish);
        draftButton = (TextView) findViewById(R.id.tv_Save_Draft);
        titleError = (RobotoTextView) findViewById(R.id.rtv_error_blog2);
        explainError = (RobotoTextView) findViewById(R.id.rtv_error_explain);
        helpTextView = (RobotoTextView) findViewById(R.id.rtv_help_text);

        titleLabel = (TextView) findViewById(R.id.rt_explain_title);
        explainLabel = (TextView) findViewById(R.id.rt_main_title);

        rootView = findViewById(R.id.root);


        categoryButton = (LinearLayout) findViewById(R.id.layout_category);

        mEditorTitle = (RichEditor) findViewById(R.id.editor_title);
        mEditorTitle.setEditorHeight(100);
        mEditorTitle.setEditorFontSize(20);
        mEditorTitle.setEditorFontColor(ContextCompat.getColor(this, ColorRes.editorText));
        mEditorTitle.setPadding(10, 10, 10, 10);
        mEditorTitle.setPlaceholder(getResources().getString(R.string.parenting_rm_tap_to_type_title));
        mEditorTitle.setBold();

        mEditorExplainMore = (RichEditor) findViewById(R.id.editor_explain_more);
        mEditorExplainMore.setEditorHeight(200);
        mEditorExplainMore.setEditorFontSize(15);
        mEditorExplainMore.setEditorFontColor(ContextCompat.getColor(this, ColorRes.editorText));
        mEditorExplainMore.setPadding(10, 10, 10, 10);
        mEditorExplainMore.setPlaceholder(getResources().getString(R.string.parenting_write_content_here));

        setupEditorListeners();

        imageButton = (TextView) findViewById(R.id.btn_image);
        boldButton = (TextView) findViewById(R.id.btn_bold);
        italicButton = (TextView) findViewById(R.id.btn_italic);
        quoteButton = (TextView) findViewById(R.id.btn_quote);
        bulletButton = (TextView) findViewById(R.id.btn_bullet);
        numberButton = (TextView) findViewById(R.id.btn_number);

        formatToolbar = (LinearLayout) findViewById(R.id.ll_toolbar);

        FormatClickListener formatEvent = new FormatClickListener(this);

        imageButton.setOnClickListener(formatEvent);
        boldButton.setOnClickListener(formatEvent);
        italicButton.setOnClickListener(formatEvent);
        quoteButton.setOnClickListener(formatEvent);
        bulletButton.setOnClickListener(formatEvent);
        numberButton.setOnClickListener(formatEvent);
        categoryButton.setOnClickListener(formatEvent);
        publishLayout.setOnClickListener(formatEvent);
        draftButton.setOnClickListener(formatEvent);

        registerFocusListeners();

        selectedCategories = new ArrayList<>();
        mode = EditorMode.DEFAULT;

        setupCategoryList();

        setupLinkSpan();
        superscriptSpan = new SuperscriptSpan();
        setTitleLabel("*");
        setExplainLabel("*");


        // Measuring waits two seconds so the body editor has been laid out; until then
        // contentHeight stays 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentHeight = mEditorExplainMore.getMeasuredHeight();
            }
        }, 2000);

    }

    /**
     * Returns true only when the view's top and bottom both lie strictly inside the scroll view's
     * drawing rect. The screen height is read only for logging.
     */
    private boolean isViewFullyVisible(View view) {
        //height of phone
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int ScreenHeight = metrics.heightPixels;
        //visible bounds of the scrollView
        Rect scrollBounds = new Rect();
        scrollView.getDrawingRect(scrollBounds);

        //View Y
        float viewTop = view.getY();
        float viewBottom = view.getY() + view.getHeight();

        Logger.getInstance().logError(TAG,"ViewTop Position ==>" + view.getY() + " \n measuredHeight==>" + view.getMeasuredHeight() + " \n scollView Y==>" + scrollView.getScrollY() + " \n ScreenHeight==>" + ScreenHeight);


        if (scrollBounds.top < viewTop && scrollBounds.bottom > viewBottom) {
            return true;
        } else {
            return false;
        }

    }

    private void setupDecorationListener() {
        // Runs as the cursor moves in the body editor. It clears every flag and colour, then
        // re-marks each decoration the editor reports, so the buttons match the text under the
        // cursor.
        mEditorExplainMore.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {

            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                Logger.getInstance().logError(TAG, "onStateChangeListener Type=" + types.toString());
                resetFormats();
                numberButton.setTextColor(getResources().getColor(ColorRes.formatNormal));

                for (int i = 0; i < types.size(); i++) {
                    switch (types.get(i)) {
                        case BOLD:
                            isBoldSelected = true;
                            setTextColorBold(boldButton);

                            break;

                        case ITALIC:
                            isItalicSelected = true;
                            setTextColorBold(italicButton);
                            break;

                        case BLOCKQUOTE:
                            isQuoteSelected = true;
                            setTextColorBold(quoteButton);
                            break;

                        case UNORDEREDLIST:
                            isBulletSelected = true;
                            setTextColorBold(bulletButton);
                            break;

                        case ORDEREDLIST:
                            isNumberSelected = true;
                            setTextColorBold(numberButton);


                            break;


                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Superscripts the first asterisk in the label string and shrinks the first occurrence of
     * symbol to half size. The string must contain both characters, since a missing one makes
     * indexOf give -1 and setSpan rejects negative positions.
     */
    protected void setTitleLabel(String symbol) {
        String title = getString(R.string.parenting_lable_increase_title_order);

        titleLabelText = new SpannableStringBuilder(title);
        titleLabelText.setSpan(superscriptSpan, title.indexOf("*"), title.indexOf("*") + "*".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
        titleLabelText.setSpan(sizeSpan, title.indexOf(symbol), title.indexOf(symbol) + String.valueOf(symbol).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        explainLabel.setText(titleLabelText);
    }

    /**
     * Uses the same spans as setTitleLabel, applied to the explain-order string.
     */
    protected void setExplainLabel(String symbol) {
        String title = getString(R.string.parenting_lable_increase_explain_order);

        explainLabelText = new SpannableStringBuilder(title);
        explainLabelText.setSpan(superscriptSpan, title.indexOf("*"), title.indexOf("*") + "*".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
        explainLabelText.setSpan(sizeSpan, title.indexOf(symbol), title.indexOf(symbol) + String.valueOf(symbol).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleLabel.setText(explainLabelText);
    }


    /**
     * Focus alone also toggles the toolbar: it is hidden when the title gains focus and shown only
     * while the body has focus.
     */
    private void registerFocusListeners() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        mEditorTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.getInstance().logError(TAG, "Inside onFocusChange mEditorTitle==>" + hasFocus);
                if (hasFocus) {
                    formatToolbar.setVisibility(View.GONE);
                }
            }
        });


        mEditorExplainMore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.getInstance().logError(TAG, "Inside onFocusChange mEditorExplainMore==>" + hasFocus);
                if (hasFocus) {
                    formatToolbar.setVisibility(View.VISIBLE);
                } else {
                    formatToolbar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Handles the toolbar, category, publish and draft clicks. Format buttons act only while the
     * title editor lacks focus. Each one flips its flag and colour before sending the editor
     * command, so the colour shows the intended state.
     */
    class FormatClickListener implements View.OnClickListener {
        private Activity activity;

        FormatClickListener(Activity a) {
            activity = a;
        }


        @Override
        public void onClick(View view) {


            int id = view.getId();

            if (id == R.id.btn_image) {

                showImagePicker();
                // The toolbar is hidden while the picker sheet is open.
                formatToolbar.setVisibility(View.GONE);
            } else if (id == R.id.btn_bold) {

                if (!mEditorTitle.isFocused()) {

                    if (!isBoldSelected) {
                        isBoldSelected = true;
                        boldButton.setTextColor(activity.getResources().getColor(ColorRes.formatSelected));
                    } else {
                        isBoldSelected = false;
                        boldButton.setTextColor(getResources().getColor(ColorRes.formatNormal));

                    }
                    // setBold, setItalic, setBullets and setNumbers are sent in both directions of
                    // the toggle; only the quote uses separate set and clear commands.
                    mEditorExplainMore.setBold();
                }
            } else if (id == R.id.btn_italic) {

                if (!mEditorTitle.isFocused()) {


                    if (!isItalicSelected) {
                        isItalicSelected = true;
                        italicButton.setTextColor(activity.getResources().getColor(ColorRes.formatSelected));
                    } else {
                        isItalicSelected = false;
                        italicButton.setTextColor(getResources().getColor(ColorRes.formatNormal));
                    }

                    mEditorExplainMore.setItalic();
                }


            } else if (id == R.id.btn_quote) {
                if (!mEditorTitle.isFocused()) {


                    if (!isQuoteSelected) {
                        isQuoteSelected = true;
                        quoteButton.setTextColor(activity.getResources().getColor(ColorRes.formatSelected));
                        mEditorExplainMore.setBlockquote();
                    } else {
                        isQuoteSelected = false;
                        quoteButton.setTextColor(getResources().getColor(ColorRes.formatNormal));
                        mEditorExplainMore.clearBlockquote();
                    }

                }

            } else if (id == R.id.btn_bullet) {

                if (!mEditorTitle.isFocused()) {


                    if (!isBulletSelected) {
                        isBulletSelected = true;
                        bulletButton.setTextColor(activity.getResources().getColor(ColorRes.formatSelected));
                    } else {
                        isBulletSelected = false;
                        bulletButton.setTextColor(getResources().getColor(ColorRes.formatNormal));
                    }
                    mEditorExplainMore.setBullets();
                }

            } else if (id == R.id.btn_number) {

                if (!mEditorTitle.isFocused()) {


                    if (!isNumberSelected) {
                        isNumberSelected = true;
                        numberButton.setTextColor(activity.getResources().getColor(ColorRes.formatSelected));
                    } else {
                        isNumberSelected = false;
                        numberButton.setTextColor(getResources().getColor(ColorRes.formatNormal));
                    }

                    mEditorExplainMore.setNumbers();
                }

            } else if (id == R.id.layout_category) {

                AnalyticsEvents.trackBlogChooseCategory(analyticsScreen);

                Intent categoryIntent = new Intent(WriteYourBlogActivity.this, SelectCategoryForBlogActivity.class);
                // The current selection is passed so the picker opens with it checked; the result
                // comes back through onActivityResult with request code 100.
                categoryIntent.putExtra("PRE_SELECTED_DATA", selectedCategories);
                startActivityForResult(categoryIntent, 100);

            } else if (id == R.id.layout_publish) {
                // Publishing and saving need a signed-in user. Otherwise the profile screen starts
                // its login flow, given the name of the screen to return to.
                if (UserProfile.getInstance(context).isLoggedIn()) {
                    publish();
                } else {
                    String desiredScreen = getString(R.string.parenting_desired_screen_user_created_blog_publish);
                    IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.NOTIFICATION_LOGIN, desiredScreen, "", false);
                }

            } else if (id == R.id.tv_Save_Draft) {
                if (UserProfile.getInstance(context).isLoggedIn()) {
                    saveDraft();
                } else {
                    String desiredScreen = getString(R.string.parenting_desired_screen_user_created_blog_draft);
                    IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.NOTIFICATION_LOGIN, desiredScreen, "", false);
                }
            }
        }
    }

    /**
     * Shows the language choices in a three-column grid. Position 0 hides the help link text and
     * any other position shows it.
     */
    private void setupCategoryList() {
        RecyclerView categories = (RecyclerView) findViewById(R.id.rv_category);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        categories.setLayoutManager(layoutManager);

        categoryAdapter = new MenuAdapter(this, new MenuAdapter.SelectionListener() {
            @Override
            public void onItemSelected(int selectedPosition) {
                if (selectedPosition == 0) {
                    findViewById(R.id.rtv_category2).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.rtv_category2).setVisibility(View.VISIBLE);
                }
                selectedTab = selectedPosition;
            }
        });
        categories.setAdapter(categoryAdapter);
    }


    private void setupLinkSpan() {

        String linkMessage = getString(R.string.Parenting_key_write_blog_link_span_postArticle2);

        SpannableString ss = new SpannableString(linkMessage);
        // The whole string is one clickable span that opens the help page in the community web
        // view. It is drawn in the link colour without an underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                IntentUtils.openCommunityWebFromNotification(WriteYourBlogActivity.this, getString(R.string.parenting_write_help), helpUrl, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(ColorRes.linkText));
            }
        };
        ss.setSpan(clickableSpan, 0, linkMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = (TextView) findViewById(R.id.rtv_category2);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight means the pressed link shows no highlight colour.
        textView.setHighlightColor(Color.TRANSPARENT);
    }


    private void setupEditorListeners() {

        mEditorTitle.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {

            @Override
            public void onTextChange(String text) {
                // Title HTML is stored as is; the title editor gets no format tracking.
                titleHtml = text;
            }
        });

        mEditorExplainMore.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                try{


                Logger.getInstance().logError(TAG, "isViewFullyVisible==>" + isViewFullyVisible(mEditorExplainMore));

                explainMoreHtml = text;

                Logger.getInstance().logError(TAG, "TextChange explainMoreHtml==>" + explainMoreHtml);
                // An editor holding just <br> has been emptied. It is cleared, and bold or italic
                // is applied again if active so typing continues in that style; after that every
                // flag is reset.
                if (explainMoreHtml.equalsIgnoreCase("<br>")) {
                    Logger.getInstance().logError(TAG, "TextChange isBoldSlt==>" + isBoldSelected + "  isItalicSlt==>" + isItalicSelected);
                    mEditorExplainMore.setHtml("");

                    if (isBoldSelected) {
                        mEditorExplainMore.setBold();
                    }


                    if (isItalicSelected) {
                        mEditorExplainMore.setItalic();
                    }

                    resetFormats();
                }

                // Removing the image from the body frees the one-image slot.
                if (!text.contains("<img")) {
                    imageCount = 0;
                }

                String htmlString = "";
                String openingTag = "<";

                // Line breaks are dropped first so they do not end the run of trailing tags.
                if (text.contains("<br>")) {
                    text = text.replace("<br>", "");
                }

                // collect the closing tags at the end of the text
                if (text.contains(openingTag)) {
                    // Walks the pieces after each '<' from the end and keeps prepending closing
                    // tags until an opening tag or text appears. For example, '<b>hi</b></i>'
                    // splits into '', 'b>hi', '/b>', '/i>' and yields '</b></i>'.
                    String string[] = text.split("<");
                    for (int i = string.length - 1; i > 0; i--) {
                        if (string[i].startsWith("/")) {

                            char lastChar = string[i].charAt(string[i].length() - 1);

                            // A closing piece that does not end with '>' has text after its tag,
                            // so the run stops there.
                            if (lastChar == '>') {
                                htmlString = "<" + string[i] + htmlString;
                            } else {
                                break;
                            }

                        } else {
                            break;
                        }
                    }
                }
                Logger.getInstance().logError(TAG, "htmlString==>" + htmlString);

                String tempString;
                // If the run holds a blockquote close and the rest equals the last run, only the
                // quote state is set and the method returns early. With no blockquote close, the
                // quote is cleared.
                if (htmlString.contains("</blockquote>")) {
                    tempString = htmlString.replaceAll("</blockquote>", "");
                    if (previousTagString.equalsIgnoreCase(tempString)) {
                        isQuoteSelected = true;
                        setTextColorBold(quoteButton);
                        previousTagString = tempString;
                        return;

                    }
                } else {
                    isQuoteSelected = false;
                    setTextColorNormal(quoteButton);
                    tempString = htmlString;

                }

                Logger.getInstance().logError(TAG, "prevTagString==>" + previousTagString + " \n tempString==>" + tempString);
                // An unchanged run means the formatting at the cursor is unchanged, so the flags
                // are left as they are.
                if (previousTagString.equalsIgnoreCase(tempString)) {
                    return;
                } else {
                    previousTagString = htmlString;
                }

                // Each flag follows the presence of its closing tag in the run. List items count
                // only as '</li></ul>' or '</li></ol>', so the bullet and number states come from
                // the list that ends there.
                if (htmlString.contains("</b>")) {
                    isBoldSelected = true;
                    boldButton.setTextColor(getResources().getColor(ColorRes.formatSelected));
                } else {
                    isBoldSelected = false;
                    boldButton.setTextColor(getResources().getColor(ColorRes.formatNormal));
                }

                if (htmlString.contains("</i>")) {
                    isItalicSelected = true;
                    italicButton.setTextColor(getResources().getColor(ColorRes.formatSelected));
                } else {
                    isItalicSelected = false;
                    italicButton.setTextColor(getResources().getColor(ColorRes.formatNormal));
                }

                if (htmlString.contains("</li></ul>")) {
                    isBulletSelected = true;
                    bulletButton.setTextColor(getResources().getColor(ColorRes.formatSelected));
                } else {
                    isBulletSelected = false;
                    bulletButton.setTextColor(getResources().getColor(ColorRes.formatNormal));
                }

                if (htmlString.contains("</li></ol>")) {
                    isNumberSelected = true;
                    numberButton.setTextColor(getResources().getColor(ColorRes.formatSelected));
                } else {
                    isNumberSelected = false;
                    numberButton.setTextColor(getResources().getColor(ColorRes.formatNormal));
                }

                }catch(Exception e){
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Checks the network before validating. The plain-text title and description come from
     * Html.fromHtml, and the presenter also gets the raw HTML, the category arrays, the language
     * tab and the blog id, with type 'draft'.
     */
    private void saveDraft() {
        String title = Html.fromHtml(titleHtml).toString().trim();
        String description = Html.fromHtml(explainMoreHtml).toString().trim();

        AnalyticsEvents.trackBlogSaveDraft(analyticsScreen);

        if (AppUtils2.isNetworkAvailable(this)) {
            if (validateFields(true))    //validate fields start
            {
                Logger.getInstance().logError(TAG, " $$$ strSelectedCatNames :  " + selectedCatNames + "\n strSelectedSubCatNames :  " + selectedSubCatNames + " \n strSelectedCatIds  : " + selectedCatIds + " \n  strSelectedSubCatIds : " + selectedSubCatIds);
                FirebaseAnalyticsHelper.trackWriteForUsSaveDraft(context, categoryAdapter.getSelectedLabel(), title, selectedCatNames, selectedSubCatNames, selectedCatIds, selectedSubCatIds);
                blogPresenter.publishBlog(explainMoreHtml, titleHtml, "draft", catIdArray, subCatIdArray, catSubCatJson, selectedTab, blogId, title, description);
            }
        } else {
            DialogUtils.showSettingsDialog(this);
        }


    }


    /**
     * Same flow as saveDraft, but with the stricter word-count validation and type 'publish', sent
     * through publishBlogWithType.
     */
    private void publish() {
        String title = Html.fromHtml(titleHtml).toString().trim();
        String description = Html.fromHtml(explainMoreHtml).toString().trim();

        Logger.getInstance().logError(TAG, "makePublishRequest==>" + selectedCategories.toString());
        AnalyticsEvents.trackBlogPublish(analyticsScreen);
        if (AppUtils2.isNetworkAvailable(this)) {
            if (validateFields(false))    //validate fields start
            {
                FirebaseAnalyticsHelper.trackWriteForUsPublish(context, categoryAdapter.getSelectedLabel(), title, selectedCatNames, selectedSubCatNames, selectedCatIds, selectedSubCatIds);

                blogPresenter.publishBlogWithType(explainMoreHtml, titleHtml, "publish", catIdArray, subCatIdArray, catSubCatJson, selectedTab, blogId, title, description);
            }
        } else {
            DialogUtils.showSettingsDialog(this);

        }

    }

    /**
     * Returns true only when both fields pass. Drafts need non-blank text; publishing needs at
     * least 10 title words and 300 description words, as counted by splitWords. Both error views
     * are updated on every call, so earlier errors clear once fixed.
     */
    private boolean validateFields(boolean isDraft){
        boolean isPass = false;
        boolean isTitleValid = true;
        String title = Html.fromHtml(titleHtml).toString();
        String description = Html.fromHtml(explainMoreHtml).toString();

        Logger.getInstance().logError(TAG,"checkValidations==>"+title);
        if(isDraft){

            if (title.trim().length() == 0) {
                titleError.setText(getString(R.string.parenting_required_title));
                titleError.setVisibility(View.VISIBLE);
                isTitleValid = false;
            } else {
                titleError.setVisibility(View.INVISIBLE);
            }
            if (description.trim().length() == 0) {
                explainError.setText(getString(R.string.parenting_required_explain_more));
                explainError.setVisibility(View.VISIBLE);
            } else {
                explainError.setVisibility(View.INVISIBLE);
                // isPass can become true only in the branch where the description is valid, and
                // there it takes the title result.
                isPass = isTitleValid;
            }
        }else{
            ArrayList<String> listTitle = splitWords(title);
            ArrayList<String> listDescription = splitWords(description);
            if (listTitle.size() < 10) {
                titleError.setText(getString(R.string.parenting_required_min_title));
                titleError.setVisibility(View.VISIBLE);
                isTitleValid = false;
            } else {
                titleError.setVisibility(View.INVISIBLE);
            }
            // For example, a 12-word title with a 250-word description shows only the description
            // error, returns false and also shows the toast below.
            if (listDescription.size() < 300) {
                explainError.setText(getString(R.string.parenting_required_min_explain_more));
                explainError.setVisibility(View.VISIBLE);
            } else {
                explainError.setVisibility(View.INVISIBLE);
                isPass = isTitleValid;
            }
            if(listTitle.size() < 10 || listDescription.size()<300)
            {
                Toast.makeText(context,getString(R.string.required_error_message_for_word_count),Toast.LENGTH_LONG).show();
            }
        }
        return isPass;
    }



    /**
     * Clears every format flag and paints the five format buttons normal; the image button is left
     * alone.
     */
    private void resetFormats() {
        isImageSelected = false;
        isBoldSelected = false;
        isItalicSelected = false;
        isQuoteSelected = false;
        isBulletSelected = false;
        isNumberSelected = false;
        setTextColorNormal(boldButton);
        setTextColorNormal(italicButton);
        setTextColorNormal(quoteButton);
        setTextColorNormal(bulletButton);
        setTextColorNormal(numberButton);

    }

    public void setTextColorBold(TextView btn){
        btn.setTextColor(getResources().getColor(ColorRes.formatSelected));
    }

    public void setTextColorNormal(TextView btn){
        btn.setTextColor(getResources().getColor(ColorRes.formatNormal));
    }

    /**
     * Posted to run 100 ms later; position is the language taken from the loaded draft. Adapter
     * failures are only printed.
     */
    private void scrollToCategory(final int position){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    categoryAdapter.setSelectedPosition(position);
                    categoryAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);


    }

    /**
     * Adds the URL to the body editor with a localized alt text; a failure is only printed.
     */
    private void insertImage(String url) {
        try {
            mEditorExplainMore.insertImage(url, getString(R.string.parenting_blog_image_alt));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits on runs of non-word characters, and null or empty text gives an empty list. For
     * example, 'My first blog!' gives [My, first, blog].
     */
    private ArrayList<String> splitWords(String string){
        ArrayList<String> list = new ArrayList<>();
        if(string!=null && string.length() > 0){
            String[] words = string.split("\\W+");
            list = new ArrayList<>(Arrays.asList(words));
        }
        return list;
    }


    /**
     * Shows a bottom-anchored sheet with camera, gallery and cancel choices that cannot be
     * dismissed from outside. Their clicks go to this activity's onClick, which dismisses the
     * sheet.
     */
    public void showImagePicker() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_browse_layout, null);
        shareDialog = new MessageDialog2(context);
        shareDialog.setCustomView(headerView);
        shareDialog.setFooterVisible(false);
        shareDialog.setDismissible(false);

        RobotoTextView cam = (RobotoTextView) headerView.findViewById(R.id.rtv_cam_p);
        RobotoTextView gal = (RobotoTextView) headerView.findViewById(R.id.rtv_gal_p);
        RobotoTextView cancel = (RobotoTextView) headerView.findViewById(R.id.rtv_cancel_p);
        RobotoTextView title = (RobotoTextView) headerView.findViewById(R.id.rtv_title);

        title.setText(context.getResources().getString(R.string.choose_your_method));
        cam.setText(getString(R.string.parenting_camera));
        gal.setText(getString(R.string.parenting_import));
        cancel.setText(getString(R.string.parenting_cancel));

        cam.setOnClickListener(this);
        gal.setOnClickListener(this);
        cancel.setOnClickListener(this);

        shareDialog.getWindow().setBackgroundDrawableResource(CommonColorRes.dialogBackground);
        shareDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        shareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareDialog.show();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.rtv_cam_p) {
            shareDialog.dismiss();
            // When requestPermissions returns false, the camera opens straight away after a
            // network check. Otherwise the callback acts once the user answers.
            if (!permissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback()
                    {
                        @Override
                        public void onResult(boolean allGranted, String[] permissions) {
                            if (allGranted) {
                                // If all permissions were granted

                                if (AppUtils2.isNetworkAvailable(context)) {
                                    openCamera();
                                } else {
                                    DialogUtils.showSettingsDialog(context);
                                }

                            }


                        }

                        @Override
                        public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                            if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                                // One or more permissions were denied

                                if (isPermissionNeeded) {

                                    permissionHelper.showAppSettingsDialog();
                                } else {
                                    isPermissionNeeded = true;
                                }

                            }
                        }
                    },
                    PermissionHelper.getRequiredPermissions(),
                    requestCode,
                    true,
                    getResources().getString(R.string.permission_rationale_file_images),
                    getResources().getString(R.string.ask_again),
                    null,
                    "")) {

                if (AppUtils2.isNetworkAvailable(context)) {
                    openCamera();
                } else {
                    DialogUtils.showSettingsDialog(context);
                }

            }
        } else if (view.getId() == R.id.rtv_gal_p || view.getId() == R.id.rtv_title) {

            if (!permissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean allGranted, String[] permissions) {
                            // Unlike the camera path, a missing network here does nothing.
                            if (allGranted && AppUtils2.isNetworkAvailable(context)) {
                                // If all permissions were granted
                                pickFile();
                            }


                        }

                        @Override
                        public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
                            if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                                // One or more permissions were denied

                                if (isPermissionNeeded) {

                                    permissionHelper.showAppSettingsDialog();
                                } else {
                                    isPermissionNeeded = true;
                                }

                            }
                        }
                    },
                    PermissionHelper.getRequiredPermissions(),
                    requestCode,
                    true,
                    getResources().getString(R.string.permission_rationale_file_images),
                    getResources().getString(R.string.ask_again),
                    null,
                    "")) {
                if (AppUtils2.isNetworkAvailable(context)) {
                    pickFile();
                } else {
                    DialogUtils.showSettingsDialog(context);
                }

            }
            shareDialog.dismiss();
        } else if (view.getId() == R.id.rtv_cancel_p) {
            shareDialog.dismiss();
        }
    }


    private void openCamera() {
        if (imageCount > 0) {
            // only one image allowed
            Toast.makeText(this, getString(R.string.MaxImagesReached), Toast.LENGTH_SHORT).show();

            return;
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera picker starts only when some activity can handle an image-capture intent.
            if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {

                new CameraPicker(context, 1)
                        .setOnImageSelectedListener(new CameraPicker.OnImageSelectedListener() {
                            @Override
                            public void onImageSelected(Uri uri) {
                                if (AppUtils2.isNetworkAvailable(context)) {
                                    double fileSize = getFileSizeMb(uri);

                                    // Camera images may be up to 8 MB, more than the maxFileSizeMb
                                    // limit used for picked files.
                                    if (fileSize <= 8.0) {

                                        MediaAttachment item = new MediaAttachment();
                                        item.setTitle("Picture_" + imageCount + ".jpg");
                                        item.setFile(null);
                                        item.setUri(uri);
                                        // The count rises before the upload starts, so a second
                                        // pick is refused while this one is in flight.
                                        imageCount++;
                                        String imgPath = uri.getPath();
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // Bounds-only decoding reads the width and height without
                                        // loading pixels. The height goes into size and the width
                                        // into count.
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(new File(imgPath).getAbsolutePath(), options);
                                        item.setSize(options.outHeight);
                                        item.setCount(options.outWidth);
                                        addAttachment(item);
                                    } else {
                                        Toast.makeText(context, getString(R.string.maxULImageSizeAllowed), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    DialogUtils.showSettingsDialog(context);
                                }

                            }
                        })
                        .setImageName("Picture_" + imageCount)
                        .setSourceType(CommonColorRes.pickerTheme)
                        .start();
            }
        }
    }

    /**
     * Content URIs are resolved through their MIME type, other URIs through the path's suffix; a
     * path ending in '.png' gives 'png'. The result can be null when neither yields an extension.
     */
    public String getFileExtension(Uri uri) {
        ContentResolver cR = getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return uri.getScheme().equals(ContentResolver.SCHEME_CONTENT) ? mime.getExtensionFromMimeType(cR.getType(uri)) : MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
    }

    private void pickFile() {
        final FilePickerBuilder filePickerBuilder = new FilePickerBuilder(context, 0);
        filePickerBuilder.setPdfAllowed(false);
        filePickerBuilder.setListener(new FilePickerBuilder.OnPickListener() {
            @Override
            public void onPicked(Uri file) {
                if (file != null) {
                    // The name is the last path segment with any query removed.
                    String fileNameA = getFileName(file.toString());
                    Logger.getInstance().logError("####", "URI:  " + file);
                    MediaAttachment item = new MediaAttachment();
                    item.setUri(file);

                    // PDFs and images are counted and limited separately, one of each, each up to
                    // maxFileSizeMb.
                    if (fileNameA != null && getFileExtension(file) != null && getFileExtension(file).equalsIgnoreCase("pdf")) {


                            if(pdfCount>0){
                                Toast.makeText(WriteYourBlogActivity.this, getString(R.string.MaxPdfReached), Toast.LENGTH_SHORT).show();
                                return;
                            }

                        if (AppUtils2.isNetworkAvailable(context)) {
                            double fileSize = getFileSizeMb(file);
                            if (fileSize <= maxFileSizeMb) {
                                pdfCount = pdfCount + 1;
                                item.setTitle(fileNameA);
                                // Duration 0 starts the attachment with no progress; the upload
                                // listeners later raise it to 100.
                                item.setDuration(0);

                                addAttachment(item);

                            } else {
                                Toast.makeText(context, getString(R.string.maxULPdfSizeAllowed), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            DialogUtils.showSettingsDialog(context);
                        }
                    } else {
                        if(imageCount>0){

                            Toast.makeText(WriteYourBlogActivity.this, getString(R.string.MaxImagesReached), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (AppUtils2.isNetworkAvailable(context)) {
                            double fileSize = getFileSizeMb(file);

                            if (fileSize <= maxFileSizeMb) {
                                String imgPath = file.getPath();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(new File(imgPath).getAbsolutePath(), options);
                                item.setSize(options.outHeight);
                                item.setCount(options.outWidth);
                                Logger.getInstance().logDebug(TAG, "image width:" + options.outHeight);
                                Logger.getInstance().logDebug(TAG, "image height:" + options.outWidth);
                                imageCount++;
                                item.setTitle("picture.jpg");
                                item.setDuration(0);
                                addAttachment(item);
                            } else {
                                Toast.makeText(context, getString(R.string.maxULImageSizeAllowed), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            DialogUtils.showSettingsDialog(context);
                        }
                    }
                }
            }
        }).setRequestCode(CommonColorRes.pickerTheme).start();
    }


    /**
     * Copies the stream held in currentInputStream in 4 KB chunks into a fixed cache file named
     * attachment.pdf, replacing any earlier copy, and returns its absolute path. Both streams are
     * closed even when the copy fails.
     */
    public String copyStreamToFile(InputStream in) throws IOException {
        try {
            File outputFile = new File(this.getCacheDir(), "attachment.pdf");
            OutputStream out = new FileOutputStream(outputFile);

            try {
                byte[] buffer = new byte[4096];
                int bytesRead;

                while ((bytesRead = currentInputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }

                out.flush();
            } finally {
                out.close();
            }

            return outputFile.getAbsolutePath();
        } finally {
            currentInputStream.close();
        }
    }

    /**
     * Set by uploadAttachment just before copyStreamToFile, which reads it and closes it.
     */
    private InputStream currentInputStream;

    /**
     * Uploads one attachment, where index is its place in attachments. The local path comes from
     * the URI or, failing that, from a cache copy. S3ImageUploadTask is tried first, and its error
     * falls back to re-encoding the file through uploadImageFile.
     */
    private void uploadAttachment(MediaAttachment mediaItem2, int index) {
        showNetworkBanner();

        String filename;
        // Titles containing .jpg, as camera and gallery images get, force a .jpg name; others take
        // the URI's extension. For example: 'WriteYourBlogActivity_<millis>.pdf'.
        if (mediaItem2.getTitle().contains(".jpg")) {
            filename = fileNamePrefix + "_" + System.currentTimeMillis() + ".jpg";
            mediaItem2.setLabel(".jpg");
        } else {
            filename = fileNamePrefix + "_" + System.currentTimeMillis() + "." + getFileExtension(mediaItem2.getUri());
            mediaItem2.setLabel(getFileExtension(mediaItem2.getUri()));
        }


        Logger.getInstance().logError(TAG, "file name:" + filename);

        try {

            String filePath = MediaPathResolver.getPathFromUri(this, mediaItem2.getUri());

            if (filePath == null) {
                // fall back to copying the content stream into the cache
                currentInputStream = getContentResolver().openInputStream(mediaItem2.getUri());
                if (currentInputStream != null) {
                    filePath = copyStreamToFile(currentInputStream);
                }
            }

            if (filePath != null) {
                Logger.getInstance().logDebug(TAG, "file path:" + filePath);
                String finalFilePath = filePath;
                S3ImageUploadTask s3ImageUploadTask = new S3ImageUploadTask(true, false, filename, filePath, getApplicationContext(), new S3ImageUploadTask.UploadResultListener() {
                    @Override
                    public void onSuccess(String remoteUrl) {
                        Logger.getInstance().logError(TAG, "uploadImageToServer==>onUploadSuccess== " + remoteUrl);
                        Logger.getInstance().logDebug(TAG, "position in updat" + index);
                        // The subtitle takes the remote URL only while the index is still in the
                        // list.
                        if (attachments.size() > index) {
                            attachments.get(index).setSubtitle(remoteUrl);
                        }
                        hideNetworkBanner();
                        insertImage(remoteUrl);

                    }

                    @Override
                    public void onError(String errorMessage) {
                        Logger.getInstance().logError(TAG, "uploadImageToServer==>onUploadError==" + errorMessage);
                        Logger.getInstance().logDebug(TAG, "file path:" + finalFilePath);
                        // Falls back with the compress flag false to the bitmap route, whose
                        // callbacks remove the attachment if that upload fails too.
                        uploadImageFile(false, filename, finalFilePath, index);

                    }
                });

                s3ImageUploadTask.setProgressListener(new S3ImageUploadTask.ProgressCallback() {
                    @Override
                    public void onProgress(long progress) {
                        // Progress updates are posted to the main thread; the final 100 waits a
                        // second and the others a tenth of a second.
                        if (progress == 100) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    attachments.get(index).setDuration(progress);
                                }
                            },1000);
                        }else{
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    attachments.get(index).setDuration(progress);
                                }
                            },100);
                        }

                    }
                });

                // uploadTasks was created alongside attachments in addAttachment, the only caller
                // of this method.
                s3ImageUploadTask.executeOnDefault();
                uploadTasks.add(s3ImageUploadTask);

            } else {
                // Without a path nothing is uploaded and the image slot is freed, but the
                // attachment stays in the list.
                hideNetworkBanner();
                imageCount = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
            hideNetworkBanner();
            imageCount = 0;
        }

    }


    /**
     * Only non-PDF paths are decoded into a bitmap and passed to ImageLoadUtils.processBitmap. Its
     * ImageBytesCallback uploads the bytes or removes the attachment; a PDF path does nothing
     * here.
     */
    private void uploadImageFile(boolean isSmallSize, final String fileName, String originalPath, final int position) {

        Logger.getInstance().logDebug(TAG, "file name" + fileName);
        final String originalFilePath = originalPath;

        if (!originalFilePath.endsWith(".pdf")) {

            Bitmap avatarPreviewBitmap = BitmapFactory.decodeFile(originalFilePath);
            ImageLoadUtils.processBitmap(avatarPreviewBitmap, new ImageBytesCallback(WriteYourBlogActivity.this, position, isSmallSize, fileName));

        }
    }


    /**
     * Returns decimal megabytes: content URIs use the stream's available() count and file URIs use
     * the file length, so 2,500,000 bytes gives 2.5. Any other scheme or a failed read returns 0,
     * which passes every size limit.
     */
    private double getFileSizeMb(Uri file) {
        double bytes = 0;
        // Get length of file in bytes
        String scheme = file.getScheme();
        System.out.println("Scheme type " + scheme);
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            //Here is the case when the uri prefix is 'content://'

            try (InputStream fileInputStream = getApplicationContext().getContentResolver().openInputStream(file)) {
                long fileSizeB = fileInputStream.available();

                bytes = fileSizeB;
            } catch (Exception e) {
                e.printStackTrace();
                bytes = 0;
            }

        } else if (scheme.equals("file")) {
            //Here is the case when the uri prefix is 'file://'
            final File finalFile;
            String fPath = MediaPathResolver.getPathFromUri(this, file);

            try {
                finalFile = new File(fPath);
                long fileSizeB = finalFile.length();
                bytes = fileSizeB;

            } catch (Exception e) {
                e.printStackTrace();
                bytes = 0;
            }

        }
        System.out.println("File size in bytes" + bytes);

        if (bytes != 0) {
            double finalBytes = bytes;
            double finalKB = finalBytes / 1000;
            double finalMB = finalKB / 1000;
            Logger.getInstance().logDebug(TAG, "double:" + finalMB);
            return finalMB;
        }
        return 0;
    }

    /**
     * Appends the item and uploads it at its new last index; both lists are created here on first
     * use.
     */
    private void addAttachment(MediaAttachment mediaItem2) {

        if (attachments == null) {
            attachments = new ArrayList<>();
            uploadTasks = new ArrayList<>();

        }
        attachments.add(mediaItem2);
        uploadAttachment(mediaItem2, attachments.size() - 1);


    }


    /**
     * Keeps what follows the last path separator after dropping the query, so '/docs/a.pdf?x=1'
     * gives 'a.pdf'. Null or empty input gives an empty string, and a '?' at index 0 is kept.
     */
    public static String getFileName(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }

        //Remove params from url
        int index = s.lastIndexOf("?");
        if (index > 0) {
            s = s.substring(0, index);
        }

        //Get file name
        index = s.lastIndexOf(File.separatorChar);
        if (index >= 0) {
            s = s.substring(index + 1);
        }
        return s;
    }

    /**
     * Rebuilds every category output from selectedCategories: the id arrays, the nested JSON of
     * categories with their subCatList, the comma-joined names and ids for analytics, and the HTML
     * summary. For example, A with subs x, y and B with sub z give names 'A,B', sub names 'x,y,z'
     * and the lines 'A > x, y' and 'B > z'.
     */
    public void buildCategoryJson() {
        ArrayList<String> strComp = new ArrayList<String>();

        selectedCatNames = "";
        selectedCatIds = "";
        selectedSubCatNames = "";
        selectedSubCatIds = "";
        catSubCatJson = new JSONArray();
        catIdArray = new JSONArray();
        subCatIdArray = new JSONArray();
        try {
            //for loop for Category Level 0 Name and Id
            for (int i = 0; i < selectedCategories.size(); i++) {
                JSONObject categoryObj = new JSONObject();
                categoryObj.put("catId", selectedCategories.get(i).getCatId());
                categoryObj.put("catName", selectedCategories.get(i).getCatName());

                if (selectedCatNames.length() == 0)
                    selectedCatNames = selectedCategories.get(i).getCatName();
                else
                    selectedCatNames = selectedCatNames + "," + selectedCategories.get(i).getCatName();

                if (selectedCatIds.length() == 0)
                    selectedCatIds = selectedCategories.get(i).getCatId();
                else
                    selectedCatIds = selectedCatIds + "," + selectedCategories.get(i).getCatId();

                JSONArray subArray = new JSONArray();
                catIdArray.put(selectedCategories.get(i).getCatId());
                //for loop for subcategories within each category
                ArrayList<BlogCatSelectModel> subCategories = selectedCategories.get(i).getSubCategories();
                String strSubCatNames = "";
                for (int j = 0; j < subCategories.size(); j++) {

                    subCatIdArray.put(subCategories.get(j).getCatId());

                    strSubCatNames = strSubCatNames + subCategories.get(j).getCatName() + ", ";

                    JSONObject subCatObj = new JSONObject();
                    subCatObj.put("catId", subCategories.get(j).getCatId());
                    subCatObj.put("catName", subCategories.get(j).getCatName());
                    subArray.put(subCatObj);

                    if (selectedSubCatNames.length() == 0)
                        selectedSubCatNames = subCategories.get(j).getCatName();
                    else
                        selectedSubCatNames = selectedSubCatNames + "," + subCategories.get(j).getCatName();

                    if (selectedSubCatIds.length() == 0)
                        selectedSubCatIds = subCategories.get(j).getCatId();
                    else
                        selectedSubCatIds = selectedSubCatIds + "," + subCategories.get(j).getCatId();


                }

                // Drops the trailing ', ' left by the loop, turning 'x, y, ' into 'x, y'.
                if (strSubCatNames.contains(",")) {
                    strSubCatNames = strSubCatNames.substring(0, strSubCatNames.length() - 2);
                }

                Logger.getInstance().logError(TAG, "CatName ==>" + selectedCategories.get(i).getCatName());
                // Every line but the last, including a lone first one, is wrapped in a paragraph
                // with zero line height.
                if (i == 0) {
                    String extraString = "<p style=\"line-height:0.0\"><b>" + selectedCategories.get(i).getCatName() + "</b> > " + strSubCatNames + "</p>";
                    strComp.add(extraString);
                } else if (i == selectedCategories.size() - 1) {

                    String extraString = "<b>" + selectedCategories.get(i).getCatName() + "</b> > " + strSubCatNames + "";
                    strComp.add(extraString);
                } else {

                    String extraString = "<p style=\"line-height:0.0\"><b>" + selectedCategories.get(i).getCatName() + "</b> > " + strSubCatNames + "</p>";
                    strComp.add(extraString);
                }


                categoryObj.put("subCatList", subArray);

                catSubCatJson.put(categoryObj);
            }


            LinearLayout layoutCategorySelected = (LinearLayout) findViewById(R.id.layout_category_selected);


            // An empty selection hides the summary. Otherwise the lines are joined with spaces and
            // rendered from HTML.
            if (strComp.size() > 0) {
                layoutCategorySelected.setVisibility(View.VISIBLE);
                RobotoTextView txtComp = (RobotoTextView) findViewById(R.id.txtComponents);
                String s = "";
                for (int i = 0; i < strComp.size(); i++) {
                    if (i > strComp.size() - 1)
                        s = s + strComp.get(i);
                    else
                        s = s + strComp.get(i) + " ";
                }
                txtComp.setText(Html.fromHtml(s));

            } else {
                layoutCategorySelected.setVisibility(View.GONE);

            }

            Logger.getInstance().logError(TAG, "getSelectedCatSubCat==>catsubcatjson==>" + catSubCatJson.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is read as a returned selection; a failure while reading it resets
        // the selection to an empty list.
        if (resultCode == 100) {
            try {
                selectedCategories = (ArrayList<BlogCatSelectModel>) data.getSerializableExtra("PRE_SELECTED_DATA");
                buildCategoryJson();
            } catch (Exception e) {
                e.printStackTrace();
                selectedCategories = new ArrayList<>();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Any text in either editor asks for confirmation before leaving: Yes finishes and Cancel
        // stays on the screen.
        if(titleHtml != null && titleHtml.length() > 0 || explainMoreHtml !=null && explainMoreHtml.length() >0){
            DialogUtils.showConfirmDialog(this, getResources().getString(R.string.message_string), getResources().getString(R.string.yes_string), getResources().getString(R.string.parenting_cancel), new DialogUtils.DialogCallback() {
                @Override
                public void onPositive() {
                    WriteYourBlogActivity.this.finish();
                }

                @Override
                public void onNegative() {

                }
            });
        }else{
            super.onBackPressed();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionHelper can call the onResult or onDenied callback given in
        // onClick.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
