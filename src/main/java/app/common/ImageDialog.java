/*
 * Shows an image in a full-screen dialog whose positive and negative buttons report an item
 * position back to a listener and then close it. The constructor builds the whole dialog,
 * inflating the layout and wiring all four buttons to this object as the click handler, so show()
 * can be called right after construction. onClick then routes each click by its view id.
 */
package app.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.model3.ImageModel;
import app.resource.ColorRes;
import app.resource.DrawableRes;
import app.resource.LayoutRes;
import app.resource.ViewIds;
import app.widget.MessageDialog2;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

public class ImageDialog implements View.OnClickListener {

    private final String TAG = "DialogImageOSR";
    private final ActionListener listener;
    /**
     * Passed back unchanged on positive and negative clicks, so the caller can tell which item the
     * dialog was opened for.
     */
    private final int position;
    private final ImageModel imageData;
    private final Context context;
    private MessageDialog2 dialog;
    private ImageView imageView;
    private RobotoTextView positiveButton;
    private RobotoTextView negativeButton;
    private RobotoTextView closeButton;
    private TextView cancelView;

    public ImageDialog(final Context context, final int position, final ImageModel imageData, final ActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.position = position;
        this.imageData = imageData;
        setupViews();
    }

    //SETUP VIEWS----------------------------
    public void setupViews() {
        View customLayoutUI = LayoutInflater.from(context).inflate(LayoutRes.layoutImageDialog, null);
        dialog = new MessageDialog2(context);
        dialog.setCustomView(customLayoutUI);
        dialog.setFooterVisible(Boolean.FALSE);
        dialog.setDismissible(false);
        positiveButton = (RobotoTextView) customLayoutUI.findViewById(ViewIds.viewIdImageDialogPositiveButton);
        negativeButton = (RobotoTextView) customLayoutUI.findViewById(ViewIds.viewIdImageDialogNegativeButton);
        closeButton = (RobotoTextView) customLayoutUI.findViewById(ViewIds.viewIdImageDialogCloseButton);
        cancelView = (TextView) customLayoutUI.findViewById(ViewIds.viewIdCancelView);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        imageView = (ImageView) customLayoutUI.findViewById(ViewIds.viewIdImageDialogImage);

        // With no path, no load is started and the image view keeps whatever the layout gives it.
        if (imageData.getImagePath() != null) {
            ImageLoadUtils.loadImage(context, imageData.getImagePath(), imageView, DrawableRes.drawablePlaceholder, PageSource.OTHER, TAG);
        }

        dialog.getWindow().setBackgroundDrawableResource(ColorRes.colorWindowBackground);

        // FILL gravity together with MATCH_PARENT width and height stretches the dialog window
        // over the whole screen, over the background set just above.
        dialog.getWindow().getAttributes().gravity = Gravity.FILL;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void show() {
        dialog.show();
    }

    //CLICKS---------------------------------
    @Override
    public void onClick(final View view) {
        // Positive and negative clicks notify the listener before dismissing, so the listener must
        // be non-null. Close and cancel only dismiss, and any other id is ignored.
        final int id = view.getId();
        if (id == ViewIds.viewIdImageDialogPositiveButton) {
            listener.onPositive(position);
            dialog.dismiss();
        } else if (id == ViewIds.viewIdImageDialogNegativeButton) {
            listener.onNegative(position);
            dialog.dismiss();
        } else if (id == ViewIds.viewIdImageDialogCloseButton || id == ViewIds.viewIdCancelView) {
            dialog.dismiss();
        }
    }

    /**
     * Both callbacks receive the position given to the constructor.
     */
    public interface ActionListener {
        void onPositive(int position);

        void onNegative(int position);
    }
}
