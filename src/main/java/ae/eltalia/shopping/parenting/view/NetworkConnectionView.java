/*
 * The constructor builds the whole view in code: a centred column holding the message and the
 * button. The retry button calls whatever listener is set at the moment of the click, so the
 * listener may be set or replaced after construction, and with none set a tap does nothing.
 */
package ae.eltalia.shopping.parenting.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.R;

/**
 * Shown in place of content that could not load for want of a connection: a message and a retry
 * button that tells the listener.
 */
public class NetworkConnectionView extends LinearLayout {

    public interface NetworkConnectionListener {
        void onRefreshClicked();
    }

    private NetworkConnectionListener listener;

    public NetworkConnectionView(Context context) {
        this(context, null);
    }

    public NetworkConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Because the view is clickable, it takes the touches that land on it, so taps do not
        // reach the views beneath it.
        setClickable(true);
        // Padding is 24 dp on every side, converted to pixels and rounded, for example 48 px at
        // density 2.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setText(R.string.connection_lost);
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        addView(message);

        Button retry = new Button(context);
        retry.setText(R.string.connection_retry);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefreshClicked();
                }
            }
        });
        addView(retry);
    }

    public void setOnRefreshClickListener(NetworkConnectionListener listener) {
        this.listener = listener;
    }
}
