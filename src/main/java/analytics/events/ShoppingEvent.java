/*
 * Names shopping interactions, each paired with a fixed string under the "fw:shopping:" prefix;
 * getRawValue returns that string and getEntries lists all five constants.
 */
package analytics.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ShoppingEvent {

    CtaButtonClick("fw:shopping:cta-button-click"),

    ClickCartIcon("fw:shopping:click-cart-icon"),

    UpdateProductDetails("fw:shopping:update-product-details"),

    WillDisplayProduct("fw:shopping:will-display-product"),

    CustomLinkButtonClick("fw:shopping:custom-link-button-click");

    @NotNull
    private final String rawValue;

    /**
     * Built once at class load from values(), so iteration follows declaration order, starting
     * with CtaButtonClick.
     */
    private static final EnumEntries<ShoppingEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    ShoppingEvent(String str) {
        this.rawValue = str;
    }

    @NotNull
    public static EnumEntries<ShoppingEvent> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getRawValue() {
        return this.rawValue;
    }
}
