/*
 * Page changes carry the target index and differ only in whether the change fades out; UI events
 * carry the element or activity the view acts on.
 */
package com.zendevia.player.pager.internal

import android.app.Activity
import com.zendevia.common.feed.FeedElement

/**
 * What the pager's view model asks its view to do.
 */
sealed interface PlayerPagerEvent {

    sealed interface FeedElementEvent : PlayerPagerEvent {
        data class ChangePageWithFadeOut(val pageIndex: Int) : FeedElementEvent
        data class ChangePageWithoutFadeOut(val pageIndex: Int) : FeedElementEvent
    }

    sealed interface UiEvent : PlayerPagerEvent {
        class OnPlayerClosed(val feedElement: FeedElement) : UiEvent
        /**
         * resultCallback receives a String from whoever handles the share.
         */
        class OnShareVideoClicked(val feedElement: FeedElement, val resultCallback: (String) -> Unit) : UiEvent
        class RequestFullscreenMode(val activity: Activity) : UiEvent
    }
}
