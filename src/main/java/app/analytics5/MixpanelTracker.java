/*
 * Sends app analytics to Mixpanel through one MixpanelAPI instance that is created on first use
 * and kept in a static field. Event methods build a JSONObject and pass it to trackEvent.
 * Super-property setters, which Mixpanel attaches to later events, pass theirs to
 * registerSuperProperties. People properties go through setUserProperty. Each of these paths logs
 * its payload with a caller label and prints exceptions instead of rethrowing them. resetMixpanel
 * can first clear Mixpanel's own state, and it always registers the default super properties again
 * afterwards.
 */
package app.analytics5;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import app.config.DeviceUtils;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, and since it is abstract it cannot be instantiated directly.
 */
public abstract class MixpanelTracker {

    /**
     * Every method reaches Mixpanel through getMixpanel rather than through this field directly,
     * so the field is set on the first call from any method.
     */
    private static MixpanelAPI mixpanel;

    /**
     * Sets one people property on the current profile. The method argument is only a label for the
     * log line. Any exception from Mixpanel or the logger is printed, so the caller never sees a
     * failure.
     */
    private static void setUserProperty(String userPropertyName, String userPropertyValue, String method) {
        try {
            getMixpanel().getPeople().set(userPropertyName, userPropertyValue);

            Logger.getInstance().logError("MixpanelAnalytics", "\n\t\t\t " + "setMixpanelUserProperty \n\t\t\t " + "userPropertyName: " + userPropertyName

                    + "\\n\\t\\t\\t " + "userPropertyValue: " + userPropertyValue + "\\n\\t\\t\\t" + "From Method = " + method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setGlobalUserIdProperty(String userPropertyValue) {
        // Uses the same key that setGlobalUserIdSuperProperty registers as a super property, here
        // as a people property.
        setUserProperty("eltalia_userid_global", userPropertyValue, "setMixpanelUserPropertyUserId");
    }

    public static void setLastPurchaseDate(String userPropertyValue) {
        setUserProperty("last_purchase_date", userPropertyValue, "setMixpanelUserPropertyLastPurchaseDate");
    }

    public static void setCountryUserIdProperty(String userPropertyValue) {
        // The key takes the current cnid value as its suffix; for example, "uae" gives
        // "eltalia_userid_uae", one of the keys cleared to "" by the defaults. No empty check is
        // made here.
        setUserProperty("eltalia_userid_" + AppController2.getInstance().getCnidValue(), userPropertyValue, "setMixpanelUserPropertyUserId");
    }

    /**
     * user_type is set back to "" by every resetMixpanel call, so it has to be set again after a
     * reset.
     */
    public static void setUserType(String property) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_type", property);
            registerSuperProperties(obj, "setMixpanelSuperPropertiesUserType");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBusinessDomain(String property) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("business_domain", property);
            registerSuperProperties(obj, "setMixpanelSuperPropertiesBusinessDomain");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only JSONException is caught here, because registerSuperProperties already catches its own
     * failures. resetMixpanel calls this with two empty strings to clear both keys.
     */
    public static void setDeeplinkProperties(String deeplinkUrl, String ref, String method) {

        try {
            JSONObject object = new JSONObject();
            object.put("deeplink_url", deeplinkUrl);
            object.put("ref", ref);
            registerSuperProperties(object, method);
        } catch (JSONException ignored) {

        }

    }


    public static void setDeviceAdvIdProperty(String property) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("device_adv_id", property);
            registerSuperProperties(obj, "setMixpanelSuperPropertiesDeviceAdvId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setGlobalUserIdSuperProperty(String property) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("eltalia_userid_global", property);
            registerSuperProperties(obj, "setMixpanelSuperPropertiesGlobalUserId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any code other than "en", compared ignoring case, maps to "arabic": "EN" gives "english" and
     * "fr" gives "arabic". A null code throws before the try block and reaches the caller.
     */
    public static void setLanguageProperty(String property) {
        String selectedLanguage;
        if (property.equalsIgnoreCase("en")) {
            selectedLanguage = "english";
        } else {
            selectedLanguage = "arabic";
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("language_selected", selectedLanguage);
            registerSuperProperties(obj, "setMixpanelSuperPropertiesLanguageSelected");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLoginStatus(String property) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("login_status", property);
            registerSuperProperties(obj, "setMixpanelSuperPropertiesLoginStatus");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three keys are registered in one call, so they replace the defaults set by
     * setDefaultSuperProperties together.
     */
    public static void setPincodeCityStateProperties(String pinCode, String city, String state) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("fc_pincode", pinCode);
            obj.put("fc_city", city);
            obj.put("fc_state", state);
            registerSuperProperties(obj, "setMixpanelSuperPropertiesPincodeCityState");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With cnid "ksa" the key becomes "eltalia_userid_ksa". With an empty cnid nothing is put, and
     * the empty object is still registered and logged, which changes no property.
     */
    public static void setUserIdSuperProperty(String property) {
        try {
            JSONObject obj = new JSONObject();
            if (!AppController2.getInstance().getCnidValue().isEmpty()) {
                obj.put("eltalia_userid_" + AppController2.getInstance().getCnidValue(), property);
            }
            registerSuperProperties(obj, "setMixpanelSuperPropertiesUserId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns Mixpanel's current set, which includes the defaults and everything registered since
     * the last reset.
     */
    public static JSONObject getSuperProperties() {
        MixpanelAPI mixpanelAPI = getMixpanel();
        return mixpanelAPI.getSuperProperties();
    }

    /**
     * Returns Mixpanel instance
     */
    public static MixpanelAPI getMixpanel() {
        // The first caller creates the instance from the AppController2 context and the UrlConfig
        // default base URL, and later calls reuse it.
        if (mixpanel == null) {
            mixpanel = MixpanelAPI.getInstance(AppController2.getInstance().getContext(), UrlConfig.getInstance().getDefaultBaseUrl(), true);
        }
        return mixpanel;
    }

    public static void identifyUser(String userId, String method) {
        try {
            // identify runs only for a non-null, non-empty id. The log line is written either way,
            // and a null id shows as "null" through string concatenation.
            if (userId != null && !userId.equalsIgnoreCase("")) {
                MixpanelAPI mixpanelAPI = getMixpanel();
                mixpanelAPI.identify(userId);
            }
            Logger.getInstance().logError("MixpanelAnalytics", "\n\t\t\t" + "Mixpanel identify = " + userId + "\n\t\t\t" + "From Method = " + method);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendAppOpenEvent() {
        // Sends the event with an empty properties object, so only the registered super properties
        // go with it.
        trackEvent("fc_app_open", new JSONObject(), "sendEventAppOpen");
    }

    public static void sendBottomNavigationBarClickEvent(String navBarName) {
        JSONObject object = new JSONObject();
        try {
            // If put fails, the error is printed and the event is still sent with whatever keys
            // were added before the failure.
            object.put("nav_bar_name", navBarName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("bottom_navigation_bar_click", object, "sendEventOnBottomNavigationBarClick");
    }

    public static void sendHamburgerMenuClickEvent(String levels, String option) {
        JSONObject object = new JSONObject();
        try {
            // Both values are sent as given, with no check for null or empty.
            object.put("levels", levels);
            object.put("option", option);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("hamburger_menu_click", object, "EventOnDrawerHamburgerMenuClick");
    }

    public static void sendEnableNotificationPopupEvent(String popUpView, String givePermissionClick, String takeMeBackClick, String pageType) {
        JSONObject object = new JSONObject();
        try {
            // All four keys go into one event, so a caller reports view and click flags together
            // rather than as separate events.
            object.put("pop_up_view", popUpView);
            object.put("give_permission_click", givePermissionClick);
            object.put("take_me_back_click", takeMeBackClick);
            object.put("page_type", pageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("enable_notification_popup", object, "sendEventOnEnableNotificationPopup");
    }

    public static void sendGiftNowClickEvent(String amount) {
        JSONObject object = new JSONObject();
        try {
            object.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("gc_gift_now_click", object, "sendEventOnGcGiftNowClick");
    }

    public static void sendTermsAndConditionClickEvent() {
        // Sends the event with no properties of its own.
        trackEvent("gc_term_and_condition_click", new JSONObject(), "sendEventOnGcHeaderClick");
    }

    public static void sendMyAccountActionEvent(String optionSelected, String actionType) {
        JSONObject object = new JSONObject();
        try {
            object.put("option_selected", optionSelected);
            object.put("action_type", actionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("my_account_actions", object, "sendEventOnMyAccountActions");
    }

    public static void sendPushNotificationClickEvent(String notificationTitle, String notificationType, String payload, String journeyId, String openFrom) {
        JSONObject object = new JSONObject();
        try {
            // These five notification fields go out as one event. Nulls are passed through to the
            // JSON library unchecked.
            object.put("notification_title", notificationTitle);
            object.put("notification_type", notificationType);
            object.put("payload", payload);
            object.put("journey_id", journeyId);
            object.put("open_from", openFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("push_notification_click", object, "sendEventOnPushNotificationClick");
    }

    public static void sendSplashScreenOpenEvent(String imageUrl) {
        JSONObject object = new JSONObject();
        try {
            // Uses the same image_url key as the skip-click event, so the open and skip events can
            // be matched by image.
            object.put("image_url", imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("splash_screen_open", object, "sendEventOnSlashScreenOpen");
    }

    public static void sendSplashScreenSkipClickEvent(String imageUrl) {
        JSONObject object = new JSONObject();
        try {
            object.put("image_url", imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("splash_screen_skip_click", object, "sendEventOnSplashScreenSkipClick");
    }

    public static void sendTopNavigationBarClickEvent(String navBarName, String pageType) {
        JSONObject object = new JSONObject();
        try {
            // Same nav_bar_name key as the bottom bar event, with page_type added.
            object.put("nav_bar_name", navBarName);
            object.put("page_type", pageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("top_navigation_bar_click", object, "EventOnTopNavigationBarClick");
    }

    /**
     * Tracks the event
     *
     * @param eventName  Event name
     * @param properties Properties of Event
     */
    public static void trackEvent(String eventName, JSONObject properties, String method) {
        // The event is handed to Mixpanel before logging. A null properties object makes the
        // toString in the log throw, and that is caught and printed after the track call has
        // already run.
        try {
            MixpanelAPI mixpanelAPI = getMixpanel();
            mixpanelAPI.track(eventName, properties);
            Logger.getInstance().logError("MixpanelAnalytics", "\n\n\t\t\t" + "EventName = " + eventName + "\n\t\t\t" + "param = " + properties.toString() + "\n\t\t\t" + "From Method = " + method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the full default set of super properties. Being private, it is reached only through
     * resetMixpanel.
     */
    private static void setDefaultSuperProperties() {
        JSONObject jsonObject = new JSONObject();

        // Filled in by the callback once the advertising id is known
        final String[] advId = {""};

        try {
            // A one-element array is used because the anonymous listener cannot assign a captured
            // local. The value read when device_adv_id is put is the id only if onResult has run
            // by then, and "" otherwise.
            DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
                @Override
                public void onResult(String advertisingId) {
                    advId[0] = advertisingId;
                }
            });

            // Values read before a failure are kept, the rest fall back to ""
            String city = "";
            String state = "";
            // Unlike city and state this has no initial value, so the catch must assign "" for it
            // to be definitely assigned below.
            String pinCode;
            try {
                city = UserProfile.getInstance().getLocality();
                state = UserProfile.getInstance().getEmirates();
                pinCode = UserProfile.getInstance().getPincode();
            } catch (Exception e) {
                e.printStackTrace();
                pinCode = "";
            }

            String selectedLanguage;
            // Uses the same "en" to "english", otherwise "arabic" mapping as setLanguageProperty.
            // An exception here other than JSONException leaves the method without registering
            // anything and is printed by resetMixpanel.
            if (AppController2.cacheHelper.getLanguage().equalsIgnoreCase("en")) {
                selectedLanguage = "english";
            } else {
                selectedLanguage = "arabic";
            }

            jsonObject.put("country_id", AppController2.getInstance().getCnidValue());
            jsonObject.put("business_domain", "shopping");
            jsonObject.put("device_adv_id", advId[0]);
            jsonObject.put("language_selected", selectedLanguage);
            jsonObject.put("fc_city", city);
            jsonObject.put("fc_state", state);
            jsonObject.put("fc_pincode", pinCode);
            // user_type and the four user-id keys are cleared to "" so a previous user's values
            // are not attached to events after a reset.
            jsonObject.put("user_type", "");
            jsonObject.put("eltalia_userid_uae", "");
            jsonObject.put("eltalia_userid_omn", "");
            jsonObject.put("eltalia_userid_ksa", "");
            jsonObject.put("eltalia_userid_global", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, registering whichever keys were put before the failure.
        registerSuperProperties(jsonObject, "setDefaultSuperpropertiesToMixpanel");
    }

    /**
     * Reset mixpanel
     */
    public static void resetMixpanel(boolean resetAllProperties, String method) {
        try {
            Logger.getInstance().logError("MixpanelAnalytics", "\n\t\t\t" + " Reset " + "\n\t\t\t" + "From Method = " + method);
            if (resetAllProperties) {
                getMixpanel().reset();
                setDeeplinkProperties("", "", "setMixpanelReset");
            }
            // Defaults are registered whether or not resetAllProperties is set, so user_type and
            // every eltalia_userid key are set back to "" on each call.
            setDefaultSuperProperties();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers super properties
     */
    public static void registerSuperProperties(JSONObject properties, String method) {
        try {
            getMixpanel().registerSuperProperties(properties);
            Logger.getInstance().logError("MixpanelAnalytics", "\n\t\t\t" + "Super Properties = " + properties.toString() + "\n\t\t\t" + "From Method = " + method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
