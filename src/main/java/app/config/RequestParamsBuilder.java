/*
 * Builds org.json request bodies for account, child, device, sharing and product calls. Most
 * builders replace null text arguments with empty strings, fill fixed keys (some with constant
 * values) and return null instead of throwing when JSONException occurs, so callers must check for
 * null. org.json's put removes a key when given null, so an argument that is not defaulted leaves
 * its key out rather than sending null. The class keeps no data between calls, and one shared
 * instance is handed out by getInstance.
 */
package app.config;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.GaReferrerModel;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamsBuilder {

    private String logTag = "ParamsJsonobject";

    private static RequestParamsBuilder instance;

    private RequestParamsBuilder() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static RequestParamsBuilder getInstance() {
        if (instance == null) {
            instance = new RequestParamsBuilder();
        }
        return instance;
    }

    /**
     * Nests the child fields under objUserChild. IsExpected is always the text false, and
     * Relationship and childPhoto are always empty.
     */
    public JSONObject buildChildJson(String ue, String childName, String dob, String gender) {
        ue = ue != null ? ue : "";
        childName = childName != null ? childName : "";
        dob = dob != null ? dob : "";
        gender = gender != null ? gender : "";

        JSONObject root = new JSONObject();
        JSONObject user = new JSONObject();
        try {
            user.put("UE", ue);
            user.put("ChildName", childName);
            user.put("DOB", dob);
            user.put("Gender", gender);
            user.put("IsExpected", "false");
            user.put("Relationship", "");
            user.put("childPhoto", "");
            root.put("objUserChild", user);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return root;
    }

    /**
     * Works like buildChildJson but reads the fields from childDetails. childDetails must not be
     * null, because its getters are called before any check. IsExpected carries isExpected() as
     * the text true or false, and childPhoto is sent when present.
     */
    public JSONObject buildChildModelJson(String ue, ChildDetails childDetails) {
        ue = ue != null ? ue : "";

        String childName = childDetails.getChildName();
        childName = childName != null ? childName : "";
        String dateOfBirth = childDetails.getDateOfBirth();
        dateOfBirth = dateOfBirth != null ? dateOfBirth : "";
        String gender = childDetails.getGender();
        gender = gender != null ? gender : "";
        String childPhoto = childDetails.getChildPhoto();
        childPhoto = childPhoto != null ? childPhoto : "";
        boolean isExpected = childDetails.isExpected();


        JSONObject root = new JSONObject();
        JSONObject user = new JSONObject();
        try {
            user.put("UE", ue);
            user.put("ChildName", childName);
            user.put("DOB", dateOfBirth);
            user.put("Gender", gender + "");
            user.put("IsExpected", isExpected + "");
            user.put("Relationship", "");
            user.put("childPhoto", childPhoto);
            root.put("objUserChild", user);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return root;
    }

    /**
     * Builds a flat device-registration body. appVersion, osVersion, deviceToken, androidId and
     * authKey default to empty, but advertisingId, mad and fcauth do not, so a null in any of
     * those three drops its key. deviceType is always A.
     */
    public JSONObject buildDeviceRegisterJson(String fcauth, String appVersion,
                                              String osVersion, String deviceToken, String authKey, String androidId, String advertisingId,
                                              GaReferrerModel referrerModel, String mad) {
        appVersion = appVersion != null ? appVersion : "";
        osVersion = osVersion != null ? osVersion : "";
        deviceToken = deviceToken != null ? deviceToken : "";
        androidId = androidId != null ? androidId : "";
        authKey = authKey != null ? authKey : "";
        // A missing referrer becomes an empty GaReferrerModel so its getters can be called below.
        // Whatever those getters return for an empty model decides whether the putm_ keys appear.
        if (referrerModel == null) {
            referrerModel = new GaReferrerModel();
        }
        JSONObject root = new JSONObject();

        try {
            root.put("appVersion", appVersion);
            root.put("osVersion", osVersion);
            root.put("deviceToken", deviceToken);
            root.put("deviceType", "A");
            root.put("authKey", authKey);
            root.put("androidId", androidId);
            root.put("advertisingID", advertisingId);
            root.put("mad", mad);

            root.put("putm_source", referrerModel.getUtmSource());
            root.put("putm_medium", referrerModel.getUtmMedium());
            root.put("putm_term", referrerModel.getUtmTerm());
            root.put("putm_content", referrerModel.getUtmContent());
            root.put("putm_campaign", referrerModel.getUtmCampaign());
            // fcauth is sent under the key blah.
            root.put("blah", fcauth);


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return root;

    }

    /**
     * The username is written twice, as sUsername and as sLastmodifyBy. SiteType is the number 0,
     * and fcauth goes under auth with no null default, so a null fcauth drops that key.
     */
    public JSONObject buildChangePasswordJson(String sUsername, String sOldpassword, String sNewPassword, String fcauth) {
        sUsername = sUsername != null ? sUsername : "";
        sOldpassword = sOldpassword != null ? sOldpassword : "";
        sNewPassword = sNewPassword != null ? sNewPassword : "";

        JSONObject root = new JSONObject();
        try {
            root.put("sUsername", sUsername);
            root.put("sOldPassword", sOldpassword);
            root.put("sNewPassword", sNewPassword);
            root.put("sLastmodifyBy", sUsername);
            root.put("SiteType", 0);
            root.put("auth", fcauth);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return root;
    }

    /**
     * RememberMe is always sent as the text true, not as a JSON boolean.
     */
    public JSONObject buildLoginJson(String email, String password) {
        email = email != null ? email : "";
        password = password != null ? password : "";

        JSONObject root = new JSONObject();

        try {
            root.put("Email", email);
            root.put("Password", password);
            root.put("RememberMe", "true");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return root;
    }

    /**
     * A single-key body; a null gid is sent as an empty string.
     */
    public JSONObject buildGidJson(String gid) {
        gid = gid != null ? gid : "";

        JSONObject root = new JSONObject();

        try {
            root.put("gid", gid);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return root;
    }

    /**
     * Nests the sign-up fields under user. The three opt-in flags are the fixed text true,
     * CustomerNumber is a fixed value, and Sex, DateOfBirth and MaritalStatus are always empty.
     * SiteType is the number 0.
     */
    public JSONObject buildSignUpJson(String email, String phone, String password, String fname, String lname, String fbToken, String gToken, boolean isMyReferral,
                                      boolean isCommunity) {
        email = email != null ? email : "";
        phone = phone != null ? phone : "";
        password = password != null ? password : "";
        fname = fname != null ? fname : "";
        lname = lname != null ? lname : "";
        fbToken = fbToken != null ? fbToken : "";
        gToken = gToken != null ? gToken : "";


        JSONObject root = new JSONObject();
        JSONObject user = new JSONObject();

        try {
            // ReferralCode is set only for community sign-ups. It takes the first non-blank
            // credential in this order: password, Facebook token, Google token. Example:
            // isCommunity true with password "  " and fbToken "abc" gives community_fb.
            // isCommunity false always gives an empty code.
            String stRef = "";
            if (isCommunity) {
                if (password.trim().length() > 0) {
                    stRef = "community_inapp";
                } else if (fbToken.trim().length() > 0) {
                    stRef = "community_fb";
                } else if (gToken.trim().length() > 0) {
                    stRef = "community_g+";
                }
            }
            user.put("EmailAddress", email);
            user.put("FirstName", fname);
            user.put("LastName", lname);
            user.put("Mobile", phone);
            user.put("SpecialOffersEmails", "true");
            user.put("WeeklyNewsLetters", "true");
            user.put("BabyDevelopmentTrack", "true");
            // isMyReferral switches MyReferral between the fixed referral text and an empty
            // string.
            if (isMyReferral) {
                user.put("MyReferral", "Eltalia");
            } else {
                user.put("MyReferral", "");
            }
            user.put("CustomerNumber", "EltaLia");
            user.put("ReferralCode", stRef);
            user.put("Sex", "");
            user.put("DateOfBirth", "");
            user.put("MaritalStatus", "");
            user.put("SiteType", 0);
            user.put("Password", password);
            user.put("GPlusToken", gToken);
            user.put("FBtoken", fbToken);

            root.put("user", user);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return root;
    }

    /**
     * Sends the email with the number 0 as SiteType; a null email becomes empty.
     */
    public JSONObject buildEmailJson(String email) {
        email = email != null ? email : "";

        JSONObject root = new JSONObject();

        try {
            root.put("Email", email);
            root.put("SiteType", 0);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return root;
    }

    /**
     * Returns null when the model is null. getFirstName() must not return null, since trim() is
     * called on it. The other getters may return null, and put then drops their keys.
     */
    public JSONObject buildUserMasterJson(PersonalDetailsModel personalDetails) {
        if (personalDetails != null) {
            JSONObject root = new JSONObject();
            JSONObject user = new JSONObject();

            try {
                // EmailAddress is filled from getAuth(), lastname is always empty, and the mobile
                // number is sent under both pmno and mobileno.
                user.put("EmailAddress", personalDetails.getAuth());
                user.put("firstname", personalDetails.getFirstName().trim());
                user.put("middlename", personalDetails.getMiddleName());
                user.put("lastname", "");
                user.put("pmno", personalDetails.getMobileNo());
                user.put("mobileno", personalDetails.getMobileNo());
                user.put("DateOfBirth", personalDetails.getDateOfBirth());
                user.put("Sex", personalDetails.getSex());
                user.put("MaritalStatus", personalDetails.getMaritalStatus());
                user.put("AD", personalDetails.getAD());
                user.put("WalletAmount", personalDetails.getWalletAmount());
                user.put("userPhoto", personalDetails.getUserPhoto());
                // The boolean is sent as the number 1 or 0 rather than true or false.
                if (personalDetails.isTryingToConceive()) {
                    user.put("IsTryingToConceive", 1);
                } else {
                    user.put("IsTryingToConceive", 0);
                }
                root.put("objUserMaster", user);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return root;
        } else {
            return null;
        }

    }

    /**
     * ue is not used. fcauth is sent as ftk with no null default, so a null fcauth drops that key.
     */
    public JSONObject buildShareJson(String ue, String emailIds, String msg, String fcauth) {
        emailIds = emailIds != null ? emailIds : "";
        msg = msg != null ? msg : "";

        JSONObject root = new JSONObject();
        try {
            root.put("emaillist", emailIds);
            root.put("msg", msg);
            root.put("ftk", fcauth);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return root;
    }

    /**
     * ue is not used here either. Unlike buildShareJson, fcauth defaults to empty, so ftk is
     * always present.
     */
    public JSONObject buildProductIdJson(String ue, String productId, String fcauth) {
        productId = productId != null ? productId : "";
        fcauth = fcauth != null ? fcauth : "";

        JSONObject root = new JSONObject();
        try {
            root.put("productID", productId);
            root.put("ftk", fcauth);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return root;
    }

    /**
     * Sends gid and pwd together with an always-empty EmailAddress and the number 0 as SiteType.
     */
    public JSONObject buildGidPwdJson(String gid, String pwd) {
        gid = gid != null ? gid : "";
        pwd = pwd != null ? pwd : "";

        JSONObject root = new JSONObject();

        try {
            root.put("gid", gid);
            root.put("pwd", pwd);
            root.put("EmailAddress", "");
            root.put("SiteType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return root;
    }

    /**
     * A single fcauth key, sent as an empty string when null.
     */
    public JSONObject buildAuthJson(String fcauth) {
        fcauth = fcauth != null ? fcauth : "";

        JSONObject root = new JSONObject();
        try {
            root.put("fcauth", fcauth);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return root;
    }
}
