/*
 * Shows a user's profile picture, name and description in an untitled dialog with a transparent
 * window background, centered and sized to its content, that closes on back or on an outside tap.
 * newInstance packs the strings into the arguments Bundle. onCreateView picks a gender placeholder
 * and starts a cached image load, and the two ImageLoadCallback methods hide the spinner when that
 * load ends either way.
 */
package eltalia.parenting.app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.birthday.ImageLoadUtils;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;

public class CommunityProfileImageDialogFragment extends DialogFragment implements ImageLoadUtils.ImageLoadCallback {
    private final String logTag = "CommunityProfileImageDialogFragment";

    private Context context;
    /**
     * Made visible only when a load starts and hidden by onLoadFailure or onLoadSuccess, so
     * onCreateView must have run before either callback.
     */
    private CircularProgressBar progressBar;

    /**
     * userGender must not be null, because onCreateView calls equalsIgnoreCase on it. context is
     * held in a field, not in the Bundle; onResume reads the attached context instead, which a
     * dialog that the system recreates also has.
     */
    public static CommunityProfileImageDialogFragment newInstance(Context context, String imageUrl, String username, String userDesc, String userGender) {
        CommunityProfileImageDialogFragment communityProfileFragment = new CommunityProfileImageDialogFragment();
        communityProfileFragment.context = context;
        Bundle args = new Bundle();
        args.putString("imageurl", imageUrl);
        args.putString("username", username);
        args.putString("userdesc", userDesc);
        args.putString("userGender", userGender);

        communityProfileFragment.setArguments(args);
        return communityProfileFragment;
    }

    @Override
    public void onLoadFailure() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess() {
        try {
            progressBar.setVisibility(View.GONE);
        } catch (Exception ee) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must be called before the dialog's content is set, which DialogFragment
        // does after onCreateView returns, so it comes first here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(LayoutRes.dialog_community_profile_image, container);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        ImageView imageView = (ImageView) view.findViewById(ViewIds.iv_profile_image);
        TextView txtTitle = (TextView) view.findViewById(ViewIds.tv_user_name);
        TextView txtDescription = (TextView) view.findViewById(ViewIds.tv_user_description);

        progressBar = (CircularProgressBar) view.findViewById(ViewIds.progress_bar);

        String imageUrl = getArguments().getString("imageurl");
        String name = getArguments().getString("username");
        String description = getArguments().getString("userdesc");
        String gender = getArguments().getString("userGender");

        // Gender is matched ignoring case: "MALE" or "male" gives the male placeholder, "Female"
        // gives the female one, and any other value keeps the generic placeholder.
        int placeholderImage = DrawableIds.profile_placeholder;
        if (gender.equalsIgnoreCase("Male")) {
            placeholderImage = DrawableIds.profile_placeholder_male;
        } else if (gender.equalsIgnoreCase("Female")) {
            placeholderImage = DrawableIds.profile_placeholder_female;
        }


        // Any exception while starting the load or setting the text is swallowed, so the dialog
        // still opens, possibly with blank fields.
        try {
            // A null, empty or whitespace-only URL starts no load, so the spinner is not made
            // visible and the loader never applies the placeholder.
            if (imageUrl != null && imageUrl.trim().length() > 0) {
                progressBar.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageCached(imageUrl, imageView, placeholderImage, logTag, this);
            }
            txtTitle.setText(name);

            txtDescription.setText(description);
        } catch (Exception e) {

        }

        return view;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = requireContext().getResources().getDisplayMetrics().widthPixels;
        // On each resume the window is reset to wrap its content and is centered on screen, before
        // super.onResume runs.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }
}
