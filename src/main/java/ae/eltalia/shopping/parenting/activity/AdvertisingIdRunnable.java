/*
 * Reads the Google Play services advertising ID on a worker thread, then hands it to a
 * LoginCheckRunnable on the activity's main-thread handler to start the cookie sync chain.
 */
package ae.eltalia.shopping.parenting.activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

class AdvertisingIdRunnable implements Runnable {

    final BambUserCarnivalActivity activity;

    AdvertisingIdRunnable(BambUserCarnivalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stays empty when any of the three caught lookup errors occurs, so the login check still
        // runs.
        String advertisingId = "";

        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }

        activity.handler.post(new LoginCheckRunnable(this, advertisingId));
    }
}
