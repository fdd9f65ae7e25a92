/*
 * Shows one image, whose URL arrives through the fragment arguments, in a dialog with no title bar
 * and a transparent background that closes on back or on a tap outside. While ImageLoadUtils loads
 * the image, a circular progress bar is shown, and the fragment itself receives the loader's
 * success or failure callback and hides the bar. The progressBar field is set in onCreateView and
 * then used by both callbacks, so the view must exist before either callback fires. onResume then
 * sizes the window to its content and centres it.
 */
package app.dialog2;

import app.birthday.ImageLoadUtils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.LayoutRes;

public  class ImageDialogFragment extends DialogFragment implements ImageLoadUtils.ImageLoadCallback {

    private Context context;

    private CircularProgressBar progressBar;

    /**
     * The URL goes into the arguments Bundle so it survives the fragment being recreated, unlike
     * the context field, which is only set on this path.
     */
    public static ImageDialogFragment newInstance(Context context, String urlImage) {
        ImageDialogFragment dialog2 = new ImageDialogFragment();
        dialog2.context = context;
        Bundle args = new Bundle();
        // This key must match the one read back in onCreateView.
        args.putString("imageurl", urlImage);
        dialog2.setArguments(args);
        return dialog2;
    }


    /**
     * The bar is only hidden; nothing else changes on failure, so the image view keeps what the
     * loader last gave it.
     */
    @Override
    public void onLoadFailure() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess() {
        try {
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the window gets its content, so this call
        // comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        View v = inflater.inflate(LayoutRes.dialog_image, container);

        // Both flags let the user dismiss the dialog, with the back key or a touch outside its
        // bounds.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);


        ImageView ivPhoto = v.findViewById(ViewIds.iv_photo);
        TextView tvName = v.findViewById(ViewIds.tv_name);
        TextView tvDob = v.findViewById(ViewIds.tv_dob);

        progressBar = (CircularProgressBar) v.findViewById(ViewIds.progress_bar);
        String url = getArguments().getString("imageurl");

        // The placeholder drawable is handed to the loader along with the URL.
        int resImage = DrawableIds.placeholder;

        // Any exception from starting the load is dropped here, and the view is still returned.
        try {
            // A null URL, or one that is blank after trimming (for example "   ", which has length
            // 0), skips loading entirely, so neither callback runs and the bar keeps its state
            // from the layout.
            if (url != null && url.trim().length() > 0) {
                progressBar.setVisibility(View.VISIBLE);
                // The string argument is passed as a tag, and this fragment as the callback that
                // later hides the bar.
                ImageLoadUtils.loadImageWithListener(url, ivPhoto, resImage, "ImageDialogFragment", this);
            }
        } catch (Exception e) {
        }


        return v;
    }


    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // the context field is lost when the fragment is recreated
        int width = (context != null ? context : requireContext()).getResources().getDisplayMetrics().widthPixels;
        // WRAP_CONTENT on both axes makes the dialog take the size of the inflated layout; the
        // setLayout and setGravity changes are applied before super.onResume.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }


}
