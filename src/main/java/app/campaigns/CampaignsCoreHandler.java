/*
 * Marker type for campaigns handlers; declares nothing beyond ModuleInfoProvider.
 */
package app.campaigns;

import app.engagement.ModuleInfoProvider;

public interface CampaignsCoreHandler extends ModuleInfoProvider {
}
