package com.zendevia.player.listeners;

import com.zendevia.player.common.ImaAdEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Listener for IMA (Google Interactive Media Ads) Events
 */
public interface ImaAdListener {
    /**
     * Called once per IMA ad event; adEvent is declared non-null.
     */
    void onImaAdEvent(@NotNull ImaAdEvent adEvent);
}
