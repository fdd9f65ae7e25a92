/*
 * Builds a call-us message dialog on top of MessageDialog2. The constructor styles the base
 * dialog, adds a custom view, and fills that view's text with customer-care numbers read from
 * AppConfig.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.R;

import app.config.AppConfig;
import app.widget.MessageDialog2;

public class CallUsDialog extends MessageDialog2 {
    private Context context;

    private TextView customerCareText;


    public CallUsDialog(Context context) {
        super(context);
        this.context = context;

        setFooterVisible(true);
        setMessage(this.context.getResources().getString(R.string.call_us_to_place_your_order));
        setTextSize(14f);
        setContainerColor(this.context.getResources().getColor(R.color.color_f6dd5a));
        hideIcon();

        // The context is cast to Activity to borrow its inflater, so creating this dialog with a
        // non-Activity context throws ClassCastException.
        LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
        View customView = inflater.inflate(R.layout.view_list_filter_category, null);
        setCustomView(customView);
        setupNumbers(customView);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void setupNumbers(View customView) {

        customerCareText = customView.findViewById(R.id.tvText);


        String support_no = AppConfig.getInstance().getCustomerCareNos();

        try {
            // The numbers arrive as one comma-separated string; a null value or one without a
            // comma falls to the string resource below.
            if (support_no != null && support_no.contains(",")) {
                String[] splitNumbers = support_no.split(",");
                // With "111,222,333" the first two numbers go on separate lines and the rest are
                // dropped. "111," splits to one entry, so the raw string is shown with the hours
                // note.
                if (splitNumbers.length >= 2) {
                    customerCareText.setText(splitNumbers[0] + "\n" + splitNumbers[1] + "  (From 9 AM to 8 PM India Time) ");
                } else {
                    customerCareText.setText(support_no + "  (From 9 AM to 8 PM India Time) ");
                }

            } else {
                customerCareText.setText(context.getString(R.string.txt_call_ae));

            }
        } catch (Exception ex) {
            // Any failure while reading or splitting also ends on the fallback text.
            ex.printStackTrace();
            customerCareText.setText(context.getString(R.string.txt_call_ae));

        }

    }
}
