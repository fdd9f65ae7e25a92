/*
 * Gathers the activity's community screen views once, so callers read the four icon image views,
 * the content view and the frame container from fields instead of repeated lookups.
 */
package app.article;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.res.ViewIds;

/**
 * Holder class for views
 */
public class CommunityViews {

    Activity activity;
    View contentView;
    ImageView firstIcon, secondIcon, thirdIcon,fourthIcon;
    FrameLayout container;

    /**
     * Looks each view up in the activity's current layout, so the layout must already be set
     * before construction; an id absent from that layout leaves its field null, and the casts
     * expect ImageView and FrameLayout widgets.
     */
    public CommunityViews(Activity activity) {
        this.activity = activity;

        this.firstIcon = (ImageView) this.activity.findViewById(ViewIds.firstIcon);
        this.secondIcon = (ImageView) this.activity.findViewById(ViewIds.secondIcon);
        this.thirdIcon = (ImageView) this.activity.findViewById(ViewIds.thirdIcon);
        this.fourthIcon = (ImageView) this.activity.findViewById(ViewIds.fourthIcon);
        this.contentView = this.activity.findViewById(ViewIds.contentView);
        this.container = (FrameLayout) this.activity.findViewById(ViewIds.container);
    }


}
