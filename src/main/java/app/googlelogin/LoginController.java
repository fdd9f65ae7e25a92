/*
 * Turns sign-in results into the app's user model and wires the Facebook and Google sign-in flows
 * to caller callbacks. A shared LoginController, obtained through getInstance, parses server JSON
 * in parseAppUrl and parseLoginResponse. That produces a LoginUserModel, hands header data to
 * AuthHeaderPrefs, and passes the model to the UserDataChangeListener. Facebook sign-in needs
 * three steps in order: setupFacebookLogin builds a login button, triggerFacebookLogin clicks it,
 * and the host activity forwards its results to handleActivityResult. Provider profiles reach the
 * caller through LoginCallback. The controller also builds login and profile views, which depend
 * on setContext and setUserDataListener having been called beforehand.
 */
package app.googlelogin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cart.CartCookieManager;
import app.events.ConfigListener;
import app.events.EventSink;
import app.events.SessionListener;
import app.models2.AuthenticatorModel;
import app.models2.ChildDetailsModel;
import app.models2.FBGraphResponseModel;
import app.models2.GooglePlusUserDetailsModel;
import app.models2.LoginUserModel;
import app.models2.UserMaster;
import app.prefs.AuthHeaderPrefs;
import profile.webview.ProfileView;
import webview.Logger;
import webview.UserDataChangeListener;
import app.webview.ServiceWebView;

/**
 * One shared controller holds the listener, callback, context and Facebook callback manager, so
 * the views and flows it creates report to whichever listener and callback were set last.
 */
public class LoginController {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static LoginController instance;
    /**
     * Created once and registered with every login button built here; it sees results only when
     * handleActivityResult forwards them.
     */
    private final CallbackManager callbackManager;
    private final GoogleLoginHelper googleHelper;
    private LoginCallback loginCallback;
    /**
     * Replaced on each setupFacebookLogin call, and set back to null when the activity that owns
     * it is destroyed.
     */
    private LoginButton loginButton;
    /**
     * Null until setContext is called; fetchUserProfile passes it straight to the web view it
     * builds.
     */
    private Context context;
    private UserDataChangeListener userDataListener;
     /**
      * Keeps the last IsNewUser value seen across parses, so a later response without that key
      * still gets it for the cookie. Example: one response carries IsNewUser 1, and a later one
      * has no key, so the later cookie value is still 1.
      */
     private int newUserFlag=0;


    private LoginController() {
        callbackManager = CallbackManager.Factory.create();
        googleHelper=GoogleLoginHelper.getInstance();
        // The shared Logger gets setEnabled(false) while the controller is being built.
        Logger.getInstance().setEnabled(false);    }

    /**
     * The Facebook graph callback and GooglePlusListener read the callback through this at
     * delivery time, so a callback set after a flow starts still receives its result.
     */
    static LoginCallback getCallback(LoginController loginController) {
        return loginController.loginCallback;
    }

    public static LoginController getInstance(){
        return instance != null ? instance : (instance=new LoginController());
    }

    /**
     * Fills the given model from a login response and returns that same model. It returns null
     * only when object is null. The token is set to the JSON of the UserMaster and its active
     * children, or to "{}" when UserMaster is absent. Headers are saved only when
     * AuthenticationData is present.
     */
    private LoginUserModel parseLoginResponse(LoginUserModel loginUserModel, JSONObject object) {
        JSONObject authHeaderJson = new JSONObject();
        if(object!=null) {
            JSONObject submoduleResponse = new JSONObject();
            if (object.has("UserMaster")) {
                JSONObject userMasterJson = object.optJSONObject("UserMaster");
                UserMaster userMaster = new UserMaster();
                userMaster.setCountryCode(userMasterJson.optString("countrycode"));
                userMaster.setCreatedDate(userMasterJson.optString("createddate"));
                userMaster.setEmailId(userMasterJson.optString("emailid"));
                userMaster.setExpectingDate(userMasterJson.optString("expectingdate"));
                userMaster.setFcAccountId(userMasterJson.optString("fcaccountid"));
                userMaster.setGlobalId(userMasterJson.optString("fcuidhash"));
                userMaster.setFirstName(userMasterJson.optString("firstname"));
                userMaster.setFullName(userMasterJson.optString("fullname"));
                userMaster.setIsActive(userMasterJson.optString("isactive"));
                userMaster.setMobileNo(userMasterJson.optString("mobileno"));
                userMaster.setMyRole(userMasterJson.optString("myrole"));
                userMaster.setPhotoPath(userMasterJson.optString("photopath"));
                userMaster.setSex(userMasterJson.optString("sex"));
                // optInt gives 0 when the key is missing, so this field can be 0 even when
                // newUserFlag, used for the cookie, holds 1.
                userMaster.setIsNewuser(userMasterJson.optInt("IsNewUser"));
                Logger.getInstance().debug("FcLoginController", "IS NEW USER FCLOGIN CONTROOLLER:"+userMasterJson.optInt("IsNewUser")+"local store value "+newUserFlag);
                if (userMasterJson.has("IsNewUser"))
                {
                    Logger.getInstance().debug("FcLoginController", "IS NEW USER FCLOGIN CONTROOLLER valuse set from respomse"+userMasterJson.optInt("IsNewUser"));
                    newUserFlag=userMasterJson.optInt("IsNewUser");
                    userMaster.setIsNewuserForCookie( userMasterJson.optInt("IsNewUser"));
                }
                else
                {
                    Logger.getInstance().debug("FcLoginController", "IS NEW USER FCLOGIN CONTROOLLER valuse set from defaule "+newUserFlag);
                    userMaster.setIsNewuserForCookie( newUserFlag);
                }
                loginUserModel.setUserMaster(userMaster);
                try {
                    submoduleResponse.put("UserMaster", userMasterJson);
                    // Stays null when the response has no UserChildList, and then the user's child
                    // list is left unset.
                    JSONArray userChildList = null;
                    ArrayList<ChildDetailsModel> childDetailsModelArrayList = new ArrayList();
                    if(object.has("UserChildList")) {
                        userChildList = object.optJSONArray("UserChildList");


                    JSONArray activeChildArrayJSON = new JSONArray();
                    if (userChildList != null) {
                        int len = userChildList.length();
                        for (int j = 0; j < len; j++) {
                            JSONObject childObj = userChildList.getJSONObject(j);
                            ChildDetailsModel childDetailsModel = new ChildDetailsModel();
                            String isDeleted = childObj.optString("isdeleted");
                            // Deleted children are left out of both the model list and the
                            // filtered JSON array that replaces UserChildList in the token.
                            if (isDeleted.equalsIgnoreCase("1")) {
                                continue;
                            }
                            childDetailsModel.setChildId(childObj.optString("childid", ""));
                            childDetailsModel.setChildName(childObj.optString("childname", ""));
                            childDetailsModel.setChildSeq(childObj.optInt("ChildSeq", 0));
                            String dobStr = childObj.optString("childdateofbirth", "");
                            // Both formats use the default locale and are created for each child.
                            // For example, "2020-03-05" becomes "05-Mar-2020" under an English
                            // locale.
                            DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outFormat = new SimpleDateFormat("dd-MMM-yyyy");
                            try {
                                Date date = inFormat.parse(dobStr);
                                dobStr = outFormat.format(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            childDetailsModel.setDateOfBirth(dobStr);
                            childDetailsModel.setGender(childObj.optString("childgender", ""));
                            childDetailsModel.setExpected(childObj.optBoolean("IsExpected", false));
                            childDetailsModel.setRelationship(childObj.optString("relationship", ""));
                            childDetailsModel.setUe(childObj.optString("UE", ""));
                            childDetailsModel.setBulkChildInfo(childObj.optString("bulkchidinfo", ""));
                            childDetailsModel.setChildPhoto(childObj.optString("childphotopath", ""));
                            childDetailsModelArrayList.add(childDetailsModel);
                            activeChildArrayJSON.put(childObj);
                        }
                        submoduleResponse.put("UserChildList", activeChildArrayJSON);
                        userMaster.setChildDetailsModelArrayList(childDetailsModelArrayList);
                    }
                }


                    // The header JSON gets the unfiltered UserMaster object; it is saved only if
                    // AuthenticationData follows.
                    authHeaderJson.put("UserMaster", userMasterJson);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            /* Stores the authentication data and collects the dynamic header keys ("__" or "_EKN" prefix) */
            if (object.has("AuthenticationData")) {
                JSONObject authDataJson = object.optJSONObject("AuthenticationData");
                try {
                    authHeaderJson.put("AuthenticationData", authDataJson);
                    // The saved headers hold UserMaster, if it was parsed above, together with the
                    // raw authentication data.
                    AuthHeaderPrefs.getInstance().saveHeaders(authHeaderJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //getting headers

                AuthenticatorModel authenticatorModel = new AuthenticatorModel();
                authenticatorModel.setFcAuth(authDataJson.optString("FC_AUTH"));
                authenticatorModel.setAccessKey(authDataJson.optString("accesskey"));
                authenticatorModel.setAccessToken(authDataJson.optString("_access_token_"));
                Iterator<String> keys = authDataJson.keys();
                HashMap<String, String> dynamicKeys = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = authDataJson.optString(key);
                    // For example, "__sid" and "_EKNx" are kept, while "FC_AUTH", "accesskey" and
                    // "_access_token_" are not; those three are read into their own fields above.
                    if (key.startsWith("__") || key.startsWith("_EKN")) {
                        dynamicKeys.put(key, value);
                    }
                }
                authenticatorModel.setDynamicKeys(dynamicKeys);
                loginUserModel.setAuthenticatorModel(authenticatorModel);
            }

            // submoduleResponse holds UserMaster and the filtered child list, so the token never
            // holds children marked deleted.
            loginUserModel.setToken(submoduleResponse.toString());
            Logger.getInstance().debug("FcLoginController","userDataChangeListner :"+userDataListener);
            return loginUserModel;
        }else {
            Logger.getInstance().debug("FcLoginController","userDataChangeListner  else faile :");
            return null;
        }
    }

    /**
     * Removes the saved headers and the cart cookies together, so the header data written during
     * parsing and the cart state are cleared as one step.
     */
    public void clearAuthentication(String localJson) {
        Logger.getInstance().debug("FcLoginController",">>clearAuthenticationHeader");
        AuthHeaderPrefs.getInstance().clearHeaders();
        CartCookieManager.getInstance().clear();
    }

    /**
     * Returns what AuthHeaderPrefs gives back, which is the data saved by parseLoginResponse until
     * clearAuthentication runs.
     */
    public HashMap getHeaders() {
        HashMap headers = AuthHeaderPrefs.getInstance().getHeaders();
        return headers;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Looks up one value in the saved header data.
     */
    public String getAuthValue(String key){
        return AuthHeaderPrefs.getInstance().getHeaderValue(key);
    }

    /**
     * Each argument goes to the builder setter shown, and the names differ: accountId feeds
     * setUrl, cookies feeds setOtp, cookiesJson feeds setFirstName, token feeds setAdvertisingId
     * and refreshOnDismiss feeds setShowOtp.
     */
    public LoginView createLoginDialog(ConfigListener configListener, String accountId, String cookies, String cookiesJson, String token, boolean refreshOnDismiss, Activity currentActivity) {
        Logger.getInstance().debug("FcLoginController"," context:"+context);
        LoginView loginView = new LoginView.Builder()
                .setUserManager(configListener)
                .setContext(currentActivity)
                .setFirstName(cookiesJson)
                .setAdvertisingId(token)
                .setShowOtp(refreshOnDismiss)
                .setUrl(accountId)
                .setOtp(cookies)
                .build();
        // Attaches the listener current at build time; a listener set later through
        // setUserDataListener does not reach this view.
        loginView.setOnUserDataChangeListner(userDataListener);

        return loginView;
    }

    /**
     * Builds a profile view from the arguments. accountId becomes its URL, cookies its file name,
     * countryName its user agent, ownerName the second cookie URL, and result the cookie map.
     */
    public ProfileView createApiRequest(String accountId, String cookies, SessionListener configListener, String ownerName, String countryName, Activity currentActivity, int notificationStatus, Map result) {
        Logger.getInstance().debug("FcLoginController","useragent:"+countryName);
        ProfileView profileView = new ProfileView.Builder()
                .setContext(currentActivity)
                .setFileName(cookies)
                .setUserAgent(countryName)
                .setListener(configListener)
                .setUrlForCookieMaker2(ownerName)
                .setNotificationStatus(notificationStatus)
                .setCookies(result)
                .setUrl(accountId)
                .build();
        return profileView;
    }

    /**
     * Uses the stored context, so setContext must come first. The profile fetch starts before the
     * view is returned.
     */
    public ServiceWebView fetchUserProfile(String setAuthHeader,String url, EventSink eventSink) {
        ServiceWebView serviceWebView = new ServiceWebView(context, setAuthHeader, eventSink,url);
        serviceWebView.getUserProfileData();
        return serviceWebView;
    }

    /**
     * Passes the model on only when both it and the listener are non-null.
     */
    public void notifyListener(LoginUserModel loginUserModel, String response) {
        if (loginUserModel != null && userDataListener != null) {
            userDataListener.onResult(loginUserModel);
        }
    }

    /**
     * Parses the login JSON and reports a state change carrying the two flags unchanged; src
     * serves only as the log tag. A null object does nothing.
     */
    public void handleLoginCallback(JSONObject object, String src,boolean fetchData,boolean shouldAutoNavigate) {
        if(object!=null) {
            Logger.getInstance().debug(src,"handleLoginCallBackResponse");
            LoginUserModel loginUserModel = parseAppUrl(object);
            if(loginUserModel!=null&&userDataListener!=null) {
                userDataListener.onStateChanged(loginUserModel,fetchData,shouldAutoNavigate);
            }

        }
    }

    /**
     * The button is built in code and never added to a layout; triggerFacebookLogin clicks it. The
     * result reaches the callback below only if the host activity forwards onActivityResult to
     * handleActivityResult.
     */
    public void setupFacebookLogin(final Activity context) {
        loginButton = new LoginButton(context);
        final Application application = context.getApplication();
        // Registered once per call. The listener watches only the given activity and unregisters
        // itself when that activity is destroyed, so the application does not keep it for later
        // activities.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == context) {
                    // Clears the button only if it still belongs to this activity, so a button
                    // built by a later setup call for another activity is kept.
                    if (loginButton != null && loginButton.getContext() == activity) {
                        loginButton = null;
                    }
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        List<String> permissionNeeds = new ArrayList();
        permissionNeeds.add("public_profile");
        permissionNeeds.add("email");
        // Asks for the basic profile and the email address.
        loginButton.setPermissions(permissionNeeds);
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.getInstance().debug("FcLoginController", "loginResult: "+loginResult);
                // The access token from the login result authorises a graph request for the
                // signed-in user, and the user's details come back asynchronously in onCompleted.
                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonGraph, GraphResponse graphResponse) {
                        Logger.getInstance().debug("FcLoginController", "graphRequest >> onCompleted");
                        Logger.getInstance().debug("FcLoginController", "graphRequest >> JSONObject: "+jsonGraph);
                        Logger.getInstance().debug("FcLoginController", "graphRequest >> GraphResponse: " + graphResponse);

                        // When the graph JSON is null the callback is not called, so the caller
                        // gets no result.
                        if(jsonGraph!=null) {
                            FBGraphResponseModel accUserFbDetails = new FBGraphResponseModel();
                            accUserFbDetails.setFbId(jsonGraph.optString("id", ""));
                            accUserFbDetails.setGender(jsonGraph.optString("gender", ""));
                            accUserFbDetails.setEmail(jsonGraph.optString("email", ""));
                            accUserFbDetails.setFullName(jsonGraph.optString("name", ""));
                            // Splits on single spaces: "Ann Lee Smith" gives first "Ann" and last
                            // "Smith", and "Lee" is dropped. An empty name gives one empty
                            // element, so the first name becomes empty.
                            String [] name = accUserFbDetails.getFullName().split(" ");
                            if(name.length>=1) {
                                accUserFbDetails.setFirstName(name[0]);
                                if(name.length>1) {
                                    accUserFbDetails.setLastName(name[name.length - 1]);
                                }
                            }

                            String fbId = accUserFbDetails.getFbId();
                            Logger.getInstance().debug("AccUserFbDetails", "AccUserFbDetails >> fbId: "+fbId);
                            String fbImzURL = "";
                            // A blank id leaves the picture URL as the empty string; otherwise the
                            // large profile picture URL is built from the id.
                            if(fbId!=null && fbId.trim().length()>0) {
                                fbImzURL = "https://graph.facebook.com/" + fbId + "/picture?type=large";
                            }
                            accUserFbDetails.setExtra(fbImzURL);

                            if (getCallback(LoginController.this) != null) {
                                getCallback(LoginController.this).onFacebookLogin(jsonGraph, accUserFbDetails);
                            }
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // Birthday is requested, but only id, gender, email and name are copied into the
                // model.
                parameters.putString("fields", "id,name,email,gender,birthday");
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                Logger.getInstance().debug("FcLoginController","facbook on cancel");
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                Logger.getInstance().debug("FcLoginController", "FacebookException: "+error.toString());
            }
        });
    }

    /**
     * Must be called from the host activity's onActivityResult. Every result goes to both the
     * Facebook callback manager and the Google helper.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().debug("FcLoginController", "onActivityResult: "+callbackManager);
        if(callbackManager!=null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if(googleHelper !=null) {
            googleHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads only the first appurl entry. With no appurl array, or an empty one, the whole object
     * is parsed. A first entry with success true is parsed, and so is one whose pagetype is in the
     * list below. Otherwise the model from LoginUserModel.getInstance is returned without parsing.
     * Example: success false with pagetype "home" is returned unparsed.
     */
    public LoginUserModel parseAppUrl(JSONObject object){
        JSONArray appUrlsArray = object.optJSONArray("appurl");
        LoginUserModel loginUserModel = LoginUserModel.getInstance();
        if(appUrlsArray==null || appUrlsArray.length()==0){
            loginUserModel = parseLoginResponse(loginUserModel,object);
        } else if(appUrlsArray.length()>0){
            JSONObject appUrlJSONObject = appUrlsArray.optJSONObject(0);
            if(appUrlJSONObject.optBoolean("success")){
                String source = appUrlJSONObject.optString("source");
                // Pagetype and source are set before parsing. parseLoginResponse then reads
                // UserMaster and AuthenticationData from this entry, not from the outer object.
                loginUserModel.setPagetype(appUrlJSONObject.optString("pagetype"));
                loginUserModel.setSource(source);
                loginUserModel = parseLoginResponse(loginUserModel,appUrlJSONObject);
            } else{
                //login and signup pagetypes are parsed even without the success flag
                if(appUrlJSONObject.optString("pagetype").equalsIgnoreCase("loginby") || appUrlJSONObject.optString("pagetype").equalsIgnoreCase("registerby") ||
                        appUrlJSONObject.optString("pagetype").equalsIgnoreCase("loginsucess") || appUrlJSONObject.optString("pagetype").equalsIgnoreCase("registersucess") ||
                        appUrlJSONObject.optString("pagetype").equalsIgnoreCase("loginskip")){
                    String source = appUrlJSONObject.optString("source");
                    loginUserModel.setPagetype(appUrlJSONObject.optString("pagetype"));
                    loginUserModel.setSource(source);
                    loginUserModel = parseLoginResponse(loginUserModel,appUrlJSONObject);
                }

            }
        }
        return loginUserModel;
    }

    /**
     * Implemented by the caller and set through setLoginCallback; it receives provider profiles,
     * not server login results.
     */
    public interface LoginCallback {
        /**
         * Gets the raw graph JSON and the model built from it.
         */
        void onFacebookLogin(JSONObject jsonObject, FBGraphResponseModel accUserFbDetails);
        void onGooglePlusLogin(GooglePlusUserDetailsModel googleUserDetailsModel, String welcomeMsg);
    }

    public void triggerFacebookLogin(){
        // setupFacebookLogin must run first. Until then, and once its activity is destroyed,
        // loginButton is null.
        loginButton.performClick();
    }

    /**
     * Each call passes a new listener; only a successful user-details result goes on to the
     * LoginCallback.
     */
    public void loginWithGooglePlus(Activity context){
        googleHelper.makeRequest(context, new GooglePlusListener(), false,"FcLoginController >> logon G+ click");
    }

    public void setContext(Context context) {
        this.context=context;
    }

    /**
     * Read when a result arrives, not when the flow starts, so it can be replaced between calls.
     */
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Used by handleLoginCallback, by notifyListener and by each view that createLoginDialog
     * builds afterwards.
     */
    public void setUserDataListener(UserDataChangeListener userDataListener) {
        this.userDataListener = userDataListener;
    }

    /**
     * An inner class so that it can reach the controller's current callback through
     * LoginController.this.
     */
    public class GooglePlusListener implements GoogleLoginHelper.GoogleLoginListener{

        @Override
        public void onGooglePlusGetUserDetailsFailure(int messageId, String error) {
            Logger.getInstance().info("FcLoginController","onGooglePlusGetUserDetailsFailure error:"+error);
        }

        @Override
        public void onGooglePlusGetUserDetailsSuccess(GooglePlusUserDetailsModel googlePlusUserDetailsModel, String riseLoginSuccessWelcomeMSG) {
            Logger.getInstance().info("FcLoginController","onGooglePlusGetUserDetailsSuccess error:"+riseLoginSuccessWelcomeMSG);
            if(getCallback(LoginController.this) != null){
                getCallback(LoginController.this).onGooglePlusLogin(googlePlusUserDetailsModel, riseLoginSuccessWelcomeMSG);
            }
        }

        @Override
        public void onGoogleSmartLockSelectionSuccess(String name, String pass) {
            Logger.getInstance().info("FcLoginController","onGoogleSmartLockSelectionSuccess :"+name);
        }

        @Override
        public void onGoogleSmartLockFetchSelectionFailure() {
            Logger.getInstance().info("FcLoginController","onGoogleSmartLockFetchSelectionFailure ");
        }

        @Override
        public void onGoogleSmartLockSaveCredentialsComplete() {
            Logger.getInstance().info("FcLoginController","onGoogleSmartLockSaveCredentialsComplete ");
        }
    }
}
