/*
 * Keeps a mute flag in an AtomicBoolean seeded from the constructor argument; the getter returns
 * that same instance, so every caller shares and changes one flag.
 */
package com.zendevia.player.common;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class MuteCache {
    @NotNull
    private final AtomicBoolean isMuted;

    public MuteCache(boolean isMutedDefaultValue) {
        this.isMuted = new AtomicBoolean(isMutedDefaultValue);
    }

    @NotNull
    public final AtomicBoolean isMuted() {
        return this.isMuted;
    }
}
