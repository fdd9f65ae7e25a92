/*
 * Posted by applyArticles 100 ms after a non-empty load. It clears AppController2.cacheHelper's
 * cache and plays the AnimRes.g animation on the month strip over 1000 ms with a 2.0 decelerate
 * curve, leaving the strip updates to ScrollAnimationListener.
 */
package eltalia.parenting.app.dietPlan.dietPlan;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import app.config3.AppController2;
import app.res.AnimRes;

import java.util.ArrayList;

class ScrollAnimationRunner implements Runnable {

    final DietPlanActivity activity;
    final ArrayList articles;

    ScrollAnimationRunner(DietPlanActivity activity, ArrayList articles) {
        this.activity = activity;
        this.articles = articles;
    }

    @Override
    public void run() {
        AppController2.cacheHelper.clearCache();
        Animation animFadein = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                AnimRes.g);
        animFadein.setDuration(1000);
        animFadein.setInterpolator(new DecelerateInterpolator(2.0f));
        activity.getMonthRecycler().startAnimation(animFadein);

        // Attaching the listener after startAnimation still catches onAnimationStart, because the
        // animation begins on the strip's next draw.
        animFadein.setAnimationListener(new ScrollAnimationListener(this));
    }
}
