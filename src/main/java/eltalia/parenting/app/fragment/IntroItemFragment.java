/*
 * One page of an intro pager, where the position picks the title and subtitle and which of three
 * indicator dots is opaque. The position comes through newInstance and is kept across recreation
 * through the saved instance state. Tapping the action view calls the host activity when it
 * implements IntroClickListener.
 */
package eltalia.parenting.app.fragment;

import app.log.Logger;
import app.common.ViewSizeUtils;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class IntroItemFragment extends Fragment {

    private final String logTag = "IntroItemFragment";

    ImageView coverImage, firstDot, secondDot, thirdDot;
    TextView titleView, subtitleView;
    RelativeLayout container;
    /**
     * Null unless the host activity implements IntroClickListener.
     */
    IntroClickListener listener;
    /**
     * A plain field set through newInstance and not stored in arguments. An instance recreated by
     * the framework restores it from the saved instance state.
     */
    int position = 0;
    public LinearLayout dotsLayout;

    public interface IntroClickListener {
        void onIntroClick();
    }

    public IntroItemFragment() {
    }

    /**
     * Builds a page for the given position; onCreateView must run afterwards to apply it.
     */
    public static IntroItemFragment newInstance(int position) {
        IntroItemFragment f = new IntroItemFragment();
        f.setPosition(position);
        return f;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the current value when the bundle has no "position" key.
        if (savedInstanceState != null)
            position = savedInstanceState.getInt("position", position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.fragment_intro_item, container, false);
        this.container = (RelativeLayout) view.findViewById(ViewIds.rl_intro_container);
        coverImage = (ImageView) view.findViewById(ViewIds.iv_intro_cover);
        titleView = (TextView) view.findViewById(ViewIds.tv_intro_title);
        subtitleView = (TextView) view.findViewById(ViewIds.tv_intro_subtitle);

        firstDot = (ImageView) view.findViewById(ViewIds.iv_dot_first);
        secondDot = (ImageView) view.findViewById(ViewIds.iv_dot_second);
        thirdDot = (ImageView) view.findViewById(ViewIds.iv_dot_third);

        // The cover image is sized proportionally but kept invisible, so only the texts show.
        coverImage.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
        ViewSizeUtils.setProportionalSize(getActivity(), coverImage, 3.1952f, 5.471f);

        TextView greetUserAction = (TextView) view.findViewById(ViewIds.tv_intro_action);

        // The listener is picked up again on every view creation, after the activity is attached.
        if (getActivity() instanceof IntroClickListener)
            listener = (IntroClickListener) getActivity();

        // Position 0 keeps the dot alphas from the layout. Positions 1 and 2 make the first or
        // second dot opaque, and any other value, including 3 or a negative number, uses the
        // fourth texts with the third dot opaque.
        if (position == 0) {
            titleView.setText(StringRes.intro_title_first);
            subtitleView.setText(StringRes.intro_subtitle_first);
        } else if (position == 1) {
            titleView.setText(StringRes.intro_title_second);
            subtitleView.setText(StringRes.intro_subtitle_second);
            firstDot.setAlpha(1);
            secondDot.setAlpha(0);
            thirdDot.setAlpha(0);
        } else if (position == 2) {
            titleView.setText(StringRes.intro_title_third);
            subtitleView.setText(StringRes.intro_subtitle_third);
            secondDot.setAlpha(1);
            firstDot.setAlpha(0);
            thirdDot.setAlpha(0);
        } else {
            titleView.setText(StringRes.intro_title_fourth);
            subtitleView.setText(StringRes.intro_subtitle_fourth);
            thirdDot.setAlpha(1);
            secondDot.setAlpha(0);
            firstDot.setAlpha(0);
        }

        greetUserAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener the tap does nothing.
                if (listener != null)
                    listener.onIntroClick();
            }
        });

        // Kept in a public field so code outside the fragment can reach the dots row after the
        // view exists.
        dotsLayout = (LinearLayout) view.findViewById(ViewIds.ll_dots);

        Logger.getInstance().logError(logTag, "onCreateView");

        return view;
    }
}
