/*
 * Keeps the signed-in user's profile, login session, location, cart and listing settings in the
 * private "userprofiledata" SharedPreferences, reached through one lazily created instance.
 * Writers put values through the inherited editor and commit; many then call loadPreferences.
 * loadPreferences copies the stored values into fields, drops the static UserDetails cache and
 * rebuilds it by parsing the stored allUserDetailString JSON. Getters either return those cached
 * fields or read prefs directly, so a field changed only in memory is overwritten at the next
 * reload. Login, registration, Facebook, profile and logout paths each write their own set of
 * keys, and profile saves can also broadcast an update.
 */
package app.config;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import app.analytics5.MixpanelTracker;
import app.analytics5.MoengageAnalytics;
import app.common.AppUtils;
import app.config3.AppController2;
import app.log.AppContextHolder;
import app.log.Logger;
import app.resource.AppStrings;

import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.FbUserModel;
import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.RegisterModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONObject;

/**
 * Single instance: the constructor, loadPreferences and clearUserData all leave instance pointing
 * at the current object.
 */
public class UserProfile extends SpHelper {
    private static UserProfile instance = null;
    /**
     * Static parsed form of allUserDetailString. The save and clear methods and every reload set
     * it to null, and fetchUserDetailsModel then refills it.
     */
    private static UserDetails userDetailsModel;
    private String prefsName = "UserProfileData";
    private Listener listener;
    private int newUserFlag;


    private String username = "";
    private String firstName = "";
    private String lastName = "";
    private String countryCode = "";
    private String mobile = "";
    private String dob = new String("");
    private String gender = new String("");
    private String mail = new String("");
    private String maritalStatus = new String("");
    private String anniversary = new String("");
    private String wishlist = new String("");
    private String notifyMe = new String("");
    private String userId = "";
    private String globalUserId = "";
    private String fbProfileImage = "";
    private String password = "";
    private String auth = "";
    private String expire = "";
    private String country = "";
    private String pendingText = "";
    private int retryCount = 0;
    private String recentlyViewed = "";
    private String address = new String("");
    private String pendingUserDetail = new String("");
    private boolean pendingFlag = false;
    private boolean rememberMe = false;
    private boolean loggedIn = false;
    private boolean promptMe = false;
    private boolean specialOffersEmails = false;
    private boolean weeklyNewsletters = false;
    private boolean tryingToConceive = false;
    private long userCommentCount = 0;
    private String pendingName = "";
    private String userReferralName = "";
    private String allUserDetailString = "";
    private String userPhoto = "";
    private String userPhotoThumb = "";
    private String savedUserId = "";
    private String oldAppVersion = "";
    private boolean feedbackShowDialog = true;
    private String userDetailString = "";
    private String tryNBuyKey = "try_n_buy";
    private String giftWrapKey = "gift_wrap";
    private String cartCookieKey = "cart_cookie";
    private String cartShortlistKey = "cart_shorlist";
    private boolean promptEnabled = true;
    int counter = 0;
    HashMap cache = new HashMap();

    private UserProfile() {
        // AppContextHolder must already hold a Context before the first getInstance call. Fields
        // are loaded before the instance is returned.
        init(AppContextHolder.getInstance().getContext().getSharedPreferences("userprofiledata", Context.MODE_PRIVATE), "userprofiledata");
        loadPreferences();
    }

    public static UserProfile getInstance() {
        if (instance == null) {
            instance = new UserProfile();
        }
        return instance;
    }

    /**
     * The Context argument plays no part; the instance is built from AppContextHolder's context,
     * as in getInstance().
     */
    public static UserProfile getInstance(Context context) {
        if (instance == null) {

            instance = new UserProfile();
        }
        return instance;
    }

    static void setUserDetailsModel(UserDetails detailsModel) {
        userDetailsModel = detailsModel;
    }

    public boolean isCourierFlag() {
        return prefs.getBoolean("courierflag", false);
    }

    /**
     * Changes only the in-memory field. Nothing is stored, so the next loadPreferences replaces it
     * with the stored FIRSTNAME; setGender, setUsername and setTryingToConceive behave the same
     * way.
     */
    public void setFirstName(String firstname) {
        this.firstName = firstname;
    }

    public String getDob() {
        return dob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMail() {
        return mail;
    }

    /**
     * The cart strings (gift wrap, try-n-buy, cart shortlist, cart cookie) are read back straight
     * from prefs, so the reload after storing them only refreshes other fields.
     */
    public void setGiftWrap(String shortlist) {
        editor.putString(giftWrapKey, shortlist);
        editor.commit();
        loadPreferences();
    }

    public String getEmirates() {
        return prefs.getString("emarites", "").trim();
    }

    /**
     * Location values are stored without a reload, since their getters read prefs directly and
     * trim the result.
     */
    public void setGoogleMapText(String emirates) {
        editor.putString("google_map_text", emirates);
        editor.commit();
    }

    public String getEmiratesEn() {
        return prefs.getString("emarites_en", "").trim();
    }

    public void setRememberMe(boolean isR) {
        this.rememberMe = isR;
        editor.putBoolean("IS_REMEMBERME", isR);
        editor.commit();
        loadPreferences();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLatitude(String latitude) {
        editor.putString("latitude", latitude);
        editor.commit();
    }

    public String getGender() {
        return gender;
    }

    public interface Listener {
        void onComplete();
    }

    public void setLocality(String locality) {
        editor.putString("locality", locality);
        editor.commit();
    }

    public String getGiftWrap() {
        return prefs.getString(giftWrapKey, "");
    }

    public void setLocalityEn(String localityEn) {
        editor.putString("locality_en", localityEn);
        editor.commit();
    }

    public String getGoogleMapText() {
        return prefs.getString("google_map_text", "").trim();
    }

    public void setLongitude(String longitude) {
        editor.putString("longitude", longitude);
        editor.commit();
    }

    public void setNotifyMe(String notifyMe, Listener listener) {
        this.listener = listener;
        editor.putString("notifyme", notifyMe);
        editor.commit();
        loadPreferences();
        // Runs synchronously after the commit and reload, so listener must not be null. The
        // listener is also kept in the listener field.
        listener.onComplete();
    }

    /**
     * Keeps only a salted digest of the password, enough for isPassword to check the current
     * password; the password itself is never stored.
     */
    public void setPassword(String password) {
        // The salt includes the current user id, so a digest stored under one id will not match
        // after the id changes. If hashing fails, an empty string is stored and isPassword then
        // returns false.
        editor.putString("PASSWORD", passwordDigest(password));
        editor.commit();
        loadPreferences();
    }

    public boolean isPassword(String password) {
        // An empty stored digest never matches, so no password is accepted until one has been set.
        return this.password.length() > 0 && this.password.equals(passwordDigest(password));
    }

    private String passwordDigest(String password) {
        try {
            // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit result, salted with the
            // preference name plus the user id. For example, user id 42 gives the salt bytes of
            // "userprofiledata42".
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), ("userprofiledata" + getUserId()).getBytes("UTF-8"), 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure gives an empty digest, which isPassword treats as having no password.
            return "";
        }
    }

    public int getNewUserFlag() {
        return prefs.getInt("userisnewuser", 0);
    }

    public void setPincode(String pincode) {
        editor.putString("pincode", pincode);
        editor.commit();
        // The reload runs before the analytics calls. Locality and emirates are read straight from
        // prefs, so they reflect the location values stored at this moment.
        loadPreferences();
            MixpanelTracker.setPincodeCityStateProperties(pincode, getLocality(), getEmirates());

        JSONObject eventobj = new JSONObject();

        try {
            // City and state come from the English location values and are lowercased for the
            // event object; the user attributes below send them as stored.
            eventobj.put("city", getLocalityEn().toLowerCase());
            eventobj.put("state", getEmiratesEn().toLowerCase());
            eventobj.put("pincode", pincode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MoengageAnalytics calls run only when it reports itself enabled, whereas the
        // MixpanelTracker properties above are always set.
        if (MoengageAnalytics.isEnabled()) {
            MoengageAnalytics.setCommonAttributes(eventobj, "updateIxvaToLocation");
            MoengageAnalytics.setUserAttribute("city", getLocalityEn(), "updateIxvaToLocation");
            MoengageAnalytics.setUserAttribute("state", getEmiratesEn(), "updateIxvaToLocation");
            MoengageAnalytics.setUserAttribute("pincode", pincode, "updateIxvaToLocation");
        }
    }

    public boolean isPromptMe() {
        return prefs.getBoolean("is_prompt_me", false);
    }

    public void setRecentlyViewed(String vals) {
        editor.putString("recently_viewed", vals);
        editor.commit();
        loadPreferences();
    }

    public String getLastName() {
        return lastName;
    }

    public void setCartShortlist(String cartShortlist) {
        editor.putString(cartShortlistKey, cartShortlist);
        editor.commit();
        loadPreferences();
    }

    public String getLatitude() {
        return prefs.getString("latitude", "").trim();
    }

    public void setTryNBuy(String shortlist) {
        editor.putString(tryNBuyKey, shortlist);
        editor.commit();
        loadPreferences();
    }

    public String getFormattedLatitude() {

        try {

           // parseDoubleOr falls back to 0.0, so an empty or unparsable value gives "". Only a
           // strictly positive latitude is formatted; for example, "-1.5" also gives "".
           if (NetworkUtils.parseDoubleOr(getLatitude(),0.0)>0) {
               return NetworkUtils.formatDecimalFixed(NetworkUtils.parseDoubleOr(getLatitude(),0.0));
           }else{
               return "";
           }
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }

    }

    public void setTryingToConceive(boolean tryingToConceive) {
        this.tryingToConceive = tryingToConceive;
    }

    public String getLocality() {
        return prefs.getString("locality", "").trim();
    }

    public void setNewUserFlag(int newuser) {
        this.newUserFlag = newuser;
        // Stored directly, and getNewUserFlag reads prefs, so no reload is needed.
        editor.putInt("userisnewuser", newuser);
        editor.commit();
    }

    public String getLocalityEn() {
        return prefs.getString("locality_en", "").trim();
    }

    public void setUserPhoto(String photo) {
        editor.putString("user_photo", photo);
        editor.commit();
        loadPreferences();
    }

    public String getLongitude() {
        return prefs.getString("longitude", "").trim();
    }

    public void setUserReferralName(String userReferralName) {
        this.userReferralName = userReferralName;
        editor.putString("user_referral_name", userReferralName);
        editor.commit();
        loadPreferences();
    }

    public String getFormattedLongitude() {


        try {

            // The check is on latitude, so a longitude is formatted only while a positive latitude
            // is stored. For example, latitude "25.2" with longitude "-3.1" gives the formatted
            // -3.1, while an empty latitude gives "".
            if (NetworkUtils.parseDoubleOr(getLatitude(),0.0)>0) {
                return NetworkUtils.formatDecimalFixed(NetworkUtils.parseDoubleOr(getLongitude(),0.0));
            }else{
                return "";
            }
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setPromptMe(boolean promtMe) {
        this.promptMe = promtMe;
        editor.putBoolean("is_prompt_me", promtMe);
        editor.commit();
        loadPreferences();
    }

    public String getMobile() {
        return mobile;
    }

    public void setWishlist(String wishlist) {
        editor.putString("wishlist", wishlist);
        editor.commit();
        loadPreferences();
    }

    public String getNotifyMe() {
        return notifyMe;
    }

    public boolean isUserSessionValid() {

        // Uses cached fields from the last reload: IS_LOGGEDIN must be true and FIRSTNAME must be
        // non-blank after trimming.
        return (isLoggedIn() && getFirstName() != null && getFirstName().trim().length() > 0);

    }

    public String getPassword() {
        return password;
    }

    public String getPincode() {

        String pincodex = prefs.getString("pincode", "").trim();
        // A stored "0" or an empty pincode triggers NetworkUtils.syncLanguageConfig before the
        // value is returned.
        if (pincodex.equalsIgnoreCase("0") || pincodex.trim().equalsIgnoreCase("")) {
            NetworkUtils.syncLanguageConfig();

        }

        // Read again instead of returning pincodex, so a pincode stored during that sync call is
        // what the caller gets.
        return prefs.getString("pincode", "").trim();
    }

    public String getRecentlyViewed() {
        return recentlyViewed;
    }

    public String getCartShortlist() {
        return prefs.getString(cartShortlistKey, "");
    }

    public String getTryNBuy() {
        return prefs.getString(tryNBuyKey, "");
    }

    public String getAllUserDetailString() {
        return prefs.getString("allUserDetailString", "");
    }

    public UserDetails getUserDetailsModel() {
        return userDetailsModel;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * A logged-out user gets -1 whatever USERID is stored.
     */
    public int getUserIdNumber() {
        if (isLoggedIn())
            return NetworkUtils.parseIntegerOrMinusOne(userId);
        else
            return -1;
    }

    public String getUserPhoto() {
        return userPhoto;

    }

    public String getUserPhotoThumb() {
        return userPhotoThumb;
    }

    public String getUserReferralName() {
        return userReferralName;
    }

    public String getFullName() {
        // Trimming removes the joining space when one part is empty; an empty last name gives just
        // the first name.
        return (firstName + " " + lastName).trim();
    }

    public String getWishlist() {
        return wishlist;
    }

    public ChildDetails getYoungestChild() {

        ChildDetails youngestChildDetails = null;

        // Only children not marked as expected take part. With none, the method returns null.
        ArrayList childdetailsList = getNonExpectedChildren();

        if (childdetailsList != null && childdetailsList.size() > 0) {

            Date dobDate = null;

            int index = 0;

            // Dates of birth must be in dd-MMM-yyyy form, and the month abbreviations are parsed
            // in the default locale.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

            for (int i = 0; i < childdetailsList.size(); i++) {

                try {

                    final Date currentDateofBirth = formatter.parse(((ChildDetails) childdetailsList.get(i)).getDateOfBirth());

                    if (dobDate == null) {
                        dobDate = formatter.parse(((ChildDetails) childdetailsList.get(i)).getDateOfBirth());
                    }

                    // The equality test lets a later child with the same date take over, so ties
                    // go to the highest index. For example, 01-Jan-2020, 05-Mar-2021 and
                    // 05-Mar-2021 pick index 2.
                    if (currentDateofBirth.after(dobDate) || dobDate.equals(currentDateofBirth)) {
                        dobDate = currentDateofBirth;
                        index = i;
                    }
                } catch (Exception e) {
                    // An unparsable date skips that child. If every date fails, index stays 0 and
                    // the first child is returned.
                    e.printStackTrace();
                }
            }

            youngestChildDetails = (ChildDetails) childdetailsList.get(index);
            Logger.getInstance().logError("######", "Younger Child :  " + youngestChildDetails.getChildName());
        }

        return youngestChildDetails;
    }

    public String getGlobalUserId() {
        return globalUserId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void saveUserDetails(String allUserDetailString, PersonalDetailsModel inputDTO, boolean fromoffline) {

        // Dropping the cached model makes the reload below parse the new allUserDetailString.
        userDetailsModel = null;
        editor.putString("FIRSTNAME", inputDTO.getFirstName());
        editor.putString("LASTNAME", inputDTO.getLastName());
        // A blank mobile number leaves the stored MOBILE unchanged.
        if (!AppUtils.isBlank(inputDTO.getMobileNo()))
            editor.putString("MOBILE", inputDTO.getMobileNo());
        editor.putString("GENDER", inputDTO.getSex());
        editor.putString("DOB", inputDTO.getDateOfBirth());
        editor.putString("MARITALSTATUS", inputDTO.getMaritalStatus());
        editor.putString("ANNIVERSARY", inputDTO.getAD());
        editor.putString("allUserDetailString", allUserDetailString);
        editor.putString("user_photo", inputDTO.getUserPhoto());
        editor.putString("user_photo_thumb", inputDTO.getUserPhotoThumb());
        // Only a role id equal to CONCEIVE, ignoring case, sets the flag. A null role id throws
        // here, before anything is committed.
        editor.putBoolean("TRYING_TO_CONCEIVE", inputDTO.getRoleId().equalsIgnoreCase("CONCEIVE"));
        editor.commit();
        loadPreferences();

        // Offline saves skip the broadcast. Other saves send the action named by
        // AppStrings.userDetailsAction through the application context.
        if (!fromoffline) {
            Intent intent = new Intent(AppController2.getInstance().getAppContext().getResources().getString(AppStrings.userDetailsAction));
            AppController2.getInstance().getAppContext().sendBroadcast(intent);
        }
    }

    public boolean isTryingToConceive() {
        return tryingToConceive;
    }

    public void saveFacebookUser(FbUserModel inputDTO) {
        userDetailsModel = null;
        editor.putString("MAIL", inputDTO.getEmail());
        editor.putString("FIRSTNAME", inputDTO.getFirstName());
        editor.putString("LASTNAME", inputDTO.getLastName());

        String fbId = inputDTO.getFbID();
        Logger.getInstance().logError("AccUserFbDetails", "AccUserFbDetails >> fbId: " + fbId);
        // With a non-blank Facebook id, the first name and that id's Graph picture URL are put
        // into AppConstants.pendingScreenType and pendingScreenTitle.
        if (fbId != null && fbId.trim().length() > 0) {
            AppConstants.pendingScreenType = inputDTO.getFirstName();
            AppConstants.pendingScreenTitle = "https://graph.facebook.com/" + fbId + "/picture?type=large";
        }
        // Commits only the mail and name keys; USERID and IS_LOGGEDIN keep their stored values.
        editor.commit();
        loadPreferences();
    }

    /**
     * The listing filters and age ranges of the current language (and of English), copied from the
     * session config by NetworkUtils.syncLanguageConfig, and the user's choices among them.
     */
    public void setAgeRangeConfig(String ageRangeConfig) {
        editor.putString("age_range_config", ageRangeConfig);
        editor.commit();
    }

    /**
     * Like the other config setters, this stores without a reload, since no cached field holds the
     * value.
     */
    public void setFilterConfig(String filterConfig) {
        editor.putString("filter_config", filterConfig);
        editor.commit();
    }

    public void setAgeRangeConfigEn(String ageRangeConfigEn) {
        editor.putString("age_range_config_en", ageRangeConfigEn);
        editor.commit();
    }

    public void setFilterConfigEn(String filterConfigEn) {
        editor.putString("filter_config_en", filterConfigEn);
        editor.commit();
    }

    public void setSelectedFilters(String selectedFilters) {
        editor.putString("selected_filters", selectedFilters);
        editor.commit();
    }

    public void setSelectedAgeRange(String selectedAgeRange) {
        editor.putString("selected_age_range", selectedAgeRange);
        editor.commit();
    }

    public void setLanguageConfig(String languageConfig) {
        editor.putString("language_config", languageConfig);
        editor.commit();
    }

    public void loadPreferences() {
        // Clearing the model first makes fetchUserDetailsModel at the end parse
        // allUserDetailString again instead of returning the old cache.
        userDetailsModel = null;
        username = prefs.getString("USERNAME", "");
        firstName = prefs.getString("FIRSTNAME", "");
        lastName = prefs.getString("LASTNAME", "");
        countryCode = prefs.getString("COUNTRY_CODE", "");
        mobile = prefs.getString("MOBILE", "");
        dob = prefs.getString("DOB", "");
        gender = prefs.getString("GENDER", "");
        mail = prefs.getString("MAIL", "");
        country = prefs.getString("COUNTRY", "");
        address = prefs.getString("ADDRESS", "");
        auth = prefs.getString("AUTH", "");
        userId = prefs.getString("USERID", "");
        globalUserId = prefs.getString("GLOBALUSERID", "");
        expire = prefs.getString("EXPIRE", "");
        rememberMe = prefs.getBoolean("IS_REMEMBERME", false);
        loggedIn = prefs.getBoolean("IS_LOGGEDIN", false);
        userCommentCount = prefs.getLong("user_comment_count", 0);
        password = prefs.getString("PASSWORD", "");
        specialOffersEmails = prefs.getBoolean("SpecialOffersEmails", false);
        weeklyNewsletters = prefs.getBoolean("WeeklyNewsLetters", false);
        tryingToConceive = prefs.getBoolean("TRYING_TO_CONCEIVE", false);
        maritalStatus = prefs.getString("MARITALSTATUS", "");
        anniversary = prefs.getString("ANNIVERSARY", "");
        wishlist = prefs.getString("wishlist", "");
        notifyMe = prefs.getString("notifyme", "");
        recentlyViewed = prefs.getString("recently_viewed", "");
        fbProfileImage = prefs.getString("fb_profile_image", "");
        userReferralName = prefs.getString("user_referral_name", "");
        allUserDetailString = prefs.getString("allUserDetailString", "");
        userPhoto = prefs.getString("user_photo", "");
        userPhotoThumb = prefs.getString("user_photo_thumb", "");
        promptMe = prefs.getBoolean("is_prompt_me", false);
        toString();
        // Points the singleton at this object, so a reload also fixes which instance getInstance
        // returns.
        instance = this;
        savedUserId = prefs.getString("savedUserId", "");
        oldAppVersion = prefs.getString("OldAppVersion", "");
        feedbackShowDialog = prefs.getBoolean("isFeedbackShowDialog", true);

        // With a null callback this only refills the static model, so every method that reloads
        // also reparses the stored JSON.
        fetchUserDetailsModel(null);
    }

    public void clearLocation() {

        // Blanks the location keys and the address id; unlike clearUserData, it leaves addresstype
        // and all profile data in place.
        editor.putString("emarites", "");
        editor.putString("locality", "");
        editor.putString("emarites_en", "");
        editor.putString("locality_en", "");
        editor.putString("address_id", "");
        editor.putString("google_map_text", "");
        editor.putString("latitude", "");
        editor.putString("longitude", "");
        editor.putString("pincode", "");
        editor.commit();
        loadPreferences();

    }

    /**
     * Blanks the account, profile, notification and location keys and the AppConstants pending
     * values, then reloads. Keys it does not list survive a logout, such as the cart cookie, gift
     * wrap, try-n-buy, cart shortlist, prompt-me, referral name, new-user flag, courier flag and
     * the config strings.
     */
    public void clearUserData() {
        userDetailsModel = null;

        editor.putString("USERNAME", "");
        editor.putString("FIRSTNAME", "");
        editor.putString("LASTNAME", "");
        editor.putString("COUNTRY_CODE", "");
        editor.putString("MOBILE", "");
        editor.putString("DOB", "");
        editor.putString("GENDER", "");
        editor.putString("MAIL", "");
        editor.putString("COUNTRY", "");
        editor.putString("GENDER", "");
        editor.putString("ADDRESS", "");

        editor.putString("AUTH", "");
        editor.putString("USERID", "");
        editor.putString("GLOBALUSERID", "");
        editor.putString("EXPIRE", "");
        editor.putBoolean("IS_REMEMBERME", false);
        editor.putBoolean("IS_LOGGEDIN", false);
        editor.putLong("user_comment_count", 0);
        editor.putString("PASSWORD", "");
        editor.putBoolean("SpecialOffersEmails", false);
        editor.putBoolean("WeeklyNewsLetters", false);
        editor.putBoolean("TRYING_TO_CONCEIVE", false);
        editor.putString("MARITALSTATUS", "");
        editor.putString("ANNIVERSARY", "");
        editor.putString("wishlist", "");
        editor.putString("recently_viewed", "");
        editor.putString("fb_profile_image", "");
        editor.putString("notifyme", "");
        editor.putString("allUserDetailString", "");
        editor.putString("user_photo", "");
        editor.putString("user_photo_thumb", "");


        editor.putString("birthdayUnitJson", "");
        editor.putString("birthdayUnitAfterBirthdayJson", "");
        editor.putInt("keynotificationcount", 0);

        editor.putString("emarites", "");
        editor.putString("locality", "");
        editor.putString("emarites_en", "");
        editor.putString("locality_en", "");
        editor.putString("address_id", "");
        editor.putString("google_map_text", "");
        editor.putString("longitude", "");
        editor.putString("latitude", "");
        editor.putString("pincode", "");
        editor.putString("addresstype", "");
        AppConstants.pendingScreenType = "";
        AppConstants.pendingScreenTitle = "";
        editor.commit();
        loadPreferences();
        toString();
        instance = this;
    }

    public String getAddressId() {
        return prefs.getString("address_id", "").trim();
    }

    public void saveLoginUser(LoginModel inputDTO) {
        userDetailsModel = null;
        // Marks the session as logged in and stores the ids as strings. The auth token is also
        // copied into AppConstants.lastScreenName.
        editor.putBoolean("IS_LOGGEDIN", true);
        editor.putString("MAIL", inputDTO.getEmail());
        editor.putString("MOBILE", inputDTO.getMobileNo());
        editor.putString("USERNAME", inputDTO.getUserName());
        editor.putString("USERID", "" + inputDTO.getUserId());
        editor.putString("GLOBALUSERID", "" + inputDTO.getGlobalUserId());
        editor.putString("AUTH", inputDTO.getAuth());

        editor.putString("EXPIRE", inputDTO.getExpiry());
        AppConstants.lastScreenName = inputDTO.getAuth();
        editor.commit();
        loadPreferences();
    }

    public String getAddressType() {

        return prefs.getString("addresstype", "").trim();
    }

    public void saveLoginSession(RegisterModel inputDTO) {
        userDetailsModel = null;
        // A registration stores only the logged-in flag, mail, user id and auth. USERNAME, MOBILE,
        // GLOBALUSERID and EXPIRE keep their earlier values.
        editor.putBoolean("IS_LOGGEDIN", true);
        editor.putString("MAIL", inputDTO.getEmail());
        editor.putString("USERID", "" + inputDTO.getUserId());
        editor.putString("AUTH", inputDTO.getAuth());
        AppConstants.lastScreenName = inputDTO.getAuth();
        editor.commit();
        loadPreferences();
    }

    /**
     * A cached model goes straight to the callback. Otherwise, an empty stored string or bad JSON
     * gives onSuccess(null), a parsed model is cached and passed on, and a null parse result gives
     * onError(100). A null callback is allowed on every path.
     */
    public void fetchUserDetailsModel(final UserDetailsParser.ParseCallback callback) {

        if (userDetailsModel != null) {
            try {

                if (callback != null) {
                    // Exceptions thrown by the callback on this path are caught and printed.
                    Logger.getInstance().logError("############", "userDetailsModel : " + userDetailsModel.toString());
                    callback.onSuccess(userDetailsModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            userDetailString = prefs.getString("allUserDetailString", "");
            Logger.getInstance().logError("getAllUserDetailsModel", "userDetailString: " + userDetailString);

            if (userDetailString != null && userDetailString.trim().length() > 0) {

                JSONObject jo = null;
                try {
                    jo = new JSONObject(userDetailString);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }

                new UserDetailsParser().parse(jo, new UserDetailsParser.ParseCallback() {
                    @Override
                    public void onSuccess(UserDetails userDetailsModel) {

                        // Here the parameter userDetailsModel hides the static field of the same
                        // name; setUserDetailsModel is what stores it.
                        if (userDetailsModel != null) {
                            setUserDetailsModel(userDetailsModel);
                            if (callback != null) {
                                callback.onSuccess(userDetailsModel);
                            }
                        } else {
                            if (callback != null) {
                                // Error code 100 marks a parse that produced no model.
                                callback.onError(100, "User Detail Model is null");
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onError(code, message);
                        }
                    }
                }, true);
            } else {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }
    }

    public void setAddressId(String addressid) {
        editor.putString("address_id", addressid);
        editor.commit();
    }

    @Override
    public String toString() {
        return username + " " + userId + " = isR = " + userCommentCount;
    }

    public long getAppUsedOn() {
        return prefs.getLong("appusedon", 0L);

    }

    public void setAddressType(String addressType) {
        editor.putString("addresstype", addressType);
        editor.commit();
    }

    public String getAuth() {
        return auth;
    }

    public void setAppUsedOn(long appusedon) {

        editor.putLong("appusedon", appusedon);
        editor.commit();
        loadPreferences();
    }

    public String getCartCookie() {
        return prefs.getString(cartCookieKey, "");
    }

    public void setCartCookie(String cartCookie) {
        editor.putString(cartCookieKey, cartCookie);
        editor.commit();
        loadPreferences();
    }


    public ArrayList<ChildDetails> getChildDetailsList() {

        ArrayList<ChildDetails> childdetailsList = new ArrayList<ChildDetails>();

        // An empty list in the model counts as no model: a new empty list is returned, never null.
        if (userDetailsModel != null && userDetailsModel.getChildDetailsList()!=null && userDetailsModel.getChildDetailsList().size() > 0) {

            return userDetailsModel.getChildDetailsList();

        }

        return childdetailsList;
    }

    public void setCourierFlag(boolean courierflag) {
        editor.putBoolean("courierflag", courierflag);
        editor.commit();
    }

    public ArrayList getNonExpectedChildren() {

        ArrayList<ChildDetails> childdetailsList = new ArrayList<ChildDetails>();

        if (userDetailsModel != null && userDetailsModel.getChildDetailsList()!=null && userDetailsModel.getChildDetailsList().size() > 0) {

            ArrayList<ChildDetails> childDetailsList2 = userDetailsModel.getChildDetailsList();

            for (int i = 0; i < childDetailsList2.size(); i++) {

                // Keeps children whose isExpected is false, in their original order.
                if (!childDetailsList2.get(i).isExpected()) {
                    childdetailsList.add(childDetailsList2.get(i));
                }
            }
        }

        return childdetailsList;
    }

    public void setEmirates(String emirates) {
        editor.putString("emarites", emirates);
        editor.commit();
    }

    public ChildDetails getChildById(String childId) {
        ChildDetails childDetails = null;
        ArrayList<ChildDetails> child_detailsList = getChildDetailsList();
        if (child_detailsList != null && child_detailsList.size() > 0) {
            for (int i = 0; i < child_detailsList.size(); i++) {
                // Matching ignores case and the loop does not stop early, so with duplicate ids
                // the last match wins. No match gives null.
                if (child_detailsList.get(i).getChildId().equalsIgnoreCase(childId)) {
                    childDetails = child_detailsList.get(i);
                }
            }
        }
        return childDetails;
    }

    public void setEmiratesEn(String emirateEn) {
        editor.putString("emarites_en", emirateEn);
        editor.commit();
    }
}
