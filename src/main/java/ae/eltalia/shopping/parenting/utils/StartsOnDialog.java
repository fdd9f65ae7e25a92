/*
 * Displays a title-less dialog announcing when an event starts, with close, secondary and tertiary
 * buttons. onCreate puts the event name in upper case in the title. The subtitle gets "Starts on"
 * plus the start date, formatted by AppUtils.formatDateWithOrdinal with pattern "MMMM". Each
 * button tap then goes to the matching StartsOnListener method.
 */
package ae.eltalia.shopping.parenting.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.R;
import app.request.EventModel;

import java.util.Date;

public class StartsOnDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    private LinearLayout containerLayout;
    private TextView closeButton;
    private EventModel model;
    private TextView titleView;
    private TextView startsOnView;
    private TextView option3Button;
    private TextView option2Button;
    private StartsOnListener listener;

    public StartsOnDialog(Context _context, EventModel _model, StartsOnListener _listener) {
        super(_context);
        context = _context;
        listener = _listener;
        model = _model;
    }

    /**
     * Only forwards the tap; no branch dismisses the dialog, so the listener must, and it must not
     * be null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                listener.onCloseClicked();
                break;
            case R.id.secBtn:
                listener.onSecondaryClicked();
                break;
            case R.id.tertiBtn:
                listener.onTertiaryClicked();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_starts_on);
        containerLayout = findViewById(R.id.containerLayout);
        closeButton = (TextView) findViewById(R.id.close_button);
        titleView = (TextView) findViewById(R.id.title);
        startsOnView = (TextView) findViewById(R.id.sub_title);
        option3Button = (TextView) findViewById(R.id.tertiBtn);
        option2Button = (TextView) findViewById(R.id.secBtn);
        // The model and its event name must be non-null, or onCreate throws.
        titleView.setText(model.getEventName().toUpperCase());
        String month = AppUtils.formatDateWithOrdinal(new Date(model.getStartDate()), "MMMM");
        // Separate font tags color the fixed label and the formatted date differently.
        startsOnView.setText(Html.fromHtml("<font color=#333333>Starts on </font><font color=#609e3e>" + month + "</font>"));
        closeButton.setOnClickListener(this);
        option3Button.setOnClickListener(this);
        option2Button.setOnClickListener(this);
    }

    public interface StartsOnListener {
        void onCloseClicked();
        void onSecondaryClicked();
        void onTertiaryClicked();
    }
}
