package app.cardui;

import app.log.Logger;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;


import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CardUiManager {

    @NotNull
    public static final CardUiManager INSTANCE = new CardUiManager();

    @NotNull
    private static final Lazy<CardUiHandler> handlerLazy = kotlin.LazyKt.lazy(new CardUiLoader());

    private CardUiManager() {
    }

    @Nullable
    public static CardUiHandler getHandler() {
        return loadHandler();
    }

    @Nullable
    private final CardUiHandler initHandler() {
        // Reading handlerLazy runs CardUiLoader and so the class probe in loadHandler; its result
        // may be null.
        handlerLazy.getValue();
        return null;
    }

    // The cards UI module is optional; only probes whether its implementation class is present.
    private static final CardUiHandler loadHandler() {
        try {
            // The created instance is discarded; a missing class or a throwing constructor falls
            // into the catch, and either path returns null.
            Class.forName("com.moengage.cards.ui.internal.CardUIHandlerImpl").newInstance();
            return null;
        } catch (Throwable th) {
            Logger.getInstance().logError("CardUiManager", loadErrorMessage());
            return null;
        }
    }

    private static final String loadErrorMessage() {
        return "Core_CardUIManager loadHandler() : CardsUI module not found";
    }

    @NotNull
    public final List getCards() {
        // Only run for its side effect of touching the lazy handler; the returned list does not
        // depend on it.
        initHandler();
        return CollectionsKt.emptyList();
    }
}
