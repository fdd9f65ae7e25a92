/*
 * Started service that, each time it is started, makes sure birthday messages are stored and then
 * starts the child birthday request. When cart preferences already hold a non-empty message JSON,
 * it constructs ChildBirthdayUnitRequestHelper with the user's auth and itself as callback.
 * Otherwise it fetches the messages first and constructs the helper only after that request
 * succeeds.
 */
package eltalia.commonlibrary.ae.app.service;

import app.birthday.ChildBirthdayUnitRequestHelper;

import app.log.Logger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.config.AppPrefsHelper;
import app.config.UserProfile;

import app.network.requests.BirthdayUnitMessagesRequestHelper;

import org.json.JSONObject;

public class BirthdayUnitService extends Service implements ChildBirthdayUnitRequestHelper.Callback2{

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.getInstance().logError("BirthdayUnitService", "  onStartCommand  ");

        // The default "" makes a missing key count as empty, so both a missing and a blank value
        // take the fetch path.
        if (AppPrefsHelper.getCartPrefs().getString2("BirthdayUnitService", "birthdayUnitMessagesJson", "") != null &&
                !AppPrefsHelper.getCartPrefs().getString2("BirthdayUnitService", "birthdayUnitMessagesJson", "").equalsIgnoreCase("")) {
            new ChildBirthdayUnitRequestHelper(this, UserProfile.getInstance().getAuth(), this);


        } else {
            // Load the birthday messages first when none are stored yet.
            BirthdayUnitMessagesRequestHelper birthdayUnitMessages = new BirthdayUnitMessagesRequestHelper(new BirthdayUnitMessagesRequestHelper.BirthdayUnitMessagesListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // Only on success; after an error it logs and no child request is made for
                    // this start.
                    new ChildBirthdayUnitRequestHelper(BirthdayUnitService.this, UserProfile.getInstance().getAuth(), BirthdayUnitService.this);
                }

                @Override
                public void onError(int statusCode, String msg) {
                    Logger.getInstance().logError("BirthdayUnitService", "birthday messages request failed: " + statusCode + " " + msg);
                }
            });
            birthdayUnitMessages.requestBirthdayUnitMessages();
        }
        // Returns the base Service's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
