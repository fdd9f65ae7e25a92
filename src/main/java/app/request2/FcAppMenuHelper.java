/*
 * Loads the drawer menu from the network or from local storage, parses it with FcAppMenuParser,
 * and passes the parsed lists to an FcAppMenuListener. requestMenu records the cnid and both
 * versions. It fetches from the server only when the network is up and the server version is 0 or
 * newer than the local one; otherwise it falls back to loadMenuFromLocal. A network reply is
 * parsed with the flag set to true, and a successful parse is saved to preferences. A failed parse
 * or a network error falls back to the saved copy or a bundled asset. Local data is parsed with
 * the flag set to false, so its errors go to the listener.
 */
package app.request2;

import java.util.ArrayList;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.common.AppUtils2;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.network.ResponseListener;
import app.log.Logger;
import app.network.retry.DefaultRetryPolicy;
import app.parser2.FcAppMenuParser;

public class FcAppMenuHelper implements ResponseListener {
    /**
     * Set by requestMenu. It chooses the asset file and prefixes the stored version key, and a
     * network result is saved only if it still equals the app's current cnid.
     */
    private String cnid = "";
    private FcAppMenuListener listener;
    /**
     * -1 means there is no local version. In that case loadMenuFromLocal skips preferences and
     * reads a bundled asset.
     */
    private int localVersion = -1;
    /**
     * The server's menu version from requestMenu; a value of 0 forces a network fetch whenever the
     * network is available.
     */
    private int menuVersion;

    public interface FcAppMenuListener {
        void onError(String str, int i);

        void onMenuParsed(ArrayList arrayList, String str, ArrayList arrayList2, String str2, ArrayList arrayList3);
    }

    public FcAppMenuHelper(FcAppMenuListener fcAppMenuListener) {
        this.listener = fcAppMenuListener;
    }

    /**
     * z marks data that came from the network. With z true, a parse error falls back to local data
     * and a success is cached. With z false, the error goes straight to the listener, so a bad
     * local menu cannot loop back into loadMenuFromLocal.
     */
    private void parseMenu(final JSONObject jSONObject, final boolean z) {
        new FcAppMenuParser("fcAppMenu").parseMenu(jSONObject, new FcAppMenuParser.FcAppMenuCallback() {
            @Override
            public void onError(String str, int i) {
                if (z) {
                    FcAppMenuHelper.this.loadMenuFromLocal();
                } else {
                    FcAppMenuHelper.this.listener.onError(str, i);
                }
            }

            @Override
            public void onSuccess(ArrayList arrayList, ArrayList arrayList2, String str, ArrayList arrayList3) {
                // The menu is cached only when the cnid has not changed since the request, so a
                // reply for an earlier cnid is delivered but not stored. The menu text uses a
                // fixed key, while the version key is prefixed with the cnid.
                if (z && FcAppMenuHelper.this.cnid.equalsIgnoreCase(AppController2.getInstance().getCnidValue())) {
                    AppPrefsHelper.getCartPrefs().putString("FcAppMenuRequestHandler", "drawerMenuList_63", jSONObject.toString());
                    AppPrefsHelper.getCartPrefs().putInt("FcAppMenuRequestHandler", FcAppMenuHelper.this.cnid + "drawerversion_63", FcAppMenuHelper.this.menuVersion);
                }
                // The listener gets the parsed lists together with the raw JSON text.
                FcAppMenuHelper.this.listener.onMenuParsed(arrayList, jSONObject.toString(), arrayList2, str, arrayList3);
            }
        });
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    /**
     * Uses the saved string only when localVersion is not -1 and the saved string is not blank.
     * Otherwise it reads a bundled asset chosen by language and cnid. The result is then parsed
     * with z false, so no path here can start another network request.
     */
    public void loadMenuFromLocal() {
        String str;
        if (this.localVersion != -1) {
            str = AppPrefsHelper.getCartPrefs().getString("FcAppMenuRequestHandler", "drawerMenuList_63", "");
        } else {
            str = null;
        }
        Logger.getInstance().logError("FcAppMenuRequestHandler", "AppControllerCommon.localeManager.getLanguage() : " + AppController2.localeManager.getLanguage());
        Logger.getInstance().logError("FcAppMenuRequestHandler", "cnid : " + this.cnid);
        if (str != null && str.trim().length() != 0) {
            Logger.getInstance().logError("FcAppMenuRequestHandler", "APP_CONFIG_CHECK ME MENU LOAD FROM PREFRENCE ");
        } else {
            Logger.getInstance().logError("FcAppMenuRequestHandler", "APP_CONFIG_CHECK ME MENU LOAD FROM ASSET ");
            // Fall back to the bundled drawer menu for the current language and country
            if (AppController2.localeManager.getLanguage().equalsIgnoreCase("ar")) {
                // For example, language "ar" with cnid "kwt" reads ar_drawer_new_kwt.json. A cnid
                // matching no case falls to default and reads ar_drawer.json, the same file as
                // "uae".
                switch (this.cnid) {
                    case "bhr":
                        str = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_drawer_new_bhn.json");
                        break;
                    case "ksa":
                        str = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_drawer_new_ksa.json");
                        break;
                    case "kwt":
                        str = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_drawer_new_kwt.json");
                        break;
                    case "omn":
                        str = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_drawer_new_omn.json");
                        break;
                    case "uae":
                        str = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_drawer.json");
                        break;
                    default:
                        str = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "ar_drawer.json");
                        break;
                }
            } else {
                switch (this.cnid) {
                    case "bhr":
                        str = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_drawer_new_bhn.json");
                        break;
                    case "ksa":
                        str = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_drawer_new_ksa.json");
                        break;
                    case "kwt":
                        str = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_drawer_new_kwt.json");
                        break;
                    case "omn":
                        str = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_drawer_new_omn.json");
                        break;
                    case "uae":
                        str = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_drawer.json");
                        break;
                    default:
                        str = NetworkUtils.readAssetUtf8(AppController2.getInstance().getAppContext(), "en_drawer.json");
                        break;
                }
            }
        }
        // A saved string or asset that is null or blank ends in onError with code 20.
        if (str != null && str.trim().length() > 0) {
            try {
                // A string that is not valid JSON throws here and is reported as "Saved String
                // Exception" with code 1002.
                JSONObject jSONObject = new JSONObject(str);
                Logger.getInstance().logError("FcAppMenuRequestHandler", "loadMenuFromLocal >> jsonObject: " + jSONObject.optJSONArray("fcAppMenu"));
                parseMenu(jSONObject, false);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.getInstance().logWarning("FcAppMenuRequestHandler", "loadMenuFromLocal >> Saved String Exception");
                this.listener.onError("Saved String Exception", 1002);
            }
        } else {
            Logger.getInstance().logWarning("FcAppMenuRequestHandler", "loadMenuFromLocal >> Saved String is empty or null");
            this.listener.onError("Saved String is empty or null", 20);
        }
    }

    @Override
    public void onError(String str, int i) {
        // Network errors never reach the listener directly; the local copy is tried instead.
        loadMenuFromLocal();
    }

    public void requestMenu(String str, int i, int i2) {
        this.cnid = str;
        this.menuVersion = i;
        this.localVersion = i2;
        // With no local version, the local menu loads at once and the checks below still run, so
        // either a network fetch or a second local load follows. The listener can therefore be
        // called twice for one requestMenu.
        if (i2 == -1) {
            loadMenuFromLocal();
        }
        if (AppUtils2.isNetworkAvailable(AppController2.getInstance().getAppContext())) {
            String mefcAppMenuUrl = UrlConfig.getInstance().getMefcAppMenuUrl();
            int i3 = this.menuVersion;
            // For example, menuVersion 5 with localVersion 3 fetches, 3 with 3 reads locally, and
            // 0 always fetches when the network is available.
            if (i3 == 0 || i3 > this.localVersion) {
                DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(20000, 3, 1.0f);
                Logger.getInstance().logError("FcAppMenuRequestHandler", "APP_CONFIG_CHECK ME MENU  Menu API HIT :" + mefcAppMenuUrl);
                RequestHandler.getInstance().sendJsonRequest(0, mefcAppMenuUrl, null, this, null, defaultRetryPolicy, "FcAppMenuRequestHandler");
                return;
            }
            loadMenuFromLocal();
            return;
        }
        loadMenuFromLocal();
    }

    public void handleResponse(JSONObject jSONObject) {
        parseMenu(jSONObject, true);
    }
}
