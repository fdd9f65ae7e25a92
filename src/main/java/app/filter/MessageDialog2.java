/*
 * Shows a message dialog with no title bar and a transparent background around its own layout.
 * setTitle and setMessage fill the layout's text views, and the close button dismisses the dialog.
 */
package app.filter;

import ae.eltalia.shopping.parenting.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class MessageDialog2 extends Dialog {

    private TextView messageText;
    private TextView closeButton;
    private TextView titleText;

    public MessageDialog2(Context context) {
        super(context);
        // requestFeature must come before setContentView, or the platform throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.dailogue_message2);

        bindViews();

    }

    private void bindViews() {

        messageText = findViewById(R.id.txvMessage_DM2);
        closeButton = findViewById(R.id.txvCloseButton_DM2);
        titleText = findViewById(R.id.txvTitle_DM2);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public void setMessage(String message) {
        messageText.setText(message);

    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);

    }
}
