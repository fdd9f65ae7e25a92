/*
 * Shows one image from a URL in a dialog, with a circular progress bar while it loads. newInstance
 * stores the URL in the fragment arguments, and onCreateView reads it back and starts a cached
 * load, passing the fragment itself as the callback. onLoadSuccess and onLoadFailure hide the bar
 * once the load ends. onResume sets the window to wrap its content and centers it before calling
 * super.
 */
package eltalia.parenting.app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.birthday.ImageLoadUtils;
import resources.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class VaccinationTagImageDialogFragment extends DialogFragment implements ImageLoadUtils.ImageLoadCallback {

    /**
     * Sent to the image loader with each request.
     */
    private final String TAG = "VaccinationTagImageDialogFragment";
    private Context context;
    private CircularProgressBar progressBar;

    public static VaccinationTagImageDialogFragment newInstance(Context context, String imageUrl) {
        VaccinationTagImageDialogFragment f = new VaccinationTagImageDialogFragment();
        // Kept in a field only; onResume reads display metrics from the attached context, which a
        // dialog that the system recreates also has.
        f.context = context;
        Bundle args = new Bundle();
        // The key must match the one read back in onCreateView.
        args.putString("imageurl", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onLoadFailure() {
        // progressBar is assigned in onCreateView, so these callbacks rely on the view having been
        // created first.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess() {
        // Both paths hide the bar, so the spinner ends up hidden even if the first call throws.
        try {

            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // A window feature has to be requested before the dialog's content is set, which is why
        // this comes before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = layoutInflater.inflate(R.layout.dialog_vaccination_image, viewGroup);

        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        final ImageView tagImage = (ImageView) rootView.findViewById(R.id.ivTagImage);
        TextView txtTagName = (TextView) rootView.findViewById(R.id.txt_dialogTagName);
        TextView txtTagTitle = (TextView) rootView.findViewById(R.id.txt_dialogTagTitle);
        progressBar = (CircularProgressBar) rootView.findViewById(R.id.cpb_tagLoader);

        String imageUrl = getArguments().getString("imageurl");
        int resId = R.drawable.image_placeholder;

        // Any exception from starting the load is swallowed, so the dialog still opens and shows
        // only its layout.
        try {

            // For a null, empty or blank URL such as "  " (trimmed length 0), no load starts and
            // the progress bar keeps whatever visibility the layout gives it.
            if (imageUrl != null && imageUrl.trim().length() > 0) {
                progressBar.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageCached(imageUrl, tagImage, resId, TAG, this);
            }

        } catch (Exception e) {

        }

        return rootView;

    }

    @Override
    public void onResume() {

        Window window = getDialog().getWindow();
        Point size = new Point();

        WindowManager manager = window.getWindowManager();
        manager.getDefaultDisplay().getSize(size);

        int screenWidth = requireContext().getResources().getDisplayMetrics().widthPixels;

        // Applied on every resume, so the dialog always wraps its content and stays centered.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        super.onResume();
    }
}
