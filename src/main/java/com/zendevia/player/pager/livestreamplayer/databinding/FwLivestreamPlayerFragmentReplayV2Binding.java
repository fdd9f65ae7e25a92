/*
 * Holds typed references to the views of the replay player fragment layout, so callers reach them
 * without repeated id lookups. A caller gets an instance from one of the inflate overloads, which
 * inflate the layout and pass its root to bind, or calls bind directly on a view that already
 * holds this layout. bind resolves every field in a fixed order, wraps two included sub-layouts in
 * their own binding classes, and only then calls the private constructor. As a result, a returned
 * instance has every field set, and a missing view makes bind throw instead of returning a partly
 * filled binding.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.common.videoPlayer.VideoPlayerView;
import com.zendevia.player.common.widget.gateway.presentation.GatewayView;
import com.zendevia.player.common.widget.playpause.PlayPauseView;
import com.zendevia.player.common.widget.subtitle.SubtitleView;
import com.zendevia.player.pager.livestreamplayer.R;
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessageViewV2;
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageViewV2;
import com.zendevia.player.pager.livestreamplayer.internal.widget.giveaway.presentation.GiveawayView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.link.presentation.LinkView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.poll.presentation.PollViewV2;
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation.HighlightProductsViewV2;
import com.zendevia.player.pager.livestreamplayer.internal.widget.question.presentation.QuestionViewV2;
import com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation.SeekBarView;
import com.zendevia.player.pager.livestreamplayer.internal.widget.triviagiveaway.presentation.TriviaGiveawayView;
import com.zendevia.shopping.view.ShoppingOverlay;

import androidx.viewbinding.ViewBindings;

/**
 * Instances do not change after construction: every field is final and set once by the private
 * constructor, which only bind calls.
 */
public final class FwLivestreamPlayerFragmentReplayV2Binding implements ViewBinding {
    @NonNull
    public final AnnouncementView announcement;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final PlayPauseView btnPlayPause;

    @NonNull
    public final ImageView btnShoppingBag;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final GatewayView gatewayView;

    @NonNull
    public final GiveawayView giveawayView;

    @NonNull
    public final Guideline guideline50PercentWidth;

    @NonNull
    public final LinearLayout headerViewContainer;

    @NonNull
    public final HighlightProductsViewV2 highlightProducts;

    @NonNull
    public final AppCompatImageView icPollMini;

    @NonNull
    public final AppCompatImageView icQuestionMini;

    @NonNull
    public final LinkView linkHeaderView;

    @NonNull
    public final ChatMessageViewV2 messageListView;

    @NonNull
    public final PinMessageViewV2 pinnedMessage;

    @NonNull
    public final PipAwareConstraintLayout pipAwareContainer;

    @NonNull
    public final AppCompatTextView pollMiniTitle;

    @NonNull
    public final ConstraintLayout pollMiniView;

    @NonNull
    public final PollViewV2 pollView;

    /**
     * Holds a nested binding rather than a view. That binding's bind builds it from the view with
     * id previous_next_video_layout, so the included layout's children are reached through it.
     */
    @NonNull
    public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;

    @NonNull
    public final AppCompatTextView questionMiniTitle;

    @NonNull
    public final ConstraintLayout questionMiniView;

    @NonNull
    public final QuestionViewV2 questionView;

    @NonNull
    public final SeekBarView replaySeekBar;

    @NonNull
    public final ShoppingOverlay shoppingOverlay;

    @NonNull
    public final SubtitleView subtitleView;

    /**
     * Also a nested binding, built from the view with id title_bar by
     * FwLivestreamPlayerLayoutTitleBarV2Binding.bind.
     */
    @NonNull
    public final FwLivestreamPlayerLayoutTitleBarV2Binding titleBar;

    @NonNull
    public final Barrier topBarrier;

    @NonNull
    public final AppCompatImageView triviaGift;

    @NonNull
    public final ConstraintLayout triviaGiveawayMiniView;

    @NonNull
    public final TriviaGiveawayView triviaGiveawayView;

    @NonNull
    public final AppCompatTextView triviaText;

    @NonNull
    public final AppCompatImageView triviaWin;

    @NonNull
    public final VideoPlayerView videoPlayerView;

    /**
     * Kept private and exposed through getRoot. Because bind casts it, the layout's root must be a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Several parameters share a type, such as the ConstraintLayout, AppCompatImageView and
     * AppCompatTextView ones. Swapping two of them here or in the call in bind would still compile
     * but would wire fields to the wrong views.
     */
    private FwLivestreamPlayerFragmentReplayV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull AnnouncementView announcement, @NonNull LinearLayout bottomContainer,
            @NonNull PlayPauseView btnPlayPause, @NonNull ImageView btnShoppingBag,
            @NonNull ConstraintLayout container, @NonNull GatewayView gatewayView,
            @NonNull GiveawayView giveawayView, @NonNull Guideline guideline50PercentWidth,
            @NonNull LinearLayout headerViewContainer,
            @NonNull HighlightProductsViewV2 highlightProducts, @NonNull AppCompatImageView icPollMini,
            @NonNull AppCompatImageView icQuestionMini, @NonNull LinkView linkHeaderView,
            @NonNull ChatMessageViewV2 messageListView, @NonNull PinMessageViewV2 pinnedMessage,
            @NonNull PipAwareConstraintLayout pipAwareContainer,
            @NonNull AppCompatTextView pollMiniTitle, @NonNull ConstraintLayout pollMiniView,
            @NonNull PollViewV2 pollView,
            @NonNull FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout,
            @NonNull AppCompatTextView questionMiniTitle, @NonNull ConstraintLayout questionMiniView,
            @NonNull QuestionViewV2 questionView, @NonNull SeekBarView replaySeekBar,
            @NonNull ShoppingOverlay shoppingOverlay, @NonNull SubtitleView subtitleView,
            @NonNull FwLivestreamPlayerLayoutTitleBarV2Binding titleBar,
            @NonNull Barrier topBarrier, @NonNull AppCompatImageView triviaGift,
            @NonNull ConstraintLayout triviaGiveawayMiniView,
            @NonNull TriviaGiveawayView triviaGiveawayView, @NonNull AppCompatTextView triviaText,
            @NonNull AppCompatImageView triviaWin, @NonNull VideoPlayerView videoPlayerView) {
        this.rootView = rootView;
        this.announcement = announcement;
        this.bottomContainer = bottomContainer;
        this.btnPlayPause = btnPlayPause;
        this.btnShoppingBag = btnShoppingBag;
        this.container = container;
        this.gatewayView = gatewayView;
        this.giveawayView = giveawayView;
        this.guideline50PercentWidth = guideline50PercentWidth;
        this.headerViewContainer = headerViewContainer;
        this.highlightProducts = highlightProducts;
        this.icPollMini = icPollMini;
        this.icQuestionMini = icQuestionMini;
        this.linkHeaderView = linkHeaderView;
        this.messageListView = messageListView;
        this.pinnedMessage = pinnedMessage;
        this.pipAwareContainer = pipAwareContainer;
        this.pollMiniTitle = pollMiniTitle;
        this.pollMiniView = pollMiniView;
        this.pollView = pollView;
        this.previousNextVideoLayout = previousNextVideoLayout;
        this.questionMiniTitle = questionMiniTitle;
        this.questionMiniView = questionMiniView;
        this.questionView = questionView;
        this.replaySeekBar = replaySeekBar;
        this.shoppingOverlay = shoppingOverlay;
        this.subtitleView = subtitleView;
        this.titleBar = titleBar;
        this.topBarrier = topBarrier;
        this.triviaGift = triviaGift;
        this.triviaGiveawayMiniView = triviaGiveawayMiniView;
        this.triviaGiveawayView = triviaGiveawayView;
        this.triviaText = triviaText;
        this.triviaWin = triviaWin;
        this.videoPlayerView = videoPlayerView;
    }

    /**
     * Narrows the return type of ViewBinding's getRoot to ConstraintLayout and returns the same
     * view that bind was given.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the caller must add the returned root to a view
     * tree itself.
     */
    @NonNull
    public static FwLivestreamPlayerFragmentReplayV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With true and a null parent, the
     * addView call below throws NullPointerException.
     */
    @NonNull
    public static FwLivestreamPlayerFragmentReplayV2Binding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always passes false for attachToRoot, so the returned view is the layout's own root
        // rather than parent. Passing parent still lets the inflater build layout params that suit
        // that parent.
        View root = inflater.inflate(R.layout.fw_livestream_player__fragment_replay_v2, parent, false);
        if (attachToParent) {
            // Attaching after inflation keeps root pointing at the layout root, which bind needs
            // for its lookups and its cast.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view that holds this layout, including one inflated elsewhere. A view found
     * under an id but of another class than the declared one fails its cast with
     * ClassCastException, not through the null path below.
     */
    @NonNull
    public static FwLivestreamPlayerFragmentReplayV2Binding bind(@NonNull View rootView) {
        // Each lookup records its id so that the failure message can name the missing view.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below, with id still
        // holding the id just tried, so the first missing view in lookup order is the one
        // reported. For example, if btn_shopping_bag is absent, the first three lookups succeed
        // and the fourth breaks with id equal to R.id.btn_shopping_bag. The block leaves normally
        // only through the return at its end.
        missingId: {
            id = R.id.announcement;
            AnnouncementView announcement = (AnnouncementView) ViewBindings.findChildViewById(rootView, id);
            if (announcement == null) {
                break missingId;
            }

            id = R.id.bottomContainer;
            LinearLayout bottomContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.btn_play_pause;
            PlayPauseView btnPlayPause = (PlayPauseView) ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }

            id = R.id.btn_shopping_bag;
            ImageView btnShoppingBag = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnShoppingBag == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.gatewayView;
            GatewayView gatewayView = (GatewayView) ViewBindings.findChildViewById(rootView, id);
            if (gatewayView == null) {
                break missingId;
            }

            id = R.id.giveawayView;
            GiveawayView giveawayView = (GiveawayView) ViewBindings.findChildViewById(rootView, id);
            if (giveawayView == null) {
                break missingId;
            }

            // Layout helpers such as this Guideline, and the Barrier under topBarrier further
            // down, are checked like the widgets, so removing one from the layout makes bind
            // throw.
            id = R.id.guideline_50_percent_width;
            Guideline guideline50PercentWidth = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline50PercentWidth == null) {
                break missingId;
            }

            id = R.id.header_view_container;
            LinearLayout headerViewContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerViewContainer == null) {
                break missingId;
            }

            id = R.id.highlight_products;
            HighlightProductsViewV2 highlightProducts = (HighlightProductsViewV2) ViewBindings.findChildViewById(rootView, id);
            if (highlightProducts == null) {
                break missingId;
            }

            id = R.id.ic_poll_mini;
            AppCompatImageView icPollMini = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icPollMini == null) {
                break missingId;
            }

            id = R.id.ic_question_mini;
            AppCompatImageView icQuestionMini = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icQuestionMini == null) {
                break missingId;
            }

            id = R.id.link_header_view;
            LinkView linkHeaderView = (LinkView) ViewBindings.findChildViewById(rootView, id);
            if (linkHeaderView == null) {
                break missingId;
            }

            id = R.id.message_list_view;
            ChatMessageViewV2 messageListView = (ChatMessageViewV2) ViewBindings.findChildViewById(rootView, id);
            if (messageListView == null) {
                break missingId;
            }

            id = R.id.pinned_message;
            PinMessageViewV2 pinnedMessage = (PinMessageViewV2) ViewBindings.findChildViewById(rootView, id);
            if (pinnedMessage == null) {
                break missingId;
            }

            id = R.id.pip_aware_container;
            PipAwareConstraintLayout pipAwareContainer = (PipAwareConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (pipAwareContainer == null) {
                break missingId;
            }

            id = R.id.poll_mini_title;
            AppCompatTextView pollMiniTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (pollMiniTitle == null) {
                break missingId;
            }

            id = R.id.poll_mini_view;
            ConstraintLayout pollMiniView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (pollMiniView == null) {
                break missingId;
            }

            id = R.id.pollView;
            PollViewV2 pollView = (PollViewV2) ViewBindings.findChildViewById(rootView, id);
            if (pollView == null) {
                break missingId;
            }

            id = R.id.previous_next_video_layout;
            // Fetched as a plain View, not cast to a widget type, because the included layout is
            // wrapped by its own binding on the next step.
            View previousNextVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (previousNextVideoLayout == null) {
                break missingId;
            }
            // The nested bind can throw on its own, naming a view that is missing inside the
            // included layout rather than in this one. It runs before the lookups that follow it,
            // so such a failure stops the checks on the remaining views.
            FwPlayerCommonNextPreviousVideoBinding binding_previousNextVideoLayout = FwPlayerCommonNextPreviousVideoBinding.bind(previousNextVideoLayout);

            id = R.id.question_mini_title;
            AppCompatTextView questionMiniTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (questionMiniTitle == null) {
                break missingId;
            }

            id = R.id.question_mini_view;
            ConstraintLayout questionMiniView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (questionMiniView == null) {
                break missingId;
            }

            id = R.id.questionView;
            QuestionViewV2 questionView = (QuestionViewV2) ViewBindings.findChildViewById(rootView, id);
            if (questionView == null) {
                break missingId;
            }

            id = R.id.replay_seek_bar;
            SeekBarView replaySeekBar = (SeekBarView) ViewBindings.findChildViewById(rootView, id);
            if (replaySeekBar == null) {
                break missingId;
            }

            id = R.id.shopping_overlay;
            ShoppingOverlay shoppingOverlay = (ShoppingOverlay) ViewBindings.findChildViewById(rootView, id);
            if (shoppingOverlay == null) {
                break missingId;
            }

            id = R.id.subtitleView;
            SubtitleView subtitleView = (SubtitleView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            // Handled like previous_next_video_layout: a plain View here, then wrapped by the
            // title bar binding.
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // A failure inside this nested bind surfaces before topBarrier and the later views are
            // looked up.
            FwLivestreamPlayerLayoutTitleBarV2Binding binding_titleBar = FwLivestreamPlayerLayoutTitleBarV2Binding.bind(titleBar);

            id = R.id.topBarrier;
            Barrier topBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (topBarrier == null) {
                break missingId;
            }

            id = R.id.trivia_gift;
            AppCompatImageView triviaGift = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (triviaGift == null) {
                break missingId;
            }

            id = R.id.trivia_giveaway_mini_view;
            ConstraintLayout triviaGiveawayMiniView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (triviaGiveawayMiniView == null) {
                break missingId;
            }

            id = R.id.triviaGiveawayView;
            TriviaGiveawayView triviaGiveawayView = (TriviaGiveawayView) ViewBindings.findChildViewById(rootView, id);
            if (triviaGiveawayView == null) {
                break missingId;
            }

            id = R.id.trivia_text;
            AppCompatTextView triviaText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (triviaText == null) {
                break missingId;
            }

            id = R.id.trivia_win;
            AppCompatImageView triviaWin = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (triviaWin == null) {
                break missingId;
            }

            // Last lookup. Reaching the return below means every earlier lookup, including both
            // nested binds, succeeded.
            id = R.id.video_player_view;
            VideoPlayerView videoPlayerView = (VideoPlayerView) ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerView == null) {
                break missingId;
            }

            // The cast of rootView is the final check. It throws ClassCastException if the layout
            // root is not a ConstraintLayout, even though every child was found.
            return new FwLivestreamPlayerFragmentReplayV2Binding((ConstraintLayout) rootView,
                    announcement, bottomContainer, btnPlayPause, btnShoppingBag, container,
                    gatewayView, giveawayView, guideline50PercentWidth, headerViewContainer,
                    highlightProducts, icPollMini, icQuestionMini, linkHeaderView, messageListView,
                    pinnedMessage, pipAwareContainer, pollMiniTitle, pollMiniView, pollView,
                    binding_previousNextVideoLayout, questionMiniTitle, questionMiniView, questionView,
                    replaySeekBar, shoppingOverlay, subtitleView, binding_titleBar, topBarrier,
                    triviaGift, triviaGiveawayMiniView, triviaGiveawayView, triviaText, triviaWin, videoPlayerView);
        }
        // getResourceName gives the full package:type/entry name of the failed id, for instance
        // one ending in id/btn_shopping_bag. It throws Resources.NotFoundException if rootView's
        // resources have no entry for that id.
        String missingId = rootView.getResources().getResourceName(id);
        // bind treats no view as optional, so any absent id ends here with a message built from
        // the constant prefix and that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
