/*
 * Gives static access to the app's preference stores. Getters return each store's singleton. The
 * read and write pairs turn a numeric store code, a type code and a text value into a typed get or
 * put call, and reads return their result as text. The clear methods wipe or reset stores.
 * readPrefValue and writePrefValue go through SharedPrefsBase, while readSpValue and writeSpValue
 * go through the SpHelper subclass chosen by getSpHelperForType. All four use the same type codes:
 * 1 boolean, 2 String, 3 int, 4 float, 5 long.
 */
package app.config;

import app.common.AppUtils2;
import app.community3.CommunityMemoriesPrefs;
import app.community3.CommunityPrefs;
import app.prefs.AuthHeaderPrefs;
import app.prefs.SharedPrefsBase;

public abstract class AppPrefsHelper {

    public static AppConfig getSessionPrefs() {
        return AppConfig.getInstance();
    }

    /**
     * Returns the same PersistentData instance as getCartPrefs, reached through it.
     */
    public static PersistentData getInstance() {
        return getCartPrefs();
    }

    public static PersistentData getCartPrefs() {
        return PersistentData.getInstance();
    }
    public static CatLandingPrefs getWishlistPrefs() {
        return CatLandingPrefs.getInstance();
    }

    /**
     * Clears six stores one after another. Nothing here catches exceptions, so if one clear
     * throws, the stores after it are left untouched.
     */
    public static void clearAllPrefs() {
        PersistentData.getInstance().clear( "SpUtils");
        UserProfile.getInstance().clear( "SpUtils");
        CommunityMemoriesPrefs.getInstance().clear( "SpUtils");
        CommunityPrefs.getInstance().clear( "SpUtils");
        CatLandingPrefs.getInstance().clear( "SpUtils");
        AppConfig.getInstance().clear( "SpUtils");
    }

    public static CommunityPrefs getCommunityPrefs() {
        return CommunityPrefs.getInstance();
    }

    public static CommunityMemoriesPrefs getProfilePrefs() {
        return CommunityMemoriesPrefs.getInstance();
    }



    /**
     * Returns the same CommunityPrefs singleton as getCommunityPrefs, so blog and community values
     * share one store.
     */
    public static CommunityPrefs getBlogPrefs() {
        return CommunityPrefs.getInstance();
    }
    public static CountrySpecificPrefs getParentingPrefs() {
        return CountrySpecificPrefs.getInstance();
    }

    /**
     * Reads propName from the store picked by getPrefsForType. The text value is parsed by the
     * AppUtils2 helper for the type code and used as the default. The typed result is turned into
     * text by concatenation, and an unknown type code returns an empty string.
     */
    public static String readPrefValue(int prefModuleType, String propName, String value, int dataType, String key) {
        SharedPrefsBase sharedPref = getPrefsForType(prefModuleType);
        switch (dataType) {
            case 1: // boolean
                return sharedPref.getBoolean(key, propName, AppUtils2.parseBooleanSafe(value)) + "";

            case 3: // int
                return sharedPref.getInt(key, propName, AppUtils2.parseIntSafe(value)) + "";

            case 4: // float
                return sharedPref.getFloat(key, propName, AppUtils2.parseFloatSafe(value)) + "";

            case 2: // String
                return sharedPref.getString(key, propName, value) + "";

            case 5: // Long
                return sharedPref.getLong(key, propName, AppUtils2.parseLongSafe(value)) + "";

            default:
                return "";
        }
    }

    /**
     * Works like readPrefValue but against the SpHelper from getSpHelperForType. Example:
     * prefModuleType 3 with dataType 3 calls UserProfile's getInt with the default from
     * AppUtils2.parseIntSafe(value) and returns the int as text. For dataType 2, an absent entry
     * with a null value comes back as the text "null", because null + "" produces that string.
     */
    public static String readSpValue(int prefModuleType, String propName, String value, int dataType, String key) {
        SpHelper spHelper = getSpHelperForType(prefModuleType);
        switch (dataType) {
            case 1: // boolean
                return spHelper.getBoolean(key, propName, AppUtils2.parseBooleanSafe(value)) + "";

            case 3: // int
                return spHelper.getInt(key, propName, AppUtils2.parseIntSafe(value)) + "";

            case 4: // float
                return spHelper.getFloat(key, propName, AppUtils2.parseFloatSafe(value)) + "";

            case 2: // String
                return spHelper.getString(key, propName, value) + "";

            case 5: // Long
                return spHelper.getLong(key, propName, AppUtils2.parseLongSafe(value)) + "";

            default:
                return "";
        }
    }
    /**
     * Both branches return AuthHeaderPrefs, so every module code reads and writes that one store.
     */
    public static SharedPrefsBase getPrefsForType(int prefModuleType) {
        switch (prefModuleType) {
            case 1:
                return AuthHeaderPrefs.getInstance();
            default:
                return AuthHeaderPrefs.getInstance();
        }
    }

    /**
     * Maps store codes as 1 PersistentData, 2 CatLandingPrefs, 3 UserProfile, 4 AppConfig and 5
     * CountrySpecificPrefs. Any other code falls back to PersistentData rather than failing.
     */
    public static SpHelper getSpHelperForType(int prefModuleType) {
        switch (prefModuleType) {
            case 1:
                return getCartPrefs();
            case 2:
                return getWishlistPrefs();
            case 3:
                return getOtherPrefs();
            case 4:
                return getSessionPrefs();
            case 5:
                return getParentingPrefs();
            default:
                return getCartPrefs();
        }
    }


    public static UserProfile getOtherPrefs() {
        return UserProfile.getInstance();
    }

    /**
     * Only case 4 ends with break, so a code enters at its own level and runs every later case.
     * Example: prefType 2 resets CatLandingPrefs, reloads UserProfile and resets AppConfig. Codes
     * outside 1 to 4 skip the switch. Any exception is printed and swallowed, so a reset can stop
     * partway.
     */
    public static void clearPrefsForType(int prefType) {
        try {
            // Resets cascade: each level also resets all levels below it
            switch (prefType) {
                case 1:
                    getCartPrefs();
                    PersistentData.reset();
                case 2:
                    getWishlistPrefs();
                    CatLandingPrefs.resetInstance();
                case 3:
                    getOtherPrefs().loadPreferences();
                case 4:
                    getSessionPrefs().reset();
                    break;
            }
            // Runs after the switch for every prefType, so PersistentData is reset even for codes
            // outside 1 to 4. With prefType 1 it is reset twice.
            getCartPrefs();
            PersistentData.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses value according to the type code and writes it to the SharedPrefsBase store. An
     * unknown type code writes nothing.
     */
    public static void writePrefValue(int prefModuleType, String propName, String value, int dataType, String key) {
        SharedPrefsBase sharedPref = getPrefsForType(prefModuleType);
        switch (dataType) {
            case 1: // boolean
                sharedPref.setBoolean(key, propName, AppUtils2.parseBooleanSafe(value));
                break;
            case 3: // int
                sharedPref.setInt(key, propName, AppUtils2.parseIntSafe(value));
                break;
            case 4: // float
                sharedPref.setFloat(key, propName, AppUtils2.parseFloatSafe(value));
                break;
            case 2: // String
                sharedPref.setString(key, propName, value);
                break;
            case 5: // Long
                sharedPref.setLong(key, propName, AppUtils2.parseLongSafe(value));
                break;
        }
    }

    /**
     * Works like writePrefValue but through getSpHelperForType. Each SpHelper put is followed by a
     * commit, so every call here is written out on its own.
     */
    public static void writeSpValue(int prefModuleType, String propName, String value, int dataType, String key) {
        SpHelper spHelper = getSpHelperForType(prefModuleType);
        switch (dataType) {
            case 1: // boolean
                spHelper.putBoolean(key, propName, AppUtils2.parseBooleanSafe(value));
                break;
            case 3: // int
                spHelper.putInt(key, propName, AppUtils2.parseIntSafe(value));
                break;
            case 4: // float
                spHelper.putFloat(key, propName, AppUtils2.parseFloatSafe(value));
                break;
            case 2: // String
                spHelper.putString(key, propName, value);
                break;
            case 5: // Long
                spHelper.putLong(key, propName, AppUtils2.parseLongSafe(value));
                break;
        }
    }

}
