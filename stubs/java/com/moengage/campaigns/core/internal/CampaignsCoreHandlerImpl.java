// Stand-in for the MoEngage campaigns module's handler. The module is not part of this build: the
// class only exists, so the app's loader finds no campaigns handler and lists no campaign modules.
package com.moengage.campaigns.core.internal;

public class CampaignsCoreHandlerImpl {
}
