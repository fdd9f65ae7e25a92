/*
 * Kotlin lazy initializer whose invoke returns CardUiManager.getHandler(), which may be null.
 */
package app.cardui;

import kotlin.jvm.functions.Function0;

public final class CardUiLoader implements Function0<CardUiHandler> {

    @Override // kotlin.jvm.functions.Function0
    public final CardUiHandler invoke() {
        return CardUiManager.getHandler();
    }
}
