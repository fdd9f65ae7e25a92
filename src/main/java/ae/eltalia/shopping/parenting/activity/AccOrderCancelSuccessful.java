/*
 * Shows the result of an order cancellation and lets the user open that order's details. onCreate
 * reads Message, Result and Orderid from the intent's "Results" bundle. The status turns green
 * only when Result equals "Successful", ignoring case; any other value, such as "Failed", shows
 * red. The order id is kept for openOrderDetails.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

public class AccOrderCancelSuccessful extends BaseActivity {

    TextView messageView, viewOrderButton, statusView;
    String OrderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);

        setToolbarTitle("Cancellation Status");

        Intent intent = this.getIntent();
        // The intent must carry a "Results" bundle with a non-null "Result"; if either is missing,
        // the calls below throw a NullPointerException.
        Bundle results = intent.getBundleExtra("Results");
        String message = results.getString("Message");
        String result = results.getString("Result");
        OrderId = results.getString("Orderid");

        messageView = (TextView) findViewById(R.id.status_message);
        viewOrderButton = (TextView) findViewById(R.id.view_order_button);
        statusView = (TextView) findViewById(R.id.cancellation_status);

        if (result.equalsIgnoreCase("Successful")) {
            statusView.setText(R.string.txt_successful);
            statusView.setTextColor(ContextCompat.getColor(this, R.color.green_0095));
        } else {
            statusView.setText(R.string.txt_failed);
            statusView.setTextColor(ContextCompat.getColor(this, R.color.red_ba1d));
        }
        messageView.setText(message);
        viewOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrderDetails();
            }
        });
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Opens the details screen with the stored id as "OID". FLAG_ACTIVITY_CLEAR_TOP brings an
     * existing details screen in the task to the front and closes the activities above it,
     * including this one.
     */
    public void openOrderDetails() {
        Intent orderDetails = new Intent(AccOrderCancelSuccessful.this, AccOrderDetailsActivity.class);
        orderDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        orderDetails.putExtra("OID", OrderId);
        startActivity(orderDetails);
    }
}
