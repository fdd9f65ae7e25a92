/*
 * Presents a title-less dialog with two provider choices and reports a selection through
 * ProviderListener as a fixed uppercase string. onCreate inflates the layout, styles both labels
 * as underlined colored links and registers the dialog as click handler for both buttons.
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

public class EmailProviderDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView gmailText;
    private TextView yahooText;
    private LinearLayout gmailButton;
    private LinearLayout yahooButton;
    private ProviderListener listener;

    public EmailProviderDialog(Context _context, ProviderListener _listener) {
        super(_context);
        listener = _listener;
    }

    /**
     * Maps the clicked view's id to a provider string, and other ids are ignored. The dialog is
     * not dismissed here, so the listener or caller must close it.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnGmail:
                listener.onProviderSelected("GMAIL");
                break;
            case R.id.btnYahoo:
                listener.onProviderSelected("YAHOO");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_email_provider);
        gmailButton = (LinearLayout)this.findViewById(R.id.gmail_button);
        yahooButton = (LinearLayout)this.findViewById(R.id.yahoo_button);
        yahooText = (TextView)this.findViewById(R.id.yahoo_text);
        gmailText = (TextView)this.findViewById(R.id.gmail_text);
        gmailText.setText(Html.fromHtml("<u><font color=#2489ce>Gmail</font></u>"));
        yahooText.setText(Html.fromHtml("<u><font color=#2489ce>Yahoo</font></u>"));
        gmailButton.setOnClickListener(this);
        yahooButton.setOnClickListener(this);
    }

    public interface ProviderListener {
        void onProviderSelected(String provider);
    }
}
