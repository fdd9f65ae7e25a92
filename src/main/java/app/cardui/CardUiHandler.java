/*
 * Marker type for the card UI handler that adds nothing to ModuleInfoProvider.
 */
package app.cardui;

import app.engagement.ModuleInfoProvider;

public interface CardUiHandler extends ModuleInfoProvider {
}
