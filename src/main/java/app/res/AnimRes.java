/*
 * Gathers animation resource ids from the generated R class as int constants, so code can refer to
 * them through this class; it is abstract and holds only static fields.
 */
package app.res;

import ae.eltalia.shopping.parenting.R;

/**
 * Animations that the code runs, given R's values.
 */
public abstract class AnimRes {
    public static final int activity_enter = R.anim.activity_enter;
    public static final int activity_open_translate = R.anim.activity_open_translate;
    /**
     * Same id as activity_enter, so either name plays the same animation.
     */
    public static final int activityEnter = R.anim.activity_enter;
    public static final int animEnter = R.anim.anim_enter;
    public static final int animExit = R.anim.anim_exit;
    public static final int enterAnimation = R.anim.enter_animation;
    public static final int enterTransition = R.anim.enter_transition;
    public static final int fragment_enter = R.anim.fragment_enter;
    public static final int fragment_exit = R.anim.fragment_exit;
    public static final int g = R.anim.anim_fadein_2;
    public static final int slide_in = R.anim.slide_in;
    public static final int slide_out = R.anim.slide_out;
    public static final int slide_out_left = R.anim.slide_out_left;
    public static final int slide_out_shopping = R.anim.slide_out_shopping;
    public static final int slide_up = R.anim.slide_up;
}
