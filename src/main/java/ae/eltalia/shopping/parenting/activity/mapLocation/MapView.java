/*
 * Contract for the map screen: community callbacks plus a map-load request.
 */
package ae.eltalia.shopping.parenting.activity.mapLocation;

import community.listener.CommunityCallback;

public interface MapView extends CommunityCallback {
    void loadMapUrl(boolean currentMapLoaded);
}
