/*
 * Parses the "GenCartDetailResult" string of a generate-cart response into a GenCartModel. The
 * string is split at "$". The head, minus its last character, becomes the cart id and feeds
 * extractIds, which picks ids from "*"-separated segments. The tail is a "#"-separated list of
 * "id=from|to|cc[|extra]" entries that buildCertificateModels and buildAssemblyMap match against
 * those ids. A result of "error" marks the model as dummy and parses the previous checksum string
 * instead. parseGenCart also saves a usable result under "cartcookie", which
 * parseGenCartWithoutContext does not do.
 */
package app.parser2;

import android.content.Context;

import app.common.AppUtils2;
import app.config.AppConfig;
import app.log.Logger;
import app.model7.GcpEmailRequest;
import app.model7.GenCartModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class GenCartParser {
    /**
     * Used as the prefix of error messages passed to callbacks, e.g. "GenCartParcer Json Response
     * is null.".
     */
    private String logTag = "GenCartParcer";

    /**
     * Builds "id-cc" pairs joined by "|" for every assembly entry whose id is in gcpArrayList.
     * Example: "A1=f|t|c1#B2=f|t|c2|e" with [A1, B2] gives "A1-c1|B2-c2". An entry with neither
     * 3 nor 4 fields adds nothing. A
     * matching entry with no "=" throws on index 1.
     */
    protected String buildAssemblyMap(String gcpAssemblyId, ArrayList gcpArrayList) {
        StringBuilder assembledIdDetails = new StringBuilder();
        String assembledFinalString;
        String[] splitedByAsterik = gcpAssemblyId.split("#");
        // split drops trailing empty strings, so the array is empty only when the input consists
        // solely of "#" characters; "" still gives one element.
        if (splitedByAsterik.length > 0) {
            for (int i = 0; i < gcpArrayList.size(); i++) {
                Logger.getInstance().logError(logTag, "gcpArrayList size:" + gcpArrayList.size());
                GcpEmailRequest gcpEmailRequest = new GcpEmailRequest();
                gcpEmailRequest.setGcpId((String) gcpArrayList.get(i));
                // Every entry is checked for every id, so an id listed twice in gcpArrayList
                // appends its pair twice, e.g. [A1, A1] gives "A1-c1|A1-c1".
                for (int j = 0; j < splitedByAsterik.length; j++) {
                    String[] splitedByEqual = splitedByAsterik[j].split("=");
                    Logger.getInstance().logError(logTag, "splitedByEqual:" + splitedByEqual[0]);
                    if (splitedByEqual.length > 0) {
                        String id = splitedByEqual[0];
                        if (((String) gcpArrayList.get(i)).equals(id)) {
                            Logger.getInstance().logError(logTag, "gcpArrayList wala id:" + (String) gcpArrayList.get(i) + "Split kelela Id:" + id);
                            gcpEmailRequest.setGcpId(splitedByAsterik[j].split("=")[0]);
                            String emailData = splitedByAsterik[j].split("=")[1];
                            String splittedEmailData[] = emailData.split("\\|");
                            // split also drops trailing empty fields, so "f|t||" has two fields
                            // and is ignored. A fourth field is optional and does not change the
                            // appended pair.
                            if (splittedEmailData.length == 4 || splittedEmailData.length == 3) {
                                gcpEmailRequest.setFrom(splittedEmailData[0]);
                                gcpEmailRequest.setTo(splittedEmailData[1]);
                                gcpEmailRequest.setEmailCc(splittedEmailData[2]);
                                if (splittedEmailData.length == 4) {
                                    gcpEmailRequest.setEmailTo(splittedEmailData[3]);
                                }
                                assembledIdDetails.append(id).append("-").append(splittedEmailData[2]).append("|");
                            }
                        }
                    }
                }

            }
            // Only the last "|" is removed, which is the separator after the final pair.
            if (assembledIdDetails.toString().contains("|"))
                assembledIdDetails.deleteCharAt(assembledIdDetails.lastIndexOf("|"));
        }
        assembledFinalString = assembledIdDetails.toString();
        return assembledFinalString;

    }

    /**
     * Returns one GcpEmailRequest per id in gcpArrayList, in that order, even when no entry
     * matches; then only the id is set. Example: ids [A1, Z9] with "A1=f|t|c1" give two models,
     * the second holding just Z9. An entry that matches an id but has no "=" throws on index 1, as
     * in buildAssemblyMap.
     */
    protected ArrayList buildCertificateModels(String gcpAssemblyId, ArrayList gcpArrayList) {
        ArrayList<GcpEmailRequest> certificateDataModels = new ArrayList<>();

        String[] splitedByAsterik = gcpAssemblyId.split("#");

        if (splitedByAsterik.length > 0) {
            for (int i = 0; i < gcpArrayList.size(); i++) {
                GcpEmailRequest certificateDataModel = new GcpEmailRequest();
                certificateDataModel.setGcpId((String) gcpArrayList.get(i));
                for (int j = 0; j < splitedByAsterik.length; j++) {
                    String[] splitedByEqual = splitedByAsterik[j].split("=");
                    if (splitedByEqual.length > 0) {
                        String id = splitedByEqual[0];
                        if (((String) gcpArrayList.get(i)).equals(id)) {
                            certificateDataModel.setGcpId(splitedByAsterik[j].split("=")[0]);
                            String emailData = splitedByAsterik[j].split("=")[1];
                            String splittedEmailData[] = emailData.split("\\|");
                            // If several entries match one id, later ones overwrite from, to and
                            // cc. emailTo is kept from an earlier four-field entry when the later
                            // one has three fields.
                            if (splittedEmailData.length == 4 || splittedEmailData.length == 3) {
                                certificateDataModel.setFrom(splittedEmailData[0]);
                                certificateDataModel.setTo(splittedEmailData[1]);
                                certificateDataModel.setEmailCc(splittedEmailData[2]);
                                if (splittedEmailData.length == 4) {
                                    certificateDataModel.setEmailTo(splittedEmailData[3]);
                                }

                            }
                        }
                    }
                }
                // Added whether or not any entry matched.
                certificateDataModels.add(certificateDataModel);

            }

        }
        return certificateDataModels;

    }

    /**
     * Splits at "*" and, for each segment containing "9000009" or the configured assembly id as a
     * substring, keeps the field after its last "^". Example: "a^9000009^G1*b^x^G2" gives [G1]
     * unless the second segment contains the assembly id. Segments matching neither are skipped.
     */
    protected ArrayList extractIds(String gcpCartDetailResult) {
        String[] cartGcpBTAssCartID = gcpCartDetailResult.split("\\*");
        ArrayList<String> gcpArrayList = new ArrayList<>();
        for (String splitByrHat : cartGcpBTAssCartID) {
            if (splitByrHat.contains("9000009")) {
                String[] splitGcpById = splitByrHat.split("\\^");
                String id = splitGcpById[splitGcpById.length - 1];
                gcpArrayList.add(id);
                Logger.getInstance().logError("GCPMain", cartGcpBTAssCartID.toString() + "\n" + splitByrHat + "\n" + id);
            } else if (splitByrHat.contains(AppConfig.getInstance().getAssemblyId())) {
                String[] splitAssemblyById = splitByrHat.split("\\^");
                String id = splitAssemblyById[splitAssemblyById.length - 1];
                gcpArrayList.add(id);
                Logger.getInstance().logError("Assembly", cartGcpBTAssCartID.toString() + "\n" + splitByrHat + "\n" + id);
            }
        }
        return gcpArrayList;
    }

    /**
     * Delivers either onSuccess with a GenCartModel or onError with code 20 for a null object and
     * 101 for any exception while parsing.
     */
    public void parseGenCart(Context context, JSONObject jsonObject, String prevCartCheckSum, GenCartCallback mCallback) {
        String gcpAssemblyId = "";
        Logger.getInstance().logError(logTag, "GenCart  to parse: " + jsonObject);
        if (jsonObject != null) {
            try {
                ArrayList<String> gcpArrayList = new ArrayList<>();
                ArrayList certificateDataModels = null;
                boolean isDummy = false;
                // A missing key gives "". The next step saves the value under "cartcookie" only
                // when it is non-blank and not "error" in any letter case, so a failed result
                // never replaces the stored one.
                String gcpCartDetailResult = jsonObject.optString("GenCartDetailResult", "");
                // **< For validations on Cart error>**//
                if (gcpCartDetailResult != null && gcpCartDetailResult.trim().length() > 0 && !gcpCartDetailResult.equalsIgnoreCase("error"))
                    AppUtils2.saveStringValue(context, "cartcookie", gcpCartDetailResult);
                // **</ For validations on Cart error>**//
                if (gcpCartDetailResult != null && gcpCartDetailResult.trim().length() > 0 && gcpCartDetailResult.equalsIgnoreCase("error")) {
                    // With no usable prevCartCheckSum the string stays "". That splits into [""],
                    // leaving the cart id "", the models null and the map "", and onSuccess still
                    // fires with isDummy true.
                    isDummy = true;
                    gcpCartDetailResult = "";
                    // **< For validations on Cart error>**//
                    if (prevCartCheckSum != null && prevCartCheckSum.trim().length() > 0)
                        gcpCartDetailResult = prevCartCheckSum;
                    // **</ For validations on Cart error>**//
                }
                // Only the first two "$"-separated parts are used; anything after a second "$" is
                // ignored.
                String[] cartGcpAssCartID = gcpCartDetailResult.split("\\$");
                String gcpCartID = "";
                if (cartGcpAssCartID.length > 0) {
                    gcpCartID = gcpCartDetailResult.split("\\$")[0];
                    if (gcpCartID.length() > 0) {
                        // Drops the head's last character. Example: "a^9000009^A1*$A1=f|t|c1"
                        // gives cart id "a^9000009^A1", ids [A1], one model with from f, to t and
                        // cc c1, and map "A1-c1".
                        gcpCartID = gcpCartID.substring(0, gcpCartID.length() - 1);
                        gcpArrayList = extractIds(gcpCartID);
                    }
                    // Without a "$" part the certificate list stays null and the assembly map
                    // stays "".
                    if (cartGcpAssCartID.length > 1) {
                        String gcpAssemblyIds = gcpCartDetailResult.split("\\$")[1];
                        certificateDataModels = buildCertificateModels(gcpAssemblyIds, gcpArrayList);
                        gcpAssemblyId = buildAssemblyMap(gcpAssemblyIds, gcpArrayList);
                    }
                }
                Logger.getInstance().logError(logTag, "certificateDataModels:" + certificateDataModels);
                Logger.getInstance().logError(logTag, "Assembly map:" + gcpAssemblyId);

                mCallback.onSuccess(new GenCartModel(gcpCartID, certificateDataModels, isDummy, gcpAssemblyId));
            } catch (Exception e) {
                // An exception thrown from inside onSuccess is also caught here, so the callback
                // can then receive onError as well.
                e.printStackTrace();
                mCallback.onError(logTag + " Exception while parsing Generate cart  response.", 101);
            }
        } else {
            mCallback.onError(logTag + " Json Response is null.", 20);
        }

    }

    /**
     * Follows the same path as parseGenCart but saves nothing, so it needs no Context.
     */
    public void parseGenCartWithoutContext(JSONObject jsonObject, String prevCartCheckSum, GenCartCallback mCallback) {
        String gcpAssemblyId = "";
        Logger.getInstance().logError(logTag, "GenCart  to parse: " + jsonObject);
        if (jsonObject != null) {
            try {
                ArrayList<String> gcpArrayList = new ArrayList<>();
                ArrayList certificateDataModels = null;
                boolean isDummy = false;
                String gcpCartDetailResult = jsonObject.optString("GenCartDetailResult", "");
                // An "error" result switches to prevCartCheckSum exactly as in parseGenCart.
                if (gcpCartDetailResult != null && gcpCartDetailResult.trim().length() > 0 && gcpCartDetailResult.equalsIgnoreCase("error")) {
                    isDummy = true;
                    gcpCartDetailResult = "";
                    // **< For validations on Cart error>**//
                    if (prevCartCheckSum != null && prevCartCheckSum.trim().length() > 0)
                        gcpCartDetailResult = prevCartCheckSum;
                    // **</ For validations on Cart error>**//
                }
                String[] cartGcpAssCartID = gcpCartDetailResult.split("\\$");
                String gcpCartID = "";
                if (cartGcpAssCartID.length > 0) {
                    gcpCartID = gcpCartDetailResult.split("\\$")[0];
                    if (gcpCartID.length() > 0) {
                        gcpCartID = gcpCartID.substring(0, gcpCartID.length() - 1);
                        gcpArrayList = extractIds(gcpCartID);
                    }
                    if (cartGcpAssCartID.length > 1) {
                        String gcpAssemblyIds = gcpCartDetailResult.split("\\$")[1];
                        certificateDataModels = buildCertificateModels(gcpAssemblyIds, gcpArrayList);
                        gcpAssemblyId = buildAssemblyMap(gcpAssemblyIds, gcpArrayList);
                    }
                }
                Logger.getInstance().logError(logTag, "certificateDataModels:" + certificateDataModels);
                Logger.getInstance().logError(logTag, "Assembly map:" + gcpAssemblyId);

                mCallback.onSuccess(new GenCartModel(gcpCartID, certificateDataModels, isDummy, gcpAssemblyId));
            } catch (Exception e) {
                e.printStackTrace();
                mCallback.onError(logTag + " Exception while parsing Generate cart  response.", 101);
            }
        } else {
            mCallback.onError(logTag + " Json Response is null.", 20);
        }

    }


    /**
     * Error codes passed here are 20 for a null response and 101 for a parsing exception.
     */
    public interface GenCartCallback {
        public void onSuccess(GenCartModel genCartModel);

        public void onError(String message, int responseCode);

    }
}
