/*
 * Shows a memory image in a borderless dialog with a row of share buttons, and reports the user's
 * choice through ShareDialogListener. newInstance keeps the context and listener in fields and
 * puts every other value into the arguments Bundle, which onCreateView reads back. onCreateView
 * then picks a layout container and a target ImageView from the upload mode, loads the image, and
 * routes all five buttons to onClick. onClick builds a ShareModel and a MemoriesModel preview,
 * closes the dialog and calls onShare. The notifyCancel flag makes sure a click reports onShare
 * only, while back or an outside touch reports onCancel.
 */
package eltalia.parenting.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.load.DecodeFormat;
import app.birthday.ImageLoadUtils;
import app.config.ApiEndpoints;
import app.config.UserProfile;
import app.images.Images;
import app.log.Logger;
import app.memories.MemoriesModel;
import app.model3.ShareModel;
import res.R;

import eltalia.parenting.app.memories.uploadphoto.ActivityMemoriesUploadPhoto.UploadMode;

import java.io.File;

public class CommunityProfileImageDialog extends DialogFragment implements ImageLoadUtils.ImageLoadCallback, View.OnClickListener {

    private ShareDialogListener listener;
    private Context context;

    private final String logTag = "CommunityProfileImageDialogFragment";
    private String imageUrl = "", postId = "", shareText = "", imageUri, caption, bumpieWeek = "", creatorDescription = "", imageWidth, imageHeight = "";
    /**
     * Set to false by onClick just before it cancels the dialog, so the following onCancel skips
     * listener.onCancel. onCancel then sets it back to true, so later back presses or outside
     * touches report a cancel again.
     */
    boolean notifyCancel = true;

    /**
     * Derived from moduleOption in onCreateView: MILESTONE sets isMilestone and FACE_A_DAY sets
     * isDraveRen. Either one selects the special container and the memoryImage view.
     */
    private Boolean isMilestone = false, isDraveRen = false;
    private UploadMode moduleOption;


    /**
     * Context and listener are kept in fields, not in the arguments; every other value goes into
     * the Bundle and is read back in onCreateView. Images load with the context the dialog is
     * attached to.
     */
    public static CommunityProfileImageDialog newInstance(@NonNull Context context, String memoryImageUrl, @NonNull String memoryPostId, @NonNull String memoryPostShareText, @Nullable String imageUri, String memoryPostImageCaption, @NonNull String creatorDescription, String memoryPostImageWidth, String memoryPostImageHeight, String bumpieWeek, UploadMode moduleOption, ShareDialogListener shareDialogListener) {
        CommunityProfileImageDialog imageDialogFragment = new CommunityProfileImageDialog();
        imageDialogFragment.context = context;
        imageDialogFragment.listener = shareDialogListener;
        Bundle args = new Bundle();
        // Keys here must match the getString and getSerializable calls in onCreateView, or the
        // value reads back as null.
        args.putString("MEMORY_IMAGE_URL", memoryImageUrl);
        args.putString("MEMORY_POST_ID", memoryPostId);
        args.putString("MEMORY_POST_SHARE_TEXT", memoryPostShareText);
        args.putString("MEMORY_POST_IMAGE_URI", imageUri);
        args.putString("MEMORY_POST_CAPTION", memoryPostImageCaption);
        args.putString("MEMORY_CREATOR_DESCRIPTION", creatorDescription);
        args.putString("MEMORY_POST_IMG_WIDTH", memoryPostImageWidth);
        args.putString("MEMORY_POST_IMG_HEIGHT", memoryPostImageHeight);
        args.putString("BUMPIE_WEEK", bumpieWeek);
        args.putSerializable("MODULE_OPTION", moduleOption);
        imageDialogFragment.setArguments(args);
        return imageDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the system (a rotation or a restored process), it has no listener to
        // report a share or cancel to, so it closes.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public void onLoadFailure() {
        Logger.getInstance().logError(logTag, "Memory Load onImageDownloadFailure" + imageUrl);
    }

    @Override
    public void onLoadSuccess() {
        Logger.getInstance().logError(logTag, "Memory Load onImageDownloadSuccessFromGlide" + imageUrl);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A click on any button, including the cancel text, reaches this method with the flag
        // cleared, so the listener gets onShare instead of onCancel.
        if (notifyCancel) {
            listener.onCancel();
        }
        notifyCancel = true;
    }

    @Override
    public void onClick(View v) {
        String packageName = "";
        String sharerType = "";

        // The share text is the caption text, a newline, then the memory's share URL from
        // ApiEndpoints. For example, shareText "Hi" gives "Hi\n" followed by the URL for postId
        // and imageUrl.
        ShareModel shareModelObj = new ShareModel(7, shareText + "\n" + ApiEndpoints.getInstance().shareUrlForMemory(postId, imageUrl), imageUrl);
        shareModelObj.setExtraText(shareText);
        shareModelObj.setMemoryPostId(postId);
        shareModelObj.setMemoryPostImageUrl(imageUrl);
        shareModelObj.setImageUri(imageUri);

        // Only BUMPIE adds a caption, image URL and week label, so bumpieWeek "12" becomes "Week
        // 12". FACE_A_DAY only sets its flag, and other modes add nothing.
        if (moduleOption == UploadMode.BUMPIE) {
            shareModelObj.setFromMyBumpie(true);
            shareModelObj.setComment(caption);
            shareModelObj.setImageUrl(imageUrl);
            shareModelObj.setWeek("Week " + bumpieWeek);
        } else if (moduleOption == UploadMode.FACE_A_DAY) {
            shareModelObj.setFromDraveRen(true);
        }

        UserProfile objUserDetails = UserProfile.getInstance();
        // A preview of the post as it will appear, filled from the signed-in user's profile plus
        // the caption and image values from the arguments. It uses the fixed text "New Memory" in
        // place of a timestamp.
        MemoriesModel objMemoriesModel = new MemoriesModel();
        objMemoriesModel.setPostGivenByType(objUserDetails.getGender());
        objMemoriesModel.setPostGivenByProfileImageUrl(objUserDetails.getUserPhoto());
        objMemoriesModel.setPostGivenByName(objUserDetails.getFullName());
        objMemoriesModel.setPostGivenByProfileDesc(creatorDescription);
        objMemoriesModel.setPostDateTime("New Memory");
        objMemoriesModel.setPostText(caption);
        objMemoriesModel.setImageWidth(imageWidth);
        objMemoriesModel.setImageHeight(imageHeight);
        objMemoriesModel.setPostImageUrl(imageUrl);

        // The cancel button leaves sharer type and package empty
        int id = v.getId();
        // Each share icon sets the target app's package name and a sharer type label, and the
        // listener receives both unchanged.
        if (id == R.id.iv_facebook_share) {
            packageName = "com.facebook.katana";
            sharerType = "facebook";
        } else if (id == R.id.iv_twitter_share) {
            packageName = "com.twitter.android";
            sharerType = "twitter";
        } else if (id == R.id.iv_whatsapp_share) {
            packageName = "com.whatsapp";
            sharerType = "whatsapp";
        } else if (id == R.id.tv_googleplus_share) {
            packageName = "com.google.android.apps.plus";
            sharerType = "google+";
        }

        // The flag must be cleared before cancel(), because cancel() leads to onCancel. The
        // listener then gets the models through onShare after the dialog is closed.
        notifyCancel = false;
        getDialog().cancel();
        listener.onShare(objMemoriesModel, shareModelObj, sharerType, packageName);
    }

    /**
     * Exactly one of these is visible. Milestone and face-a-day posts use specialContainer, and
     * every other mode uses defaultContainer.
     */
    private FrameLayout defaultContainer, specialContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which is why
        // this runs first in onCreateView. The transparent background lets the layout's own shape
        // show instead of the default dialog frame.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.sharemymemories, container);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        ImageView imgUserMemory = view.findViewById(R.id.imgUserMemory);
        ImageView memoryImage = view.findViewById(R.id.imgMemory);

        TextView tvCancel = view.findViewById(R.id.ll_cancel);
        ImageView ivfacebook = view.findViewById(R.id.iv_facebook_share);
        ImageView iVTwitter = view.findViewById(R.id.iv_twitter_share);
        ImageView ivWhatsapp = view.findViewById(R.id.iv_whatsapp_share);
        ImageView ivGoogle = view.findViewById(R.id.tv_googleplus_share);
        defaultContainer = view.findViewById(R.id.defaultContainer);
        specialContainer = view.findViewById(R.id.specialContainer);

        // With no arguments, the fields keep their initial values and the layout's default
        // visibility is left as is. Because isMilestone and isDraveRen stay false, the image goes
        // to imgUserMemory.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("MEMORY_IMAGE_URL");
            postId = getArguments().getString("MEMORY_POST_ID");
            shareText = getArguments().getString("MEMORY_POST_SHARE_TEXT");
            imageUri = getArguments().getString("MEMORY_POST_IMAGE_URI");
            caption = getArguments().getString("MEMORY_POST_CAPTION");
            creatorDescription = getArguments().getString("MEMORY_CREATOR_DESCRIPTION");
            imageWidth = getArguments().getString("MEMORY_POST_IMG_WIDTH");
            imageHeight = getArguments().getString("MEMORY_POST_IMG_HEIGHT");
            bumpieWeek = getArguments().getString("BUMPIE_WEEK");
            moduleOption = (UploadMode) getArguments().getSerializable("MODULE_OPTION");

            if (moduleOption == UploadMode.MILESTONE) {
                isMilestone = true;
            } else {
                isMilestone = false;
            }

            if (moduleOption == UploadMode.FACE_A_DAY) {
                isDraveRen = true;
            } else {
                isDraveRen = false;
            }

            try {
                if (isMilestone || isDraveRen) {
                    defaultContainer.setVisibility(View.GONE);
                    specialContainer.setVisibility(View.VISIBLE);
                } else {
                    defaultContainer.setVisibility(View.VISIBLE);
                    specialContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int defaultImageResource = R.drawable.memories_default_icon;

        Logger.getInstance().logError(logTag, "userImageUrl: " + imageUrl);
        Logger.getInstance().logError(logTag, "memoryPostId: " + postId);
        Logger.getInstance().logError(logTag, "memoryPostShareText: " + shareText);
        Logger.getInstance().logError(logTag, "fileUriString: " + imageUri);

        // A local file takes precedence over the remote image URL
        if (imageUri != null && imageUri.trim().length() > 0) {
            String fileNamePath = imageUri.replace("file://", "");

            // The target view follows the container choice made above: special modes load into
            // memoryImage, and the rest load into imgUserMemory.
            if (isMilestone || isDraveRen) {
                Images
                        .with(getContext())
                        .asBitmap()
                        .load(Uri.fromFile(new File(fileNamePath)))
                        .override(memoryImage.getWidth(), memoryImage.getHeight())
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(defaultImageResource)
                        .into(memoryImage);
            } else {
                Images
                        .with(getContext())
                        .asBitmap()
                        .load(Uri.fromFile(new File(fileNamePath)))
                        .override(memoryImage.getWidth(), memoryImage.getHeight())
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(defaultImageResource)
                        .into(imgUserMemory);
            }
        } else {
            // A remote image loads through ImageLoadUtils with this dialog as the callback, so
            // onLoadSuccess or onLoadFailure logs the outcome. When both the URI and the URL are
            // empty, no image is loaded.
            if (imageUrl != null && imageUrl.trim().length() > 0) {
                if (isMilestone || isDraveRen) {
                    ImageLoadUtils.loadImageCached(imageUrl, memoryImage, defaultImageResource, logTag, this);
                } else {
                    ImageLoadUtils.loadImageCached(imageUrl, imgUserMemory, defaultImageResource, logTag, this);
                }

            }

        }

        // All five views share the single onClick handler, which tells them apart by view id.
        tvCancel.setOnClickListener(this);
        ivfacebook.setOnClickListener(this);
        iVTwitter.setOnClickListener(this);
        ivWhatsapp.setOnClickListener(this);
        ivGoogle.setOnClickListener(this);

        return view;
    }

    /**
     * Implemented by the caller passed to newInstance. onCancel fires only for dismissals that do
     * not come from a button, and onShare fires for every button, with empty sharer type and
     * package for the cancel text.
     */
    public interface ShareDialogListener {
        void onCancel();

        void onShare(MemoriesModel memoriesModel, ShareModel shareModel, String sharerType, String packageName);
    }
}
