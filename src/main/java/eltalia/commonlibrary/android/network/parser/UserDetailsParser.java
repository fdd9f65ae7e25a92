/*
 * Turns a user-details JSON response into a UserDetails object and reports the outcome through
 * ParseCallback. The "UserMaster" object fills a PersonalDetailsModel, and the "UserChildList"
 * array fills a list of ChildDetails. An "EXPECTING" role then adds one more expected child at the
 * front of that list. Missing keys fall back to empty strings, zero or false through the opt
 * getters, so only structural problems reach onError. The auth value comes from the UserProfile
 * singleton, not from the response.
 */
package eltalia.commonlibrary.android.network.parser;

import app.config.UserProfile;

import app.log.Logger;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsParser {

    /**
     * Receives the parse result. parse calls it directly on the calling thread, and one call can
     * receive both onError and onSuccess when UserMaster is absent.
     */
    public interface ParseCallback {
        void onSuccess(UserDetails userDetails);
        void onError(int errorCode, String errorMsg);
    }

    private String TAG = "UserDetailsParser";

    /**
     * Walks the response in a fixed order: personal details, then children, then the
     * expected-child insertion, which reads the role parsed in the first step. Error codes are 20
     * for a null response, 1004 for a missing or null UserMaster and 101 for a JSONException.
     * isBabyScreen only decides whether list entries flagged IsExpected are kept.
     */
    public void parse(JSONObject response,ParseCallback callback,boolean isBabyScreen) {
        if (response != null) {
            UserDetails userDetails = new UserDetails();
            try {
                if (!response.isNull("UserMaster")) {
                    // getJSONObject throws JSONException when UserMaster is present but not an
                    // object, which lands in the catch below and yields error 101.
                    JSONObject jsonObject = response.getJSONObject("UserMaster");
                    PersonalDetailsModel personalDetailsModel = new PersonalDetailsModel();

                    personalDetailsModel.setAD(jsonObject.optString("AD",""));
                    personalDetailsModel.setAddress1(jsonObject.optString("Address1",""));
                    personalDetailsModel.setAddress2(jsonObject.optString("Address2",""));
                    personalDetailsModel.setAddress3(jsonObject.optString("Address3",""));
                    personalDetailsModel.setAge(jsonObject.optInt("Age",0));
                    personalDetailsModel.setBabyDevelopmentTrack(jsonObject.optBoolean("BabyDevelopmentTrack",false));
                    personalDetailsModel.setCreatedDate(jsonObject.optString("createddate",""));
                    personalDetailsModel.setCustomerNumber(jsonObject.optString("CustomerNumber",""));
                    personalDetailsModel.setDateOfBirth(jsonObject.optString("DateOfBirth",""));
                    personalDetailsModel.setEmailAddress(jsonObject.optString("emailid",""));
                    personalDetailsModel.setLastLoginDate(jsonObject.optString("LastLoginDate",""));
                    personalDetailsModel.setLastSuccessPaymentTypeID(jsonObject.optString("LastSuccessPaymentTypeID",""));
                    personalDetailsModel.setLastmodifyDate(jsonObject.optString("LastmodifyDate",""));
                    personalDetailsModel.setLoyaltyCash(jsonObject.optInt("LoyaltyCash",0));
                    personalDetailsModel.setMaritalStatus(jsonObject.optString("MaritalStatus","") );
                    personalDetailsModel.setMyReferral(jsonObject.optString("MyReferral",""));
                    personalDetailsModel.setReferralCode(jsonObject.optString("ReferralCode",""));
                    personalDetailsModel.setRoleId(jsonObject.optString("myrole",""));
                    personalDetailsModel.setExpectingdate(jsonObject.optString("expectingdate",""));
                    personalDetailsModel.setSex(jsonObject.optString("sex",""));
                    personalDetailsModel.setSpecialOffersEmails(jsonObject.optBoolean("SpecialOffersEmails",false));

                    // The user ID defaults to the string "0" rather than empty when fcaccountid is
                    // missing.
                    personalDetailsModel.setUserID(jsonObject.optString("fcaccountid","0"));
                    personalDetailsModel.setWalletAmount(jsonObject.optInt("WalletAmount",0));
                    personalDetailsModel.setWeeklyNewsLetters(jsonObject.optBoolean("WeeklyNewsLetters",false));
                    // Lowercase "address1" and "address2" are separate keys from "Address1" and
                    // "Address2" above and fill different setters.
                    personalDetailsModel.setAddress11(jsonObject.optString("address1",""));
                    personalDetailsModel.setAddress22(jsonObject.optString("address2",""));
                    personalDetailsModel.setCity(jsonObject.optString("city",""));
                    personalDetailsModel.setCountry(jsonObject.optString("country",""));
                    personalDetailsModel.setFirstName(jsonObject.optString("firstname",""));
                    personalDetailsModel.setLastName(jsonObject.optString("lastname",""));
                    personalDetailsModel.setMiddleName(jsonObject.optString("middlename",""));
                    personalDetailsModel.setMobileNo(jsonObject.optString("mobileno",""));
                    personalDetailsModel.setPassword(jsonObject.optString("password",""));
                    personalDetailsModel.setPhoneNo(jsonObject.optString("phoneno",""));
                    personalDetailsModel.setPinCode(jsonObject.optString("pincode",""));
                    personalDetailsModel.setPmNo(jsonObject.optString("pmno",""));
                    personalDetailsModel.setState(jsonObject.optString("state",""));
                    personalDetailsModel.setUserPhoto(jsonObject.optString("photopath",""));
                    personalDetailsModel.setUserPhotoThumb(jsonObject.optString("userPhotoThumb",""));

                    // The comparison ignores case, so "conceive" or "Conceive" also count; any
                    // other role, including the empty default, gives false.
                    if(personalDetailsModel.getRoleId().equalsIgnoreCase("CONCEIVE")){
                        personalDetailsModel.setTryingToConceive(true);
                    } else {
                        personalDetailsModel.setTryingToConceive(false);
                    }

                    personalDetailsModel.setAuth(UserProfile.getInstance().getAuth());
                    Logger.getInstance().logError(TAG, "Personal Details: " + personalDetailsModel.toString());

                    userDetails.setPersonalDetails(personalDetailsModel);
                } else {
                    userDetails.setPersonalDetails(null);
                    // Parsing does not stop here. The children are still read, and onSuccess is
                    // called at the end with null personal details, after this onError.
                    callback.onError(1004, TAG+" UserMaster tag is null.");
                }

                ArrayList<ChildDetails> childDetailsList = new ArrayList<>();

                // isNull is true both for a missing key and for a JSON null, so neither case
                // enters the loop and the list stays empty.
                if(!response.isNull("UserChildList")) {
                    JSONArray childArray = response.optJSONArray("UserChildList");
                    int length = childArray.length();

                    for (int i = 0; i < length; i++) {
                        // getJSONObject throws JSONException for a non-object element, which
                        // aborts the whole parse with error 101 instead of skipping that one
                        // child.
                        JSONObject childObject = childArray.getJSONObject(i);

                        // expected children are only included when requested
                        if(childObject.optBoolean("IsExpected",false) && !isBabyScreen){
                            continue;
                        }
                        ChildDetails childDetails = new ChildDetails();
                        childDetails.setChildId(childObject.optString("childid","0"));
                        childDetails.setChildName(childObject.optString("childname",""));
                        childDetails.setChildSeq(childObject.optInt("ChildSeq", 0));

                        // Converts the date from "yyyy-MM-dd" to "dd-MMM-yyyy"; for example
                        // "2019-07-04" becomes "04-Jul-2019", with the month abbreviation taken
                        // from the default locale. If parsing fails, as with the empty default,
                        // strDOB keeps its input, so the raw or empty string is stored.
                        String strDOB = childObject.optString("childdateofbirth","");
                        DateFormat rawDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        DateFormat formatDOB = new SimpleDateFormat("dd-MMM-yyyy");
                        try {
                            strDOB = formatDOB.format(rawDateFormat.parse(strDOB));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        childDetails.setDateOfBirth(strDOB);

                        // Only "0" and "1" map to a gender; any other value leaves the gender
                        // unset on the ChildDetails.
                        if(childObject.optString("childgender","").equalsIgnoreCase("0")){
                            childDetails.setGender("girl");
                        } else if(childObject.optString("childgender","").equalsIgnoreCase("1")){
                            childDetails.setGender("boy");
                        }
                        childDetails.setExpected(childObject.optBoolean("IsExpected",false));
                        childDetails.setRelationship(childObject.optString("relationship",""));
                        childDetails.setUE(childObject.optString("UE",""));
                        childDetails.setBulkChidInfo(childObject.optString("bulkchidinfo",""));
                        childDetails.setChildPhoto(childObject.optString("childphotopath",""));
                        childDetailsList.add(childDetails);
                    }

                    Logger.getInstance().logError(TAG, "Child Details List: " + childDetailsList.toString());
                }

                // Runs after the list is built so the added child stays at index 0. It is added
                // even when isBabyScreen is false, because the IsExpected filter above applies
                // only to array entries.
                if(userDetails.getPersonalDetails() != null) {
                    String roleId = userDetails.getPersonalDetails().getRoleId();
                    if(roleId != null && roleId.equalsIgnoreCase("EXPECTING")){
                        // This child carries only the expecting date as its date of birth and the
                        // expected flag. That date is not reformatted the way the listed
                        // children's dates are.
                        ChildDetails childDetails = new ChildDetails();
                        childDetails.setDateOfBirth(userDetails.getPersonalDetails().getExpectingdate());
                        childDetails.setExpected(true);
                        childDetailsList.add(0, childDetails);
                    }
                }

                userDetails.setChildDetailsList(childDetailsList);
                callback.onSuccess(userDetails);

            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSONException abandons the partly built UserDetails, and onSuccess is not
                // called.
                callback.onError(101, TAG+" Json is invalid.");
            }
        } else {
            callback.onError(20, TAG+" Response is null");
        }

    }
}
