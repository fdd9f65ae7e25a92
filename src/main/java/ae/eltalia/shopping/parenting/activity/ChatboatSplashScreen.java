/*
 * Shows a toolbar titled with the chatbot string above a loading indicator for three seconds, then
 * opens ChatbotActivity and finishes itself. The "ref_Tag" extra received here is passed through
 * to ChatbotActivity unchanged, or as an empty string when it is absent. The delayed launch is a
 * Runnable posted to a Handler, and onDestroy removes it, so leaving early does not open the chat
 * screen.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.view.Dot_Animation.AVLoadingIndicatorView;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;

public class ChatboatSplashScreen extends AppCompatActivity {

    private AVLoadingIndicatorView loadingIndicator;
    private Toolbar toolbar;
    private TextView titleView;
    private FcIconFontFace backIcon;
    /**
     * Starts empty and stays empty unless the launching intent carries a "ref_Tag" string.
     */
    private String refTag="";
    /**
     * Built while the activity is constructed, so it posts to that thread's looper, the main one.
     */
    private final Handler handler = new Handler();
    private Runnable launchChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbot_splash_screen);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        titleView = (TextView) toolbar.findViewById(R.id.title);
        backIcon = (FcIconFontFace) toolbar.findViewById(R.id.icon_action_toolbar_back_cross);
        titleView.setText(getString(R.string.chatbot_title));

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back finishes the screen, and onDestroy then cancels the pending launch.
                onBackPressed();
            }
        });

        loadingIndicator = findViewById(R.id.loadingIndicator);
        try {
            // Missing extras, a missing key, a null value or any exception all leave refTag as an
            // empty string, so the extra put on the chat intent is never null.
            if (getIntent().getExtras() != null) {
                refTag = getIntent().getExtras().getString("ref_Tag", "");
                if (refTag == null)
                    refTag = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            refTag = "";
        }


        launchChat = new Runnable() {
            @Override
            public void run() {
                Intent chatBot = new Intent(ChatboatSplashScreen.this, ChatbotActivity.class);
                chatBot.putExtra("ref_Tag",refTag);
                startActivity(chatBot);
                // Finishing here removes the splash from the back stack, so back from the chat
                // screen does not return to it.
                finish();
            }
        };
        // The chat screen opens after 3000 ms unless onDestroy removes the Runnable first.
        handler.postDelayed(launchChat, 3000);

    }

    @Override
    protected void onDestroy() {
        // Removes the pending launch before the activity is torn down.
        handler.removeCallbacks(launchChat);
        super.onDestroy();

    }
}
