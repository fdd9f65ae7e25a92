/*
 * Shows the intro pages in a pager and leaves through onIntroClick, reached from the skip label
 * and through the IntroClickListener interface; it stores the seen flag that hasSeenIntro reads.
 */
package eltalia.parenting.app.community;

import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import analytics.IntentUtils;
import app.common.AppUtils2;
import eltalia.parenting.app.fragment.IntroItemFragment;

/**
 * The community's welcome pages, shown once: the intro pager, then the community home. Its
 * action or Skip marks the intro as seen.
 */
public class CommunityIntroActivity extends AppCompatActivity implements IntroItemFragment.IntroClickListener {

    private static final String KEY_INTRO_SEEN = "community_intro_seen";

    /**
     * Reads the same preference key that onIntroClick writes.
     */
    public static boolean hasSeenIntro(Context context) {
        return AppUtils2.getBooleanPref(context, KEY_INTRO_SEEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_intro);
        ViewPager pager = findViewById(R.id.vp_community_intro);
        pager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
        findViewById(R.id.tv_intro_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIntroClick();
            }
        });
    }

    @Override
    public void onIntroClick() {
        // The flag is saved before leaving, so the next check with hasSeenIntro finds it set.
        AppUtils2.saveBooleanPref(this, KEY_INTRO_SEEN, true);
        IntentUtils.openCommunityLanding(this, false, 0);
        // Finishing removes the intro from the back stack, so back from the community home does
        // not return here.
        finish();
    }
}
