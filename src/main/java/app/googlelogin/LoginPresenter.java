/*
 * Turns JSON messages from the login page's JavaScript bridge into calls on a LoginActions view,
 * and builds the JSON the page expects back. onBridgeData parses the text and has LoginController
 * turn it into a LoginUserModel. routeFlow then maps the model's pagetype and source to a FlowType
 * and either forwards the user data, starts Google or Facebook sign-in, or does nothing. The
 * resolved flow type is kept in a field, so a later checkUserRegistered call, made after the
 * social sign-in returns, builds its request for that same flow and loads it into the page as a
 * DoRegister.checkUserRegisteredOrNot call.
 */
package app.googlelogin;

import org.json.JSONException;
import org.json.JSONObject;

import app.models2.LoginUserModel;
import webview.Logger;

public class LoginPresenter {

    private final String TAG = "LoginPresenter";
    /**
     * Receives every routing callback and the final JavaScript load; it is set once in the
     * constructor.
     */
    private LoginActions view;
    public enum FlowType {
        APP_LOGIN, APP_LOGIN_GOOGLE, APP_LOGIN_FACEBOOK,
        APP_REG, APP_REG_GOOGLE, APP_REG_FACEBOOK,
        APP_LOGIN_SUCC, APP_LOGIN_SUCC_GMAIL, APP_LOGIN_SUCC_FACEBOOK,
        APP_REG_SUCC, APP_REG_FACEBOOK_SUCC, APP_REG_GOOGLE_SUCC
    }
    /**
     * Starts as APP_LOGIN and is overwritten on every routed message, with null when the pair is
     * not recognised; buildUserDataJson reads it, so the bridge message must set it before the
     * social sign-in result arrives.
     */
    private FlowType flowType = FlowType.APP_LOGIN;

    public LoginPresenter(LoginActions view) {
        this.view = view;
    }


    /**
     * Matches both strings case-insensitively and returns null when either is null or the pair is
     * unknown. Example: "LoginBy" with "Google" gives APP_LOGIN_GOOGLE, while "loginby" with
     * "twitter" falls through to the final null.
     */
    private FlowType getFlowType2(String pagetype, String source) {
        Logger.getInstance().debug(TAG, "getFlowType() called with: pagetype = [" + pagetype + "], source = [" + source + "]");

        if (pagetype != null && source != null) {
            if (pagetype.equalsIgnoreCase("loginby")) {
                if (source.equalsIgnoreCase("facebook"))
                    return FlowType.APP_LOGIN_FACEBOOK;
                if (source.equalsIgnoreCase("google"))
                    return FlowType.APP_LOGIN_GOOGLE;
                if (source.equalsIgnoreCase("app"))
                    return FlowType.APP_LOGIN;
            } else if (pagetype.equalsIgnoreCase("registerby")) {
                if (source.equalsIgnoreCase("facebook"))
                    return FlowType.APP_REG_FACEBOOK;
                if (source.equalsIgnoreCase("google"))
                    return FlowType.APP_REG_GOOGLE;
                if (source.equalsIgnoreCase("app"))
                    return FlowType.APP_REG;
            } else if (pagetype.equalsIgnoreCase("loginsucess")) {
                if (source.equalsIgnoreCase("facebook"))
                    return FlowType.APP_LOGIN_SUCC_FACEBOOK;
                if (source.equalsIgnoreCase("google"))
                    return FlowType.APP_LOGIN_GOOGLE;
                if (source.equalsIgnoreCase("app"))
                    return FlowType.APP_LOGIN_SUCC;
            } else if (pagetype.equalsIgnoreCase("registersucess")) {
                if (source.equalsIgnoreCase("facebook"))
                    return FlowType.APP_REG_FACEBOOK_SUCC;
                if (source.equalsIgnoreCase("google"))
                    return FlowType.APP_REG_GOOGLE_SUCC;
                if (source.equalsIgnoreCase("app"))
                    return FlowType.APP_REG_SUCC;
            }
        } else
            return null;

        return null;
    }


    /**
     * Any failure, whether bad JSON or an exception from parseAppUrl or routing, is caught and
     * printed, so a malformed message just produces no callback.
     */
    private void parseCallBackData(String data) {
        Logger.getInstance().debug(TAG, "parseCallBackData:" + data);
        try {
            JSONObject object = new JSONObject(data);
            LoginUserModel userDataModel = LoginController.getInstance().parseAppUrl(object);
            routeFlow(userDataModel, userDataModel.getSource());
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null flow type dispatches nothing. APP_REG and the two social registration success types
     * are accepted but do nothing, and APP_LOGIN_SUCC_GMAIL, which getFlowType2 never returns, has
     * no case.
     */
    private void routeFlow(LoginUserModel userDataModel, String source) {
        flowType = getFlowType2(userDataModel.getPagetype(), source);

        if (flowType != null) {
            switch (flowType) {
                case APP_LOGIN:
                    this.view.onUserDataChanged(userDataModel);
                    break;
                // Social cases only start the provider's sign-in; its result comes back later
                // through the view's LoginCallback methods.
                case APP_LOGIN_FACEBOOK:
                    this.view.startFacebookLogin();
                    break;
                case APP_LOGIN_GOOGLE:
                    this.view.startGoogleRegister();
                    break;
                case APP_LOGIN_SUCC:
                    Logger.getInstance().debug(TAG, "on login success :");
                    // Login success marks the user as existing (0), and registration success below
                    // marks it as new (1), before forwarding; without a user master the model is
                    // still forwarded unchanged.
                    if (userDataModel.getUserMaster() != null)
                        userDataModel.getUserMaster().setIsNewuser(0);
                    this.view.onUserDataChanged(userDataModel);
                    break;
                case APP_REG:
                    break;
                case APP_REG_FACEBOOK:
                    this.view.startFacebookRegister();
                    break;
                case APP_REG_GOOGLE:
                    this.view.startGoogleLogin();
                    break;
                case APP_REG_FACEBOOK_SUCC:
                    break;
                case APP_REG_GOOGLE_SUCC:
                    break;
                case APP_REG_SUCC:
                    Logger.getInstance().debug(TAG, "on reg:");
                    if (userDataModel.getUserMaster() != null)
                        userDataModel.getUserMaster().setIsNewuser(1);
                    this.view.onUserDataChanged(userDataModel);
                    break;

            }
        }
    }

    /**
     * Device details the transaction page receives as cookie data: the given id, the device id and
     * the "1" or "0" Facebook-installed flag.
     */
    public JSONObject buildDeviceJson(String appid,String deviceId, String installed) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("FC_ADV_ID", appid);
            jsonObject.put("FC_DID", deviceId);
            jsonObject.put("facebookinstalled", installed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void onBridgeData(String data) {
        parseCallBackData(data);
    }

    /**
     * Only the names, email, photo, token, social id and user name reach the JSON; gender,
     * Facebook password and mobile are always sent empty, and dateOfBirth, confirmPassword and
     * mobile are not read.
     */
    public void checkUserRegistered(String firstName, String lastName, String email, String dateOfBirth, String photo, String tokenId, String confirmPassword, String mobile, String socialId, String userName) {
        try {
            String fName = firstName;
            String lName = lastName;
            String emailId = email;
            String genderId = "";
            String photoUrl = photo;
            String token = tokenId;
            String facePassword = "";
            String mobileNumber = "";
            String snId = socialId;
            JSONObject obj = buildUserDataJson(flowType, fName, lName, emailId, genderId, photoUrl, token, facePassword, mobileNumber,snId,userName);
            Logger.getInstance().info(TAG, "object for checkUserRegisteredOrNot :" + obj);
            // The JSON is quoted into a JavaScript string literal and its percent signs are
            // escaped as %25, because a javascript: URL passed to loadUrl is percent-decoded
            // before it runs; type 1 targets the login web view.
            view.loadUrl( "javascript:" + "DoRegister.checkUserRegisteredOrNot(" + JSONObject.quote(obj.toString()).replace("%", "%25") + ")",1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always writes the eight profile fields, then adds the page type pair for the flow. Login
     * flows also add Loginfor and a Token, taken from token for Google and from facePassword for
     * Facebook; registration flows add neither. Any other flow, including null, sends an empty
     * pagetype and pagetypevalue. Example: APP_REG_FACEBOOK gives pagetype "registerby" and
     * pagetypevalue "facebook", with no Token key.
     */
    public static JSONObject buildUserDataJson(FlowType flowType, String fName, String lName, String emailId, String genderId, String photoUrl, String token, String facePassword, String mobileNumber, String snId, String userName) {
        JSONObject object = new JSONObject();
        try {
            object.put("FirstName", fName);
            object.put("LastName", lName);
            object.put("EmailAddress", emailId);
            object.put("gender", genderId);
            object.put("Mobile", mobileNumber);
            object.put("userPhoto", photoUrl);
            object.put("SocialID", snId);
            object.put("Username", userName);

            String qType = "";
            String findby = "";

            if (flowType == FlowType.APP_LOGIN_GOOGLE) {
                qType = "loginby";
                findby = "google";
                object.put("Loginfor", "Google");
                object.put("Token", token);
            } else if (flowType == FlowType.APP_LOGIN_FACEBOOK) {
                qType = "loginby";
                findby = "facebook";
                object.put("Loginfor", "Facebook");
                object.put("Token", facePassword);
            } else if (flowType == FlowType.APP_REG_GOOGLE) {
                qType = "registerby";
                findby = "google";
            } else if (flowType == FlowType.APP_REG_FACEBOOK) {
                qType = "registerby";
                findby = "facebook";
            }
            object.put("pagetype", qType);
            object.put("pagetypevalue", findby);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


}
