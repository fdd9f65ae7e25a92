/*
 * View binding for the page of a video with an ad before it. inflate builds the layout, and the
 * private constructor looks up each child once by id. The result gives the page typed references
 * to its player, play/pause control, overlays, poll, question, subtitles and product cards. The
 * root PipAwareConstraintLayout is also exposed as pipAwareContainer. The title bar and
 * previous/next controls come as nested bindings of included layouts.
 */
package com.zendevia.ads.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonLayoutTitleBarBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.common.videoPlayer.VideoPlayerView;
import com.zendevia.player.common.widget.cta.CtaButton;
import com.zendevia.player.common.widget.playpause.PlayPauseView;
import com.zendevia.player.common.widget.poll.PollView;
import com.zendevia.player.common.widget.question.QuestionView;
import com.zendevia.player.common.widget.subtitle.SubtitleView;
import com.zendevia.shopping.view.ShoppingOverlay;
import com.zendevia.shopping.view.productcards.ProductCardsView;
import com.zendevia.uikit.R;

/**
 * Typed references to the views of the page of a video with an ad before it.
 */
public final class FwAdsPlayerImaFragmentBinding implements ViewBinding {
    /**
     * The same object as pipAwareContainer, and returned by getRoot.
     */
    @NonNull
    private final PipAwareConstraintLayout rootView;
    @NonNull
    public final PlayPauseView btnPlayPause;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final CtaButton ctaButton;
    @NonNull
    public final PipAwareConstraintLayout pipAwareContainer;
    @NonNull
    public final PollView pollView;
    /**
     * Wraps the included previous/next layout, so its own children are reached through this
     * binding.
     */
    @NonNull
    public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;
    @NonNull
    public final ProductCardsView productCardsView;
    @NonNull
    public final QuestionView questionView;
    @NonNull
    public final ShoppingOverlay shoppingOverlay;
    @NonNull
    public final SubtitleView subtitleView;
    @NonNull
    public final FwPlayerCommonLayoutTitleBarBinding titleBar;
    @NonNull
    public final VideoPlayerView videoPlayerView;

    private FwAdsPlayerImaFragmentBinding(@NonNull PipAwareConstraintLayout rootView) {
        this.rootView = rootView;
        // The root is reused directly instead of being looked up by id.
        this.pipAwareContainer = rootView;
        // Each requireViewById throws IllegalArgumentException if the layout lacks the id. A
        // missing view therefore stops construction here instead of leaving a null field.
        this.btnPlayPause = rootView.requireViewById(R.id.btn_play_pause);
        this.container = rootView.requireViewById(R.id.container);
        this.ctaButton = rootView.requireViewById(R.id.cta_button);
        this.pollView = rootView.requireViewById(R.id.poll_view);
        // bind() runs the included layout's own lookups on the view found here, so those children
        // must exist as well.
        this.previousNextVideoLayout = FwPlayerCommonNextPreviousVideoBinding.bind(rootView.requireViewById(R.id.previous_next_video_layout));
        this.productCardsView = rootView.requireViewById(R.id.product_cards_view);
        this.questionView = rootView.requireViewById(R.id.question_view);
        this.shoppingOverlay = rootView.requireViewById(R.id.shopping_overlay);
        this.subtitleView = rootView.requireViewById(R.id.subtitle_view);
        this.titleBar = FwPlayerCommonLayoutTitleBarBinding.bind(rootView.requireViewById(R.id.title_bar));
        this.videoPlayerView = rootView.requireViewById(R.id.video_view);
    }

    @Override
    @NonNull
    public PipAwareConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwAdsPlayerImaFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false so the call returns the inflated view itself, which
        // the cast below needs. The view is attached by hand if asked.
        View root = inflater.inflate(R.layout.fw_ads_player__ima_fragment, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        // Throws ClassCastException unless the layout's root is a PipAwareConstraintLayout.
        return new FwAdsPlayerImaFragmentBinding((PipAwareConstraintLayout) root);
    }
}
