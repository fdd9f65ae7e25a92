/*
 * Plays a chained slide sequence each time the fragment resumes. After an initial delay the left
 * text moves, then the right text, then the left image, then the right image. Each step starts the
 * next from its animator's onAnimationEnd. The views are looked up once in onCreateView and kept
 * in fields that every step reads. Their offsets come from measured widths, which are only
 * meaningful once the views have been laid out. Every step catches and prints its own exceptions,
 * so a failing step ends the chain without reaching the later steps.
 */
package app.banner2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.config.NetworkUtils;
import app.res.LayoutRes;
import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

public class SlidingBannerFragment extends Fragment {
    private ImageView leftImage, rightImage;
    private RobotoTextView leftText, rightText;
    private LinearLayout container;
    /**
     * Milliseconds, used both as the delay before the first step and as the length of each of the
     * four animations.
     */
    private int duration = 1000;

    /**
     * new Handler() binds to the calling thread's looper; onResume calls this on the main thread,
     * so the posted runnable and the animators run there.
     */
    private void scheduleTextAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftText.getLayoutParams();
                    // A negative right margin equal to the text's own width lets the text overlap
                    // the next child instead of pushing it aside.
                    params.setMargins(0, 0, -leftText.getMeasuredWidth(), 0);
                    leftText.setLayoutParams(params);
                    leftText.setVisibility(View.VISIBLE);

                    // Distance is half the free space in the container plus the text width; for a
                    // 1000 px container and a 200 px text: (1000 - 200) / 2 + 200 = 600, so
                    // translationX ends at -600.
                    int lastPosInRight = (container.getMeasuredWidth() - leftText.getMeasuredWidth()) / 2 + leftText.getMeasuredWidth();
                    ObjectAnimator animator = ObjectAnimator.ofFloat(leftText,
                            "translationX", -lastPosInRight);
                    animator.setDuration(duration);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The right text starts only after the left text finishes, which keeps
                            // the steps strictly sequential.
                            animateRightText();
                        }
                    });

                    animator.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, duration);
    }

    private void animateRightText() {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightText.getLayoutParams();
            params.setMargins(0, 0, -rightText.getMeasuredWidth(), 0);
            rightText.setLayoutParams(params);
            rightText.setVisibility(View.VISIBLE);

            // Same formula as for the left text, but it uses the right text's own measured width.
            int lastPosInRight = (container.getMeasuredWidth() - rightText.getMeasuredWidth()) / 2 + rightText.getMeasuredWidth();
            ObjectAnimator animator = ObjectAnimator.ofFloat(rightText,
                    "translationX", -lastPosInRight);
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateLeftImage();
                }
            });

            animator.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void animateLeftImage() {
        try {

            // The screen width is halved with integer division before the double arithmetic; for
            // 1080 px and a 300 px image: -540 - 300 * 0.8 = -780.
            float position = (float) (-(NetworkUtils.getScreenWidth(getContext()) / 2) - leftImage.getMeasuredWidth() * 0.8);
            ObjectAnimator animator = ObjectAnimator.ofFloat(leftImage,
                    "translationX", position);
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateRightImage();
                }
            });
            animator.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void animateRightImage() {
        try {
            // Integer division here and in getMeasuredWidth() / 20; for a 1080 px screen and a 300
            // px image the target is -540 - 15 = -555.
            float position = -(NetworkUtils.getScreenWidth(getContext()) / 2);
            ObjectAnimator animator = ObjectAnimator.ofFloat(rightImage,
                    "translationX", position - rightImage.getMeasuredWidth() / 20);
            animator.setDuration(duration);

            // This is the last step: it has no listener, so nothing follows it.
            animator.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_sliding_banner, container, false);
        // The explicit this is needed because the container parameter shadows the field.
        this.container = view.findViewById(ViewIds.ll_container);
        leftImage = view.findViewById(ViewIds.iv_left);
        rightImage = view.findViewById(ViewIds.iv_right);

        leftText = view.findViewById(ViewIds.tv_left);
        rightText = view.findViewById(ViewIds.tv_right);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so returning to the fragment starts the whole chain again from
            // the current translations.
            scheduleTextAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
